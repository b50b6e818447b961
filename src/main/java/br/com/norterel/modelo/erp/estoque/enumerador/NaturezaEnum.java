/*
 * Pairs each movement direction with a signed code, 1 for entry and -1 for exit, plus a label.
 * fromValue and the two IEnumBase converters translate between code, constant and label. Each of
 * them throws TipoException when nothing matches.
 */
package br.com.norterel.modelo.erp.estoque.enumerador;

import br.com.norterel.framework.exception.estoque.TipoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

/**
 * enum para a natureza do movimento do produto (entrada OU saída)
 * 
 */
public enum NaturezaEnum implements IEnumBase {   
    
    /**
     * The codes are 1 and -1, not 1 and 2, so a lookup with 2 or 0 fails.
     */
    ENTRADA(1, "Entrada"),
    SAIDA(-1, "Saída");

    private int value;
    private String descricao;

    NaturezaEnum(int value) {
        this.value = value;
    }

    NaturezaEnum(int value, String descricao) {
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
     * For example, -1 returns SAIDA; any other value except 1 throws.
     */
    public static NaturezaEnum fromValue(int value) {
        for (NaturezaEnum natureza : NaturezaEnum.values()) {
            if (value == natureza.getValue()) {
                return natureza;
            }
        }

        throw new TipoException("Tipo de movimento informado não é válido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // Reads the field directly, which gives the same text as getDescricao; a null Integer
        // fails on unboxing.
        return fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        // Exact label match, so "Saida" without the accent throws; a null argument throws
        // NullPointerException.
        for (NaturezaEnum natureza : NaturezaEnum.values()) {
            if(value.equals(natureza.getDescricao())) {
                return natureza.value;
            }
        }

        throw new TipoException("Tipo de movimento informado não é válido.");
    }
}
