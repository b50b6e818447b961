/*
 * Holds two Boolean integration flags, one fiscal and one accounting, which start as false with
 * the no-argument constructor.
 */
package br.com.norterel.comum.dto;

import java.io.Serializable;

public class IntegracaoDTO implements Serializable{

    private Boolean fiscalFortesAC = false;

    private Boolean contabilFortesAC = false;

    public IntegracaoDTO() {
    }

    /**
     * Stores the arguments as given, so passing null leaves a flag null rather than false.
     */
    public IntegracaoDTO(Boolean fiscalFortesAC, Boolean contabilFortesAC) {
        this.fiscalFortesAC = fiscalFortesAC;
        this.contabilFortesAC = contabilFortesAC;
    }


    public Boolean getFiscalFortesAC() {
        return fiscalFortesAC;
    }

    public void setFiscalFortesAC(Boolean fiscalFortesAC) {
        this.fiscalFortesAC = fiscalFortesAC;
    }

    public Boolean getContabilFortesAC() {
        return contabilFortesAC;
    }

    public void setContabilFortesAC(Boolean contabilFortesAC) {
        this.contabilFortesAC = contabilFortesAC;
    }
}
