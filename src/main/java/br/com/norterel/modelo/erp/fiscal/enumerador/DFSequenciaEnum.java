/*
 * Names the environments 1 Produção and 2 Homologação, with the same codes and descriptions as
 * AmbienteEnum but as a separate type with its own DFSequenciaException. Conversions scan values()
 * linearly. converterParaDescricao goes through fromValue, so an unknown code throws before any
 * description is read.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.DFSequenciaException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum DFSequenciaEnum implements IEnumBase {
    PRODUCAO(1, "Produção"),
    HOMOLOGACAO(2, "Homologação");

    private int value;
    private String descricao;

    private DFSequenciaEnum(int value) {
        this.value = value;
    }

    private DFSequenciaEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public int getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * fromValue(2) returns HOMOLOGACAO; any code other than 1 or 2 throws.
     */
    public static DFSequenciaEnum fromValue(int ambiente) {
        for (DFSequenciaEnum tipo : values()) {
            if (ambiente == tipo.getValue()) return tipo;
        }
        throw new DFSequenciaException("Ambiente não informado!");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return fromValue(value).getDescricao();
    }

    @Override
    public Integer converterParaValor(String value) {
        for (DFSequenciaEnum tipo : values()) {
            // Exact, accent-sensitive match; a null argument throws NullPointerException.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }

        throw new DFSequenciaException("Ambiente não informado!");
    }
}
