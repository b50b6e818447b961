/*
 * Maps one bank-account row in adm.pessoacontabancaria, tied to its owner by pessoaid and to the
 * bank by bancoid. Every field is optional and carries no validation. Envers records each revision
 * in adm_pessoacontabancaria, and ids come from adm.pessoacontabancaria_id_seq one per insert.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.financeiro.Banco;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Bank account of a Pessoa: bank, branch and account number, each number with its check digit.
 */
@Entity
@Table(name = "pessoacontabancaria", schema = "adm", indexes = {
		@Index(name = "pessoacontabancaria_pkey", columnList = "id", unique = true),
		@Index(name = "pessoacontabancaria_pessoa_fkey", columnList = "pessoaid"),
		@Index(name = "pessoacontabancaria_banco_fkey", columnList = "bancoid")
})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.pessoacontabancaria_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_pessoacontabancaria")
public class PessoaContaBancaria extends EntidadeBase<Long> {

	private static final long serialVersionUID = 5518302771442318736L;

	// Branch and account numbers are strings, so leading zeros are kept as typed.
	@Column
	private String agencia;

	// The check digit lives in its own agenciadv column, apart from agencia. numeroDV does the
	// same for numero, in numerodv.
	@Column(name = "agenciadv")
	private String agenciaDV;

	@Column
	private String numero;

	@Column(name = "numerodv")
	private String numeroDV;

	// Plain @ManyToOne, which JPA fetches eagerly by default, with no cascade. The Banco must
	// therefore already be persisted when the account is saved.
	@ManyToOne
	@JoinColumn(name = "bancoid", referencedColumnName = "id")
	private Banco banco;

	// Left out of JSON; the "pessoa-conta-bancaria" managed reference on Pessoa restores it.
	@ManyToOne
	@JsonBackReference("pessoa-conta-bancaria")
	@JoinColumn(name = "pessoaid", referencedColumnName = "id")
	private Pessoa pessoa;

	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	public String getAgenciaDV() {
		return agenciaDV;
	}

	public void setAgenciaDV(String agenciaDV) {
		this.agenciaDV = agenciaDV;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getNumeroDV() {
		return numeroDV;
	}

	public void setNumeroDV(String numeroDV) {
		this.numeroDV = numeroDV;
	}

	public Banco getBanco() {
		return banco;
	}

	public void setBanco(Banco banco) {
		this.banco = banco;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

}
