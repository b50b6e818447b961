/*
 * Assigns each vehicle restriction kind a numeric code. The codes run 0 to 4 and then jump to 9
 * for OUTRAS; fromValue converts a code back.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoRestricaoException;

public enum TipoRestricaoEnum {
    NAO_HA(0),
    ALIENACAO_FIDUCIARIA(1),
    ARRENDAMENTO_MERCANTIL(2),
    RESERVA_DE_DOMINIO(3),
    PENHOR_DE_VEICULOS(4),
    OUTRAS(9);

    private int value;

    private TipoRestricaoEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes 5 to 8 match no constant and throw TipoRestricaoException. The stored code therefore
     * differs from the ordinal for OUTRAS, which has code 9 but ordinal 5.
     */
    public static TipoRestricaoEnum fromValue(int value) {
        for (TipoRestricaoEnum tipo : TipoRestricaoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TipoRestricaoException("O Tipo de Restrição selecionada não é válida.");
    }
}
