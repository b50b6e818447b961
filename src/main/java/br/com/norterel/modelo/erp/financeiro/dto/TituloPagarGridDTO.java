/*
 * Carries either one payable titulo row for a grid or one payment movement of it, as a
 * serializable bean that Jackson reads and writes. Six constructors fill different subsets of
 * fields, growing from the basic row through due date, competence, balance, note, contaGerencial
 * and formaPagamento. The seven-argument constructor fills the idTituloPagarPag side instead.
 * Fields that are not passed stay null, except status, which defaults to 0. No constructor sets
 * the text versions of the dates or of situacao, so callers must fill them through their setters.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Objects;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Unknown JSON properties are skipped during deserialization instead of raising an error, so
 * incoming payloads may carry extra keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TituloPagarGridDTO implements Serializable {

    /**
     * Fixed value so that Java serialization keeps accepting previously serialized instances after
     * the class is recompiled.
     */
    private static final long serialVersionUID = -89852881287245716L;

    private Long id;
    private String codigo;
    private String favorecido;
    private String empresa;
    private String estabelecimento;
    private String contaGerencial;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar dataPrevisao;

    /**
     * Filled only through setDataPrevisaoStr and never derived from dataPrevisao, so the two can
     * disagree if only one of them is updated.
     */
    @MozaikoData
    @Temporal(TemporalType.DATE)
    private String dataPrevisaoStr;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar vencimento;

    @MozaikoData
    @Temporal(TemporalType.DATE)
    private String vencimentoStr;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar competencia;

    @MozaikoData
    @Temporal(TemporalType.DATE)
    private String competenciaStr;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar movimento;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private String movimentoStr;

    /**
     * pagamento is reached only through its setter, because none of the constructors take it.
     */
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar pagamento;

    @MozaikoDecimalPrecision
    private BigDecimal valorLiquido;

    @MozaikoDecimalPrecision
    private BigDecimal saldo;

    private Integer situacao;
    private String situacaoStr;
    private String observacao;

    /**
     * Defaults to 0 for constructors that do not take status. Those that do take it copy the
     * argument as given, including null. Jackson leaves it out of JSON.
     */
    @JsonIgnore
    private Long status = 0L;

    /**
     * Both movement fields are set only by the seven-argument movement constructor or by their
     * setters, and both are hidden from JSON.
     */
    @JsonIgnore
    private Long idTituloPagarPag;

    @JsonIgnore
    private Integer situacaoTituloPPag;

    private String formaPagamento;

    /**
     * Basic row with identity, names, forecast date, net amount and situacao. status keeps its 0
     * default, and contaGerencial stays null.
     */
    public TituloPagarGridDTO(Long id, String codigo, String favorecido, String empresa,
            String estabelecimento, Calendar dataPrevisao, BigDecimal valorLiquido,
            Integer situacao) {
        super();
        this.id = id;
        this.codigo = codigo;
        this.favorecido = favorecido;
        this.empresa = empresa;
        this.estabelecimento = estabelecimento;
        this.dataPrevisao = dataPrevisao;
        this.valorLiquido = valorLiquido;
        this.situacao = situacao;
    }

    /**
     * Same as the basic row but also copies status, which replaces the 0 default even when the
     * argument is null.
     */
    public TituloPagarGridDTO(Long id, String codigo, String favorecido, String empresa,
            String estabelecimento, Calendar dataPrevisao, BigDecimal valorLiquido,
            Integer situacao, Long status) {
        super();
        this.id = id;
        this.codigo = codigo;
        this.favorecido = favorecido;
        this.empresa = empresa;
        this.estabelecimento = estabelecimento;
        this.dataPrevisao = dataPrevisao;
        this.valorLiquido = valorLiquido;
        this.situacao = situacao;
        this.status = status;
    }

    /**
     * Adds due date, competence, balance and note but takes no contaGerencial, so that field stays
     * null here instead of getting the placeholder text.
     */
    public TituloPagarGridDTO(Long id, String codigo, String favorecido, String empresa,
            String estabelecimento, Calendar dataPrevisao, BigDecimal valorLiquido,
            Integer situacao, Long status, Calendar vencimento, Calendar competencia,
            BigDecimal saldo, String observacao) {
        super();
        this.id = id;
        this.codigo = codigo;
        this.favorecido = favorecido;
        this.empresa = empresa;
        this.estabelecimento = estabelecimento;
        this.dataPrevisao = dataPrevisao;
        this.valorLiquido = valorLiquido;
        this.situacao = situacao;
        this.status = status;
        this.vencimento = vencimento;
        this.competencia = competencia;
        this.saldo = saldo;
        this.observacao = observacao;
    }

    public TituloPagarGridDTO(Long id, String codigo, String favorecido, String empresa,
            String estabelecimento, String contaGerencial, Calendar dataPrevisao, BigDecimal valorLiquido,
            Integer situacao, Long status, Calendar vencimento, Calendar competencia,
            BigDecimal saldo, String observacao) {
        super();
        this.id = id;
        this.codigo = codigo;
        this.favorecido = favorecido;
        this.empresa = empresa;
        this.estabelecimento = estabelecimento;
        // Only null is tested. Passing null stores "Não Especificado", while any non-null value,
        // even a blank one, is kept unchanged.
        this.contaGerencial = Objects.nonNull(contaGerencial) ? contaGerencial : "Não Especificado";
        this.dataPrevisao = dataPrevisao;
        this.valorLiquido = valorLiquido;
        this.situacao = situacao;
        this.status = status;
        this.vencimento = vencimento;
        this.competencia = competencia;
        this.saldo = saldo;
        this.observacao = observacao;
    }

    /**
     * Takes the same fields as the fourteen-argument constructor plus formaPagamento, and applies
     * the same null-to-placeholder rule to contaGerencial.
     */
    public TituloPagarGridDTO(Long id, String codigo, String favorecido, String empresa,
            String estabelecimento, String contaGerencial, Calendar dataPrevisao, BigDecimal valorLiquido,
            Integer situacao, Long status, Calendar vencimento, Calendar competencia,
            BigDecimal saldo, String observacao, String formaPagamento) {
        super();
        this.id = id;
        this.codigo = codigo;
        this.favorecido = favorecido;
        this.empresa = empresa;
        this.estabelecimento = estabelecimento;
        this.contaGerencial = Objects.nonNull(contaGerencial) ? contaGerencial : "Não Especificado";
        this.dataPrevisao = dataPrevisao;
        this.valorLiquido = valorLiquido;
        this.situacao = situacao;
        this.status = status;
        this.vencimento = vencimento;
        this.competencia = competencia;
        this.saldo = saldo;
        this.observacao = observacao;
        this.formaPagamento = formaPagamento;
    }

    /**
     * Builds a payment movement rather than a full row. valor goes into valorLiquido, while
     * codigo, the names, every date except movimento, saldo and contaGerencial stay null, and
     * status stays 0. Example: (7L, cal, 100.00, 1, 3L, 2, "X") gives idTituloPagarPag 7,
     * situacaoTituloPPag 1, id 3, situacao 2, valorLiquido 100.00.
     */
    public TituloPagarGridDTO(Long idTituloPagarPag, Calendar movimento, BigDecimal valor,
            Integer situacaoTituloPPag, Long id, Integer situacao, String formaPagamento) {
        super();
        this.idTituloPagarPag = idTituloPagarPag;
        this.movimento = movimento;
        this.valorLiquido = valor;
        this.situacaoTituloPPag = situacaoTituloPPag;
        this.id = id;
        this.situacao = situacao;
        this.formaPagamento = formaPagamento;
    }

    public Long getId() {
        return id;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getFavorecido() {
        return favorecido;
    }

    public String getEmpresa() {
        return empresa;
    }

    public String getEstabelecimento() {
        return estabelecimento;
    }
    
    public String getContaGerencial() {
        return contaGerencial;
    }

    public Calendar getDataPrevisao() {
        return dataPrevisao;
    }

    public String getDataPrevisaoStr() {
        return this.dataPrevisaoStr;
    }

    public Calendar getVencimento() {
        return vencimento;
    }

    public String getVencimentoStr() {
        return this.vencimentoStr;
    }

    public Calendar getCompetencia() {
        return competencia;
    }

    public String getCompetenciaStr() {
        return this.competenciaStr;
    }

    public Calendar getMovimento() {
        return movimento;
    }

    public String getMovimentoStr() {
        return this.movimentoStr;
    }

    public Calendar getPagamento() {
        return pagamento;
    }

    public BigDecimal getValorLiquido() {
        return valorLiquido;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public String getSituacaoStr() {
        return this.situacaoStr;
    }

    public String getObservacao() {
        return observacao;
    }

    public Long getStatus() {
        return status;
    }

    public Long getIdTituloPagarPag() {
        return idTituloPagarPag;
    }

    public Integer getSituacaoTituloPPag() {
        return situacaoTituloPPag;
    }

    public String getFormaPagamento() {
        return formaPagamento;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setFavorecido(String favorecido) {
        this.favorecido = favorecido;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public void setEstabelecimento(String estabelecimento) {
        this.estabelecimento = estabelecimento;
    }
    
    /**
     * Unlike the constructors, this setter stores null as given and does not substitute the
     * placeholder text.
     */
    public void setContaGerencial(String contaGerencial) {
        this.contaGerencial = contaGerencial;
    }

    public void setDataPrevisao(Calendar dataPrevisao) {
        this.dataPrevisao = dataPrevisao;
    }

    /**
     * The parameter is named after the Calendar field, but the method sets only the text version
     * and leaves dataPrevisao untouched.
     */
    public void setDataPrevisaoStr(String dataPrevisao) {
        this.dataPrevisaoStr = dataPrevisao;
    }

    public void setVencimento(Calendar vencimento) {
        this.vencimento = vencimento;
    }

    public void setVencimentoStr(String vencimento) {
        this.vencimentoStr = vencimento;
    }

    public void setCompetencia(Calendar competencia) {
        this.competencia = competencia;
    }

    public void setCompetenciaStr(String competencia) {
        this.competenciaStr = competencia;
    }

    public void setMovimento(Calendar movimento) {
        this.movimento = movimento;
    }

    public void setMovimentoStr(String movimento) {
        this.movimentoStr = movimento;
    }

    public void setPagamento(Calendar pagamento) {
        this.pagamento = pagamento;
    }

    public void setValorLiquido(BigDecimal valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public void setSaldo(BigDecimal saldo) {
        this.saldo = saldo;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public void setSituacaoStr(String situacao) {
        this.situacaoStr = situacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    /**
     * Ignored by Jackson, so JSON input cannot set status, while Java callers can still change it.
     */
    @JsonIgnore
    public void setStatus(Long status) {
        this.status = status;
    }

    @JsonIgnore
    public void setIdTituloPagarPag(Long idTituloPagarPag) {
        this.idTituloPagarPag = idTituloPagarPag;
    }

    @JsonIgnore
    public void setSituacaoTituloPPag(Integer situacaoTituloPPag) {
        this.situacaoTituloPPag = situacaoTituloPPag;
    }

    public void setFormaPagamento(String formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    /**
     * Empty instance for Jackson and other bean tools. Every field is null except status, which is
     * 0.
     */
    public TituloPagarGridDTO() {
    }

}
