/*
 * Minimal id-and-name transfer object for a machine, built entirely on ModeloDTO.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class MaquinaModeloDTO extends ModeloDTO {
	private static final long serialVersionUID = 3784833081076162140L;

	public MaquinaModeloDTO() {
	}

	public MaquinaModeloDTO(Long id, String nome) {
		super(id, nome);
	}
}
