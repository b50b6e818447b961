/*
 * Passes id and name to ModeloDTO and keeps tipo as a plain Integer, so any number or null is
 * accepted; nothing here checks it against an enum.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

/**
 * Field of a document type: id, name and TipoValorEnum tipo.
 */
public class TipoDocumentoCampoDTO extends ModeloDTO {

	private static final long serialVersionUID = -2290836071145398624L;

	private Integer tipo;

	public TipoDocumentoCampoDTO() {
	}

	public TipoDocumentoCampoDTO(Long id, String nome, Integer tipo) {
		super(id, nome);
		this.tipo = tipo;
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

}
