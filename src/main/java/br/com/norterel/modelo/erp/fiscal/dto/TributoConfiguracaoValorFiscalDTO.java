/*
 * Serializable holder for an id, a Double valor and an Integer tipoValor, filled through setters
 * after the empty constructor.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import java.io.Serializable;

/**
 * One configured value of a tax configuration.
 */
public class TributoConfiguracaoValorFiscalDTO implements Serializable {

    private static final long serialVersionUID = 3911076017014064574L;

    private Long id;

    /**
     * Binary floating point and boxed: it may be null, and a decimal rate such as 0.1 is only
     * stored approximately.
     */
    private Double valor;

    /**
     * Carried as a plain Integer; this class attaches no meaning to the number and checks no
     * range.
     */
    private Integer tipoValor;

    public TributoConfiguracaoValorFiscalDTO() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public Integer getTipoValor() {
        return tipoValor;
    }

    public void setTipoValor(Integer tipoValor) {
        this.tipoValor = tipoValor;
    }

}
