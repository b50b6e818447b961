/*
 * Holds one sales delivery row with the same fields as CotacaoVendaDTO: identifiers, issue and
 * delivery timestamps, a numeric situacao, a total quantity and text fields. It is filled by a
 * positional constructor, or by setters after the no-argument constructor. Nothing is computed or
 * validated, so any field may be null.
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

public class EntregaVendaDTO  implements Serializable
{
    private static final long serialVersionUID = -5523866371110752795L;

    private Long id;
    private String codigo;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar emissao;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar entrega;

    /**
     * Raw Integer code, not translated in this class.
     */
    private Integer situacao;

    /**
     * Precision is declared through the framework annotation; this class does no rounding of its
     * own.
     */
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal quantidadeTotal;

    private String estabelecimento;
    private String empresa;
    private String favorecido;
    private String operacao;

    /**
     * Leaves operacao null. Unlike CotacaoVendaDTO, emissao comes before entrega here. Both are
     * Calendar, so arguments copied from the other class compile but swap the two dates.
     */
    public EntregaVendaDTO(Long id, String codigo, Calendar emissao, Calendar entrega, Integer situacao, BigDecimal quantidadeTotal, String estabelecimento, String empresa, String favorecido) {
        this.id = id;
        this.codigo = codigo;
        this.emissao = emissao;
        this.entrega = entrega;
        this.situacao = situacao;
        this.quantidadeTotal = quantidadeTotal;
        this.estabelecimento = estabelecimento;
        this.empresa = empresa;
        this.favorecido = favorecido;
    }

    /**
     * The nine-argument form plus operacao, keeping emissao before entrega.
     */
    public EntregaVendaDTO(Long id, String codigo, Calendar emissao, Calendar entrega, Integer situacao, BigDecimal quantidadeTotal, String estabelecimento, String empresa, String favorecido, String operacao) {
        this.id = id;
        this.codigo = codigo;
        this.emissao = emissao;
        this.entrega = entrega;
        this.situacao = situacao;
        this.quantidadeTotal = quantidadeTotal;
        this.estabelecimento = estabelecimento;
        this.empresa = empresa;
        this.favorecido = favorecido;
        this.operacao = operacao;
    }

    /**
     * All fields start null until set.
     */
    public EntregaVendaDTO() {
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

    /**
     * These accessors read and write the same emissao field that both positional constructors set.
     */
    public Calendar getEmissao() {
        return emissao;
    }

    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
    }
}
