/*
 * Tipi DTO holding only ModeloDTO's id and nome; both constructors pass straight through.
 */
package br.com.norterel.modelo.erp.uniao.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class TipiDTO extends ModeloDTO {

	private static final long serialVersionUID = -908111039802677658L;

	public TipiDTO() {}
	
	public TipiDTO(Long id, String nome) {
		super(id, nome);
	}
	
}
