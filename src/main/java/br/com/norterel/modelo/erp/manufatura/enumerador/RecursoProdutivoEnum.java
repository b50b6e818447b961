/*
 * Codes the productive resource kinds OPERADOR, EQUIPE and EQUIPAMENTO as 10, 20 and 30, each with
 * a label. Jackson writes each constant as its int code through getValue and reads it back through
 * fromValue, so JSON carries 10, 20 or 30. The converters map code to label and back, throwing
 * RecursoProdutivoException when nothing matches.
 */
package br.com.norterel.modelo.erp.manufatura.enumerador;

import br.com.norterel.framework.exception.manufatura.RecursoProdutivoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum RecursoProdutivoEnum implements IEnumBase {

    OPERADOR(10, "Operador"),
    EQUIPE(20, "Equipe"),
    EQUIPAMENTO(30, "Equipamento");

    private int value;
    private String descricao;

    RecursoProdutivoEnum(final int value) {

        this.value = value;
    }

    RecursoProdutivoEnum(final int value, final String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    /**
     * This is the serialized form. Changing a code changes what stored or sent JSON must hold for
     * fromValue to read it back.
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
    public static RecursoProdutivoEnum fromValue(final int value) {
        for (RecursoProdutivoEnum tipo : RecursoProdutivoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new RecursoProdutivoException("Tipo deve ser informado!");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return RecursoProdutivoEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        // A null label throws NullPointerException from equals.
        for (RecursoProdutivoEnum tipo : RecursoProdutivoEnum.values()) {
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new RecursoProdutivoException("Tipo deve ser informado!");
    }
}
