/*
 * Maps the nome of uniao.continente over the EntidadeBaseR base; Envers audits it with
 * targetAuditMode NOT_AUDITED, using its configured default audit table since none is named.
 */
package br.com.norterel.modelo.erp.uniao.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Subset of uniao.continente, referenced by Cep and Pais.
 */
@Entity
@Table(name = "continente", schema = "uniao")
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class ContinenteR extends EntidadeBaseR {

	private static final long serialVersionUID = 6240017915236601573L;

	private String nome;

	public ContinenteR() {
		super();
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
