package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

/**
 * Built from id and nome only; adds no fields.
 */
public class GrupoOperadorModeloDTO extends ModeloDTO {
	private static final long serialVersionUID = -6123646986735297402L;

	public GrupoOperadorModeloDTO() {
	}

	public GrupoOperadorModeloDTO(Long id, String nome) {
		super(id, nome);
	}
}
