/*
 * Assigns each CT-e payer role a numeric code from 0 to 4. fromValue converts a stored code into
 * its role.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoTomadorCTeException;

public enum TipoTomadorCTeEnum {
    REMETENTE(0),
    EXPEDIDO(1),
    RECEBEDOR(2),
    DESTINATARIO(3),
    OUTROS(4);

    private int value;

    private TipoTomadorCTeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan by stored code. A code outside 0 to 4, such as -1 or 5, throws
     * TipoTomadorCTeException rather than returning null.
     */
    public static TipoTomadorCTeEnum fromValue(int value) {
        for (TipoTomadorCTeEnum tipo : TipoTomadorCTeEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TipoTomadorCTeException("O Tipo de Tomador selecionado não é válido.");
    }
}
