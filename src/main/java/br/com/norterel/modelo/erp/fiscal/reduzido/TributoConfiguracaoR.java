/*
 * Maps a named tax configuration row of fiscal.tributoconfiguracao, with changes recorded by
 * Hibernate Envers in fiscal_tributoconfiguracao. It has an id-only constructor that passes the id
 * to EntidadeBaseR, and a full one that sets id and uuid through the inherited setters.
 */
package br.com.norterel.modelo.erp.fiscal.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@SuppressWarnings("unused")
@Entity
@Table(name = "tributoconfiguracao", schema = "fiscal")
@Audited
@AuditTable(value = "fiscal_tributoconfiguracao")
public class TributoConfiguracaoR extends EntidadeBaseR {

	private static final long serialVersionUID = -6970973586633504735L;

    private String nome;

	public TributoConfiguracaoR() {
	}

	public TributoConfiguracaoR(final Long id) {
        super(id);
	}

	/**
	 * Takes nome between id and uuid, so callers must keep that order.
	 */
	public TributoConfiguracaoR(Long id, String nome, String uuid) {
        setId(id);
		this.nome = nome;
        setUuid(uuid);
	}

	public String getNome() {
		return this.nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
