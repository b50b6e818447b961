/*
 * Labels the three ways daily billing can be grouped (by date, by hour and by weekday), each with
 * a numeric code and a display label, and fromValue turns a stored code back into its constant.
 */
package br.com.norterel.modelo.erp.venda.enumerador;

import br.com.norterel.framework.exception.adm.AplicacaoException;

import java.util.Arrays;

public enum FaturamentoDiarioAgrupadoPorEnum {
    DATA(10, "Data"),
    HORA(20, "Hora"),
    DIA_DA_SEMANA(30, "Dia da semana");

    private Integer value;
    private String name;

    FaturamentoDiarioAgrupadoPorEnum(final Integer value, final String name) {
        this.value = value;
        this.name = name;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * Returns the display label, such as "Dia da semana", not the constant name DIA_DA_SEMANA that
     * name() gives.
     */
    public String getName() {
        return name;
    }

    /**
     * Scans the constants and compares with Integer.equals, so a null or unknown code such as 15
     * matches nothing and raises AplicacaoException rather than returning null.
     */
    public static FaturamentoDiarioAgrupadoPorEnum fromValue(final Integer value) {
        return Arrays.stream(FaturamentoDiarioAgrupadoPorEnum.values())
                .filter(f -> f.value.equals(value))
                .findFirst()
                .orElseThrow(() -> new AplicacaoException("Tipo de agrupamento não encontrado."));
    }
}
