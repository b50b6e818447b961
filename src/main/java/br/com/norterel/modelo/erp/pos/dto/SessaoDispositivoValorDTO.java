/*
 * Holds the amounts of one payment form in a device session, with four constructors that fill
 * progressively more fields. Nothing here computes valorDiferenca from the other two amounts; it
 * stays null unless it is passed in or set.
 */
package br.com.norterel.modelo.erp.pos.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.math.BigDecimal;

/**
 * Amount of one payment form in a device session: valor is the system amount, valorInformado the
 * counted one and valorDiferenca their difference.
 */
public class SessaoDispositivoValorDTO {

    private BigDecimal valor;

    private BigDecimal valorInformado;

    private BigDecimal valorDiferenca;

    private ModeloDTO formaPagamento;

    public SessaoDispositivoValorDTO() {
    }

    /**
     * Sets only the payment form, so every amount stays null until it is set.
     */
    public SessaoDispositivoValorDTO(ModeloDTO formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    /**
     * Sets the form and the system amount, leaving the counted amount and the difference null.
     */
    public SessaoDispositivoValorDTO(ModeloDTO formaPagamento, BigDecimal valor) {
        this.formaPagamento = formaPagamento;
        this.valor = valor;
    }

    /**
     * Takes every field, with the amounts first and the form last, which is the reverse of the two
     * shorter constructors, where the form comes first.
     */
    public SessaoDispositivoValorDTO(BigDecimal valor, BigDecimal valorInformado, BigDecimal valorDiferenca, ModeloDTO formaPagamento) {
        this.valor = valor;
        this.valorInformado = valorInformado;
        this.valorDiferenca = valorDiferenca;
        this.formaPagamento = formaPagamento;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getValorInformado() {
        return valorInformado;
    }

    public void setValorInformado(BigDecimal valorInformado) {
        this.valorInformado = valorInformado;
    }

    public BigDecimal getValorDiferenca() {
        return valorDiferenca;
    }

    public void setValorDiferenca(BigDecimal valorDiferenca) {
        this.valorDiferenca = valorDiferenca;
    }

    public ModeloDTO getFormaPagamento() {
        return formaPagamento;
    }

    public void setFormaPagamento(ModeloDTO formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

}
