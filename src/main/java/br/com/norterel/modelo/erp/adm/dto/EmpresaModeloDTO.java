/*
 * Id-and-name company projection that adds nothing to ModeloDTO.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class EmpresaModeloDTO extends ModeloDTO {
	
	private static final long serialVersionUID = -8607601080419008930L;

	
    public EmpresaModeloDTO () {
    	
    }
	public EmpresaModeloDTO(Long id, String nome) {
		super(id, nome);
	}



}
