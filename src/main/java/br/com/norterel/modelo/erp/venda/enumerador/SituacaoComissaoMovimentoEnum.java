/*
 * Tracks a commission movement's state (not released, released/authorized, paid) with codes 100,
 * 200 and 300 and upper-case descriptions without accents. Code and description lookups throw
 * SituacaoComissaoMovimentoException when nothing matches.
 */
package br.com.norterel.modelo.erp.venda.enumerador;

import br.com.norterel.framework.exception.venda.SituacaoComissaoMovimentoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum SituacaoComissaoMovimentoEnum implements IEnumBase {
    /**
     * Codes step by 100, and fromValue needs an exact one, so 150 is rejected rather than rounded.
     */
    NAO_LIBERADO(100,"NAO LIBERADO"),
    LIBERADA_AUTORIZACAO(200,"LIBERADA/AUTORIZACAO"),
    PAGA(300,"PAGA");

    private int value;
    private String descricao;

    SituacaoComissaoMovimentoEnum (int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    public static SituacaoComissaoMovimentoEnum fromValue(final int value) {
        for (SituacaoComissaoMovimentoEnum tipo : SituacaoComissaoMovimentoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new SituacaoComissaoMovimentoException("Situação não é válido.");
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
        for (SituacaoComissaoMovimentoEnum tipo : SituacaoComissaoMovimentoEnum.values()) {
            if(value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }

        throw new SituacaoComissaoMovimentoException("Situação não é válido.");
    }

}
