/*
 * Token kinds identified by integer codes from 10 to 50; fromValue maps a stored code back to its
 * kind and throws TokenException for any other code.
 */
package br.com.norterel.modelo.comum.enumerador;

import br.com.norterel.framework.exception.comum.TokenException;

public enum  TokenEnum {
    TEMPORARIO(10), LICENCIAMENTO(20), AUTENTICACAO(30), AUTENTICACAO_DB(40), PUBLICO(50);

    private int value;

    TokenEnum(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TokenEnum fromValue(int value) {
        for (TokenEnum tipo : TokenEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new TokenException("Tipo de token informado não é válido");
    }
}
