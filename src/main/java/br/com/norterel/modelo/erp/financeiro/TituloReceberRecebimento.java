/*
 * Maps a row of tituloreceber_recebimento as a TituloBaixaItem subtype tied to one TituloReceber.
 * It adds an optional movement timestamp and an optional RecebimentoR reference. Envers records
 * each change in its own audit table.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.erp.financeiro.reduzido.RecebimentoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Of the five indexed columns, only tituloreceberid and recebimentoid are mapped by fields
 * declared here. The class-level annotation names the path recebimento.situacao, which passes
 * through the recebimento field below.
 */
@Entity
@Table(name = "tituloreceber_recebimento", schema = "financeiro", indexes = {
		@Index(name = "tituloreceber_recebimento_pkey", columnList = "id", unique = true), //
		@Index(name = "tituloreceber_recebimento_conta_fkey", columnList = "contaid"), //
		@Index(name = "tituloreceber_recebimento_forma_pagamento_fkey", columnList = "formapagamentoid"), //
		@Index(name = "tituloreceber_recebimento_recebimento_fkey", columnList = "recebimentoid"), //
		@Index(name = "tituloreceber_recebimento_tituloreceber_fkey", columnList = "tituloreceberid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.tituloreceber_recebimento_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_tituloreceber_recebimento")
@MozaikoAtributoPrincipal(value = "recebimento.situacao")
public class TituloReceberRecebimento extends TituloBaixaItem {
	private static final long serialVersionUID = -6603314756437128728L;

	// Stored as a TIMESTAMP, so both date and time of day are kept. The column is nullable because
	// it has no @NotNull.
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "movimento")
	private Calendar movimento;

	// Mandatory parent. Validation and the NOT NULL join column both reject a missing
	// TituloReceber, and Jackson leaves this field out of serialized output.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "titulo-receber-recebimento")
	@JoinColumn(name = "tituloreceberid", referencedColumnName = "id", nullable = false)
	private TituloReceber tituloReceber;

	// Optional many-to-one, so many rows here may point at the same RecebimentoR, and
	// recebimentoid may be null.
	@ManyToOne
	@MozaikoJoin
	@JoinColumn(name = "recebimentoid", referencedColumnName = "id")
	private RecebimentoR recebimento;

	public Calendar getMovimento() {
		return movimento;
	}

	public void setMovimento(Calendar movimento) {
		this.movimento = movimento;
	}

	public TituloReceber getTituloReceber() {
		return tituloReceber;
	}

	public void setTituloReceber(TituloReceber tituloReceber) {
		this.tituloReceber = tituloReceber;
	}

	public RecebimentoR getRecebimento() {
		return recebimento;
	}

	// Changing this reference changes the value resolved for the recebimento.situacao path named
	// on the class.
	public void setRecebimento(RecebimentoR recebimento) {
		this.recebimento = recebimento;
	}
}
