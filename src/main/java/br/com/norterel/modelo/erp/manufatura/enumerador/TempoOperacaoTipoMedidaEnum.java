/*
 * Says whether an operation time is measured POR_UNIDADE (10) or POR_LOTE (20), each with a label.
 * Jackson writes the int code through getValue and reads it back through fromValue. The converter
 * methods map code to label and label to code. Every failed lookup throws
 * TempoOperacaoTipoMedidaException.
 */
package br.com.norterel.modelo.erp.manufatura.enumerador;

import br.com.norterel.framework.exception.manufatura.TempoOperacaoTipoMedidaException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum  TempoOperacaoTipoMedidaEnum implements IEnumBase {

    POR_UNIDADE(10, "Por Unidade"),
    POR_LOTE(20, "Por Lote");

    private int value;
    private String descricao;

    TempoOperacaoTipoMedidaEnum(final int value, final String descricao) {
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
    public static TempoOperacaoTipoMedidaEnum fromValue(final int value) {
        for (TempoOperacaoTipoMedidaEnum tipo : TempoOperacaoTipoMedidaEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TempoOperacaoTipoMedidaException("Tipo de Médida do Tempo de Operação selecionado não é válido!");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // Works on the argument only; for example, 20 gives 'Por Lote'. A null argument fails on
        // unboxing.
        return TempoOperacaoTipoMedidaEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        // The label must match exactly and case-sensitively, so 'por lote' throws.
        for (TempoOperacaoTipoMedidaEnum tipo : TempoOperacaoTipoMedidaEnum.values()) {
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new TempoOperacaoTipoMedidaException("Tipo de Médida do Tempo de Operação selecionado não é válido!");
    }
}
