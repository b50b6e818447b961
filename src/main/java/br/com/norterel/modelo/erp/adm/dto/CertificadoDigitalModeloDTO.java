/*
 * Id-and-name projection. Declaring this constructor removes the implicit no-argument one.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class CertificadoDigitalModeloDTO extends ModeloDTO {

	private static final long serialVersionUID = -4464291783360956031L;


public CertificadoDigitalModeloDTO(Long id, String nome) {
	super(id,nome);
	
}


}
