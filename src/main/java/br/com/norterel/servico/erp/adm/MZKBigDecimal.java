/*
 * Rounds a double to CASAS_DECIMAIS places with HALF_EVEN, turns it back into a double and passes
 * that to BigDecimal(double), so the stored value is that double's exact binary expansion rather
 * than the short decimal.
 */
package br.com.norterel.servico.erp.adm;

import java.math.BigDecimal;
import java.math.RoundingMode;

class MZKBigDecimal extends BigDecimal {

    private static final int CASAS_DECIMAIS = 4;

    public MZKBigDecimal(double valor) {
        super(new BigDecimal(valor)
                .setScale(CASAS_DECIMAIS, RoundingMode.HALF_EVEN)
                .doubleValue());
    }

    public static MZKBigDecimal valueOf(double valor) {
        BigDecimal value = BigDecimal.valueOf(new BigDecimal(valor)
                .setScale(CASAS_DECIMAIS, RoundingMode.HALF_EVEN)
                .doubleValue());
        return new MZKBigDecimal(value.doubleValue());
    }
}
