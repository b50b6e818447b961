/*
 * Maps financeiro.bandeiracartao as a narrow entity with only the name; the id and base fields
 * come from EntidadeBaseR, and Envers writes revisions to financeiro_bandeiracartao.
 */
package br.com.norterel.modelo.erp.financeiro.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of financeiro.bandeiracartao with only the name.
 */
@Entity
@Table(name = "bandeiracartao", schema = "financeiro")
@Audited
@AuditTable("financeiro_bandeiracartao")
public class BandeiraCartaoR extends EntidadeBaseR {

	private static final long serialVersionUID = -5361428833405512716L;

	/**
	 * NOT NULL only at the column level; after the no-arg constructor the field is null until
	 * setNome.
	 */
	@Column(nullable = false)
	private String nome;

	public BandeiraCartaoR() {
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
