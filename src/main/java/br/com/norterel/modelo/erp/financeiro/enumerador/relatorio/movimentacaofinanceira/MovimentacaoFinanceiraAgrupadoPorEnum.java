/*
 * Lists the fields by which the financial movement report can group its lines, coded 10 to 60 in
 * steps of ten with a display label each, and maps a stored code back to its constant.
 */
package br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira;

import br.com.norterel.framework.exception.adm.AplicacaoException;

import java.util.Arrays;

public enum MovimentacaoFinanceiraAgrupadoPorEnum {
    EMISSAO(10, "Data de emissão"),
    ESTABELECIMENTO(20, "Estabelecimento"),
    FAVORECIDO(30, "Favorecido"),
    FORMA_DE_PAGAMENTO(40, "Forma de pagamento"),
    CONTA(50, "Conta"),
    NATUREZA(60, "Natureza");

    private Integer value;
    private String name;

    MovimentacaoFinanceiraAgrupadoPorEnum(Integer value, String name) {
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
     * Compares each constant's code with equals in declaration order, so fromValue(30) returns
     * FAVORECIDO; equals is called on the constant's own non-null Integer, so a null argument
     * simply fails to match and ends in AplicacaoException rather than a NullPointerException.
     */
    public static MovimentacaoFinanceiraAgrupadoPorEnum fromValue(Integer value) {
        return Arrays.stream(MovimentacaoFinanceiraAgrupadoPorEnum.values())
                .filter(f -> f.value.equals(value)).findFirst()
                .orElseThrow(() -> new AplicacaoException("Tipo de agrupamento não encontrado."));
    }
}
