/*
 * Maps only the nome of uniao.bairro on top of EntidadeBaseR. Envers audits it with
 * targetAuditMode NOT_AUDITED and, with no @AuditTable, under its configured default audit table
 * name.
 */
package br.com.norterel.modelo.erp.uniao.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Subset of uniao.bairro, referenced by Cep.
 */
@Entity
@Table(name = "bairro", schema = "uniao")
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class BairroR extends EntidadeBaseR {

	private static final long serialVersionUID = -3950125880128823301L;

	private String nome;

	public BairroR() {
		super();
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
