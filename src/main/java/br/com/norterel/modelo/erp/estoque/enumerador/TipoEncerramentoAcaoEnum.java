/*
 * Action applied to a value at closing: leave it unchanged (1) or set it to zero (2). Each option
 * has a code and label. fromValue and the IEnumBase converters translate between them and throw
 * TipoEncerramentoAcaoException on no match.
 */
package br.com.norterel.modelo.erp.estoque.enumerador;

import br.com.norterel.framework.exception.estoque.TipoEncerramentoAcaoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoEncerramentoAcaoEnum implements IEnumBase {

    DEIXAR_COMO_ESTA(1, "Deixar como está"),
    INICIALIZAR_O_VALOR_COM_ZERO(2, "Inicializar o valor com zero");

    private int value;
    private String descricao;

    /**
     * Only this two-argument constructor exists, so every constant has both a code and a label.
     */
    TipoEncerramentoAcaoEnum(int value, String descricao) {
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

    /**
     * For example, 2 returns INICIALIZAR_O_VALOR_COM_ZERO; other codes throw.
     */
    public static TipoEncerramentoAcaoEnum fromValue(int value) {
        for (TipoEncerramentoAcaoEnum tipo : TipoEncerramentoAcaoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new TipoEncerramentoAcaoException("Tipo de encerramento informado não é válido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // A null Integer fails on unboxing before the lookup.
        return fromValue(value).getDescricao();
    }

    @Override
    public Integer converterParaValor(String value) {
        for (TipoEncerramentoAcaoEnum tipo : TipoEncerramentoAcaoEnum.values()) {
            // The label must match exactly, accents included ("Deixar como está"); null throws
            // NullPointerException.
            if(value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }

        // The message here differs from the one fromValue uses for an unknown code.
        throw new TipoEncerramentoAcaoException("Tipo de ação do encerramento informado não é válido.");
    }
}
