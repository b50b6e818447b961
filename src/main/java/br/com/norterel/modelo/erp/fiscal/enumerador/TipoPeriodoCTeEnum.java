/*
 * Pairs each period filter with a numeric code from 0 to 4. fromValue resolves a code back to its
 * constant and throws TipoPeriodoCTeException for any other number.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoPeriodoCTeException;

public enum TipoPeriodoCTeEnum {
    SEM_DATA_DEFINIDA(0),
    NA_DATA(1),
    ATE_A_DATA(2),
    A_PARTI_DA_DATA(3),
    NO_PERIODO(4);

    private int value;

    private TipoPeriodoCTeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Matches by stored code, not by ordinal, even though here both run 0 to 4 in declaration
     * order. A code of 5 or -1 throws.
     */
    public static TipoPeriodoCTeEnum fromValue(int value) {
        for (TipoPeriodoCTeEnum tipo : TipoPeriodoCTeEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TipoPeriodoCTeException("O Tipo de Período selecionado não é válido.");
    }
}
