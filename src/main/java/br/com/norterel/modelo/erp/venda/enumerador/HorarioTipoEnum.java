/*
 * Maps schedule types between integer codes and descriptions through the IEnumBase methods.
 * fromValue resolves a code and converterParaDescricao builds on it, while converterParaValor goes
 * the other way. Each of them fails with HorarioTipoException when nothing matches.
 */
package br.com.norterel.modelo.erp.venda.enumerador;

import br.com.norterel.framework.exception.venda.HorarioTipoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum HorarioTipoEnum implements IEnumBase {
    UNICO(10, "Único"),
    RECORRENTE(20, "Recorrente");

    private int value;
    private String descricao;

    HorarioTipoEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    /**
     * Example: 20 gives RECORRENTE, while 15 matches no constant and throws.
     */
    public static HorarioTipoEnum fromValue(final int value) {
        for (HorarioTipoEnum tipo : HorarioTipoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new HorarioTipoException("Tipo de Horário não é válido.");
    }

    @Override
    public String getDescricao() {
        return descricao;
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (HorarioTipoEnum tipo : HorarioTipoEnum.values()) {
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }

        throw new HorarioTipoException("Tipo de Horário não é válido.");
    }
}
