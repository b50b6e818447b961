/*
 * Maps four distribution kinds to int codes 10 to 40 and to display names, converting in both
 * directions and throwing DistribuicaoTipoException for anything unmatched.
 */
package br.com.norterel.modelo.comum.enumerador;

import br.com.norterel.framework.exception.comum.DistribuicaoTipoException;

public enum DistribuicaoTipoEnum implements IEnumBase {
    /**
     * Codes step by 10, so values between them match nothing.
     */
    NENHUM(10, "Nenhum (Não distribuir)"), QUANTIDADE(20, "Quantidade"), NUMERO_DE_ITENS(30, "Número de itens"), VALOR_TOTAL(40, "Valor Total");

    private int value;
    private String descricao;

    private DistribuicaoTipoEnum(int value) {
        this.value = value;
    }

    private DistribuicaoTipoEnum(int value, String descricao) {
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
     * Linear scan over the constants: 20 gives QUANTIDADE, while 25 matches nothing and throws.
     */
    public static DistribuicaoTipoEnum fromValue(int value) {
        for (DistribuicaoTipoEnum tipo : DistribuicaoTipoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new DistribuicaoTipoException("Tipo da Distribuição não é válido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // A null argument throws NullPointerException when unboxed to int.
        return fromValue(value).descricao;
    }

    /**
     * Exact, case-sensitive match on descricao that ignores the receiver: Quantidade returns 20,
     * quantidade throws, and a null value throws NullPointerException at equals.
     */
    @Override
    public Integer converterParaValor(String value) {
        for (DistribuicaoTipoEnum tipo : DistribuicaoTipoEnum.values()) {
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new DistribuicaoTipoException("Tipo da Distribuição não é válido.");
    }

}
