/*
 * Says whether a preparation time is counted POR_UNIDADE (10) or POR_LOTE (20), each with a label.
 * JSON holds the int code: getValue writes it and fromValue reads it. The converter methods go
 * from code to label and back. Each miss throws TempoPreparacaoTipoMedidaException.
 */
package br.com.norterel.modelo.erp.manufatura.enumerador;

import br.com.norterel.framework.exception.manufatura.TempoPreparacaoTipoMedidaException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum TempoPreparacaoTipoMedidaEnum implements IEnumBase {

    POR_UNIDADE(10, "Por Unidade"),
    POR_LOTE(20, "Por Lote");

    private int value;
    private String descricao;

    TempoPreparacaoTipoMedidaEnum(final int value, final String descricao) {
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
    public static TempoPreparacaoTipoMedidaEnum fromValue(final int value) {
        for (TempoPreparacaoTipoMedidaEnum tipo : TempoPreparacaoTipoMedidaEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TempoPreparacaoTipoMedidaException("Tipo de Médida do Tempo de Preparação selecionado não é válido!");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // Ignores this constant and resolves the argument, so POR_LOTE.converterParaDescricao(10)
        // still returns 'Por Unidade'.
        return TempoPreparacaoTipoMedidaEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        // The label must match exactly, and a null label throws NullPointerException.
        for (TempoPreparacaoTipoMedidaEnum tipo : TempoPreparacaoTipoMedidaEnum.values()) {
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new TempoPreparacaoTipoMedidaException("Tipo de Médida do Tempo de Preparação selecionado não é válido!");
    }

}
