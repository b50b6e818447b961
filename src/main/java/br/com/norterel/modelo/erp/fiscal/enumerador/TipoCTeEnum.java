/*
 * Four CT-e types with the consecutive codes 0 to 3; fromValue scans values() and returns the
 * matching constant, throwing TipoCTeException otherwise.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoCTeException;

public enum TipoCTeEnum {
    

    NORMAL(0),
    COMPLEMENTO_DE_VALORES (1), 
    ANULACAO (2), 
    SUBSTITUTO (3);
    
    private int value;

    private TipoCTeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        
        return value;
    }
    
   
    /**
     * Returns the constant whose getValue equals the argument; with 3 it returns SUBSTITUTO, and
     * with 4 the loop ends and the exception is thrown.
     */
    public static TipoCTeEnum fromValue(int value) {
        
        for(TipoCTeEnum tipo : TipoCTeEnum.values()) {
            
            if(value == tipo.getValue()) {
                
                return tipo;
                
            }
        }
        
        throw new TipoCTeException("O Tipo de Emissão selecionada não é válida.");
    }
}
