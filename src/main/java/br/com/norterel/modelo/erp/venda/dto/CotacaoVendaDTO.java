/*
 * Holds one sales quotation row as plain values: identifiers, two timestamps, a numeric situacao,
 * a total quantity and several text fields. Instances are filled by one of the positional
 * constructors, or by the no-argument constructor followed by setters. Nothing is computed or
 * checked, so every field may be null.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class CotacaoVendaDTO implements Serializable
{

    private static final long serialVersionUID = 4430177138659318948L;

    private Long id;
    private String codigo;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar entrega;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar emissao;

    /**
     * Kept as the raw Integer code; this class does no mapping to a description.
     */
    private Integer situacao;

    /**
     * Tagged with the QUANTIDADE precision of the framework annotation; this class does no
     * rounding of its own.
     */
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal quantidadeTotal;

    private String estabelecimento;
    private String empresa;
    private String favorecido;
    private String operacao;

    /**
     * Leaves operacao null. entrega comes before emissao here, and both are Calendar, so swapped
     * arguments still compile and silently exchange the two dates.
     */
    public CotacaoVendaDTO(Long id, String codigo, Calendar entrega, Calendar emissao, Integer situacao, BigDecimal quantidadeTotal, String estabelecimento, String empresa, String favorecido) {
        this.id = id;
        this.codigo = codigo;
        this.entrega = entrega;
        this.emissao = emissao;
        this.situacao = situacao;
        this.quantidadeTotal = quantidadeTotal;
        this.estabelecimento = estabelecimento;
        this.empresa = empresa;
        this.favorecido = favorecido;
    }

    /**
     * Same as the nine-argument form plus operacao, with the same entrega-then-emissao order.
     */
    public CotacaoVendaDTO(Long id, String codigo, Calendar entrega, Calendar emissao, Integer situacao, BigDecimal quantidadeTotal, String estabelecimento, String empresa, String favorecido, String operacao) {
        this.id = id;
        this.codigo = codigo;
        this.entrega = entrega;
        this.emissao = emissao;
        this.situacao = situacao;
        this.quantidadeTotal = quantidadeTotal;
        this.estabelecimento = estabelecimento;
        this.empresa = empresa;
        this.favorecido = favorecido;
        this.operacao = operacao;
    }

    /**
     * Leaves every field null until the setters populate it.
     */
    public CotacaoVendaDTO() {
        super();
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

    public Calendar getEntrega() {
        return entrega;
    }

    public void setEntrega(Calendar entrega) {
        this.entrega = entrega;
    }

    public Calendar getEmissao() {
        return emissao;
    }

    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public BigDecimal getQuantidadeTotal() {
        return quantidadeTotal;
    }

    public void setQuantidadeTotal(BigDecimal quantidadeTotal) {
        this.quantidadeTotal = quantidadeTotal;
    }

    public String getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(String estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getFavorecido() {
        return favorecido;
    }

    public void setFavorecido(String favorecido) {
        this.favorecido = favorecido;
    }

    public String getOperacao() {
        return operacao;
    }

    public void setOperacao(String operacao) {
        this.operacao = operacao;
    }
}
