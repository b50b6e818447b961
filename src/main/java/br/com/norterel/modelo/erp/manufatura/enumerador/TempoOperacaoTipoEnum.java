/*
 * Marks an operation time as FIXO (10) or VARIAVEL (20), each with a label. getValue gives the
 * JSON form and fromValue reads it, so the two must stay inverse. converterParaDescricao and
 * converterParaValor translate between code and label, and every failed lookup raises
 * TempoOperacaoTipoException.
 */
package br.com.norterel.modelo.erp.manufatura.enumerador;

import br.com.norterel.framework.exception.manufatura.TempoOperacaoTipoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum TempoOperacaoTipoEnum implements IEnumBase {

    FIXO(10, "Fixo"),
    VARIAVEL(20, "Variável");

    private int value;
    private String descricao;

    TempoOperacaoTipoEnum(final int value, final String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    @Override
    @JsonValue
    public int getValue() {
        return value;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }

    @JsonCreator
    public static TempoOperacaoTipoEnum fromValue(final int value) {
        for (TempoOperacaoTipoEnum tipo : TempoOperacaoTipoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TempoOperacaoTipoException("Tipo de Tempo de Operação selecionado não é válido!");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // A null argument throws NullPointerException on unboxing.
        return TempoOperacaoTipoEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        // The label must match exactly, so 'Variável' needs its accent.
        for (TempoOperacaoTipoEnum tipo : TempoOperacaoTipoEnum.values()) {
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new TempoOperacaoTipoException("Tipo de Tempo de Operação selecionado não é válido!");
    }
}
