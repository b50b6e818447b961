/*
 * Maps financeiro.conta with code, name and active flag, audited in financeiro_conta; the
 * constructors that take arguments build partial instances.
 */
package br.com.norterel.modelo.erp.financeiro.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of financeiro.conta with code, name and the active flag.
 */
@Entity
@Table(name = "conta", schema = "financeiro")
@Audited
@AuditTable("financeiro_conta")
public class ContaR extends EntidadeBaseR {

	private static final long serialVersionUID = -2716334018847390573L;

	@Column
	private String codigo;

	@Column(nullable = false)
	private String nome;

	@Column(nullable = false)
	private Boolean ativo;

	public ContaR() {
	}

	/**
	 * Only the id is handed to EntidadeBaseR; codigo, nome and ativo stay null.
	 */
	public ContaR(Long id) {
		super(id);
	}

	/**
	 * Sets id and uuid through inherited setters and nome directly. codigo and ativo stay null, so
	 * getAtivo returns null, not false.
	 */
	public ContaR(Long id, String nome, String uuid) {
		this.setId(id);
		this.nome = nome;
		this.setUuid(uuid);
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

}
