/*
 * Holds one report line: a date as text and as Calendar, a label string, six BigDecimal amounts
 * and a received total. Each field has a setter, so the line can be filled step by step. Every
 * amount starts at BigDecimal.ZERO, so a caller can write getValor1().add(x) without a null check.
 * BigDecimal is immutable, though, so the sum must be stored back with the matching setter.
 */
package br.com.norterel.modelo.erp.venda.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

/**
 * One report line of the daily billing by payment form: one value per payment column plus the
 * total received. The values start at zero because the report adds to them directly.
 */
public class FaturamentoDiarioFormaPagamentoDadosRelatorioDTO implements Serializable {

    private static final long serialVersionUID = 5170964583240183619L;

    private String emissao;
    /**
     * Stored by reference, so changing the passed Calendar later also changes this line's date.
     */
    private Calendar data;
    private String horaDiaSemanaMes;
    /**
     * Setting any amount to null removes the zero start, and a later add on it would throw
     * NullPointerException.
     */
    private BigDecimal valor1 = BigDecimal.ZERO;
    private BigDecimal valor2 = BigDecimal.ZERO;
    private BigDecimal valor3 = BigDecimal.ZERO;
    private BigDecimal valor4 = BigDecimal.ZERO;
    private BigDecimal valor5 = BigDecimal.ZERO;
    private BigDecimal valor6 = BigDecimal.ZERO;
    /**
     * Independent of valor1 to valor6: nothing here sums them into it.
     */
    private BigDecimal recebido = BigDecimal.ZERO;

    public FaturamentoDiarioFormaPagamentoDadosRelatorioDTO() {
    }

    public String getEmissao() {
        return emissao;
    }

    public void setEmissao(String emissao) {
        this.emissao = emissao;
    }

    public Calendar getData() {
        return data;
    }

    public void setData(Calendar data) {
        this.data = data;
    }

    public String getHoraDiaSemanaMes() {
        return horaDiaSemanaMes;
    }

    public void setHoraDiaSemanaMes(String horaDiaSemanaMes) {
        this.horaDiaSemanaMes = horaDiaSemanaMes;
    }

    public BigDecimal getValor1() {
        return valor1;
    }

    public void setValor1(BigDecimal valor1) {
        this.valor1 = valor1;
    }

    public BigDecimal getValor2() {
        return valor2;
    }

    public void setValor2(BigDecimal valor2) {
        this.valor2 = valor2;
    }

    public BigDecimal getValor3() {
        return valor3;
    }

    public void setValor3(BigDecimal valor3) {
        this.valor3 = valor3;
    }

    public BigDecimal getValor4() {
        return valor4;
    }

    public void setValor4(BigDecimal valor4) {
        this.valor4 = valor4;
    }

    public BigDecimal getValor5() {
        return valor5;
    }

    public void setValor5(BigDecimal valor5) {
        this.valor5 = valor5;
    }

    public BigDecimal getValor6() {
        return valor6;
    }

    public void setValor6(BigDecimal valor6) {
        this.valor6 = valor6;
    }

    public BigDecimal getRecebido() {
        return recebido;
    }

    public void setRecebido(BigDecimal recebido) {
        this.recebido = recebido;
    }
}
