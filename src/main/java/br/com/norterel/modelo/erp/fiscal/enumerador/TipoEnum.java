/*
 * Three constants with the codes 10, 20 and 30 and a display text each, implementing IEnumBase for
 * conversion between code and text in both directions. fromValue and converterParaDescricao look
 * up by code, converterParaValor looks up by exact text, and each throws TipoException when
 * nothing matches.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.estoque.TipoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoEnum implements IEnumBase {

    CDECL(10, "CDECL"),
    STDCALL(20, "STDCALL"),
    INTEGRADOR_XML(30, "Integrador XML");

    private int value;

    private String descricao;

    private TipoEnum(int value, String descricao) {

        this.value = value;
        this.descricao = descricao;
    }

    private TipoEnum(int value) {

        this.value = value;
    }


    public int getValue() {

        return value;
    }

    @Override
    public String getDescricao() {

        return descricao;
    }


    public static TipoEnum fromValue(int value) {

        for (TipoEnum tipo : TipoEnum.values()) {

            if (value == tipo.getValue()) {

                return tipo;
            }
        }

        throw new TipoException("Tipo selecionado não é válido.");

    }


    /**
     * Resolves the code through fromValue, so 30 gives "Integrador XML" and 15 throws; a null
     * Integer fails on unboxing.
     */
    @Override
    public String converterParaDescricao(Integer value) {

        return fromValue(value).descricao;
    }

    /**
     * The first two texts equal the constant names, so "STDCALL" gives 20; the match is
     * case-sensitive, so "stdcall" throws.
     */
    @Override
    public Integer converterParaValor(String value) {

        for (TipoEnum tipo : TipoEnum.values()) {

            if (value.equals(tipo.getDescricao())) {

                return tipo.value;
            }
        }

        throw new TipoException("Tipo selecionado não é válido.");
    }

}
