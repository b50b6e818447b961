/*
 * Codes six material-list types, MONTAGEM to DESMONTAGEM, as 10 through 60 in steps of 10, each
 * with a label. fromValue maps a code to its constant. converterParaDescricao and
 * converterParaValor translate code to label and back, throwing TipoListaMaterialException when
 * nothing matches. It has no Jackson annotations.
 */
package br.com.norterel.modelo.erp.manufatura.enumerador;

import br.com.norterel.framework.exception.manufatura.TipoListaMaterialException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoListaMaterialEnum implements IEnumBase {

    MONTAGEM(10, "Montagem"),
    VENDAS(20, "Vendas"),
    PRODUCAO(30, "Produção"),
    MODELO(40, "Modelo"),
    MODULAR(50, "Modular"),
    DESMONTAGEM(60, "Desmontagem");

    private int value;
    private String descricao;

    TipoListaMaterialEnum(final int value, final String descricao) {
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
     * fromValue(40) returns MODELO, while 0, 45 or 70 throw instead of returning null.
     */
    public static TipoListaMaterialEnum fromValue(final int value) {
        for (TipoListaMaterialEnum tipo : TipoListaMaterialEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TipoListaMaterialException("Tipo Lista material não informado.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // A null argument fails on unboxing before the scan runs.
        return TipoListaMaterialEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        // Labels compare exactly; for example, 'Produção' gives 30.
        for (TipoListaMaterialEnum tipo : TipoListaMaterialEnum.values()) {
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new TipoListaMaterialException("Tipo Lista material não informado.");
    }
}
