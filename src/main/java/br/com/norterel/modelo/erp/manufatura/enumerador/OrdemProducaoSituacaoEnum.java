/*
 * Lists the eleven situations a production order can hold, coded in steps of 100 from RASCUNHO
 * (100) to CANCELADA (1100), each with a display label. fromValue resolves a code and is Jackson's
 * creator for reading JSON. The two converter methods go from code to label and from label to code
 * over the same list. Any unmatched lookup throws OrdemProducaoSituacaoException.
 */
package br.com.norterel.modelo.erp.manufatura.enumerador;

import br.com.norterel.framework.exception.manufatura.OrdemProducaoSituacaoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum OrdemProducaoSituacaoEnum implements IEnumBase {

    RASCUNHO(100, "Rascunho"),
    ABERTO(200, "Aberto"),
    AUTORIZADO(300, "Autorizado"),
    PLANEJADA(400, "Planejada"),
    CONFIRMADA(500, "Confirmada"),
    LIBERADA(600, "Liberada"),
    REQUISITADA_PARCIALMENTE(700, "Requisitada Parcialmente"),
    REQUISITADA_TOTALMENTE(800, "Requisitada Totalmente"),
    FECHADA_PARCIALMENTE(900, "Fechada Parcialmente"),
    FECHADA_TOTALMENTE(1000, "Fechada Totalmente"),
    CANCELADA(1100, "Cancelada");

    private int value;
    private String descricao;

    OrdemProducaoSituacaoEnum(final int value) {
        this.value = value;
    }

    OrdemProducaoSituacaoEnum(final int value, final String descricao) {
        this.value = value;
        this.descricao = descricao;
    }


    /**
     * Scans in declaration order. For example, fromValue(600) returns LIBERADA, while 650 or 0
     * throws rather than picking a neighbouring situation.
     */
    @JsonCreator
    public static OrdemProducaoSituacaoEnum fromValue(final int value) {
        for (OrdemProducaoSituacaoEnum tipo : OrdemProducaoSituacaoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new OrdemProducaoSituacaoException("Situação da Ordem de Produção não foi informada.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // Uses only the argument, not this constant; for example, 900 gives 'Fechada
        // Parcialmente'. A null argument fails on unboxing with NullPointerException.
        return OrdemProducaoSituacaoEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        // The label must match exactly, accents and case included, so an unaccented spelling
        // throws.
        for (OrdemProducaoSituacaoEnum tipo :  OrdemProducaoSituacaoEnum.values()) {
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new OrdemProducaoSituacaoException("Situação da Ordem de Produção não foi informada.");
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
