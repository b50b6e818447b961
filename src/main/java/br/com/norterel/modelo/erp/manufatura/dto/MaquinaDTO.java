/*
 * Transfer object for a machine: id, name, code and active flag.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class MaquinaDTO extends ModeloComCodigoEAtivoDTO {
	private static final long serialVersionUID = 247173870976591775L;

	public MaquinaDTO() {
	}

	/**
	 * Takes codigo before nome but passes them to the superclass in nome, codigo order.
	 */
	public MaquinaDTO(Long id, String codigo, String nome, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}

	/**
	 * Sets ativo to true.
	 */
	public MaquinaDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo, true);
	}

}
