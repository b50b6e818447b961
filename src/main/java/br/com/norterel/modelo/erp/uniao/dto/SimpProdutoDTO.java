/*
 * Only the three-argument constructor assigns codigo, since no setter is declared, so it is fixed
 * once the object exists.
 */
package br.com.norterel.modelo.erp.uniao.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

/**
 * Carries id and nome from ModeloDTO, plus codigo.
 */
public class SimpProdutoDTO extends ModeloDTO {

	private static final long serialVersionUID = 5547931083662139085L;

	private String codigo;

	public SimpProdutoDTO() {}

	/**
	 * Instances from here keep codigo null permanently.
	 */
	public SimpProdutoDTO(Long id, String nome) {
		super(id, nome);
	}

	public SimpProdutoDTO(Long id, String nome, String codigo) {
		super(id, nome);
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}

}
