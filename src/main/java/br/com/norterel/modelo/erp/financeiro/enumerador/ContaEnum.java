/*
 * Maps account kinds to the integer codes 1 and 2 and resolves a code back to its constant,
 * throwing ContaException for any other number, such as 0 or 3.
 */
package br.com.norterel.modelo.erp.financeiro.enumerador;

import br.com.norterel.framework.exception.financeiro.ContaException;

public enum ContaEnum {

    BANCARIA(1),
    CAIXA(2);

    private int value;

    ContaEnum(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }

    public static ContaEnum fromValue(int value){

        for (ContaEnum tipo: ContaEnum.values()) {
            if(value == tipo.getValue()){
                return tipo;
            }
        }
        throw new ContaException("Tipo de conta informada não é válida.");
    }
}
