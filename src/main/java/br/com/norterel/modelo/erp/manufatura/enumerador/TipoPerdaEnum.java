/*
 * Codes the two TipoPerda kinds, FIXO (10) and VARIAVEL (20), each with a label. fromValue
 * resolves a code to a constant, and the converters translate code to label and back. Every miss
 * throws TipoPerdaException. It has no Jackson annotations.
 */
package br.com.norterel.modelo.erp.manufatura.enumerador;

import br.com.norterel.framework.exception.manufatura.TipoPerdaException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoPerdaEnum implements IEnumBase {

    FIXO(10, "Fixo"),
    VARIAVEL(20, "Variável");

    private int value;
    private String descricao;

    TipoPerdaEnum(final int value, final String descricao) {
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
     * fromValue(10) returns FIXO, and any code other than 10 or 20, such as 11, throws.
     */
    public static TipoPerdaEnum fromValue(final int value) {
        for (TipoPerdaEnum tipo : TipoPerdaEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TipoPerdaException("Tipo Perda Lista material item não informado.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return TipoPerdaEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        // 'Variável' gives 20. 'Variavel' without the accent throws TipoPerdaException, and null
        // throws NullPointerException.
        for (TipoPerdaEnum tipo : TipoPerdaEnum.values()) {
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new TipoPerdaException("Tipo Perda Lista material item não informado.");
    }
}
