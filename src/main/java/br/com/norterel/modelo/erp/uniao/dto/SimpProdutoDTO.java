package br.com.norterel.modelo.erp.uniao.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

/**
 * Carries only id and nome from ModeloDTO and adds no fields.
 */
public class SimpProdutoDTO extends ModeloDTO {

	private static final long serialVersionUID = 5547931083662139085L;

	public SimpProdutoDTO() {}

	public SimpProdutoDTO(Long id, String nome) {
		super(id, nome);
	}

}
