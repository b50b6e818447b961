/*
 * Eight emission types, each with a code and a display text, implementing IEnumBase so callers can
 * convert code to text and text to code. The codes run from 1 to 7 and then skip to 9, so 8 is
 * rejected. Every lookup scans values() and throws TipoEmissaoException when nothing matches.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoEmissaoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoEmissaoEnum implements IEnumBase {

    NORMAL(1, "Emissão normal"),
    FS_IA(2, "Contingência FS-IA"),
    SCAN(3, "Contingência SCAN"),
    DPEC(4, "Contingência DPEC"),
    FS_DA(5, "Contingência FS-DA"),
    SVC_AN(6, "Contingência SVC-AN"),
    SVC_RS(7, "Contingência SVC-RS"),
    OFF_LINE(9, "Contingência off-line da NFC-e");

    private int value;

    private String descricao;

    private TipoEmissaoEnum(int value) {
        this.value = value;
    }

    private TipoEmissaoEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public int getValue() {

        return value;
    }

    public String getDescricao() {

        return descricao;
    }


    public static TipoEmissaoEnum fromValue(int value) {

        for (TipoEmissaoEnum tipo : TipoEmissaoEnum.values()) {

            if (value == tipo.getValue()) {

                return tipo;
            }
        }

        throw new TipoEmissaoException("O Tipo de emissão selecionado não é válido.");

    }


    /**
     * Unknown codes throw through fromValue; a null Integer throws NullPointerException on
     * unboxing before the scan begins.
     */
    @Override
    public String converterParaDescricao(Integer value) {

        return fromValue(value).descricao;
    }

    /**
     * Needs the exact display text, for example "Contingência SVC-RS" gives 7; a null argument
     * throws NullPointerException at equals.
     */
    @Override
    public Integer converterParaValor(String value) {

        for (TipoEmissaoEnum tipo : TipoEmissaoEnum.values()) {

            if (value.equals(tipo.getDescricao())) {

                return tipo.value;
            }
        }

        throw new TipoEmissaoException("O Tipo de emissão selecionado não é válido.");
    }

}
