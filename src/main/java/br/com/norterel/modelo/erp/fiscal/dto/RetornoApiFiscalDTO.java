/*
 * Holds the result of a fiscal API call: the nfSaidaId and dfId identifiers, the error, return and
 * SEFAZ codes, and the SEFAZ and return messages. Every field is an Integer or a String, so any of
 * them can be null when unset. An instance is built either empty and filled through setters or all
 * at once through the seven-argument constructor.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import java.io.Serializable;

public class RetornoApiFiscalDTO implements Serializable {

    private static final long serialVersionUID = -4224982501227331353L;

    private Integer nfSaidaId;
    private Integer dfId;
    private String mensagemSEFAZ;
    private Integer codigoErro;
    private Integer codigoRetorno;
    private Integer codigoSEFAZ;
    private String mensagemRetorno;

    public Integer getNfSaidaId() {
        return nfSaidaId;
    }

    public Integer getDfId() {
        return dfId;
    }

    public String getMensagemSEFAZ() {
        return mensagemSEFAZ;
    }

    public Integer getCodigoErro() {
        return codigoErro;
    }

    public Integer getCodigoRetorno() {
        return codigoRetorno;
    }

    public Integer getCodigoSEFAZ() {
        return codigoSEFAZ;
    }

    public String getMensagemRetorno() {
        return mensagemRetorno;
    }

    public void setNfSaidaId(Integer nfSaidaId) {
        this.nfSaidaId = nfSaidaId;
    }

    public void setDfId(Integer dfId) {
        this.dfId = dfId;
    }

    public void setMensagemSEFAZ(String mensagemSEFAZ) {
        this.mensagemSEFAZ = mensagemSEFAZ;
    }

    public void setCodigoErro(Integer codigoErro) {
        this.codigoErro = codigoErro;
    }

    public void setCodigoRetorno(Integer codigoRetorno) {
        this.codigoRetorno = codigoRetorno;
    }

    public void setCodigoSEFAZ(Integer codigoSEFAZ) {
        this.codigoSEFAZ = codigoSEFAZ;
    }

    public void setMensagemRetorno(String mensagemRetorno) {
        this.mensagemRetorno = mensagemRetorno;
    }

    /**
     * Arguments map in order to the same-named fields. Five are Integer and two are String, so the
     * order must match this list exactly, because a swap compiles without error.
     */
    public RetornoApiFiscalDTO(Integer nfSaidaId, Integer dfId, String mensagemSEFAZ, Integer codigoErro, Integer codigoRetorno, Integer codigoSEFAZ, String mensagemRetorno) {
        this.nfSaidaId = nfSaidaId;
        this.dfId = dfId;
        this.mensagemSEFAZ = mensagemSEFAZ;
        this.codigoErro = codigoErro;
        this.codigoRetorno = codigoRetorno;
        this.codigoSEFAZ = codigoSEFAZ;
        this.mensagemRetorno = mensagemRetorno;
    }

    /**
     * Leaves every field null until setters fill them.
     */
    public RetornoApiFiscalDTO() {
    }
}
