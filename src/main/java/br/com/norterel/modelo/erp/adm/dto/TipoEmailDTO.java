/*
 * Holds an email type with only the inherited id, name, code and active flag; each constructor
 * forwards some subset of them to the parent.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class TipoEmailDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = 3724112946045347320L;

	public TipoEmailDTO() {
		super();
	}

	public TipoEmailDTO(final Long id, final String nome) {
		super(id, nome);
	}

	public TipoEmailDTO(final Long id, final String nome, final Boolean ativo) {
		super(id, nome, ativo);
	}

	/**
	 * The code is set through the setter after the two-argument parent constructor has run.
	 */
	public TipoEmailDTO(final Long id, final String nome, final String codigo) {
		super(id, nome);
		setCodigo(codigo);
	}

	public TipoEmailDTO(final Long id, final String nome, final String codigo, final Boolean ativo) {
		super(id, nome, codigo, ativo);
	}

}
