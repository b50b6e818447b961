/*
 * Minimal id-and-name transfer object for a work centre, built entirely on ModeloDTO.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class CentroTrabalhoModeloDTO extends ModeloDTO {
	private static final long serialVersionUID = -2015580722329754525L;

	public CentroTrabalhoModeloDTO() {
	}

	public CentroTrabalhoModeloDTO(Long id, String nome) {
		super(id, nome);
	}
}
