/*
 * Maps financeiro.titulopagarresultadodimensao_resultadodistribuicaoregra: one row for each
 * distribution rule applied to a TituloPagarResultadoDimensao, with an amount and a percentage.
 * Like the centro de resultado child, it owns the foreign key behind the parent's cascaded list.
 * It is also serialized only as part of the parent's JSON, through the paired Jackson references.
 * Unlike its siblings, it keeps valor and percentual as boxed Double values rather than
 * BigDecimal.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;

import com.fasterxml.jackson.annotation.JsonBackReference;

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
 * Classe responsável por representar a distribuição do título a pagar resultado
 *
 */
@Entity
@Table(name = "titulopagarresultadodimensao_resultadodistribuicaoregra", schema = "financeiro", indexes = { //
		@Index(name = "titulopagarresultadodimensao_resultadodistribuicaoregra_pkey", columnList = "id", unique = true), //
		@Index(name = "titulopagarresultadodimensao_resultadodistr_tipgresultad_fke", columnList = "titulopagarresultadodimensaoid"), //
		@Index(name = "titulopagarresultadodimensao_resultadodistregra_rsdstrg_fkey", columnList = "resultadodistribuicaoregraid") })

@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.titulopagarresultadodimensao_resultadodistribuicaoregra_id_seq", allocationSize = 1)

@Audited
@AuditTable(value = "financeiro_titulopagarresultadodimensao_resultadodistriregra")
public class TituloPagarResultadoDimensaoResultadoDistribuicaoRegra extends EntidadeBaseSituacaoMovimento {

	private static final long serialVersionUID = -7974893411835983035L;

	/* ---------------------------------------- Atributos ---------------------------------------- */

	@NotNull
	@Column(precision = 2, nullable = false)
	private Double valor;

	// Boxed Double: @NotNull rejects null only when validation runs, and until then a caller that
	// unboxes a null here gets a NullPointerException.
	@NotNull
	@Column(precision = 2, nullable = false)
	private Double percentual;

	// Optional link to the ResultadoDistribuicaoRegra being applied; the column is nullable and
	// has no @NotNull.
	@OneToOne
	@JoinColumn(name = "resultadodistribuicaoregraid", referencedColumnName = "id")
	@MozaikoJoin
	private ResultadoDistribuicaoRegra resultadoDistribuicaoRegra;

	// Back link for the parent's distribution-rule list; the reference name must equal the
	// parent's @JsonManagedReference value. Jackson then skips this field on output and sets it to
	// the parent on input.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "titulopagar-resultado-dimensao-resultado-distribuicao-regra")
	@JoinColumn(name = "titulopagarresultadodimensaoid", referencedColumnName = "id", nullable = false)
	private TituloPagarResultadoDimensao tituloPagarResultadoDimensao;

	/* ---------------------------------------- Getters & Setters ---------------------------------------- */

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public Double getPercentual() {
		return percentual;
	}

	public void setPercentual(Double percentual) {
		this.percentual = percentual;
	}

	public ResultadoDistribuicaoRegra getResultadoDistribuicaoRegra() {
		return resultadoDistribuicaoRegra;
	}

	public void setResultadoDistribuicaoRegra(ResultadoDistribuicaoRegra resultadoDistribuicaoRegra) {
		this.resultadoDistribuicaoRegra = resultadoDistribuicaoRegra;
	}

	public TituloPagarResultadoDimensao getTituloPagarResultadoDimensao() {
		return tituloPagarResultadoDimensao;
	}

	// Must point at the owning parent for every element placed in its list, since this field
	// supplies the non-null foreign key.
	public void setTituloPagarResultadoDimensao(TituloPagarResultadoDimensao tituloPagarResultadoDimensao) {
		this.tituloPagarResultadoDimensao = tituloPagarResultadoDimensao;
	}

}
