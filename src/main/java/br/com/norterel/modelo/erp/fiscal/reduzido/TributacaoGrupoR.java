/*
 * Maps a tax group of fiscal.tributacaogrupo, which holds only a name, and audits it into
 * fiscal_tributacaogrupo.
 */
package br.com.norterel.modelo.erp.fiscal.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "tributacaogrupo", schema = "fiscal")
@Audited
@AuditTable(value = "fiscal_tributacaogrupo")	
public class TributacaoGrupoR extends EntidadeBaseR {

	private static final long serialVersionUID = -5331571990240839073L;
	private String nome;

	public TributacaoGrupoR() {
		super();
	}

	/**
	 * Sets id and uuid through the inherited setters instead of calling super(id).
	 */
	public TributacaoGrupoR(Long id, String nome, String uuid) {
		setId(id);
		this.nome = nome;
		setUuid(uuid);
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
