/*
 * Declares nothing beyond a serial version and reuses only what ModeloDTO provides.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class UnidadeMedidaModeloDTO extends ModeloDTO {

	private static final long serialVersionUID = 3377766948194814105L;

}
