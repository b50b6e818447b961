/*
 * Maps the destination-location indicator of an operation (internal, interstate or abroad) to
 * codes 1 to 3 and labels, and converts in both directions. fromValue is the code lookup that
 * converterParaDescricao reuses, while converterParaValor scans the labels on its own. Both
 * failure paths raise IndicadorLocalDestinoOperacaoException.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.IndicadorLocalDestinoOperacaoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

/**
 * Representa o Indicador de Operação
 */
public enum IndicadorLocalDestinoOperacaoEnum implements IEnumBase {

    OPERACAO_INTERNA(1, "Operação interna"),
    OPERACAO_INTERESTADUAL(2, "Operação interestadual"),
    OPERACAO_EXTERIOR(3, "Operação com exterior");

    private int value;
    private String descricao;

    /**
     * Leaves descricao null, so a constant made this way could not be converted from a label.
     */
    IndicadorLocalDestinoOperacaoEnum(int value) {
        this.value = value;
    }

    IndicadorLocalDestinoOperacaoEnum(int value, String descricao) {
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
     * Obtém o tipo de Indicador de local de destino através de seu valor inteiro.
     *
     * @param value Valor referente ao Tipo de Indicador de local de destino
     * @return IndicadorLocalDestinoOperacaoEnum
     */
    public static IndicadorLocalDestinoOperacaoEnum fromValue(int value) {
        // Returns the first matching constant. For example, 2 gives OPERACAO_INTERESTADUAL, while
        // 0 or 4 reach the throw.
        for (IndicadorLocalDestinoOperacaoEnum tipo : IndicadorLocalDestinoOperacaoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new IndicadorLocalDestinoOperacaoException("Indicador do Local de Destino não é válido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return IndicadorLocalDestinoOperacaoEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (IndicadorLocalDestinoOperacaoEnum tipo : IndicadorLocalDestinoOperacaoEnum.values()) {
            // Case-sensitive exact match: "operação interna" with a lowercase o fails, while
            // "Operação interna" returns 1.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }

        throw new IndicadorLocalDestinoOperacaoException("Indicador do Local de Destino não é válido.");
    }
    
}
