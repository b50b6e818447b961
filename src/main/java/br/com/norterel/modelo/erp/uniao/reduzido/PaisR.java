/*
 * Maps only the nome of uniao.pais over EntidadeBaseR; Envers audits it with targetAuditMode
 * NOT_AUDITED and its configured default audit table name.
 */
package br.com.norterel.modelo.erp.uniao.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Subset of uniao.pais, referenced by Cep, Regiao and Uf.
 */
@Entity
@Table(name = "pais", schema = "uniao")
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class PaisR extends EntidadeBaseR {

	private static final long serialVersionUID = 2271043690388911450L;

	/**
	 * JPA defaults map this as a nullable column named nome.
	 */
	private String nome;

	public PaisR() {
		super();
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
