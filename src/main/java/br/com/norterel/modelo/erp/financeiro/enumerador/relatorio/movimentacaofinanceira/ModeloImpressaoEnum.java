/*
 * Names the two output formats for the financial movement report, each with a numeric code and a
 * lowercase extension string, and resolves a code back to its constant.
 */
package br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira;

import br.com.norterel.framework.exception.adm.AplicacaoException;

import java.util.Arrays;

public enum ModeloImpressaoEnum {
    PDF(10, "pdf"),
    XLS(20, "xls");

    private Integer value;
    private String nome;

    /**
     * Sets only value and leaves nome null, while the name-only constructor below leaves value
     * null; a constant built without a value would make fromValue throw NullPointerException when
     * it calls equals on that field.
     */
    ModeloImpressaoEnum(Integer value) {
        this.value = value;
    }

    ModeloImpressaoEnum(String nome) {
        this.nome = nome;
    }

    ModeloImpressaoEnum(Integer value, String nome) {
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
     * Searches the constants one by one: fromValue(10) gives PDF, while any other code, null
     * included, throws AplicacaoException.
     */
    public static ModeloImpressaoEnum fromValue(Integer value) {
        return Arrays.stream(ModeloImpressaoEnum.values()).filter(f -> f.value.equals(value)).findFirst().orElseThrow(() -> new AplicacaoException("Extensão não encontrada."));
    }
}
