/*
 * Pairs an id with one TributoConfiguracaoFiscalDTO reference. An instance is built either empty
 * and then filled through setters, or in one step through the two-argument constructor.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import java.io.Serializable;

public class TributoConfiguracao_TributoCombinacaoFiscalDTO implements Serializable {
    private static final long serialVersionUID = -2247897471738259651L;

    private Long id;
    /**
     * Holds the reference passed in, not a copy, so changes made to that object elsewhere show
     * through this one.
     */
    private TributoConfiguracaoFiscalDTO tributoConfiguracaoFiscal;

    /**
     * Leaves both fields null.
     */
    public TributoConfiguracao_TributoCombinacaoFiscalDTO() {
    }

    public TributoConfiguracao_TributoCombinacaoFiscalDTO(Long id, TributoConfiguracaoFiscalDTO tributoConfiguracaoFiscal) {
        this.id = id;
        this.tributoConfiguracaoFiscal = tributoConfiguracaoFiscal;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public TributoConfiguracaoFiscalDTO getTributoConfiguracaoFiscal() {
        return tributoConfiguracaoFiscal;
    }

    public void setTributoConfiguracaoFiscal(TributoConfiguracaoFiscalDTO tributoConfiguracaoFiscal) {
        this.tributoConfiguracaoFiscal = tributoConfiguracaoFiscal;
    }
}
