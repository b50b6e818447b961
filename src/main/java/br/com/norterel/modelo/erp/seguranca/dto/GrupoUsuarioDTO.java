package br.com.norterel.modelo.erp.seguranca.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class GrupoUsuarioDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = -3357226806441367042L;

	public GrupoUsuarioDTO() {
	}

	/**
	 * Takes codigo before nome, as the grid query selects them.
	 */
	public GrupoUsuarioDTO(Long id, String codigo, String nome, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}
}
