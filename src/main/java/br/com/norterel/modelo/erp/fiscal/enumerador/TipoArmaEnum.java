/*
 * Two weapon-use categories coded 0 and 1; fromValue maps a code to its constant and throws
 * TipoArmaException for any other integer, such as 2.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoArmaException;

public enum TipoArmaEnum {

    USO_PERMITIDO(0),
    USO_RESTRITO(1);

    private int value;

    private TipoArmaEnum(int value) {

        this.value = value;
    }


    public int getValue() {

        return value;
    }


    public static TipoArmaEnum fromValue(int value) {

        for(TipoArmaEnum tipo : TipoArmaEnum.values()) {

            if(value == tipo.getValue()) {

                return tipo;
            }
        }

        throw new TipoArmaException("O Tipo de Arma selecionada não é válida.");
    }

}
