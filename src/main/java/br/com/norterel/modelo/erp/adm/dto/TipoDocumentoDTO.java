/*
 * Carries a document type between layers: the inherited id, name, code and active flag, plus an
 * integer type and an optional nested field DTO, with no logic beyond storing values.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class TipoDocumentoDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = 4981221270925459046L;

	private Integer tipo;

	private TipoDocumentoCampoDTO tipoDocumentoCampo;

	public TipoDocumentoDTO() {
		super();
	}

	/**
	 * Sets only tipo and nome, so the parent no-arg constructor runs and the id stays unset. With
	 * an int literal, new TipoDocumentoDTO(5, "x") binds here, while 5L binds to the id
	 * constructor instead.
	 */
	public TipoDocumentoDTO(final Integer tipo, final String nome) {
		this.tipo = tipo;
		setNome(nome);
	}

	public TipoDocumentoDTO(final Long id, final String nome) {
		super(id, nome);
	}

	public TipoDocumentoDTO(final Long id, final String nome, final Boolean ativo) {
		super(id, nome, ativo);
	}

	public TipoDocumentoDTO(final Long id, final String nome, final String codigo) {
		super(id, nome);
		setCodigo(codigo);
	}

	public TipoDocumentoDTO(final Long id, final String nome, final String codigo, final Boolean ativo) {
		super(id, nome, codigo, ativo);
	}

	public TipoDocumentoDTO(final Long id, final String nome, final String codigo, final Boolean ativo,
			final Long tipoDocumentoCampoId, final String tipoDocumentoCampoNome, final Integer tipoDocumentoCampoTipo) {
		super(id, nome, codigo, ativo);
		// A new nested DTO is created on every call, even when all three field arguments are null.
		this.tipoDocumentoCampo = new TipoDocumentoCampoDTO(tipoDocumentoCampoId, tipoDocumentoCampoNome, tipoDocumentoCampoTipo);
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(final Integer tipo) {
		this.tipo = tipo;
	}

	public TipoDocumentoCampoDTO getTipoDocumentoCampo() {
		return tipoDocumentoCampo;
	}

	public void setTipoDocumentoCampo(final TipoDocumentoCampoDTO tipoDocumentoCampo) {
		this.tipoDocumentoCampo = tipoDocumentoCampo;
	}

}
