/*
 * Lists the sort orders offered for the financial movement report, each a numeric code from 10 to
 * 50 with a label, and recovers a constant from a stored code.
 */
package br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira;

import br.com.norterel.framework.exception.adm.AplicacaoException;

import java.util.Arrays;

public enum MovimentacaoFinanceiraOrdenarPorEnum {
    VENCIMENTO_PAGAMENTO(10, "Vencimento"),
    ESTABELECIMENTO(20, "Estabelecimento"),
    FAVORECIDO(30, "Favorecido"),
    FORMA_DE_PAGAMENTO(40, "Forma de pagamento"),
    NATUREZA(50, "Natureza");

    private Integer value;
    private String name;

    MovimentacaoFinanceiraOrdenarPorEnum(Integer value, String name) {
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
     * Searches in declaration order, so fromValue(50) returns NATUREZA; codes are not shared with
     * MovimentacaoFinanceiraAgrupadoPorEnum, where NATUREZA is 60, so a code only has meaning
     * alongside its own enum, and any unmatched or null code throws AplicacaoException.
     */
    public static MovimentacaoFinanceiraOrdenarPorEnum fromValue(Integer value) {
        return Arrays.stream(MovimentacaoFinanceiraOrdenarPorEnum.values())
                .filter(f -> f.value.equals(value)).findFirst()
                .orElseThrow(() -> new AplicacaoException("Tipo de ordenação não encontrada."));
    }
}
