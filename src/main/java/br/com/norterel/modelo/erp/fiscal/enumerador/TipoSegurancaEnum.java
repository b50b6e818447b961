/*
 * Codes WiFi security modes as 0, 10, 20 and 30. fromValue maps a stored code back to its mode.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoSegurancaException;

public enum TipoSegurancaEnum {
    NENHUM(0),
    WEP(10),
    WAP_PERSONAL(20),
    WAP_ENTERPRISE(30);

    private int value;

    private TipoSegurancaEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Only the four exact codes resolve. An in-between number such as 15 or 25 throws
     * TipoSegurancaException; the codes are not rounded to the nearest one.
     */
    public static TipoSegurancaEnum fromValue(int value) {
        for (TipoSegurancaEnum tipo : TipoSegurancaEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TipoSegurancaException("Tipo de segurança WIFI selecionada não é válida.");
    }
}
