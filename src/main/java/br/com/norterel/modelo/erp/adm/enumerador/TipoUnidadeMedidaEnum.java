/*
 * Converts measure-unit kinds between numeric codes and labels. Both fromValue and the label scan
 * throw TipoUnidadeMedidaException with the same message when nothing matches.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.adm.TipoUnidadeMedidaException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoUnidadeMedidaEnum implements IEnumBase {

    /**
     * Codes run from 10 to 40 in steps of ten. converterParaValor accepts exactly the labels
     * "Quantidade", "Peso", "Volume" and "Tempo".
     */
    QUANTIDADE(10, "Quantidade"),
    PESO(20, "Peso"),
    VOLUME(30, "Volume"),
    TEMPO(40, "Tempo");

    private int value;
    private String descricao;

    private TipoUnidadeMedidaEnum(int value) {
        this.value = value;
    }

    private TipoUnidadeMedidaEnum(int value, String descricao) {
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
     * 20 yields PESO, while 0 or 15 throw.
     */
    public static TipoUnidadeMedidaEnum fromValue(int value) {
        for (TipoUnidadeMedidaEnum tipo : TipoUnidadeMedidaEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TipoUnidadeMedidaException("Tipo não é válido.");
    }

    /**
     * The result depends only on the argument, and a null argument fails on unboxing.
     */
    public String converterParaDescricao(Integer value) {
        return fromValue(value).descricao;
    }

    public Integer converterParaValor(String value) {
        for (TipoUnidadeMedidaEnum tipo : TipoUnidadeMedidaEnum.values()) {
            // Uses exact equality, so "peso" in lower case throws.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new TipoUnidadeMedidaException("Tipo não é válido.");
    }
}
