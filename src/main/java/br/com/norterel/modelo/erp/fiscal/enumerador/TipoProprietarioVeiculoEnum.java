/*
 * Gives each vehicle owner type a numeric code from 0 to 2. fromValue turns a stored code back
 * into its constant.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoProprietarioVeiculoException;

public enum TipoProprietarioVeiculoEnum {
    TAC_AGREGADO(0),
    TAC_INDEPENDENTE(1),
    OUTROS(2);

    private int value;

    private TipoProprietarioVeiculoEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Compares the argument with each stored code in declaration order. A code outside 0 to 2, for
     * example 3, throws TipoProprietarioVeiculoException instead of returning null.
     */
    public static TipoProprietarioVeiculoEnum fromValue(int value) {
        for (TipoProprietarioVeiculoEnum tipo : TipoProprietarioVeiculoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TipoProprietarioVeiculoException("O Tipo de Proprietário selecionada não é válida.");
    }
}
