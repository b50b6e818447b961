/*
 * Holds the report's single total, the average cost, as a Jackson-serializable value that skips
 * unknown JSON properties.
 */
package br.com.norterel.modelo.erp.estoque;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustoAvaliacaoRelatorioTotalizador implements Serializable {

    private static final long serialVersionUID = -1676592280836584853L;

    /**
     * Tagged with PrecisionEnum.QUANTIDADE rather than a separate monetary precision, so code that
     * reads MozaikoDecimalPrecision applies the quantity precision to this cost.
     */
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal custoMedio;

    public CustoAvaliacaoRelatorioTotalizador() {
    }

    public CustoAvaliacaoRelatorioTotalizador(BigDecimal custoMedio) {
        this.custoMedio = custoMedio;
    }

    public BigDecimal getCustoMedio() {
        return custoMedio;
    }

    public void setCustoMedio(BigDecimal custoMedio) {
        this.custoMedio = custoMedio;
    }
}
