/*
 * Ten card receipt states, coded in steps of 100 from 100 to 1000, with fromValue turning a stored
 * code back into its constant or throwing StatusRecebimentoCartaoException.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.StatusRecebimentoCartaoException;

public enum StatusRecebimentoCartaoEnum {

    RASCUNHO (100),
    ABERTO (200),
    AUTORIZADO (300),
    NAO_CONCILIADO (400),
    CONCILIADO_MANUALMENTE (500),
    CONCILIADO_AUTOMATICAMENTE (600),
    NAO_BAIXADO (700),
    BAIXADO_MANUALMENTE(800),
    BAIXADO_AUTOMATICAMENTE (900),
    ATENCIPACAO_REALIZADA(1000);

    private int value;

    private StatusRecebimentoCartaoEnum(int value) {

        this.value = value;
    }


    public int getValue() {

        return value;
    }

    /**
     * Only the listed codes match. For example 300 gives AUTORIZADO, while 350 or 0 reaches the
     * throw. The codes are distinct, so the order of declaration does not change the result.
     */
    public static StatusRecebimentoCartaoEnum fromValue(int value) {

        for(StatusRecebimentoCartaoEnum tipo : StatusRecebimentoCartaoEnum.values()) {

            if(value == tipo.getValue()) {

                return tipo;
            }
        }

        throw new StatusRecebimentoCartaoException("O Status de recebimento de cartão selecionado não é válido.");

    }

}
