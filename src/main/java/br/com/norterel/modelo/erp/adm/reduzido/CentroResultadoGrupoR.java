/*
 * Maps a row of financeiro.centroresultadogrupo to a small entity that adds only a name to the id
 * and uuid inherited from EntidadeBaseR. Envers writes its revisions to
 * financeiro_centroresultadogrupo.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "centroresultadogrupo", schema = "financeiro")
@Audited
@AuditTable(value = "financeiro_centroresultadogrupo")
public class CentroResultadoGrupoR extends EntidadeBaseR {

	private static final long serialVersionUID = -8021781140301872261L;

	@Column
	private String nome;

	public CentroResultadoGrupoR() {
	}

	/**
	 * The id and uuid are set through the inherited setters because those fields live in the base
	 * class.
	 */
	public CentroResultadoGrupoR(Long id, String nome, String uuid) {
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
