/*
 * Persists one row that links a TituloReceberContaGerencial to an optional
 * TituloReceberResultadoDimensaoCentroResultado, with its own valor and percentual. Both foreign
 * keys live in this table, so this class is the owning side of both associations. Envers records
 * each change to a row as a revision in a separate audit table.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The indexes are used for schema generation. The sequence generator is named id, and
 * allocationSize 1 makes each insert draw a fresh sequence value instead of caching a block of ids
 * in memory.
 */
@Entity
@Table(name = "titulorecebercontagerencial_titulorecebercentroresultado", schema = "financeiro", indexes = {
		@Index(name = "titulorecebercontagerencial_titulorecebercentroresultdo_pkey", columnList = "id", unique = true), //
		@Index(name = "titulorecebercontagerencial_titulorecebercentrrslt_tpcg_fkey", columnList = "titulorecebercontagerencialid"), //
		@Index(name = "titulorecebercontagerencial_tituloreccentroreslt_tprdcr_fkey", columnList = "tituloreceberresultadodimensaocentroresultadoid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.titulorecebercontagerencial_titulorecebercentroresultado_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_titulorecebercontagerencial_titulorecebercentresultd")
public class TituloReceberContaGerencialTituloReceberCentroResultado extends EntidadeBase<Long> {

	private static final long serialVersionUID = 2306706374961678637L;

	// A null valor is rejected twice: by Bean Validation when the entity is persisted or updated,
	// and by the NOT NULL column if validation is skipped.
	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal valor;

	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal percentual;

	// Optional link, since it has no @NotNull and a nullable join column, so a row can be saved
	// without a result-center entry.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "tituloreceberresultadodimensaocentroresultadoid", referencedColumnName = "id")
	private TituloReceberResultadoDimensaoCentroResultado tituloReceberResultadoDimensaoCentroResultado;

	// Required owning side of the parent link. Jackson leaves this field out of serialized output,
	// which keeps the parent-child cycle from recursing.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "tituloreceber-conta-gerencial-tituloreceber-centro-resultado")
	@JoinColumn(name = "titulorecebercontagerencialid", referencedColumnName = "id", nullable = false)
	private TituloReceberContaGerencial tituloReceberContaGerencial;

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(final BigDecimal valor) {
		this.valor = valor;
	}

	public BigDecimal getPercentual() {
		return percentual;
	}

	public void setPercentual(final BigDecimal percentual) {
		this.percentual = percentual;
	}

	public TituloReceberResultadoDimensaoCentroResultado getTituloReceberResultadoDimensaoCentroResultado() {
		return tituloReceberResultadoDimensaoCentroResultado;
	}

	public void setTituloReceberResultadoDimensaoCentroResultado(TituloReceberResultadoDimensaoCentroResultado tituloReceberResultadoDimensaoCentroResultado) {
		this.tituloReceberResultadoDimensaoCentroResultado = tituloReceberResultadoDimensaoCentroResultado;
	}

	public TituloReceberContaGerencial getTituloReceberContaGerencial() {
		return tituloReceberContaGerencial;
	}

	// This field holds the join column, so the stored titulorecebercontagerencialid is whatever is
	// set here before flush.
	public void setTituloReceberContaGerencial(final TituloReceberContaGerencial tituloReceberContaGerencial) {
		this.tituloReceberContaGerencial = tituloReceberContaGerencial;
	}
}
