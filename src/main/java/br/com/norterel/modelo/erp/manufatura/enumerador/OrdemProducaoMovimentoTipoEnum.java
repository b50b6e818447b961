/*
 * Codes the two movement kinds REPORTE_DE_PRODUCAO (10) and APROPRIACAO_PARA_PRODUCAO (20) as int
 * codes with labels. fromValue turns a code into a constant and is also Jackson's creator when
 * reading JSON. converterParaDescricao and converterParaValor translate between code and label
 * over the same constant list. Lookups that find nothing throw
 * OrdemProducaoMovimentoTipoException.
 */
package br.com.norterel.modelo.erp.manufatura.enumerador;

import br.com.norterel.framework.exception.manufatura.OrdemProducaoMovimentoTipoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum OrdemProducaoMovimentoTipoEnum implements IEnumBase {


    REPORTE_DE_PRODUCAO(10, "Reporte de Produção"),
    APROPRIACAO_PARA_PRODUCAO(20, "Apropriação para Produção");

    private int value;
    private String descricao;

    OrdemProducaoMovimentoTipoEnum(final int value) {
        this.value = value;
    }

    OrdemProducaoMovimentoTipoEnum(final int value, final String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    /**
     * Jackson calls this with the JSON number, so an unknown code such as 30 makes deserialization
     * fail with this method's exception.
     */
    @JsonCreator
    public static OrdemProducaoMovimentoTipoEnum fromValue(final int value) {
        for (OrdemProducaoMovimentoTipoEnum tipo : OrdemProducaoMovimentoTipoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new OrdemProducaoMovimentoTipoException("Tipo da Ordem de Produção Movimento não foi informado");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // Ignores the receiving constant and resolves only the argument. A null argument throws
        // NullPointerException on unboxing before the lookup runs.
        return OrdemProducaoMovimentoTipoEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        // Matches the label exactly and case-sensitively, so 'Reporte de Produção' gives 10. A
        // null argument throws NullPointerException from equals.
        for (OrdemProducaoMovimentoTipoEnum tipo :  OrdemProducaoMovimentoTipoEnum.values()) {
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new OrdemProducaoMovimentoTipoException("Tipo da Ordem de Produção Movimento não foi informado");
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }
}
