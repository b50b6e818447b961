/*
 * Six vehicle species constants with the consecutive codes 1 to 6; fromValue converts a code back
 * and throws TipoEspecieVeiculoException otherwise. Code 0 is not used, so it is rejected just as
 * 7 is.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoEspecieVeiculoException;

public enum TipoEspecieVeiculoEnum {

    PASSAGEIRO (1),
    CARGA (2),
    MISTO (3),
    CORRIDA (4),
    TRACAO (5),
    ESPECIAL (6);

    private int value;

    private TipoEspecieVeiculoEnum(int value) {

        this.value = value;

    }

    public int getValue() {

        return value;

    }


    public static TipoEspecieVeiculoEnum fromValue(int value) {

        for(TipoEspecieVeiculoEnum tipo : TipoEspecieVeiculoEnum.values()) {

            if(value == tipo.getValue()) {

                return tipo;
            }
        }

        throw new TipoEspecieVeiculoException("O Tipo de Espécie do Veículo selecionada não é válida.");
    }
}
