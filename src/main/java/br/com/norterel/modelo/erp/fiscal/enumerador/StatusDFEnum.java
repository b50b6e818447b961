/*
 * Pairs three status constants with the codes 10, 20 and 30 and a display text each, and
 * implements IEnumBase to convert between code and text in both directions. fromValue and
 * converterParaDescricao look up by code, converterParaValor looks up by exact text, and all three
 * throw StatusDFException when nothing matches.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.StatusDFException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum StatusDFEnum implements IEnumBase {

    NAO_AUTORIZADO(10, "Não autorizado"),
    AUTORIZADO(20, "Autorizado"),
    CANCELADA(30, "Cancelado");

    /**
     * The codes step by ten, so only 10, 20 and 30 are accepted; 0 or 15 is rejected by fromValue.
     */
    private int value;

    private String descricao;

    private StatusDFEnum(int value) {
        this.value = value;
    }

    private StatusDFEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public int getValue() {

        return value;
    }

    @Override
    public String getDescricao() {

        return descricao;
    }


    public static StatusDFEnum fromValue(int value) {

        for (StatusDFEnum tipo : StatusDFEnum.values()) {

            if (value == tipo.getValue()) {

                return tipo;
            }
        }

        throw new StatusDFException("Status da NF não é válida.");

    }


    /**
     * Delegates to fromValue, so an unknown code throws; a null Integer fails on unboxing with
     * NullPointerException.
     */
    @Override
    public String converterParaDescricao(Integer value) {

        return fromValue(value).descricao;
    }

    /**
     * Uses String.equals, so case and accents must match: "Cancelado" returns 30 but "cancelado"
     * throws.
     */
    @Override
    public Integer converterParaValor(String value) {

        for (StatusDFEnum tipo : StatusDFEnum.values()) {

            if (value.equals(tipo.getDescricao())) {

                return tipo.value;
            }
        }

        throw new StatusDFException("Status da NF não é válida.");
    }

}
