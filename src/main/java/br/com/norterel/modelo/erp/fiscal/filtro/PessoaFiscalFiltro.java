package br.com.norterel.modelo.erp.fiscal.filtro;

import br.com.norterel.modelo.comum.Filtro;

import java.util.Objects;

/**
 * Search for people (or entities with a person) that have a CPF/CNPJ and a fiscal address, by
 * name, id, CPF or CNPJ. emitente marks a search for the document's emitter.
 */
public class PessoaFiscalFiltro extends Filtro {

	private static final long serialVersionUID = -6712239470388518624L;

	private String cpf;
	private String cnpj;
	private String emitente;

	public PessoaFiscalFiltro() {
		super();
	}

	public PessoaFiscalFiltro(String nome) {
		super(nome);
	}

	public PessoaFiscalFiltro(Long id) {
		super(id);
	}

	public boolean temCpf() {
		return Objects.nonNull(cpf) && !cpf.isEmpty();
	}

	public boolean temCnpj() {
		return Objects.nonNull(cnpj) && !cnpj.isEmpty();
	}

	public boolean temNome() {
		return Objects.nonNull(getNome()) && !getNome().isEmpty();
	}

	public boolean temId() {
		return Objects.nonNull(getId());
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getEmitente() {
		return emitente;
	}

	public void setEmitente(String emitente) {
		this.emitente = emitente;
	}
}
