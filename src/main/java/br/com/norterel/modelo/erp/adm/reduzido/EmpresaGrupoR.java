/*
 * Maps a row of adm.empresagrupo to an audited entity that adds a name to the id and uuid from
 * EntidadeBaseR, with revisions kept in adm_empresagrupo.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "empresagrupo", schema = "adm")
@Audited
@AuditTable(value = "adm_empresagrupo")
public class EmpresaGrupoR extends EntidadeBaseR {

	private static final long serialVersionUID = -5097241300543740969L;

	@Column
	private String nome;

	/**
	 * The id and uuid go through the inherited setters, and nome is the only field this class
	 * owns.
	 */
	public EmpresaGrupoR(Long id, String nome, String uuid) {
		this.setId(id);
		this.nome = nome;
		this.setUuid(uuid);
	}

	public EmpresaGrupoR() {
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
