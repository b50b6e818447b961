/*
 * Converts additional-expense kinds between numeric codes and labels. Both fromValue and the label
 * scan throw TipoDespesaAdicionalException when nothing matches. converterParaDescricao goes
 * through fromValue, so both code paths apply the same rule for valid codes.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.adm.TipoDespesaAdicionalException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoDespesaAdicionalEnum implements IEnumBase {

    FRETE(10, "Frete"),
    SEGURO(20, "Seguro"),
    TRIBUTO(30, "Tributo"),
    /**
     * OUTRO uses 990, not 40, so fromValue(40) throws while fromValue(990) returns OUTRO. Its
     * label is the plural "Outros", and only that exact string converts back.
     */
    OUTRO(990, "Outros");

    private int value;
    private String descricao;

    private TipoDespesaAdicionalEnum(int value) {
        this.value = value;
    }

    private TipoDespesaAdicionalEnum(int value, String descricao) {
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
     * Linear scan over values(), so 20 yields SEGURO.
     */
    public static TipoDespesaAdicionalEnum fromValue(int value) {
        for (TipoDespesaAdicionalEnum tipo : TipoDespesaAdicionalEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TipoDespesaAdicionalException("Tipo de Despesa Adicional não é válido.");
    }

    /**
     * The result depends only on the argument, and a null argument fails on unboxing.
     */
    public String converterParaDescricao(Integer value) {
        return fromValue(value).descricao;
    }

    public Integer converterParaValor(String value) {
        for (TipoDespesaAdicionalEnum tipo : TipoDespesaAdicionalEnum.values()) {
            // The comparison is exact, so "Tributo" gives 30 and "Outro" throws.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new TipoDespesaAdicionalException("Tipo de Despesa Adicional não é válido.");
    }
}
