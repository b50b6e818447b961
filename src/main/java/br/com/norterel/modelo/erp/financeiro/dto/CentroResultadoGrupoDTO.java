/*
 * Carries a group with the parent's id, name, code and active flag and no fields of its own.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class CentroResultadoGrupoDTO extends ModeloComCodigoEAtivoDTO{

	public CentroResultadoGrupoDTO() {}

	/**
	 * The code goes in through the setter after the two-argument parent constructor; no active
	 * flag is passed.
	 */
	public CentroResultadoGrupoDTO(Long id, String nome, String codigo) {
		super(id, nome);
		setCodigo(codigo);
	}

	public CentroResultadoGrupoDTO(Long id, String nome, String codigo, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}

}
