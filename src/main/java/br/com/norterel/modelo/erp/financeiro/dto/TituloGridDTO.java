/*
 * Holds one titulo row as a flat, serializable bean: an id, four text columns, a forecast date, a
 * net amount and two integer codes. It is filled either through the ten-argument constructor or
 * field by field through the setters. Jackson leaves natureza and status out of JSON, so those two
 * values are seen only by Java code.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class TituloGridDTO implements Serializable {

    /**
     * Fixed value so that Java serialization keeps accepting previously serialized instances after
     * the class is recompiled.
     */
    private static final long serialVersionUID = -1111259279430634638L;

    private Long id;
    private String codigo;
    private String favorecido;
    private String empresa;
    private String estabelecimento;

    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar dataPrevisao;

    @MozaikoDecimalPrecision
    private BigDecimal valorLiquido;

    @JsonIgnore
    private Integer natureza;

    private Integer situacao;

    /**
     * Starts at 0 for objects built with the no-argument constructor. The full constructor
     * overwrites it, so passing null there leaves it null.
     */
    @JsonIgnore
    private Long status = 0L;

    /**
     * Lets bean tools such as Jackson create an empty instance and then call the setters. Every
     * field starts null except status, which starts at 0.
     */
    public TituloGridDTO() {
    }

    /**
     * Arguments are positional and five of them are Strings, so callers must keep this exact order
     * or values land silently in the wrong field.
     */
    public TituloGridDTO(Long id, String codigo, String favorecido, String empresa,
            String estabelecimento, Calendar dataPrevisao, BigDecimal valorLiquido,
            Integer natureza, Integer situacao, Long status) {
        super();
        this.id = id;
        this.codigo = codigo;
        this.favorecido = favorecido;
        this.empresa = empresa;
        this.estabelecimento = estabelecimento;
        this.dataPrevisao = dataPrevisao;
        this.valorLiquido = valorLiquido;
        this.natureza = natureza;
        this.situacao = situacao;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getFavorecido() {
        return favorecido;
    }

    public void setFavorecido(String favorecido) {
        this.favorecido = favorecido;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(String estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public Calendar getDataPrevisao() {
        return dataPrevisao;
    }

    public void setDataPrevisao(Calendar dataPrevisao) {
        this.dataPrevisao = dataPrevisao;
    }

    public BigDecimal getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(BigDecimal valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public Integer getNatureza() {
        return natureza;
    }

    public void setNatureza(Integer natureza) {
        this.natureza = natureza;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }
}
