/*
 * Maps codigo and nome of uniao.modelodf on top of the inherited EntidadeBaseR fields, leaving the
 * other columns of the table unmapped. It is audited, and the NOT_AUDITED target mode lets Envers
 * record links to other entities without requiring those entities to be audited as well.
 */
package br.com.norterel.modelo.erp.fiscal.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Subset of uniao.modelodf (fiscal document model such as 55 NF-e or 65 NFC-e).
 */
@Entity
@Table(name = "modelodf", schema = "uniao")
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class ModeloDFR extends EntidadeBaseR {

	private static final long serialVersionUID = -1947996438859492592L;

	@Column
	private String codigo;

	@Column
	private String nome;

	public ModeloDFR() {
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
