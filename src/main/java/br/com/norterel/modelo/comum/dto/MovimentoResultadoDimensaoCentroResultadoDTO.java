/*
 * Plain carrier for one result-center share inside a result-dimension row: BigDecimal amount and
 * percentage, a reduced result-center reference, an integer status and a link back to the owning
 * row.
 */
package br.com.norterel.modelo.comum.dto;

import br.com.norterel.modelo.erp.financeiro.reduzido.CentroResultadoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

/**
 * Centro de resultado de um MovimentoResultadoDimensaoDTO. Os campos têm os mesmos nomes das
 * entidades *ResultadoDimensaoCentroResultado.
 */
public class MovimentoResultadoDimensaoCentroResultadoDTO extends EntidadeBaseDTO<Long> {

	private static final long serialVersionUID = -2786349113851146590L;

	/**
	 * Amount and percentage are BigDecimal here, unlike the Double pair in the distribution-rule
	 * sibling, so decimal fractions stay exact.
	 */
	private BigDecimal valor;

	private BigDecimal percentual;

	private CentroResultadoR centroResultado;

	private Integer situacao;

	@JsonBackReference("movimento-resultado-dimensao-centro-resultado")
	private MovimentoResultadoDimensaoDTO movimentoResultadoDimensao;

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

	public CentroResultadoR getCentroResultado() {
		return centroResultado;
	}

	public void setCentroResultado(CentroResultadoR centroResultado) {
		this.centroResultado = centroResultado;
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
