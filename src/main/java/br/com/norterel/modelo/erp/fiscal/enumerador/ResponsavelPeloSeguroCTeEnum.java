/*
 * Maps six parties responsible for CT-e insurance to the integer codes 0 to 5, and fromValue turns
 * a code back into its constant, throwing ResponsavelPeloSeguroCTeException for any code it does
 * not know.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.ResponsavelPeloSeguroCTeException;

public enum ResponsavelPeloSeguroCTeEnum {

    REMETENTE (0),
    EXPEDIDOR (1),
    RECEBEDOR (2),
    DESTINATARIO (3),
    EMITENTE_CTE (4),
    TOMADOR_SERVICO (5);


    private int value;


    private ResponsavelPeloSeguroCTeEnum(int value) {

        this.value = value;
    }


    public int getValue() {

        return value;
    }


    /**
     * Scans values() for an equal code; for example 4 returns EMITENTE_CTE, while 6 or -1 matches
     * nothing and reaches the throw.
     */
    public static ResponsavelPeloSeguroCTeEnum fromValue(int value) {

        for(ResponsavelPeloSeguroCTeEnum tipo : ResponsavelPeloSeguroCTeEnum.values()) {

            if(value == tipo.getValue()) {

                return tipo;
            }
        }

        throw new ResponsavelPeloSeguroCTeException("O Responsável pelo seguro selecionado não é válido.");
    }
}
