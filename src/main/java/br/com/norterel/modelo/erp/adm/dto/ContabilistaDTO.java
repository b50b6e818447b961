/*
 * Accountant projection that adds a pessoa string to the inherited id, name, code and active flag.
 * Each constructor picks one superclass form and then stores pessoa.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class ContabilistaDTO extends ModeloComCodigoEAtivoDTO {
	
	private static final long serialVersionUID = -8136068394902498179L;
	private String pessoa;

	public ContabilistaDTO() {
		
	}
	
	/**
	 * Stores only pessoa and leaves every inherited field untouched by this class.
	 */
	public ContabilistaDTO(String pessoa) {
		this.pessoa = pessoa;
	}
	
	public ContabilistaDTO(Long id, String nome, String pessoa) {
		super(id,nome);
		this.pessoa = pessoa;
	}
	
	public ContabilistaDTO(Long id, String nome, String codigo, String pessoa) {
		super(id,nome,codigo);
		this.pessoa = pessoa;
	}
	
	public ContabilistaDTO(Long id, String nome, Boolean ativo, String pessoa) {
		super(id, nome, ativo);
		this.pessoa = pessoa;
	}
	
	public ContabilistaDTO(Long id, String nome, String codigo, Boolean ativo, String pessoa) {
		super(id, nome, codigo, ativo);
		this.pessoa = pessoa;
	}

	public String getPessoa() {
		return pessoa;
	}

	public void setPessoa(String pessoa) {
		this.pessoa = pessoa;
	}

}
