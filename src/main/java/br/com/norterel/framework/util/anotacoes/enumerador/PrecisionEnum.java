/*
 * Each constant carries an int. QUANTIDADE and VALOR_PERSONALIZADO both carry 2, so getValue alone
 * cannot tell them apart.
 */
package br.com.norterel.framework.util.anotacoes.enumerador;

public enum PrecisionEnum {
    VALOR(1), QUANTIDADE(2), VALOR_PERSONALIZADO(2);

    private final int value;

    private PrecisionEnum(int value) {

        this.value = value;
    }

    public int getValue() {
        return this.value;
    } 
}
