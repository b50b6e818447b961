/*
 * Transfer object for a production area: id, name, code and active flag.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class AreaProducaoDTO extends ModeloComCodigoEAtivoDTO {
	private static final long serialVersionUID = 438626874730212252L;

	public AreaProducaoDTO() {
	}

	/**
	 * The parameters come as codigo, nome but reach the superclass in nome, codigo order.
	 */
	public AreaProducaoDTO(Long id, String codigo, String nome, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}

	/**
	 * Sets ativo to true.
	 */
	public AreaProducaoDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo, true);
	}

}
