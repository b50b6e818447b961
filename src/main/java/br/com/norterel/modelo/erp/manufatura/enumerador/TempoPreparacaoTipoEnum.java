/*
 * Marks a preparation time as FIXO (10) or VARIAVEL (20), each with a label, and uses its own
 * exception type. Jackson serializes through getValue and deserializes through fromValue.
 * converterParaDescricao and converterParaValor translate between code and label, throwing
 * TempoPreparacaoTipoException when no constant matches.
 */
package br.com.norterel.modelo.erp.manufatura.enumerador;

import br.com.norterel.framework.exception.manufatura.TempoPreparacaoTipoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum TempoPreparacaoTipoEnum implements IEnumBase {

    FIXO(10, "Fixo"),
    VARIAVEL(20, "Variável");

    private int value;
    private String descricao;

    TempoPreparacaoTipoEnum(final int value, final String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    /**
     * This is the JSON form of the constant. It must stay in step with fromValue so that written
     * values read back to the same constant.
     */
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
    public static TempoPreparacaoTipoEnum fromValue(final int value) {
        // fromValue(10) returns FIXO, and codes such as 0 or 15 throw instead of yielding null.
        for (TempoPreparacaoTipoEnum tipo : TempoPreparacaoTipoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TempoPreparacaoTipoException("Tipo de Tempo de Preparação selecionado não é válido!");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return TempoPreparacaoTipoEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        // A null label throws NullPointerException. Otherwise an exact match is required, so
        // 'Fixo' gives 10.
        for (TempoPreparacaoTipoEnum tipo : TempoPreparacaoTipoEnum.values()) {
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new TempoPreparacaoTipoException("Tipo de Tempo de Preparação selecionado não é válido!");
    }

}
