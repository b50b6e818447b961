/*
 * Maps financeiro.planocontagerencial, the same table and audit table as PlanoContaGerencialRR,
 * but exposes only nome without the list of ContaGerencialR rows, so loading it does not pull
 * those rows in.
 */
package br.com.norterel.modelo.erp.financeiro.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "planocontagerencial", schema = "financeiro")
@Audited
@AuditTable("financeiro_planocontagerencial")
public class PlanoContaGerencialR extends EntidadeBaseR {

	private static final long serialVersionUID = -1733125672261022762L;

	private String nome;

	public PlanoContaGerencialR() {
	}

	public PlanoContaGerencialR(Long id, String nome, String uuid) {
		this.setId(id);
		this.nome = nome;
		this.setUuid(uuid);
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
