/*
 * Distinguishes percentage from fixed cost values by code; its constants carry no label, so its
 * string conversion works on the code's text instead of a description, and failures raise
 * CustoTipoValorException.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.adm.CustoTipoValorException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum CustoTipoValorEnum implements IEnumBase {

    /**
     * Built with the one-argument constructor, so descricao stays null for both constants and
     * getDescricao and converterParaDescricao return null.
     */
    PERCENTUAL(10),
    FIXO(20);

    private int value;
    private String descricao;

    CustoTipoValorEnum(int value) {
        this.value = value;
    }

    CustoTipoValorEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (CustoTipoValorEnum tipo : CustoTipoValorEnum.values()) {
            // Compares against the decimal text of each code: "20" returns 20, while "FIXO" or "
            // 20" throws.
            if (value.equals(String.valueOf(tipo.getValue()))) {
                return tipo.value;
            }
        }
        throw new CustoTipoValorException("Tipo valor do custo não é válido.");
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }

    public static CustoTipoValorEnum fromValue(int value) {
        for (CustoTipoValorEnum tipo : CustoTipoValorEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new CustoTipoValorException("Tipo valor do custo não é válido.");
    }
}
