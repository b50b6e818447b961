/*
 * Transfer object for a calendar: id, name, code and active flag.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class CalendarioDTO extends ModeloComCodigoEAtivoDTO {
	private static final long serialVersionUID = 5578601053796007770L;

	public CalendarioDTO() {
	}

	/**
	 * Takes codigo before nome but passes them to the superclass in nome, codigo order.
	 */
	public CalendarioDTO(Long id, String codigo, String nome, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}

	/**
	 * Sets ativo to true.
	 */
	public CalendarioDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo, true);
	}

}
