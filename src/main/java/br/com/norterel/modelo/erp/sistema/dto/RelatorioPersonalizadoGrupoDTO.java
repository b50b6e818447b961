/*
 * Custom report group data carried as id, name, code and active flag, all held and exposed by
 * ModeloComCodigoEAtivoDTO.
 */
package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Custom report group row: id, name, code and active flag.
 */
public class RelatorioPersonalizadoGrupoDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = 1783006232851470735L;

	public RelatorioPersonalizadoGrupoDTO() {}

	/**
	 * Argument order is nome then codigo, passed through unchanged; ativo is not supplied by this
	 * constructor.
	 */
	public RelatorioPersonalizadoGrupoDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo);
	}

	public RelatorioPersonalizadoGrupoDTO(Long id, String nome, String codigo, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}
}
