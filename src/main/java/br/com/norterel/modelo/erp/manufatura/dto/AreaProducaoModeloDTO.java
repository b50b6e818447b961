/*
 * Minimal id-and-name transfer object for a production area, built entirely on ModeloDTO.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class AreaProducaoModeloDTO extends ModeloDTO {
	private static final long serialVersionUID = 403890321264811059L;

	public AreaProducaoModeloDTO() {
	}

	public AreaProducaoModeloDTO(Long id, String nome) {
		super(id, nome);
	}
}
