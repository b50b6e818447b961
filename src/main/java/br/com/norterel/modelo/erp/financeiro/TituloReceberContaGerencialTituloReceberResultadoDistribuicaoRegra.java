/*
 * Persists one row that links a TituloReceberContaGerencial to an optional
 * TituloReceberResultadoDimensaoResultadoDistribuicaoRegra, with its own valor and percentual. It
 * follows the same pattern as the centro-resultado link entity: both foreign keys sit in this
 * table, the parent link is mandatory, and Envers keeps the history of each row in its own audit
 * table.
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
 * The three indexes cover the primary key and both foreign-key columns for schema generation. With
 * allocationSize 1, every new row consumes exactly one value from the named sequence.
 */
@Entity
@Table(name = "titulorecebercontagerencial_tituloreceberresultadodistriregra", schema = "financeiro", indexes = {
		@Index(name = "titulorecebercontagerencial_titulorecresultdistricaoregra_pkey", columnList = "id", unique = true), //
		@Index(name = "titulorecebercontagerencial_titulorecresultdistricao_tpcg_fkey", columnList = "titulorecebercontagerencialid"), //
		@Index(name = "titulorecebercontagerencialnfearedistregra_tpredimredistrg_fkey", columnList = "tituloreceberresultadodimensaoresultadodistribuicaoregraid") //
})
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.titulorecebercontagerencial_tituloreceberresultadodistri_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_titulorecebercontagerencial_titulorecresuldistreg")
public class TituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegra extends EntidadeBase<Long> {
	private static final long serialVersionUID = -530903566346552858L;

	// valor and percentual are both mandatory, enforced by @NotNull at validation time and by
	// nullable = false in the column definition.
	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal valor;

	@NotNull
	@Column(nullable = false, precision = 2)
	private BigDecimal percentual;

	// Nullable one-to-one reference, so a row may be stored without a distribution-rule entry. The
	// tituloreceberresultadodimensaoresultadodistribuicaoregraid column is owned by this table.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "tituloreceberresultadodimensaoresultadodistribuicaoregraid", referencedColumnName = "id")
	private TituloReceberResultadoDimensaoResultadoDistribuicaoRegra tituloReceberResultadoDimensaoResultadoDistribuicaoRegra;

	// Mandatory parent. Saving without it fails validation, and then the NOT NULL join column.
	// Jackson skips it on serialization to break the reference cycle.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "tituloreceber-conta-gerencial-tituloreceber-resultado-distribuicao-regra")
	@JoinColumn(name = "titulorecebercontagerencialid", referencedColumnName = "id", nullable = false)
	private TituloReceberContaGerencial tituloReceberContaGerencial;

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public BigDecimal getPercentual() {
		return percentual;
	}

	public void setPercentual(final BigDecimal percentual) {
		this.percentual = percentual;
	}

	public TituloReceberResultadoDimensaoResultadoDistribuicaoRegra getTituloReceberResultadoDimensaoResultadoDistribuicaoRegra() {
		return tituloReceberResultadoDimensaoResultadoDistribuicaoRegra;
	}

	public void setTituloReceberResultadoDimensaoResultadoDistribuicaoRegra(TituloReceberResultadoDimensaoResultadoDistribuicaoRegra tituloReceberResultadoDimensaoResultadoDistribuicaoRegra) {
		this.tituloReceberResultadoDimensaoResultadoDistribuicaoRegra = tituloReceberResultadoDimensaoResultadoDistribuicaoRegra;
	}

	public TituloReceberContaGerencial getTituloReceberContaGerencial() {
		return tituloReceberContaGerencial;
	}

	// Sets the object whose id is written to titulorecebercontagerencialid. Passing null leaves
	// the entity invalid for persisting.
	public void setTituloReceberContaGerencial(TituloReceberContaGerencial tituloReceberContaGerencial) {
		this.tituloReceberContaGerencial = tituloReceberContaGerencial;
	}
}
