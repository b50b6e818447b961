/*
 * Transfer object for an activity: the shared id, name, code and active fields plus an integer
 * tipo.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class AtividadeDTO extends ModeloComCodigoEAtivoDTO {
	private static final long serialVersionUID = -6667172487554480853L;

	private Integer tipo;

	public AtividadeDTO() {
	}

	public AtividadeDTO(Long id, String codigo, String nome, Integer tipo, Boolean ativo) {
		super(id, nome, codigo, ativo);
		this.tipo = tipo;
	}

	/**
	 * Unlike the sibling DTOs, this short form passes null for ativo, not true, and leaves tipo
	 * null.
	 */
	public AtividadeDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo, null);
	}

	/**
	 * Id and name only; codigo and tipo stay unset.
	 */
	public AtividadeDTO(Long id, String nome) {
		super(id, nome);
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}
}
