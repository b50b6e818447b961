/*
 * Maps the four NF-e purposes to codes 1 to 4 and labels, converting in both directions. Any
 * unmatched code or label raises FinalidadeNfeException.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.FinalidadeNfeException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

/**
 * Tipo do enumerador finalidade NF-e
 */
public enum FinalidadeNFeEnum implements IEnumBase {

    NORMAL(1, "Normal"),
    COMPLEMENTAR(2, "Complementar"),
    AJUSTE(3, "Ajuste"),
    DEVOLUCAO(4, "Devolução");
    
    private int value;
    private String descricao;

    /**
     * Leaves descricao null for any constant built with it.
     */
    FinalidadeNFeEnum(int value) {
        this.value = value;
    }

    FinalidadeNFeEnum(int value, String descricao) {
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
     * Obtém a finalidade da NF-e através de seu valor inteiro.
     *
     * @param value Valor referente à Finalidade da NF-e
     * @return FinalidadeNFeEnum
     */
    public static FinalidadeNFeEnum fromValue(int value) {
        // Returns the first constant with the given code. Codes 0 and 5 fall through to the throw,
        // while 4 returns DEVOLUCAO.
        for (FinalidadeNFeEnum tipo : FinalidadeNFeEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new FinalidadeNfeException("A finalidade selecionada não é válida.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // Reads the field directly instead of calling the getter, with the same result. A null
        // Integer fails on unboxing with NullPointerException.
        return FinalidadeNFeEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (FinalidadeNFeEnum tipo : FinalidadeNFeEnum.values()) {
            // Exact comparison: "Devolucao" without the accent throws, while "Devolução" returns
            // 4.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }

        throw new FinalidadeNfeException("A finalidade selecionada não é válida.");
    }
}
