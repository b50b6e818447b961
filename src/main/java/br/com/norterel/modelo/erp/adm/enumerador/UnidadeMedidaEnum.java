/*
 * Maps unit usages to long codes and back, with no labels and no IEnumBase conversions.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.adm.UnidadeException;

public enum UnidadeMedidaEnum {
    /**
     * The codes are 2, 4 and 8.
     */
    COMPRA(2),
    VENDA(4),
    TRANSFERENCIA(8);

    private long value;

    private UnidadeMedidaEnum(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    /**
     * Only an exact match counts, so 6 or 0 match no constant and throw UnidadeException.
     */
    public static UnidadeMedidaEnum fromValue(long value) {
        for (UnidadeMedidaEnum tipo : UnidadeMedidaEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new UnidadeException("Tipo de unidade informada não é válida.");
    }
}
