/*
 * Maps codigo and nome of uniao.cnae on top of the EntidadeBaseR base. It is audited with
 * targetAuditMode NOT_AUDITED and no @AuditTable, so Envers picks the audit table name from its
 * own configuration.
 */
package br.com.norterel.modelo.erp.uniao.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Subset of uniao.cnae, referenced by the establishment's CNAE list.
 */
@Entity
@Table(name = "cnae", schema = "uniao")
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class CnaeR extends EntidadeBaseR {

	private static final long serialVersionUID = 8822164104395712205L;

	private String codigo;

	private String nome;

	public CnaeR() {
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
