/*
 * Input holder with three Double amounts and the DFEmitente and DFDestinatario objects of one
 * item. It has only the implicit no-argument constructor, so every value arrives through a setter
 * and anything unset stays null.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.modelo.erp.fiscal.DFDestinatario;
import br.com.norterel.modelo.erp.fiscal.DFEmitente;

import java.io.Serializable;

/**
 * Input of the fiscal preview of one product: item values and the emitter and recipient
 * (their person and CPF/CNPJ).
 */
public class ItemFiscalfiltroDTO implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after recompiling while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 5980953326925560572L;

    /**
     * The amounts are boxed Doubles, so an unset one is null and throws NullPointerException when
     * unboxed in arithmetic. They are binary floating point, so for example 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private Double valorTotal;

    private Double valorFrete;

    private Double valorDesconto;

    /**
     * The setters store the given objects themselves rather than copies, so later changes made by
     * the caller show up here.
     */
    private DFEmitente emitente;

    private DFDestinatario destinatario;

    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public Double getValorFrete() {
        return valorFrete;
    }

    public void setValorFrete(Double valorFrete) {
        this.valorFrete = valorFrete;
    }

    public Double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public DFEmitente getEmitente() {
        return emitente;
    }

    public void setEmitente(DFEmitente emitente) {
        this.emitente = emitente;
    }

    public DFDestinatario getDestinatario() {
        return destinatario;
    }

    public void setDestinatario(DFDestinatario destinatario) {
        this.destinatario = destinatario;
    }

}
