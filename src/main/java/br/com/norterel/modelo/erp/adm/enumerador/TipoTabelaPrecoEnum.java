/*
 * Converts price-table kinds between numeric codes and labels, throwing TipoTabelaPrecoException
 * when a code or label is unknown.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.adm.TipoTabelaPrecoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoTabelaPrecoEnum implements IEnumBase {

    /**
     * Code 0 is valid here: fromValue(0) returns PRECO_NORMAL. An int that was never set, and so
     * holds 0, therefore converts to this constant instead of failing.
     */
    PRECO_NORMAL(0, "Normal"),
    PRECO_DE_CUSTO(10, "Custo");

    private int value;
    private String descricao;

    private TipoTabelaPrecoEnum(int value) {
        this.value = value;
    }

    private TipoTabelaPrecoEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    /**
     * Delegates to fromValue, so converterParaDescricao(10) gives "Custo" whatever the receiver. A
     * null argument fails on unboxing.
     */
    public String converterParaDescricao(Integer valor) {
        return fromValue(valor).getDescricao();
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
     * Only 0 and 10 match; any other value throws.
     */
    public static TipoTabelaPrecoEnum fromValue(int valor) {
        for (TipoTabelaPrecoEnum tipo : TipoTabelaPrecoEnum.values()) {
            if (valor == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TipoTabelaPrecoException("Tipo de preço informado não é válido.");
    }

    @Override
    public Integer converterParaValor(String descricao) {
        for (TipoTabelaPrecoEnum tipo : TipoTabelaPrecoEnum.values()) {
            // The accepted labels are "Normal" and "Custo", not the constant names, so
            // "PRECO_DE_CUSTO" throws.
            if (descricao.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new TipoTabelaPrecoException("Tipo de preço informado não é válido.");
    }
}
