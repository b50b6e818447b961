/*
 * Maps a title's nature to a sign value, +1 for credit and -1 for debit, and resolves a number
 * back to its constant. Any other number, including 0, throws TituloNaturezaException.
 */
package br.com.norterel.modelo.erp.financeiro.enumerador;

import br.com.norterel.framework.exception.financeiro.TituloNaturezaException;

public enum TituloNaturezaEnum {

    CREDITO(1),
    DEBITO(-1);

    private int value;

    TituloNaturezaEnum(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }

    public static TituloNaturezaEnum fromValue(int value){

        for (TituloNaturezaEnum tipo: TituloNaturezaEnum.values()) {
            if(value == tipo.getValue()){
                return tipo;
            }
        }
        throw new TituloNaturezaException("Natureza do titulo informada não é válida.");
    }
}
