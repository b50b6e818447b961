/*
 * Classifies a tax as direct (10) or indirect (20) and converts between those codes and their
 * descriptions. fromValue and converterParaValor each scan values() linearly.
 * converterParaDescricao delegates to fromValue, so all three throw ClassificacaoTributoException
 * on input that matches no constant.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.ClassificacaoTributoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum ClassificacaoTributoEnum implements IEnumBase {
    DIRETO(10, "Direto"),
    INDIRETO(20, "Indireto");

    private int value;
    private String descricao;

    private ClassificacaoTributoEnum(int value) {
        this.value = value;
    }

    private ClassificacaoTributoEnum(int value, String descricao) {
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
     * fromValue(20) returns INDIRETO; any code other than 10 or 20 throws.
     */
    public static ClassificacaoTributoEnum fromValue (int value) {
        for (ClassificacaoTributoEnum tipo : values()) {
            if(value == tipo.getValue()) return tipo;
        }
        throw new ClassificacaoTributoException("Classificação de tributo informado não é válido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (ClassificacaoTributoEnum tipo : values()) {
            // The comparison is case-sensitive, and a null argument throws NullPointerException
            // from equals.
            if(value.equals(tipo.getDescricao())) return tipo.value;
        }
        throw new ClassificacaoTributoException("Classificação de tributo informado não é válido.");
    }
}
