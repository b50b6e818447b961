/*
 * Maps a link row between one TituloPagarContaGerencial line and one
 * TituloPagarResultadoDimensaoResultadoDistribuicaoRegra, with the valor and percentual given to
 * that pairing. The row lives in the parent line's cascaded list, so persisting or removing the
 * line persists or removes it. Its JSON appears only inside that list, without the back field. The
 * table, index and audit-table names are shortened forms and must match the database exactly as
 * written.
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

@Entity
@Table(name = "titulopagarcontagerencial_titulopagarresultadodistribuicareg", schema = "financeiro", indexes = {
        @Index(name = "titulopagarcontagerencial_titulopagresultdistribuicargr_pkey", columnList = "id", unique = true),
        @Index(name = "titulopagarcontagerencial_titulopagresultdistribuc_tpcg_fkey", columnList = "titulopagarcontagerencialid"),
        @Index(name = "titulopagarcontagerencialnfearedistregra_tpredimredistreg_fkey", columnList = "titulopagarresultadodimensaoresultadodistribuicaoregraid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.titulopagarcontagerencial_titulopagarresultadodistribuic_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "financeiro_titulopagarcontagerencial_titulopagresdistriregra")
public class TituloPagarContaGerencialTituloPagarResultadoDistribuicaoRegra extends EntidadeBase<Long> {

	private static final long serialVersionUID = -1937858318595502347L;

	// Required both by bean validation and by the NOT NULL column; percentual below follows the
	// same rule.
	@NotNull
	@Column(precision = 2, nullable = false)
	private BigDecimal valor;

	@NotNull
	@Column(precision = 2, nullable = false)
	private BigDecimal percentual;

	// Optional link with no cascade, so the rule row it names must already be persisted.
	// One-to-one fetches eagerly by default, so that row is loaded along with this one.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "titulopagarresultadodimensaoresultadodistribuicaoregraid", referencedColumnName = "id")
	private TituloPagarResultadoDimensaoResultadoDistribuicaoRegra tituloPagarResultadoDimensaoResultadoDistribuicaoRegra;

	// The only writer of titulopagarcontagerencialid. Jackson leaves this field out when writing
	// and sets it while reading the parent list, matching on the reference name, which must stay
	// identical to the parent's.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "titulopagar-conta-gerencial-titulopagar-resultado-distribuicao-regra")
	@JoinColumn(name = "titulopagarcontagerencialid", referencedColumnName = "id", nullable = false)
	private TituloPagarContaGerencial tituloPagarContaGerencial;

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public BigDecimal getPercentual() {
		return percentual;
	}

	public void setPercentual(BigDecimal percentual) {
		this.percentual = percentual;
	}

	public TituloPagarResultadoDimensaoResultadoDistribuicaoRegra getTituloPagarResultadoDimensaoResultadoDistribuicaoRegra() {
		return tituloPagarResultadoDimensaoResultadoDistribuicaoRegra;
	}

	public void setTituloPagarResultadoDimensaoResultadoDistribuicaoRegra(
			TituloPagarResultadoDimensaoResultadoDistribuicaoRegra tituloPagarResultadoDimensaoResultadoDistribuicaoRegra) {
		this.tituloPagarResultadoDimensaoResultadoDistribuicaoRegra = tituloPagarResultadoDimensaoResultadoDistribuicaoRegra;
	}

	public TituloPagarContaGerencial getTituloPagarContaGerencial() {
		return tituloPagarContaGerencial;
	}

	public void setTituloPagarContaGerencial(TituloPagarContaGerencial tituloPagarContaGerencial) {
		this.tituloPagarContaGerencial = tituloPagarContaGerencial;
	}
}
