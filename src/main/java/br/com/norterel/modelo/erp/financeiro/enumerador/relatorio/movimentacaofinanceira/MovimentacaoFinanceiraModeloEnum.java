/*
 * Enumerates the three layouts of the financial movement report, each keyed by a numeric code with
 * a label, and converts a code back to its layout through fromValue.
 */
package br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira;

import br.com.norterel.framework.exception.adm.AplicacaoException;

import java.util.Arrays;

public enum MovimentacaoFinanceiraModeloEnum {
    EMISSAO(10, "Emissão"),
    POSICAO(20, "Posição"),
    NATUREZA(30, "Natureza");

    private Integer value;
    private String nome;

    /**
     * Leaves nome null, and the name-only constructor below leaves value null, which fromValue
     * would dereference, so every declared constant needs a code.
     */
    MovimentacaoFinanceiraModeloEnum(Integer value) {
        this.value = value;
    }

    MovimentacaoFinanceiraModeloEnum(String nome) {
        this.nome = nome;
    }

    MovimentacaoFinanceiraModeloEnum(Integer value, String nome) {
        this.value = value;
        this.nome = nome;
    }

    public Integer getValue() {
        return value;
    }

    public String getNome() {
        return nome;
    }

    /**
     * Returns the first constant whose code equals the argument, so 20 gives POSICAO; an unmatched
     * or null code throws AplicacaoException.
     */
    public static MovimentacaoFinanceiraModeloEnum fromValue(Integer value) {
        return Arrays.stream(MovimentacaoFinanceiraModeloEnum.values()).filter(f -> f.value.equals(value)).findFirst().orElseThrow(() -> new AplicacaoException("Modelo não encontrada."));
    }
}
