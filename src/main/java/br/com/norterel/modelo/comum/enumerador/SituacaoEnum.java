/*
 * Status codes from 100 to 600, each with a display description. Lookups run by code (fromValue,
 * converterParaDescricao) or by description (fromName, exists, converterParaValor). Every failing
 * lookup except exists throws ValidacaoException.
 */
package br.com.norterel.modelo.comum.enumerador;

import br.com.norterel.framework.exception.comum.ValidacaoException;

public enum SituacaoEnum implements IEnumBase {

    RASCUNHO(100, "Rascunho"),
    ABERTO(200, "Aberto"),
    AUTORIZADO(300, "Autorizado"),
    FECHADO(400, "Fechado"),
    CANCELADO(500, "Cancelado"),
    INICIADO(600, "Iniciado");

    private int value;
    private String descricao;

    SituacaoEnum(final int value) {
        this.value = value;
    }

    SituacaoEnum(final int value, final String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }

    public static SituacaoEnum fromValue(int value) {
        for (SituacaoEnum tipo : SituacaoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new ValidacaoException("Status informado não é válido.");
    }

    /**
     * Matches the description, not name(), so fromName("Aberto") returns ABERTO but
     * fromName("ABERTO") throws; a null name throws NullPointerException.
     */
    public static SituacaoEnum fromName(String name){

        for (SituacaoEnum tipo : SituacaoEnum.values()) {
            if (name.equals(tipo.getDescricao())) {
                return tipo;
            }
        }

        throw new ValidacaoException("Status informado não é válido.");
    }

    /**
     * Uses the same description comparison as fromName but reports no match as false, so callers
     * can test a value before calling fromName or converterParaValor.
     */
    public static boolean exists(String value) {
        for (SituacaoEnum tipo : SituacaoEnum.values()) {
            if (value.equals(tipo.getDescricao())) {
                return true;
            }
        }

        return false;
    }

    /**
     * The Integer is unboxed, so a null code fails with NullPointerException before the lookup
     * runs.
     */
    @Override
    public String converterParaDescricao(Integer value) {
        return SituacaoEnum.fromValue(value).descricao;
    }

    /**
     * Returns the code for a description, so "Fechado" gives 400; the result matches
     * fromName(value).getValue().
     */
    @Override
    public Integer converterParaValor(String value) {
        for (SituacaoEnum tipo : SituacaoEnum.values()) {
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }

        throw new ValidacaoException("Status informado não é válido.");
    }
}
