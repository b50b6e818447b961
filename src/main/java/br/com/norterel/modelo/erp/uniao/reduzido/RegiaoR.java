/*
 * Maps only the nome of uniao.regiao over EntidadeBaseR; audited by Envers with targetAuditMode
 * NOT_AUDITED under its default audit table name.
 */
package br.com.norterel.modelo.erp.uniao.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Subset of uniao.regiao, referenced by Cep and Uf.
 */
@Entity
@Table(name = "regiao", schema = "uniao")
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class RegiaoR extends EntidadeBaseR {

	private static final long serialVersionUID = 5731902468855120417L;

	private String nome;

	public RegiaoR() {
		super();
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
