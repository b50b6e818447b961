/*
 * Holds a value and percentage share linking an owning MovimentoContaGerencialDTO to an optional
 * MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO. No constructor is declared, so Java
 * supplies the no-argument one and every field starts null until set.
 */
package br.com.norterel.modelo.comum.dto;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

public class MovimentoContaGerencialResultadoDistribuicaoRegraDTO extends EntidadeBaseDTO<Long> {

    private static final long serialVersionUID = -5684055936610087340L;

    @NotNull
    private BigDecimal valor;

    @NotNull
    private BigDecimal percentual;

    /**
     * This field has no constraint, so a null link passes validation.
     */
    private MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO movimentoResultadoDimensaoResultadoDistribuicaoRegra;

    @NotNull
    @JsonBackReference("movimento-conta-gerencial-movimento-resultado-distribuicao-regra")
    private MovimentoContaGerencialDTO movimentoContaGerencial;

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

	public MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO getMovimentoResultadoDimensaoResultadoDistribuicaoRegra() {
		return movimentoResultadoDimensaoResultadoDistribuicaoRegra;
	}

	public void setMovimentoResultadoDimensaoResultadoDistribuicaoRegra(MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO movimentoResultadoDimensaoResultadoDistribuicaoRegra) {
		this.movimentoResultadoDimensaoResultadoDistribuicaoRegra = movimentoResultadoDimensaoResultadoDistribuicaoRegra;
	}

	public MovimentoContaGerencialDTO getMovimentoContaGerencial() {
		return movimentoContaGerencial;
	}

	public void setMovimentoContaGerencial(MovimentoContaGerencialDTO movimentoContaGerencial) {
		this.movimentoContaGerencial = movimentoContaGerencial;
	}

}
