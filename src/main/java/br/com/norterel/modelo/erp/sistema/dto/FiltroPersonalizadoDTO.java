/*
 * Custom filter transfer object that adds nothing to its superclass. Each constructor forwards id,
 * name and optionally code and active flag unchanged.
 */
package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class FiltroPersonalizadoDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = 7865513599314863910L;

	public FiltroPersonalizadoDTO() {}

	public FiltroPersonalizadoDTO(final Long id, final String nome) {
		super(id, nome);
	}

	public FiltroPersonalizadoDTO(final Long id, final String nome, final Boolean ativo) {
		super(id, nome, ativo);
	}

	/**
	 * The four-argument form passes the code as the third superclass argument.
	 */
	public FiltroPersonalizadoDTO(Long id, String nome, String codigo, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}
}
