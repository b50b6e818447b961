/*
 * Deposit projection that keeps its own codigo and ativo fields on top of the id and name set
 * through DepositoModeloDTO.
 */
package br.com.norterel.modelo.erp.adm.dto;

public class DepositoDTO extends DepositoModeloDTO {

	private static final long serialVersionUID = -897300503567560897L;

	private String codigo;

	private Boolean ativo;

	public DepositoDTO() {
		
	}
		
	/**
	 * Passes a null name, so only the id is set.
	 */
	public DepositoDTO(Long id) {
		super(id,null);
		
	}

	/**
	 * Leaves codigo null.
	 */
	public DepositoDTO(Long id, String nome, Boolean ativo) {
		super(id,nome);
		this.ativo = ativo;
	}

	/**
	 * Leaves ativo null.
	 */
	public DepositoDTO(Long id, String nome, String codigo) {
		super(id,nome);	
		this.codigo = codigo;
		
	}
	
	public DepositoDTO(Long id, String nome, String codigo, Boolean ativo) {
	super(id,nome);
	this.ativo = ativo;
	this.codigo = codigo;
	
}
		
	
	public String getCodigo() {
		return codigo;
	}


	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}


	public Boolean getAtivo() {
		return ativo;
	}


	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
	
	
	
}
