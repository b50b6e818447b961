/*
 * Maps only the nome of uniao.uf over EntidadeBaseR; Envers audits it with targetAuditMode
 * NOT_AUDITED, using its default audit table name since none is set.
 */
package br.com.norterel.modelo.erp.uniao.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Subset of uniao.uf, referenced by Cep and Municipio.
 */
@Entity
@Table(name = "uf", schema = "uniao")
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class UfR extends EntidadeBaseR {

	private static final long serialVersionUID = -7105448011792650331L;

	/**
	 * Mapped by JPA default as a nullable column named nome.
	 */
	private String nome;

	public UfR() {
		super();
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
