/*
 * Person row built through five constructors. Each passes id, nome, codigo and, in four of them,
 * ativo to ModeloComCodigoEAtivoDTO, then fills a different subset of nomeFantasia, tipo, telefone
 * and cpfCnpj. Fields a constructor does not take stay null.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Person row for grids, typeaheads and CSV export.
 */
public class PessoaDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = -6211744318932546705L;

	private String nomeFantasia;

	/**
	 * Person kind as an Integer code; only the six-argument constructor sets it.
	 */
	private Integer tipo;

	private String telefone;

	private String cpfCnpj;

	public PessoaDTO() {
	}

	/**
	 * Takes nome before codigo.
	 */
	public PessoaDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo);
	}

	/**
	 * Unlike the three-argument form, this one takes codigo before nome.
	 */
	public PessoaDTO(Long id, String codigo, String nome, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}

	/**
	 * cpfCnpj sits between codigo and nome, and all three are Strings, so a misplaced argument
	 * still compiles.
	 */
	public PessoaDTO(Long id, String codigo, String cpfCnpj, String nome, Boolean ativo) {
		super(id, nome, codigo, ativo);
		this.cpfCnpj = cpfCnpj;
	}

	public PessoaDTO(Long id, String codigo, String nome, String nomeFantasia, Integer tipo, Boolean ativo) {
		super(id, nome, codigo, ativo);
		this.nomeFantasia = nomeFantasia;
		this.tipo = tipo;
	}

	/**
	 * Takes ativo before nomeFantasia and a telefone instead of tipo, which tells it apart from
	 * the six-argument form.
	 */
	public PessoaDTO(Long id, String codigo, String nome, Boolean ativo, String nomeFantasia, String telefone) {
		super(id, nome, codigo, ativo);
		this.nomeFantasia = nomeFantasia;
		this.telefone = telefone;
	}

	public String getNomeFantasia() {
		return nomeFantasia;
	}

	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

}
