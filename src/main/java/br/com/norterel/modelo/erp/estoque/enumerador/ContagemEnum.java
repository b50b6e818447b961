/*
 * Counting type (single or multiple) with an integer code and a label. fromValue turns a code into
 * a constant and throws ContagemException for an unknown code. The IEnumBase converters convert
 * between code and label: converterParaDescricao goes through fromValue, and converterParaValor
 * scans the labels directly.
 */
package br.com.norterel.modelo.erp.estoque.enumerador;

import br.com.norterel.framework.exception.estoque.ContagemException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum ContagemEnum implements IEnumBase {
    SIMPLES(1, "Simples"),
    MULTIPLAS(2, "Múltipla");

    private int value;
    private String descricao;

    ContagemEnum(int value) {
        this.value = value;
    }

    ContagemEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }

    /**
     * Linear scan over the constants: 2 returns MULTIPLAS, while 0 or 3 reaches the throw.
     */
    public static ContagemEnum fromValue(int value) {
        for (ContagemEnum tipo : ContagemEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new ContagemException("Tipo de contagem informado não é válido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return fromValue(value).getDescricao();
    }

    @Override
    public Integer converterParaValor(String value) {
        // The comparison is exact and keeps the accent, so "Múltipla" returns 2 but "Multipla"
        // throws. Calling equals on the argument means null throws NullPointerException.
        for (ContagemEnum tipo : ContagemEnum.values()) {
            if(value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }

        throw new ContagemException("Tipo de contagem informado não é válido.");
    }
}
