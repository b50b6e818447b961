/*
 * Maps a row of tituloreceber_formapagamento as a TituloBaixaItem subtype that belongs to exactly
 * one TituloReceber. Changes are audited by Envers into their own table.
 */
package br.com.norterel.modelo.erp.financeiro;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Of the four indexed columns, only tituloreceberid is mapped by a field declared in this class.
 */
@Entity
@Table(name = "tituloreceber_formapagamento", schema = "financeiro", indexes = {
		@Index(name = "tituloreceber_formapagamento_pkey", columnList = "id", unique = true), //
		@Index(name = "tituloreceber_formapagamento_conta_fkey", columnList = "contaid"), //
		@Index(name = "tituloreceber_formapagamento_forma_pagamento_fkey", columnList = "formapagamentoid"), //
		@Index(name = "tituloreceber_formapagamento_tituloreceber_fkey", columnList = "tituloreceberid") //
})
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.tituloreceber_formapagamento_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_tituloreceber_formapagamento")
public class TituloReceberFormaPagamento extends TituloBaixaItem {
	
	// Required owning side of the link to TituloReceber, enforced by @NotNull and by the NOT NULL
	// join column. Jackson omits it when serializing.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "titulo-receber-forma-pagamento")
	@JoinColumn(name = "tituloreceberid", referencedColumnName = "id", nullable = false)
	private TituloReceber tituloReceber;

	public TituloReceber getTituloReceber() {
		return tituloReceber;
	}

	public void setTituloReceber(final TituloReceber tituloReceber) {
		this.tituloReceber = tituloReceber;
	}
}
