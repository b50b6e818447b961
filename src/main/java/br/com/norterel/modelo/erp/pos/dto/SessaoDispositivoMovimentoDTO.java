/*
 * Pairs an amount with a percentage and the payment form it belongs to. Both numbers are stored as
 * given, so the percentage is worked out by whoever builds the object, and nothing checks it
 * against valor.
 */
package br.com.norterel.modelo.erp.pos.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.math.BigDecimal;

/**
 * Total moved in a device session for one payment form, with its share of the session total.
 */
public class SessaoDispositivoMovimentoDTO {

    private BigDecimal valor;

    /**
     * The scale (for example 25 against 0.25 for a quarter) is whatever the caller supplies.
     */
    private BigDecimal percentual;

    private ModeloDTO formaPagamento;

    public SessaoDispositivoMovimentoDTO() {
    }

    /**
     * Sets all three fields at once, with no check that percentual matches valor.
     */
    public SessaoDispositivoMovimentoDTO(BigDecimal valor, BigDecimal percentual, ModeloDTO formaPagamento) {
        this.valor = valor;
        this.percentual = percentual;
        this.formaPagamento = formaPagamento;
    }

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

    public ModeloDTO getFormaPagamento() {
        return formaPagamento;
    }

    public void setFormaPagamento(ModeloDTO formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

}
