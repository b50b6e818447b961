/*
 * Maps one ResultadoDistribuicaoRegra share of a RecebimentoCompraItemResultadoDimensao, with an
 * amount and percentage, under Envers auditing. Rows are saved and removed through the parent's
 * cascading list, and this side holds the foreign key to the parent.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.financeiro.ResultadoDistribuicaoRegra;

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
 * The audit table and sequence names differ from the table name; keep them exactly as written,
 * since Envers and the sequence generator look up these strings.
 */
@Entity
@Table(
        name = "recebimentocompraitemresultadodimensao_resultadodistribuicregra",
        schema = "compras",
        indexes = {
                @Index(columnList = "id", name = "recebimentocompraitemresultadodimensao_resultadodistregra_pkey", unique = true),
                @Index(columnList = "recebimentocompraitemresultadodimensaoid", name = "recebimentocompraitemresultadodimensao_resudis_recditemres_fkey"),
                @Index(columnList = "resultadodistribuicaoregraid", name = "recebimentocompraitemresultadodimensao_resdistrg_resdistrg_fkey")


        })
@SequenceGenerator(name = "id", sequenceName = "compras.recebimentocompraitemresultadodimensao_resultadodistribu_id_seq", allocationSize = 1, schema = "compras")
@Audited
@AuditTable("compras_recebimentocompraitemresultadodimensao_resultadistregra")
public class RecebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra extends EntidadeBaseSituacaoMovimento {

	private static final long serialVersionUID = -871539456877018734L;

	// Double, unlike the BigDecimal amounts of the parent and of the CentroResultado rows, so
	// comparing or summing against them needs a conversion such as BigDecimal.valueOf(valor); the
	// same holds for percentual.
	@NotNull
	@Column(nullable = false, precision = 2)
	private Double valor;

	@NotNull
	@Column(nullable = false, precision = 2)
	private Double percentual;

	// Optional: no @NotNull, and the column allows null.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "resultadodistribuicaoregraid", referencedColumnName = "id")
	private ResultadoDistribuicaoRegra resultadoDistribuicaoRegra;

	// Back side of the Jackson reference named like the parent's second list: skipped on write and
	// filled from the enclosing parent on read. A row read alone therefore has it null and must be
	// given a parent before validation passes.
	@NotNull
	@ManyToOne
	@JsonBackReference("recebimentocompra-item-resultado-dimensao-resultado-distribuicao-regra")
	@JoinColumn(name = "recebimentocompraitemresultadodimensaoid", referencedColumnName = "id", nullable = false)
	private RecebimentoCompraItemResultadoDimensao recebimentoCompraItemResultadoDimensao;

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

	public RecebimentoCompraItemResultadoDimensao getRecebimentoCompraItemResultadoDimensao() {
		return recebimentoCompraItemResultadoDimensao;
	}

	public void setRecebimentoCompraItemResultadoDimensao(RecebimentoCompraItemResultadoDimensao recebimentoCompraItemResultadoDimensao) {
		this.recebimentoCompraItemResultadoDimensao = recebimentoCompraItemResultadoDimensao;
	}
}
