/*
 * Codes activity kinds PREPARACAO (10) and OPERACAO (20), then five more coded 210 to 250, each
 * with a label. Jackson writes the int code through getValue and reads it through fromValue. The
 * converter methods translate between code and label. Unmatched lookups throw
 * TipoAtividadeException.
 */
package br.com.norterel.modelo.erp.manufatura.enumerador;

import br.com.norterel.framework.exception.manufatura.TipoAtividadeException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum TipoAtividadeEnum implements IEnumBase {

    PREPARACAO(10, "Preparação"),
    OPERACAO(20, "Operação"),
    ESPERA_POR_FERRAMENTAL(210, "Espera por Ferramental"),
    ESPERA_POR_PROGRAMACAO_DA_PRODUCAO(220, "Espera por Programação da Produção"),
    MANUTENCAO_CORRETIVA(230, "Manutenção Corretiva"),
    MANUTENCAO_PREVENTIVA(240, "Manutenção Preventiva"),
    QUEBRA_DE_MAQUINA(250, "Quebra de Máquina");

    private int value;
    private String descricao;

    TipoAtividadeEnum(final int value) {

        this.value = value;
    }

    TipoAtividadeEnum(final int value, final String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    @JsonCreator
    public static TipoAtividadeEnum fromValue(final int value) {
        for (TipoAtividadeEnum tipo : TipoAtividadeEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TipoAtividadeException("Tipo de atividade não foi informado.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // Uses the argument only; for example, 250 gives 'Quebra de Máquina'. A null argument
        // fails on unboxing.
        return TipoAtividadeEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        // The label must match exactly, accents included, and a null label throws
        // NullPointerException.
        for (TipoAtividadeEnum tipo :  TipoAtividadeEnum.values()) {
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new TipoAtividadeException("Tipo de atividade não foi informado.");
    }

    /**
     * This is the JSON form. Changing these codes changes what stored JSON must contain to read
     * back.
     */
    @JsonValue
    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }
}
