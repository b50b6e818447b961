/*
 * Record-quantity options that pair a selection code (value) with the number of records it stands
 * for (count).
 */
package br.com.norterel.modelo.comum.enumerador;

import br.com.norterel.framework.exception.comum.RegistroTipoException;

public enum RegistroTipoEnum {
    _10(10, 10), _50(20, 50), _100(30, 100), _250(40, 250), _500(50, 500), _1000(60, 1000);

    private int value;
    private int count;

    RegistroTipoEnum(int value, int count) {
        this.value = value;
        this.count = count;
    }

    public int getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }

    /**
     * Looks up by code, not by count: fromValue(20) returns _50, whose getCount() is 50, and
     * fromValue(50) returns _500; an unknown code throws RegistroTipoException.
     */
    public static RegistroTipoEnum fromValue(int value) {
        for (RegistroTipoEnum tipo : RegistroTipoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new RegistroTipoException("Quantidade informada não é válida.");
    }
}
