/*
 * Maps codigo and nome of uniao.naturezajuridica on top of the EntidadeBaseR base. Envers audits
 * it with targetAuditMode NOT_AUDITED, and with no @AuditTable the audit table name comes from
 * Envers configuration.
 */
package br.com.norterel.modelo.erp.uniao.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Subset of uniao.naturezajuridica, referenced by the establishment config.
 */
@Entity
@Table(name = "naturezajuridica", schema = "uniao")
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class NaturezaJuridicaR extends EntidadeBaseR {

	/**
	 * Distinct from the serialVersionUID of NaturezaJuridicaDTO, which is a separate class.
	 */
	private static final long serialVersionUID = 1751146447541466734L;

	/**
	 * Both fields are plain basic mappings: nullable columns named after the fields.
	 */
	private String codigo;

	private String nome;

	public NaturezaJuridicaR() {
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
