/*
 * Additional expense projection with an optional Integer tipo that only the four-argument
 * constructor taking tipo sets.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class DespesaAdicionalDTO extends ModeloComCodigoEAtivoDTO {
	
	private static final long serialVersionUID = -6667172487554480853L;
	private Integer tipo;

	public DespesaAdicionalDTO() {
		
	}
	
	/**
	 * codigo precedes nome here and is reordered for the superclass call, and tipo stays null.
	 */
	public DespesaAdicionalDTO(Long id, String codigo, String nome, Boolean ativo) {
		super(id,nome,codigo, ativo);
		
	}

	public DespesaAdicionalDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo, null);
	
		
	}
	
	/**
	 * Passes ativo as null while storing tipo.
	 */
	public DespesaAdicionalDTO(Long id, String nome, String codigo, Integer tipo) {
		super(id, nome, codigo, null);
		this.tipo = tipo;
	}

	public DespesaAdicionalDTO(Long id, String nome) {
		super(id, nome);
		
	}
		
	/**
	 * Takes ativo before codigo, and tipo stays null.
	 */
	public DespesaAdicionalDTO(Long id, String nome, Boolean ativo, String codigo) {
		super(id, nome, codigo, ativo);
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}
}
