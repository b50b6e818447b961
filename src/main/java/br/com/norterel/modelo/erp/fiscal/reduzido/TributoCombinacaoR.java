/*
 * Maps a named tax combination row of fiscal.tributocombinacao, with changes recorded by Hibernate
 * Envers in fiscal_tributocombinacao; only the name is declared here, while id and uuid go through
 * the inherited setters.
 */
package br.com.norterel.modelo.erp.fiscal.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@SuppressWarnings("unused")
@Entity
@Table(name = "tributocombinacao", schema = "fiscal")
@Audited
@AuditTable(value = "fiscal_tributocombinacao")
public class TributoCombinacaoR extends EntidadeBaseR {

	private static final long serialVersionUID = 5899457157221105072L;

    private String nome;

	public TributoCombinacaoR() {
	}

	/**
	 * Takes nome between id and uuid, so callers must keep that order.
	 */
	public TributoCombinacaoR(Long id, String nome, String uuid) {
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
