package br.com.norterel.modelo.erp.uniao.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

/**
 * Carries only id and nome from ModeloDTO and adds no fields.
 */
public class NaturezaJuridicaDTO extends ModeloDTO {

	private static final long serialVersionUID = 1751146447541466733L;

	public NaturezaJuridicaDTO() {}

	public NaturezaJuridicaDTO(Long id, String nome) {
		super(id, nome);
	}

}
