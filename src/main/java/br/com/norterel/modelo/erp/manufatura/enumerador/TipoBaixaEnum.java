/*
 * Codes the two TipoBaixa kinds, MANUAL (10) and BAIXA_POR_EXPLOSAO (20), each with a label, and
 * resolves a code to its constant with fromValue. The converter methods translate code to label
 * and back, and unknown input throws TipoBaixaException. It carries no Jackson annotations.
 */
package br.com.norterel.modelo.erp.manufatura.enumerador;

import br.com.norterel.framework.exception.manufatura.TipoBaixaException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoBaixaEnum implements IEnumBase {

    MANUAL(10, "Manual"),
    BAIXA_POR_EXPLOSAO(20, "Baixa por Explosão");

    private int value;
    private String descricao;

    TipoBaixaEnum(final int value, final String descricao) {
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
     * Linear scan: fromValue(20) returns BAIXA_POR_EXPLOSAO, and any code other than 10 or 20
     * throws.
     */
    public static TipoBaixaEnum fromValue(final int value) {
        for (TipoBaixaEnum tipo : TipoBaixaEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TipoBaixaException("Tipo Baixa Lista material item não informado.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return TipoBaixaEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        // The match is exact, so 'Baixa por Explosão' gives 20. A null label throws
        // NullPointerException.
        for (TipoBaixaEnum tipo : TipoBaixaEnum.values()) {
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new TipoBaixaException("Tipo Baixa Lista material item não informado.");
    }
}
