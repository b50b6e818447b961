/*
 * Maps financeiro.resultadodimensao with code, name and active flag, audited in
 * financeiro_resultadodimensao.
 */
package br.com.norterel.modelo.erp.financeiro.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of financeiro.resultadodimensao with code, name and the active flag.
 */
@Entity
@Table(name = "resultadodimensao", schema = "financeiro")
@Audited
@AuditTable("financeiro_resultadodimensao")
public class ResultadoDimensaoR extends EntidadeBaseR {

	private static final long serialVersionUID = 3186924004174425321L;

	/**
	 * codigo is the only nullable column here.
	 */
	@Column
	private String codigo;

	@Column(nullable = false)
	private String nome;

	@Column(nullable = false)
	private Boolean ativo;

	public ResultadoDimensaoR() {
	}

	/**
	 * Sets the id through the inherited setter and nome directly. codigo and ativo remain null, so
	 * only the id and name carry values on such an instance.
	 */
	public ResultadoDimensaoR(Long id, String nome) {
		this.setId(id);
		this.nome = nome;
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

	/**
	 * Boolean, not boolean, so it returns null for an instance built with the two-argument
	 * constructor.
	 */
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

}
