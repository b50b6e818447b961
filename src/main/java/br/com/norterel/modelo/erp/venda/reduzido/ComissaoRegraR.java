/*
 * JPA entity for a commission rule (name, code and active flag), audited by Envers. It has a
 * no-argument constructor and an id-based constructor, plus plain accessors for each field.
 */
package br.com.norterel.modelo.erp.venda.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of vendas.comissaoregra. Envers keeps its revisions in vendas_comissaoregra.
 */
@Entity
@Table(name = "comissaoregra", schema = "vendas")
@Audited
@AuditTable(value = "vendas_comissaoregra")
public class ComissaoRegraR extends EntidadeBaseR {

	private static final long serialVersionUID = 2985061470963254721L;

	/**
	 * Only the name is NOT NULL; codigo and ativo may be null.
	 */
	@Column(nullable = false)
	private String nome;

	@Column
	private String codigo;

	@Column
	private Boolean ativo;

	/**
	 * No-argument constructor, required by JPA to instantiate the entity when loading it.
	 */
	public ComissaoRegraR() {
	}

	/**
	 * Builds a rule with a known id, passed to EntidadeBaseR, together with its three column
	 * values.
	 */
	public ComissaoRegraR(final Long id, final String nome, final String codigo, final Boolean ativo) {
		super(id);
		this.nome = nome;
		this.codigo = codigo;
		this.ativo = ativo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(final Boolean ativo) {
		this.ativo = ativo;
	}
}
