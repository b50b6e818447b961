/*
 * Plain carrier for one distribution-rule share inside a result-dimension row: Double amount and
 * percentage, the full rule entity, an integer status and a link back to the owning row.
 */
package br.com.norterel.modelo.comum.dto;

import br.com.norterel.modelo.erp.financeiro.ResultadoDistribuicaoRegra;

import com.fasterxml.jackson.annotation.JsonBackReference;

/**
 * Regra de distribuição de um MovimentoResultadoDimensaoDTO. Valor e percentual são Double, como
 * nas entidades *ResultadoDimensaoResultadoDistribuicaoRegra.
 */
public class MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO extends EntidadeBaseDTO<Long> {

	private static final long serialVersionUID = 7380964407163402275L;

	/**
	 * Double is binary floating point, so 0.1 is held only approximately. new BigDecimal(0.1)
	 * keeps that error, while BigDecimal.valueOf(0.1) gives exactly 0.1; this matters when mixing
	 * with the BigDecimal siblings.
	 */
	private Double valor;

	private Double percentual;

	/**
	 * Holds the full ResultadoDistribuicaoRegra entity rather than a reduced reference, so
	 * serializing this DTO also serializes whatever that entity exposes.
	 */
	private ResultadoDistribuicaoRegra resultadoDistribuicaoRegra;

	private Integer situacao;

	/**
	 * Omitted from JSON output. Jackson sets it only when the parent is read through a managed
	 * reference of this same name.
	 */
	@JsonBackReference("movimento-resultado-dimensao-resultado-distribuicao-regra")
	private MovimentoResultadoDimensaoDTO movimentoResultadoDimensao;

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

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	public MovimentoResultadoDimensaoDTO getMovimentoResultadoDimensao() {
		return movimentoResultadoDimensao;
	}

	public void setMovimentoResultadoDimensao(MovimentoResultadoDimensaoDTO movimentoResultadoDimensao) {
		this.movimentoResultadoDimensao = movimentoResultadoDimensao;
	}

}
