package br.com.norterel.modelo.erp.uniao.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

/**
 * Carries only id and nome from ModeloDTO and adds no fields.
 */
public class GeneroItemDTO extends ModeloDTO {

	private static final long serialVersionUID = 6072219388127455411L;

	public GeneroItemDTO() {}

	public GeneroItemDTO(Long id, String nome) {
		super(id, nome);
	}

}
