/*
 * Maps four billing kinds to fixed int codes 10 to 40, each with a display label, and resolves a
 * code back to its constant. It implements no shared interface and carries no Jackson annotations.
 */
package br.com.norterel.modelo.erp.manufatura.enumerador;

import br.com.norterel.framework.exception.manufatura.CombrancaTipoException;

public enum CombrancaTipoEnum {

    TOTALMENTE_GRATUITA(10, "Totalmente Gratuita"),
    TOTALMENTE_PAGA(20, "Totalmente Paga"),
    GRADUALMENTE_GRATUITA(30, "Gradualmente Gratuita"),
    GRADUALMENTE_PAGA(40, "Gradualmente Paga");

    private int value;
    private String descricao;

    CombrancaTipoEnum(final int value) {
        this.value = value;
    }

    CombrancaTipoEnum(final int value, final String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public int getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Linear scan of values(). For example, fromValue(30) returns GRADUALMENTE_GRATUITA, while an
     * unlisted code such as 25 throws CombrancaTipoException instead of returning null.
     */
    public static CombrancaTipoEnum fromValue(final int value) {
        for (CombrancaTipoEnum tipo : CombrancaTipoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new CombrancaTipoException("Tipo de cobrança não é válida.");
    }
}
