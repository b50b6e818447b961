/*
 * codigo is effectively read-only: only the three-argument constructor assigns it, because there
 * is no setter.
 */
package br.com.norterel.modelo.erp.uniao.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

/**
 * Carries id and nome from ModeloDTO, plus codigo.
 */
public class GeneroItemDTO extends ModeloDTO {

	private static final long serialVersionUID = 6072219388127455411L;

	private String codigo;

	public GeneroItemDTO() {}

	/**
	 * Objects built here keep a null codigo for good, as nothing else can assign it.
	 */
	public GeneroItemDTO(Long id, String nome) {
		super(id, nome);
	}

	public GeneroItemDTO(Long id, String nome, String codigo) {
		super(id, nome);
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}

}
