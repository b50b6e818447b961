/*
 * Carries a sigla and an external code as a mutable pair with getters and setters.
 */
package br.com.norterel.modelo.comum.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown JSON properties are skipped during Jackson deserialization instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SiglaCodigoDTO implements Serializable, Cloneable {

    private String sigla;
    private String codigoExterno;

    /**
     * Accepts null for either value.
     */
    public SiglaCodigoDTO(String sigla, String codigoExterno) {
        this.sigla = sigla;
        this.codigoExterno = codigoExterno;
    }

    public String getSigla() {
        return sigla;
    }

    public void setSigla(String sigla) {
        this.sigla = sigla;
    }

    public String getCodigoExterno() {
        return codigoExterno;
    }

    public void setCodigoExterno(String codigoExterno) {
        this.codigoExterno = codigoExterno;
    }
}
