/*
 * Carries twelve boxed values in one serializable object. The values are filled in one step
 * through the only constructor, then read or changed through plain getters and setters. The fields
 * fall into four groups, each starting with its own id, so one instance holds data from several
 * related records side by side rather than as nested objects. No method checks, derives or
 * combines values, and any field may be null.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import java.io.Serializable;

public class TributoConfiguracaoFiscalEntradaDTO implements Serializable {
    /**
     * Fixes the stream identity for Java serialization; changing it makes instances written
     * earlier fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 3092743629183083438L;

    /**
     * Each group below begins with its own id, and the groups are independent: nothing ties
     * idTributo to idTributoConfig or checks that they match.
     */
    private Long idTributoConfig;
    private String nomeTributoConfig;
    private String codigoTributoConfig;

    private Long idTributo;
    private String nomeTributo;
    private Integer tipoTributo;

    private Long idTributoConfiguracaoValor;
    /**
     * This is a Double, so the value is binary floating point: a decimal such as 0.1 is not held
     * exactly, and arithmetic on it can drift in the last digits.
     */
    private Double valorTributoConfiguracaoValor;

    /**
     * This id and idTributoAtributo are separate values of the same type, and the constructor
     * takes them as adjacent Long arguments.
     */
    private Long idTributoTributoAtributo;
    private Long idTributoAtributo;
    private String nomeTributoAtributo;
    private Integer tipoTributoAtributo;

    /**
     * Takes all twelve values by position, in the order the fields are declared. Several
     * neighbouring arguments share a type (Long, String, Integer), so swapping two of them still
     * compiles and silently stores values in the wrong fields. There is no no-arg constructor, so
     * every instance is built through this one.
     */
    public TributoConfiguracaoFiscalEntradaDTO(Long idTributoConfig, String nomeTributoConfig, String codigoTributoConfig, Long idTributo, String nomeTributo, Integer tipoTributo, Long idTributoConfiguracaoValor, Double valorTributoConfiguracaoValor, Long idTributoTributoAtributo, Long idTributoAtributo,
                                                String nomeTributoAtributo, Integer tipoTributoAtributo) {
        this.idTributoConfig = idTributoConfig;
        this.nomeTributoConfig = nomeTributoConfig;
        this.codigoTributoConfig = codigoTributoConfig;
        this.idTributo = idTributo;
        this.nomeTributo = nomeTributo;
        this.tipoTributo = tipoTributo;
        this.idTributoConfiguracaoValor = idTributoConfiguracaoValor;
        this.valorTributoConfiguracaoValor = valorTributoConfiguracaoValor;
        this.idTributoTributoAtributo = idTributoTributoAtributo;
        this.idTributoAtributo = idTributoAtributo;
        this.nomeTributoAtributo = nomeTributoAtributo;
        this.tipoTributoAtributo = tipoTributoAtributo;
    }

    public Long getIdTributoConfig() {
        return idTributoConfig;
    }

    public void setIdTributoConfig(Long idTributoConfig) {
        this.idTributoConfig = idTributoConfig;
    }

    public String getNomeTributoConfig() {
        return nomeTributoConfig;
    }

    public void setNomeTributoConfig(String nomeTributoConfig) {
        this.nomeTributoConfig = nomeTributoConfig;
    }

    public String getCodigoTributoConfig() {
        return codigoTributoConfig;
    }

    public void setCodigoTributoConfig(String codigoTributoConfig) {
        this.codigoTributoConfig = codigoTributoConfig;
    }

    public Long getIdTributo() {
        return idTributo;
    }

    public void setIdTributo(Long idTributo) {
        this.idTributo = idTributo;
    }

    public String getNomeTributo() {
        return nomeTributo;
    }

    public void setNomeTributo(String nomeTributo) {
        this.nomeTributo = nomeTributo;
    }

    public Integer getTipoTributo() {
        return tipoTributo;
    }

    public void setTipoTributo(Integer tipoTributo) {
        this.tipoTributo = tipoTributo;
    }

    public Long getIdTributoConfiguracaoValor() {
        return idTributoConfiguracaoValor;
    }

    public void setIdTributoConfiguracaoValor(Long idTributoConfiguracaoValor) {
        this.idTributoConfiguracaoValor = idTributoConfiguracaoValor;
    }

    public Double getValorTributoConfiguracaoValor() {
        return valorTributoConfiguracaoValor;
    }

    public void setValorTributoConfiguracaoValor(Double valorTributoConfiguracaoValor) {
        this.valorTributoConfiguracaoValor = valorTributoConfiguracaoValor;
    }

    public Long getIdTributoTributoAtributo() {
        return idTributoTributoAtributo;
    }

    public void setIdTributoTributoAtributo(Long idTributoTributoAtributo) {
        this.idTributoTributoAtributo = idTributoTributoAtributo;
    }

    public Long getIdTributoAtributo() {
        return idTributoAtributo;
    }

    public void setIdTributoAtributo(Long idTributoAtributo) {
        this.idTributoAtributo = idTributoAtributo;
    }

    public String getNomeTributoAtributo() {
        return nomeTributoAtributo;
    }

    public void setNomeTributoAtributo(String nomeTributoAtributo) {
        this.nomeTributoAtributo = nomeTributoAtributo;
    }

    public Integer getTipoTributoAtributo() {
        return tipoTributoAtributo;
    }

    public void setTipoTributoAtributo(Integer tipoTributoAtributo) {
        this.tipoTributoAtributo = tipoTributoAtributo;
    }
}
