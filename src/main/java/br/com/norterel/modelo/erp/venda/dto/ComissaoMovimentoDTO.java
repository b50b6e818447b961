/*
 * A flat Serializable row for a commission movement: three timestamps (movement, payment, due), a
 * net value, the payee and the establishment as display text, and a numeric situacao. The
 * nine-argument constructor fills every field. The three-argument one sets only id, codigo and
 * situacao, leaving the dates, value and names null, so consumers must handle those nulls. The
 * annotations are metadata read elsewhere.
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

public class ComissaoMovimentoDTO implements Serializable {
    private static final long serialVersionUID = 2412603442850604402L;

    private Long id;

    private String codigo;

    /**
     * Each Calendar is stored by reference, so a caller that later changes the passed object
     * changes this DTO too.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar movimento;

    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar pagamento;

    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar vencimento;

    /**
     * A raw Integer code with no value mapping here; it is the one field besides id and codigo
     * that the short constructor sets.
     */
    private Integer situacao;

    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal valorLiquido;

    /**
     * favorecido and estabelecimento are plain strings, not entity references, so they cannot be
     * used to navigate to the related records.
     */
    private String favorecido;

    private String estabelecimento;

    public ComissaoMovimentoDTO() {
        super();
    }

    /**
     * Leaves movimento, pagamento, vencimento, valorLiquido, favorecido and estabelecimento null.
     */
    public ComissaoMovimentoDTO(Long id, String codigo, Integer situacao) {
        this.id = id;
        this.codigo = codigo;
        this.situacao = situacao;
    }

    /**
     * situacao comes last here, after estabelecimento, unlike the field order and unlike
     * ComissaoLiberacaoDTO, where it comes before the value. The three Calendars and the two
     * trailing Strings each share a type, so a swap such as passing vencimento where pagamento
     * belongs still compiles.
     */
    public ComissaoMovimentoDTO(Long id, String codigo, Calendar movimento, Calendar pagamento, Calendar vencimento, BigDecimal valorLiquido, String favorecido, String estabelecimento, Integer situacao) {
        this.id = id;
        this.codigo = codigo;
        this.movimento = movimento;
        this.pagamento = pagamento;
        this.vencimento = vencimento;
        this.valorLiquido = valorLiquido;
        this.favorecido = favorecido;
        this.estabelecimento = estabelecimento;
        this.situacao = situacao;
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

    public Calendar getPagamento() {
        return pagamento;
    }

    public void setPagamento(Calendar pagamento) {
        this.pagamento = pagamento;
    }

    public Calendar getVencimento() {
        return vencimento;
    }

    public void setVencimento(Calendar vencimento) {
        this.vencimento = vencimento;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public BigDecimal getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(BigDecimal valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public String getFavorecido() {
        return favorecido;
    }

    public void setFavorecido(String favorecido) {
        this.favorecido = favorecido;
    }

    public String getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(String estabelecimento) {
        this.estabelecimento = estabelecimento;
    }
}
