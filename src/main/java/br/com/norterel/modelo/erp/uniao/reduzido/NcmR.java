/*
 * Maps codigo and nome of uniao.ncm over the EntidadeBaseR base; Envers audits it with
 * targetAuditMode NOT_AUDITED and, without @AuditTable, its default audit table name.
 */
package br.com.norterel.modelo.erp.uniao.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Subset of uniao.ncm.
 */
@Entity
@Table(name = "ncm", schema = "uniao")
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class NcmR extends EntidadeBaseR {

	private static final long serialVersionUID = 8011460008621991374L;

	/**
	 * Unannotated, so JPA maps codigo and nome as nullable columns named after the fields.
	 */
	private String codigo;

	private String nome;

	public NcmR() {
		super();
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

}
