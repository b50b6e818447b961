/*
 * Names address kinds by code and turns a code back into its constant.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.adm.EnderecoException;

public enum EnderecoEnum {

    COBRANCA(2),
    ENTREGA(4),
    FISCAL(8),
    RETIRADA(16);

    private int value;

    EnderecoEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Matches one code at a time: 6, the sum of 2 and 4, has no constant and throws
     * EnderecoException.
     */
    public static EnderecoEnum fromValue(int value) {
        for (EnderecoEnum tipo : EnderecoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new EnderecoException("Tipo de endereço informado não é válido.");
    }
}
