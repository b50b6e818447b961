/*
 * Maps EFD profile codes 10, 20 and 30 to the labels "Perfil A" to "Perfil C" and back. fromValue
 * drives the code-to-constant lookup, converterParaDescricao reuses it, and converterParaValor
 * searches by label. Both directions throw PerfilEFDException on a miss.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.PerfilEFDException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum PerfilEFDEnum implements IEnumBase {

    PERFILA(10, "Perfil A"),
    PERFILB(20, "Perfil B"),
    PERFILC(30, "Perfil C");
    
    private int value;
    private String descricao;

    PerfilEFDEnum(int value){
        this.value = value;
    }
    
    PerfilEFDEnum(int value, String text){
        this.value = value;
        this.descricao = text;
    }
    
    public int getValue(){
        return this.value;
    }
       
    public String getDescricao(){
        return descricao;
    }
 
    /**
     * The exception message reads as a missing-value error, but any code other than 10, 20 or 30
     * triggers it, such as 0 or 15.
     */
    public static PerfilEFDEnum fromValue(int value) {
        for (PerfilEFDEnum tipo : PerfilEFDEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new PerfilEFDException("Perfil EFD deve ser informado!");

    }

    @Override
    public String converterParaDescricao(Integer value) {
        // A null argument fails with NullPointerException during unboxing, not with
        // PerfilEFDException.
        return PerfilEFDEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (PerfilEFDEnum tipo : PerfilEFDEnum.values()) {
            // The match is exact and case-sensitive, so "Perfil B" returns 20 and "perfil b"
            // throws. A null argument throws NullPointerException.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new PerfilEFDException("Perfil EFD deve ser informado!");
    }

}
