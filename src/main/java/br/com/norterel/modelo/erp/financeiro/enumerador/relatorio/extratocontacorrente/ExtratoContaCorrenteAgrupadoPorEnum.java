/*
 * Lists the two ways an account statement report can be grouped, each pairing a numeric code with
 * a display label, and turns a stored code back into its constant through fromValue.
 */
package br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.extratocontacorrente;

import br.com.norterel.framework.exception.adm.AplicacaoException;

import java.util.Arrays;

public enum ExtratoContaCorrenteAgrupadoPorEnum {
    PADRAO(10, "Padrão"),
    CONTA(20, "Conta");

    private Integer value;
    private String name;

    ExtratoContaCorrenteAgrupadoPorEnum(Integer value, String name) {
        this.value = value;
        this.name = name;
    }

    public Integer getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code equals the
     * argument, so fromValue(20) gives CONTA; a null or unknown code matches nothing and raises
     * AplicacaoException.
     */
    public static ExtratoContaCorrenteAgrupadoPorEnum fromValue(Integer value) {
        return Arrays.stream(ExtratoContaCorrenteAgrupadoPorEnum.values())
                .filter(f -> f.value.equals(value)).findFirst()
                .orElseThrow(() -> new AplicacaoException("Tipo de agrupamento não encontrado."));
    }
}
