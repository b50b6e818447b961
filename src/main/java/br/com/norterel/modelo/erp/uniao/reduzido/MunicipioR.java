/*
 * Maps just the nome of uniao.municipio over the EntidadeBaseR base; Envers audits it with
 * targetAuditMode NOT_AUDITED under its default audit table name, as no @AuditTable is given.
 */
package br.com.norterel.modelo.erp.uniao.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Subset of uniao.municipio, referenced by Bairro and Cep.
 */
@Entity
@Table(name = "municipio", schema = "uniao")
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class MunicipioR extends EntidadeBaseR {

	private static final long serialVersionUID = -1288230143950871229L;

	private String nome;

	public MunicipioR() {
		super();
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
