/*
 * Holds a shift with the inherited id, name, code and active flag. Unlike its sibling DTOs, its
 * id-name-code constructor hands the code straight to the parent.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class TurnoDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = 6037176993330601226L;

	public TurnoDTO() {
		super();
	}

	public TurnoDTO(final Long id, final String nome, final String codigo) {
		super(id, nome, codigo);
	}

	public TurnoDTO(final Long id, final String nome, final Boolean ativo) {
		super(id, nome, ativo);
	}

	public TurnoDTO(final Long id, final String nome, final String codigo, final Boolean ativo) {
		super(id, nome, codigo, ativo);
	}

	public TurnoDTO(final Long id, final String nome) {
		super(id, nome);
	}

}
