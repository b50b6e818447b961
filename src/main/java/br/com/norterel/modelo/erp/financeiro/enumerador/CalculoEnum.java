/*
 * Maps each calculation kind to a fixed integer code and a display label, and converts in both
 * directions between code, label and constant. Lookups scan the constants in declaration order and
 * throw CalculoException when nothing matches.
 */
package br.com.norterel.modelo.erp.financeiro.enumerador;

import br.com.norterel.framework.exception.financeiro.CalculoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum CalculoEnum implements IEnumBase {

    PERCENTUAL(10, "Percentual"),
    VALOR_FIXO(20, "Valor fixo"),
    SALDO(30, "Saldo");

    private int value;
    private String descricao;

    CalculoEnum(int value) {
        this.value = value;
    }

    CalculoEnum(int value, String descricao) {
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
     * Scans values() one constant at a time: fromValue(20) returns VALOR_FIXO, while fromValue(15)
     * matches nothing and throws.
     */
    public static CalculoEnum fromValue(int value) {

        for (CalculoEnum tipo : CalculoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new CalculoException("Tipo de cálculo inválido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return CalculoEnum.fromValue(value).descricao;
}

    @Override
    public Integer converterParaValor(String value) {
        for (CalculoEnum tipo : CalculoEnum.values()) {
            // The label must match exactly, case included, so "Valor fixo" gives 20 but "valor
            // fixo" throws. A null argument raises NullPointerException here.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new CalculoException("Tipo de cálculo inválido.");
    }
}
