/*
 * Serializable holder for an id, a padrao flag and a CfopDTO, filled through setters after the
 * empty constructor.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.modelo.erp.uniao.dto.CfopDTO;

import java.io.Serializable;

/**
 * CFOP of an operation's tax group; padrao marks the default one.
 */
public class OperacaoTributacaoGrupoCFOPFiscalDTO implements Serializable {

    private static final long serialVersionUID = 2895130245917014103L;

    private Long id;

    /**
     * As a Boolean it can hold null besides TRUE and FALSE, and using a null value directly in an
     * if throws NullPointerException when it is unboxed.
     */
    private Boolean padrao;

    private CfopDTO cfop;

    public OperacaoTributacaoGrupoCFOPFiscalDTO() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getPadrao() {
        return padrao;
    }

    public void setPadrao(Boolean padrao) {
        this.padrao = padrao;
    }

    public CfopDTO getCfop() {
        return cfop;
    }

    /**
     * Stores the CfopDTO itself rather than a copy.
     */
    public void setCfop(CfopDTO cfop) {
        this.cfop = cfop;
    }

}
