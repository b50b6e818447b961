/*
 * Holds the municipal tax-regime codes 10 Normal, 20 Simples and 30 Estimativa with their
 * descriptions. Conversions in both directions scan values() linearly and throw
 * CrtMunicipalException when nothing matches.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.CrtMunicipalException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum CrtMunicipalEnum implements IEnumBase {
    NORMAL(10, "Normal"),
    SIMPLES(20, "Simples"),
    ESTIMATIVA(30, "Estimativa");

    private int value;
    private String descricao;

    private CrtMunicipalEnum(int value) {
        this.value = value;
    }

    private CrtMunicipalEnum(int value, String descricao) {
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
     * fromValue(30) returns ESTIMATIVA; a code off the multiples of ten, such as 25, throws.
     */
    public static CrtMunicipalEnum fromValue(int value) {
        for (CrtMunicipalEnum tipo : values()) {
            if (value == tipo.getValue()) return tipo;
        }
        throw new CrtMunicipalException("CRT Municipal deve ser informado!");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // A null Integer fails on unboxing before fromValue runs.
        return fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (CrtMunicipalEnum tipo : values()) {
            // The description must equal the declared text exactly, so "simples" in lower case
            // throws.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new CrtMunicipalException("CRT Municipal deve ser informado!");
    }
}
