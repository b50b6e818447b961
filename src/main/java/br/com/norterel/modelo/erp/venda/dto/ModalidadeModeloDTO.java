/*
 * Minimal modality DTO that adds no fields to ModeloDTO, built from an id and a nome.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class ModalidadeModeloDTO extends ModeloDTO {
	private static final long serialVersionUID = -83467288291714670L;

	public ModalidadeModeloDTO() {
	}

	public ModalidadeModeloDTO(Long id, String nome) {
		super(id, nome);
	}
}
