/*
 * Carries a card brand with the parent's id, name, code and active flag, plus an integer tipo read
 * and written through its own accessor pair.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class BandeiraCartaoDTO extends ModeloComCodigoEAtivoDTO {
	private Integer tipo;

	public BandeiraCartaoDTO() {
		
	}

	public BandeiraCartaoDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo);
		this.tipo = tipo;
	}
	
	/**
	 * Only constructor that takes both tipo and the active flag.
	 */
	public BandeiraCartaoDTO(Long id, String nome, String codigo, Integer tipo, Boolean ativo) {
		super(id, nome, codigo, ativo);
		this.tipo = tipo;
	}
	
	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}
}
