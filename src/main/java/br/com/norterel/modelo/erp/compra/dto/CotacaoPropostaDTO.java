/*
 * Serializable carrier for one quote proposal row, with the proposal's id and code, the quote,
 * supplier, product and establishment as display strings, an integer status, an expected delivery
 * timestamp and an integer payment term. It is filled either by the positional constructor or by
 * the no-argument constructor plus setters, and it performs no checks of its own.
 */
package br.com.norterel.modelo.erp.compra.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class CotacaoPropostaDTO implements Serializable {
    private static final long serialVersionUID = 8175340248954410529L;

    private Long id;
    private String codigo;
    /**
     * Only the quote's text travels here, unlike CotacaoItemDTO, which carries both the quote's id
     * and code.
     */
    private String cotacao;
    private String fornecedor;
    private String produto;
    private Integer situacao;
    private String estabelecimento;
    @Temporal(TemporalType.TIMESTAMP) @MozaikoData private Calendar previsaoEntrega;
    /**
     * Nullable Integer; the setter accepts any value, including negatives.
     */
    private Integer prazoPagamento;
    
    public CotacaoPropostaDTO() {}
    
    /**
     * Positional arguments; several adjacent ones are String, so a swapped order still compiles
     * and silently puts values in the wrong fields.
     */
    public CotacaoPropostaDTO(Long id, String codigo, String cotacao, String fornecedor, String produto, Integer situacao, String estabelecimento, Calendar previsaoEntrega, Integer prazoPagamento) {
        this.id = id;
        this.codigo = codigo;
        this.cotacao = cotacao;
        this.fornecedor = fornecedor;
        this.produto = produto;
        this.situacao = situacao;
        this.estabelecimento = estabelecimento;
        this.previsaoEntrega = previsaoEntrega;
        this.prazoPagamento = prazoPagamento;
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

    public String getCotacao() {
        return cotacao;
    }

    public void setCotacao(String cotacao) {
        this.cotacao = cotacao;
    }

    public String getFornecedor() {
        return fornecedor;
    }

    public void setFornecedor(String fornecedor) {
        this.fornecedor = fornecedor;
    }

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }
    
    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public String getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(String estabelecimento) {
        this.estabelecimento = estabelecimento;
    }
    
    /**
     * Returns the stored Calendar itself, so changes made by the caller affect this DTO.
     */
    public Calendar getPrevisaoEntrega() {
        return previsaoEntrega;
    }

    public void setPrevisaoEntrega(Calendar previsaoEntrega) {
        this.previsaoEntrega = previsaoEntrega;
    }

    public Integer getPrazoPagamento() {
        return prazoPagamento;
    }

    public void setPrazoPagamento(Integer prazoPagamento) {
        this.prazoPagamento = prazoPagamento;
    }
}
