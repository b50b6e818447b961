/*
 * Maps a row of adm.contabilista to an audited entity that adds only a name to the inherited id
 * and uuid, with revisions kept in adm_contabilista.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "contabilista", schema = "adm")
@Audited
@AuditTable(value = "adm_contabilista")
public class ContabilistaR extends EntidadeBaseR {

	private static final long serialVersionUID = 729142837431900932L;

	@Column
	private String nome;

	public ContabilistaR() {
	}

	/**
	 * Sets only the id, so name and uuid stay null.
	 */
	public ContabilistaR(Long id) {
		this.setId(id);
	}

	public ContabilistaR(Long id, String nome, String uuid) {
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
