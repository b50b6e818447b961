/*
 * Aggregates one holder each for ICMS, PIS, Cofins and IPI values, each a separate nested object
 * left null by the implicit constructor.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import java.io.Serializable;

public class TributosDTO implements Serializable {
	private static final long serialVersionUID = -510582259096338237L;

	private TributoValorICMSDTO tributoValorICMS;
	private TributoValorPISDTO tributoValorPIS;
	private TributoValorCofinsDTO tributoValorCofins;
	private TributoValorIPIDTO tributoValorIPI;
	
}
