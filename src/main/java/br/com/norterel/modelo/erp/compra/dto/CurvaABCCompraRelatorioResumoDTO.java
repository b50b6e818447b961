/*
 * Read-only summary for one ABC class: the single constructor fixes all four values and the
 * getters expose them, with no setters to change them afterwards.
 */
package br.com.norterel.modelo.erp.compra.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.erp.compra.enumerador.ClassificacaoCurvaABCCompraEnum;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Summary of one ABC class: quantity and value bought in it and the class percentage.
 */
public class CurvaABCCompraRelatorioResumoDTO implements Serializable {

    private static final long serialVersionUID = 8102553946107438214L;

    private ClassificacaoCurvaABCCompraEnum classificacao;

    /**
     * The quantity carries the QUANTIDADE precision while valor keeps the annotation's default, so
     * the two amounts have different precision settings.
     */
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal quantidade;

    @MozaikoDecimalPrecision
    private BigDecimal valor;

    /**
     * A Double, unlike the BigDecimal amounts; it is stored as given, with no rounding or range
     * check in this class.
     */
    private Double percentual;

    public CurvaABCCompraRelatorioResumoDTO(ClassificacaoCurvaABCCompraEnum classificacao, BigDecimal quantidade, BigDecimal valor, Double percentual) {
        this.classificacao = classificacao;
        this.quantidade = quantidade;
        this.valor = valor;
        this.percentual = percentual;
    }

    public ClassificacaoCurvaABCCompraEnum getClassificacao() {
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
