/*
 * Describes a production route as a coded, activatable model with an extra padrao flag.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class RoteiroProducaoDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = 438626874730212252L;

	private Boolean padrao;
	
	public RoteiroProducaoDTO() {}

	/**
	 * Takes codigo before nome and forwards them to the superclass as nome, codigo. padrao is a
	 * Boolean, so it may be null.
	 */
	public RoteiroProducaoDTO(Long id, String codigo, String nome, Boolean ativo, Boolean padrao) {
		super(id, nome, codigo, ativo);

		this.padrao = padrao;
	}

	public Boolean getPadrao() {
		return padrao;
	}

	public void setPadrao(Boolean padrao) {
		this.padrao = padrao;
	}

}
