/*
 * Lookup row for a local installation that carries id, name and code through
 * ModeloComCodigoEAtivoDTO.
 */
package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Local installation id, label and code, for typeaheads.
 */
public class InstalacaoLocalModeloDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = -1482265360929104737L;

	public InstalacaoLocalModeloDTO() {
	}

	/**
	 * Takes nome before codigo, unlike FilaMQDTO and GrupoUsuarioDTO, which take codigo first; no
	 * ativo argument is passed.
	 */
	public InstalacaoLocalModeloDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo);
	}
}
