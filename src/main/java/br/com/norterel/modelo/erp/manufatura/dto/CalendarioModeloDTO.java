/*
 * Minimal id-and-name transfer object for a calendar, built entirely on ModeloDTO.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class CalendarioModeloDTO extends ModeloDTO {
	private static final long serialVersionUID = 3079730881331150411L;

	public CalendarioModeloDTO() {
	}

	public CalendarioModeloDTO(Long id, String nome) {
		super(id, nome);
	}
}
