/*
 * Holds the state tax-regime codes 1 Simples Nacional, 2 Simples Nacional com Excesso and 3 Regime
 * Normal with their descriptions. Lookups in both directions are linear scans of values(). A miss
 * throws CrtEstadualException with the same message for an unknown code as for an unknown
 * description.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.CrtEstadualException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum CrtEstadualEnum implements IEnumBase {
    SIMPLESNACIONAL(1, "Simples Nacional"),
    SIMPLESNACIONALCOMEXCESSO(2, "Simples Nacional com Excesso"),
    REGIMENORMAL(3, "Regime Normal");

    private int value;
    private String descricao;

    private CrtEstadualEnum(int value) {
        this.value = value;
    }

    private CrtEstadualEnum(int value, String descricao) {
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
     * fromValue(2) returns SIMPLESNACIONALCOMEXCESSO; fromValue(0) or fromValue(4) throws.
     */
    public static CrtEstadualEnum fromValue(int value) {
        for (CrtEstadualEnum tipo : values()) {
            if (value == tipo.getValue()) return tipo;
        }
        throw new CrtEstadualException("CRT Estadual deve ser informado!");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // A null Integer throws NullPointerException on unboxing before the scan.
        return fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (CrtEstadualEnum tipo : values()) {
            // An exact match is required, so "Simples nacional" with a lower-case n does not find
            // SIMPLESNACIONAL.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new CrtEstadualException("CRT Estadual deve ser informado!");
    }
}
