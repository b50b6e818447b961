/*
 * JPA entity mapping only the nome column of sistema.dispositivo, with id and base fields
 * inherited from EntidadeBaseR; Hibernate Envers writes its revisions to sistema_dispositivo.
 */
package br.com.norterel.modelo.erp.sistema.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced view of sistema.dispositivo, referenced by the POS audit header.
 */
@Entity
@Table(name = "dispositivo", schema = "sistema")
@Audited
@AuditTable(value = "sistema_dispositivo")
public class DispositivoR extends EntidadeBaseR {
	private static final long serialVersionUID = 7727313868306917286L;

	/**
	 * No name or nullability given, so the column is named after the field and accepts null.
	 */
	@Column
	private String nome;

	public DispositivoR() {
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
