/*
 * Pairs environment codes 1 (Produção) and 2 (Homologação) with descriptions and converts in both
 * directions through linear scans of values(); an unknown code or description raises
 * AmbienteException.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.AmbienteException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum AmbienteEnum implements IEnumBase {
    PRODUCAO(1, "Produção"),
    HOMOLOGACAO(2, "Homologação");

    private int value;
    private String descricao;

    private AmbienteEnum(int value) {
        this.value = value;
    }
    
    private AmbienteEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public int getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Only 1 and 2 resolve; fromValue(0) or fromValue(3) throws.
     */
    public static AmbienteEnum fromValue(int value) {
        for(AmbienteEnum tipo : values()) {
            if(value == tipo.getValue()) return tipo;
        }
        throw new AmbienteException("Ambiente selecionado não é válido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // Unboxes the Integer, so a null throws NullPointerException instead of AmbienteException.
        return fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (AmbienteEnum tipo : values()) {
            // The description must match including accents, so "Producao" without the cedilla and
            // tilde is rejected.
            if(value.equals(tipo.getDescricao())) return tipo.value;
        }
        throw new AmbienteException("Ambiente selecionado não é válido.");
    }
}
