/*
 * JPA entity for a sale modality, audited by Envers. It has name, type code and active flag, all
 * NOT NULL. ModalidadePOSR maps the same table and audit table, adding the atendimentos relation
 * and no setters.
 */
package br.com.norterel.modelo.erp.venda.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of vendas.modalidade. tipo holds a ModalidadeEnum code. Envers keeps its
 * revisions in vendas_modalidade.
 */
@Entity
@Table(name = "modalidade", schema = "vendas")
@Audited
@AuditTable(value = "vendas_modalidade")
public class ModalidadeR extends EntidadeBaseR {

	private static final long serialVersionUID = -3598129931585474703L;

	/**
	 * All three columns are NOT NULL, so nome, tipo and ativo must each be set before the entity
	 * is saved.
	 */
	@Column(nullable = false)
	private String nome;

	@Column(nullable = false)
	private Integer tipo;

	@Column(nullable = false)
	private Boolean ativo;

	/**
	 * No-argument constructor used by JPA when loading rows.
	 */
	public ModalidadeR() {
	}

	public String getNome() {
		return nome;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(final Integer tipo) {
		this.tipo = tipo;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(final Boolean ativo) {
		this.ativo = ativo;
	}
}
