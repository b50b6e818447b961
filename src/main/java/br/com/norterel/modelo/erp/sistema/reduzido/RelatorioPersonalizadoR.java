/*
 * JPA entity exposing just the nome of sistema.relatoriopersonalizado on top of the EntidadeBaseR
 * base fields; Envers stores each audited revision of it in sistema_relatoriopersonalizado.
 */
package br.com.norterel.modelo.erp.sistema.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced view of sistema.relatoriopersonalizado, referenced by the dashboard widgets.
 */
@Entity
@Table(name = "relatoriopersonalizado", schema = "sistema")
@Audited
@AuditTable(value = "sistema_relatoriopersonalizado")
public class RelatorioPersonalizadoR extends EntidadeBaseR {
	private static final long serialVersionUID = -1135372617937462580L;

	@Column
	private String nome;

	public RelatorioPersonalizadoR() {
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
