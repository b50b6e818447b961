/*
 * Maps the NCM codes 0, 1 and 2 to constants and resolves a number back by linear search.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.adm.NcmException;

public enum NcmEnum {
    
    VALOR_NAO_IDENTIFICADO(0),
    TESTE(1),
    OUTROS(2);
    
    private int value;

    NcmEnum(int value) {
        this.value = value;
    }        
    
    public int getValue(){
        return value;
    }
    
    /**
     * Any number outside 0 to 2 throws NcmException; no input yields null.
     */
    public static NcmEnum fromValue(int value){
        for(NcmEnum tipo : NcmEnum.values()){
            if(value == tipo.getValue()){
                return tipo;
            }
        }
        throw new NcmException("Tipo de documento informado não é válido.");
    }        
}
