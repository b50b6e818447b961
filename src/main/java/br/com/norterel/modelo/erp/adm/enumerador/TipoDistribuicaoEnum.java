/*
 * Converts distribution modes between numeric codes and labels. fromValue and the label scan both
 * throw TipoDistribuicaoException when nothing matches, and converterParaDescricao goes through
 * fromValue.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.adm.TipoDistribuicaoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoDistribuicaoEnum implements IEnumBase {
    /**
     * The label for NENHUM includes the text in parentheses, so converterParaValor needs "Nenhum
     * (Não distribuir)" in full; "Nenhum" alone throws.
     */
    NENHUM(10, "Nenhum (Não distribuir)"),
    QUANTIDADE(20, "Quantidade"),
    NUMERO_DE_ITENS(30, "Número de itens"),
    VALOR_TOTAL(40, "Valor Total");

    private int value;
    private String descricao;

    private TipoDistribuicaoEnum(int value) {
        this.value = value;
    }

    private TipoDistribuicaoEnum(int value, String descricao) {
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
     * 40 yields VALOR_TOTAL, while 0 or 50 throw.
     */
    public static TipoDistribuicaoEnum fromValue(int value) {
        for (TipoDistribuicaoEnum tipo : TipoDistribuicaoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TipoDistribuicaoException("Tipo de Distribuição não é válido.");
    }

    /**
     * The result does not depend on which constant the method is called on:
     * converterParaDescricao(30) gives "Número de itens".
     */
    public String converterParaDescricao(Integer value) {
        return fromValue(value).descricao;
    }

    public Integer converterParaValor(String value) {
        for (TipoDistribuicaoEnum tipo : TipoDistribuicaoEnum.values()) {
            // Compares the full label with equality that is sensitive to case and accents.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new TipoDistribuicaoException("Tipo de Distribuição não é válido.");
    }
}
