/*
 * Numbers the sixteen colours 1 to 16 and resolves a number back to its colour, throwing
 * CodigoCorDENATRANException outside that set.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.CodigoCorDENATRANException;

public enum CodigoCorDENATRANEnum {
    AMARELO(1), AZUL(2), BEGE(3), BRANCA(4),
    CINZA(5), DOURADA(6), GRENA(7), LARANJA(8),
    MARROM(9), PRATA(10), PRETA(11), ROSA(12),
    ROXA(13), VERDE(14), VERMELHA(15), FANTASIA(16);

    private int value;

    private CodigoCorDENATRANEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan over values(): fromValue(10) gives PRATA, and fromValue(0) throws.
     */
    public static CodigoCorDENATRANEnum fromValue (int value) {
        for (CodigoCorDENATRANEnum tipo : values()) {
            if(value == tipo.getValue()) return tipo;
        }
        throw new CodigoCorDENATRANException("A Cor selecionada não é válido.");
    }
}
