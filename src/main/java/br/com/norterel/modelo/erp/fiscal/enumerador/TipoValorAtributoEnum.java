/*
 * Tells percentage attribute values (code 1) from absolute values (code 2). fromValue maps a code
 * back to one of the two.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoValorAtributoException;

public enum TipoValorAtributoEnum {
    PERCENTUAL(1),
    VALOR(2);

    private int value;

    private TipoValorAtributoEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Only 1 and 2 resolve. Zero, negatives or 3 throw TipoValorAtributoException, so callers
     * never receive null here.
     */
    public static TipoValorAtributoEnum fromValue(int value) {
        for (TipoValorAtributoEnum tipo : TipoValorAtributoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TipoValorAtributoException("O Tipo de valor selecionado não é válido.");
    }
}
