/*
 * Enumerates cost types with codes and labels and converts between code, label and constant by
 * linear search; anything unmatched raises CustoTipoException.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.adm.CustoTipoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum CustoTipoEnum implements IEnumBase {

    TRIBUTO(10, "Tributo"),
    FRETE(20, "Frete"),
    SEGURO(30, "Seguro"),
    MATERIAL(40, "Material"),
    MAO_DE_OBRA(50, "Mão de Obra"),
    /**
     * OUTROS uses 990 rather than the next step of 10, and fromValue finds it only by that exact
     * number.
     */
    OUTROS(990, "Outros");

    private int value;
    private String descricao;

    CustoTipoEnum(int value) {
        this.value = value;
    }

    CustoTipoEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (CustoTipoEnum tipo : CustoTipoEnum.values()) {
            // Labels are compared exactly, so "Mão de Obra" gives 50 and "Mao de Obra" throws.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new CustoTipoException("Tipo de custo não é válido.");
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }

    public static CustoTipoEnum fromValue(int value) {
        for (CustoTipoEnum tipo : CustoTipoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new CustoTipoException("Tipo de custo não é válido.");
    }
}
