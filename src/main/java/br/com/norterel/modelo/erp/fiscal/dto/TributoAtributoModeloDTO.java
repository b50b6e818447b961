/*
 * Adds only a serialization id and constructors to ModeloDTO; the two-argument constructor hands
 * id and name to it.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class TributoAtributoModeloDTO extends ModeloDTO {
	
	private static final long serialVersionUID = 2182160612100725716L;

	public TributoAtributoModeloDTO() {
		
	}
	
	/**
	 * 
	 * @param id
	 * @param nome
	 */
	public TributoAtributoModeloDTO(Long id, String nome) {
		super(id, nome);
	}
}
