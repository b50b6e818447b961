/*
 * Maps a row of adm.estabelecimentogrupo to an audited entity that adds a name to the inherited id
 * and uuid, with revisions kept in adm_estabelecimentogrupo.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "estabelecimentogrupo", schema = "adm")
@Audited
@AuditTable(value = "adm_estabelecimentogrupo")
public class EstabelecimentoGrupoR extends EntidadeBaseR {

	@Column
	private String nome;

	/**
	 * The id and uuid go through the inherited setters, and only nome belongs to this class.
	 */
	public EstabelecimentoGrupoR(Long id, String nome, String uuid) {
		this.setId(id);
		this.nome = nome;
		this.setUuid(uuid);
	}

	public EstabelecimentoGrupoR() {
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
