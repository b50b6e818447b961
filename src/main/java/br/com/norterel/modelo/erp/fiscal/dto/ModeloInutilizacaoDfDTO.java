/*
 * Serializable holder for a document's id, numero and serie, built only from all three values at
 * once.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import java.io.Serializable;

/**
 * A document whose number falls in a range asked to be disabled (inutilização).
 */
public class ModeloInutilizacaoDfDTO implements Serializable {

    private static final long serialVersionUID = 3614027703934887452L;

    private Long id;

    private Long numero;

    /**
     * serie is text while numero is a Long, so leading zeros in serie are kept and numero compares
     * numerically.
     */
    private String serie;

    /**
     * This is the only constructor, so each instance starts from explicit values for all three
     * fields, any of which may be null.
     */
    public ModeloInutilizacaoDfDTO(Long id, Long numero, String serie) {
        this.id = id;
        this.numero = numero;
        this.serie = serie;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNumero() {
        return numero;
    }

    public void setNumero(Long numero) {
        this.numero = numero;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

}
