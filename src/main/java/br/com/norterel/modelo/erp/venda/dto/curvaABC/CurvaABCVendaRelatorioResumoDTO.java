/*
 * Immutable row of the ABC-curve sales summary. The constructor sets all four values once and the
 * getters only read them, since the class has no setters.
 */
package br.com.norterel.modelo.erp.venda.dto.curvaABC;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.erp.venda.enumerador.ClassificacaoCurvaABCEnum;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Summary of one ABC class: quantity and value sold in it and the class percentage.
 */
public class CurvaABCVendaRelatorioResumoDTO implements Serializable {

    private static final long serialVersionUID = -3957813629062512407L;

    private ClassificacaoCurvaABCEnum classificacao;

    /**
     * Quantity uses the QUANTIDADE precision of MozaikoDecimalPrecision, while valor below uses
     * the annotation's default precision, so the two totals can carry different decimal places.
     */
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal quantidade;

    @MozaikoDecimalPrecision
    private BigDecimal valor;

    /**
     * Unlike quantidade and valor, the percentage is a Double and has no precision annotation.
     * Whatever the caller passes, null included, is stored unchanged.
     */
    private Double percentual;

    public CurvaABCVendaRelatorioResumoDTO(ClassificacaoCurvaABCEnum classificacao, BigDecimal quantidade, BigDecimal valor, Double percentual) {
        this.classificacao = classificacao;
        this.quantidade = quantidade;
        this.valor = valor;
        this.percentual = percentual;
    }

    public ClassificacaoCurvaABCEnum getClassificacao() {
        return classificacao;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public Double getPercentual() {
        return percentual;
    }
}
