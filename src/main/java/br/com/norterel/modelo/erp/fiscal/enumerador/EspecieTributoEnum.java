/*
 * Lists tax kinds with codes 10 to 50 in steps of ten and their descriptions. fromValue and
 * converterParaValor each scan values() linearly, and converterParaDescricao delegates to
 * fromValue. A miss in either direction throws EspecieTributoException.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.EspecieTributoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum EspecieTributoEnum implements IEnumBase {
    IMPOSTO(10, "Imposto"),
    TAXA(20, "Taxa"),
    CONTRIBUICAO_DE_MELHORIAS(30, "Contribuição de Melhorias"),
    EMPRESTIMO_COMPULSORIO(40, "Emprestimo Compulsorio"),
    CONTRIBUICAO_ESPECIAL(50, "Contribuição Especial");

    private int value;
    private String descricao;

    private EspecieTributoEnum(int value) {
        this.value = value;
    }

    private EspecieTributoEnum(int value, String descricao) {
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
     * fromValue(40) returns EMPRESTIMO_COMPULSORIO; fromValue(45) throws.
     */
    public static EspecieTributoEnum fromValue(int value) {
        for (EspecieTributoEnum tipo : values()) {
            if(value == tipo.getValue()) return tipo;
        }
        throw new EspecieTributoException("Espécie de tributo informado não é válido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // A null Integer throws NullPointerException on unboxing.
        return fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (EspecieTributoEnum tipo : values()) {
            // Match against the declared text exactly: "Emprestimo Compulsorio" has no accents
            // while "Contribuição Especial" does, and a null argument throws NullPointerException.
            if(value.equals(tipo.getDescricao())) return tipo.value;
        }
        throw new EspecieTributoException("Espécie de tributo informado não é válido.");
    }
}
