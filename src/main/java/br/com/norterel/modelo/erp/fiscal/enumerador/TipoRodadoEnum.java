/*
 * Assigns each wheel/body configuration a numeric code from 0 to 6. fromValue resolves a stored
 * code to its constant.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoRodadoException;

public enum TipoRodadoEnum {
    NAO_APLICAVEL(0),
    TRUCK(1),
    TOCO(2),
    CAVALO_MECANICO(3),
    VAN(4),
    UTILITARIO(5),
    OUTROS(6);

    private int value;

    private TipoRodadoEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the constants by stored code. Any code outside 0 to 6, such as 7, throws
     * TipoRodadoException rather than yielding null.
     */
    public static TipoRodadoEnum fromValue(int value) {
        for (TipoRodadoEnum tipo : TipoRodadoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TipoRodadoException("O Tipo de Rodado selecionado não é válido.");
    }
}
