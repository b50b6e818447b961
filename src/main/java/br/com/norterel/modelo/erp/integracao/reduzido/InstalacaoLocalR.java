/*
 * Maps a reduced, audited view of the sistema.instalacaolocal table that adds only a name to the
 * fields of EntidadeBaseR, with Envers history kept in sistema_instalacaolocal.
 */
package br.com.norterel.modelo.erp.integracao.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "instalacaolocal", schema = "sistema")
@Audited
@AuditTable(value = "sistema_instalacaolocal")
public class InstalacaoLocalR extends EntidadeBaseR {

	private static final long serialVersionUID = 7903905374106585149L;

	private String nome;

	public InstalacaoLocalR() {
	}

	public InstalacaoLocalR(final Long id) {
		super.setId(id);
	}
	
	/**
	 * Sets the inherited id and uuid through their setters, together with the name.
	 */
	public InstalacaoLocalR(final Long id, final String nome, final String uuid) {
		setId(id);
		this.nome = nome;
		this.setUuid(uuid);
	}

	public String getNome() {
		return nome;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

}
