/*
 * Additional expense projection with an Integer tipo on top of the inherited id, name, code and
 * active flag.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class DespesaAdicionalComTipoDTO extends ModeloComCodigoEAtivoDTO {
	
	private static final long serialVersionUID = -6667172487554480853L;
	private Integer tipo;

	public DespesaAdicionalComTipoDTO() {
		
	}
	
	public DespesaAdicionalComTipoDTO(Long id, String nome) {
		super(id, nome);
		
	}

	public DespesaAdicionalComTipoDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo, null);
	
		
	}
	/**
	 * Here codigo comes before nome, and the superclass call restores the nome, codigo order.
	 */
	public DespesaAdicionalComTipoDTO(Long id, String codigo, String nome, Integer tipo, Boolean ativo) {
		super(id,nome,codigo, ativo);
		this.tipo = tipo;
	}

	/**
	 * Same fields as the constructor above in another order, with codigo last.
	 * DespesaAdicionalComTipoTributoDTO builds through this form.
	 */
	public DespesaAdicionalComTipoDTO(Long id, String nome, Integer tipo, Boolean ativo, String codigo) {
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
