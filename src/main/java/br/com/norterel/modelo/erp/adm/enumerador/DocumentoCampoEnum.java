/*
 * Codes the data types a document field can hold, with VALOR_NAO_IDENTIFICADO at 0, and resolves a
 * number back to its constant by linear search over values().
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.adm.DocumentoCampoException;

public enum DocumentoCampoEnum {
    VALOR_NAO_IDENTIFICADO(0),
    INTEIRO(10),
    TEXTO(20),
    DATA(30),
    HORA(40),
    DATA_HORA(50),
    DECIMAL(60),
    BOOLEAN(70),
    DATA_COMPOSTA(80),
    COMBO(90);

    private int value;

    DocumentoCampoEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Only exact codes resolve: 60 gives DECIMAL, while 65 throws DocumentoCampoException.
     */
    public static DocumentoCampoEnum fromValue(int value) {
        for (DocumentoCampoEnum tipo : DocumentoCampoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new DocumentoCampoException("Tipo de documento campo informado não é válido.");
    }
}
