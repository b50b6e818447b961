/*
 * Six body types coded 0 to 5, where 0 is the NAO_APLICAVEL constant, so 0 is a valid code and not
 * a missing one. fromValue throws TipoCarroceriaException outside that range.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoCarroceriaException;

public enum TipoCarroceriaEnum {

    NAO_APLICAVEL (0),
    ABERTA (1),
    FECHADA_BAU (2),
    GRANELADA (3),
    PORTA_CONTAINER (4),
    SIDER (5);

    private int value;

    private TipoCarroceriaEnum (int value) {

        this.value = value;
    }

    public int getValue() {

        return value;
    }


    /**
     * Example: 4 returns PORTA_CONTAINER, while 6 finds no match and throws.
     */
    public static TipoCarroceriaEnum fromValue(int value) {

        for(TipoCarroceriaEnum tipo : TipoCarroceriaEnum.values()) {

            if(value == tipo.getValue()) {

                return tipo;
            }
        }

        throw new TipoCarroceriaException("O Tipo de Carroceria selecionada não é válida.");
    }

}
