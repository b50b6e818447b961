package br.com.norterel.modelo.comum.utilitario;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class PercentualUtilitario implements Serializable {

    private static final long serialVersionUID = -8956878024928416505L;

    /**
     * Retorna o percentual de um dado valor.
     * 
     * @param valor      base.
     * @param valorSoma  valor a ser descoberto o número percentual com base no
     *                   valor.
     * @return BigDecimal percentual.
     */
    public static BigDecimal caculaPercentualDeValor(BigDecimal valor, BigDecimal valorSoma) {
        // A zero valor throws ArithmeticException. Example: valor 200 and valorSoma 50 give
        // 25.000. Extra decimals are cut, not rounded.
        var percentual = valorSoma.multiply(BigDecimal.valueOf(100L)).divide(valor, 3, RoundingMode.DOWN);
        return percentual;
    }

    /**
     * Calcula o valor de um percentual.
     * 
     * @param valorBase  valor base do cálculo.
     * @param percentual número que contabiliza o percentual a ser aplicado.
     * @return BigDecimal
     */
    public static BigDecimal caculaValorDoPercentual(BigDecimal valorBase, BigDecimal percentual) {
        // Example: valorBase 200 at percentual 12.5 gives 25.000. The result is truncated to three
        // decimals.
        var valor = valorBase.multiply(percentual).divide(BigDecimal.valueOf(100L), 3, RoundingMode.DOWN);
        return valor;
    }

}
