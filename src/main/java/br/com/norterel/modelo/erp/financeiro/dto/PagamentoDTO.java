/*
 * Serializable payment record holding an id, code, movement date, value, situation code and
 * payment-method text. Three constructors each fill a wider set of those fields, and the rest of
 * the class is plain getters and setters. Jackson's ignoreUnknown lets JSON with extra properties
 * deserialize without failing. No constructor ever sets movimentoStr or situacaoStr, so they stay
 * null unless a setter fills them.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PagamentoDTO implements Serializable {
    private static final long serialVersionUID = -6018919048685102707L;

    private Long id;
    private String codigo;
    
    /**
     * movimento and its text counterpart movimentoStr are separate fields: setting one never
     * updates the other, so code that reads the text form must set it itself.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar movimento;
    
    @MozaikoData
    @Temporal(TemporalType.DATE)
    private String movimentoStr;
            
    @MozaikoDecimalPrecision
    private BigDecimal valor;
    private Integer situacao;
    /**
     * Text form of situacao; nothing in this class derives it from the integer, so it must be set
     * separately.
     */
    private String situacaoStr;
    private String formaPagamento;
    
    /**
     * This overload takes no value argument, so valor stays null. formaPagamento and situacaoStr
     * stay null.
     */
    public PagamentoDTO(Long id, String codigo, Calendar movimento, Integer situacao){
        this.id = id;
        this.codigo = codigo;
        this.movimento = movimento;
        this.valor = null;
        this.situacao = situacao;
    }
    
    /**
     * Leaves formaPagamento null; use the six-argument overload to set it.
     */
    public PagamentoDTO(Long id, String codigo, Calendar movimento, BigDecimal valor, Integer situacao){
        this.id = id;
        this.codigo = codigo;
        this.movimento = movimento;
        this.valor = valor;
        this.situacao = situacao;
    }
    
    /**
     * Only constructor that sets formaPagamento; situacaoStr and movimentoStr still stay null.
     */
    public PagamentoDTO(Long id, String codigo, Calendar movimento, BigDecimal valor, Integer situacao, String formaPagamento){
        this.id = id;
        this.codigo = codigo;
        this.movimento = movimento;
        this.valor = valor;
        this.situacao = situacao;
        this.formaPagamento = formaPagamento;
    }
    
    /**
     * Leaves every field null; Jackson's default bean deserialization creates the object through
     * this constructor and then calls the setters.
     */
    public PagamentoDTO() {
        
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

    public Calendar getMovimento() {
        return movimento;
    }

    public void setMovimento(Calendar movimento) {
        this.movimento = movimento;
    }

    public String getMovimentoStr() {
        return movimentoStr;
    }

    public void setMovimentoStr(String movimentoStr) {
        this.movimentoStr = movimentoStr;
    }    
    
    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public String getSituacaoStr() {
        return situacaoStr;
    }

    public void setSituacaoStr(String situacaoStr) {
        this.situacaoStr = situacaoStr;
    }

    public String getFormaPagamento() {
        return formaPagamento;
    }

    public void setFormaPagamento(String formaPagamento) {
        this.formaPagamento = formaPagamento;
    }
}
