/*
 * Assigns each transport unit type a numeric code from 1 to 7. fromValue resolves a stored code
 * back to its constant.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoUnidadeTransporteCTeException;

public enum TipoUnidadeTransporteCTeEnum {
    RODOVIARIO_TRACAO(1),
    RODOVIARIO_REBOQUE(2),
    NAVIO(3),
    BALSA(4),
    AERONAVE(5),
    VAGAO(6),
    OUTROS(7);

    private int value;

    private TipoUnidadeTransporteCTeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The codes start at 1, so 0 is rejected like any value above 7. Such a value throws
     * TipoUnidadeTransporteCTeException rather than returning null.
     */
    public static TipoUnidadeTransporteCTeEnum fromValue(int value) {
        for (TipoUnidadeTransporteCTeEnum tipo : TipoUnidadeTransporteCTeEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TipoUnidadeTransporteCTeException("O Unidade de Transporte selecionada não é válida.");
    }
}
