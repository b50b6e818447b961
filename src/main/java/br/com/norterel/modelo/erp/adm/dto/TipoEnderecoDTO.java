/*
 * Holds an address type with only the inherited id, name, code and active flag; each constructor
 * passes some subset of them to the parent.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class TipoEnderecoDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = -2154988690885412509L;

	public TipoEnderecoDTO() {
		super();
	}

	public TipoEnderecoDTO(final Long id, final String nome) {
		super(id, nome);
	}

	public TipoEnderecoDTO(final Long id, final String nome, final Boolean ativo) {
		super(id, nome, ativo);
	}

	/**
	 * Fills the code with the setter, because the parent is called only with id and name.
	 */
	public TipoEnderecoDTO(final Long id, final String nome, final String codigo) {
		super(id, nome);
		setCodigo(codigo);
	}

	public TipoEnderecoDTO(final Long id, final String nome, final String codigo, final Boolean ativo) {
		super(id, nome, codigo, ativo);
	}

}
