/*
 * Maps card operation types to numeric codes spaced by ten and to display names. fromValue turns a
 * stored code back into its constant.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoOperadoraException;

public enum TipoOperadoraEnum {
    CREDITO_A_VISTA(10, "Crédito a vista"),
    CREDITO_PARCELADO(20, "Crédito parcelado"),
    DEBITO(30, "Débito"),
    VOUCHER(40, "Voucher"),;

    private int value;
    private String name;

    TipoOperadoraEnum(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * Scans all four constants by code. A code that matches none, such as 15 or 0, throws
     * TipoOperadoraException rather than returning null.
     */
    public static TipoOperadoraEnum fromValue(int value) {
        for (TipoOperadoraEnum tipo : TipoOperadoraEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TipoOperadoraException("O Tipo de Operadora selecionada não é válida.");
    }
}
