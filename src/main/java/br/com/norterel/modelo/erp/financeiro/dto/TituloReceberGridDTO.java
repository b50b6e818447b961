/*
 * Carries either one receivable titulo row for a grid or one receipt movement of it, as a
 * serializable bean that Jackson reads and writes. Six constructors fill growing subsets of
 * fields: the basic row, then status, then due date, competence, balance and note, then
 * contaGerencial and finally formaPagamento. The seven-argument constructor fills the
 * idTituloReceberRec side instead. Anything not passed stays null, except status, which defaults
 * to 0. The text forms of the dates and of situacao are never derived by a constructor, so callers
 * must set them explicitly.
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
 * Extra keys in incoming JSON are skipped rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TituloReceberGridDTO implements Serializable {

    /**
     * Fixed value so that serialized instances stay readable after the class is recompiled.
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
     * Set only through setDataPrevisaoStr. Nothing keeps it in step with dataPrevisao, so updating
     * one leaves the other as it was.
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

    /**
     * recebimento is not taken by any constructor and is filled only through setRecebimento.
     */
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar recebimento;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar movimento;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private String movimentoStr;

    @MozaikoDecimalPrecision
    private BigDecimal valorLiquido;

    @MozaikoDecimalPrecision
    private BigDecimal saldo;

    private Integer situacao;
    private String situacaoStr;
    private String observacao;

    /**
     * Stays 0 unless a constructor that takes status overwrites it, and that constructor copies
     * even a null argument. Jackson leaves it out of JSON.
     */
    @JsonIgnore
    private Long status = 0L;
    
    /**
     * Set only by the seven-argument movement constructor or by its setter, and hidden from JSON
     * like situacaoReceberRec below.
     */
    @JsonIgnore
    private Long idTituloReceberRec;
    
    @JsonIgnore
    private Integer situacaoReceberRec;

    private String formaPagamento;

    /**
     * Basic row with identity, names, forecast date, net amount and situacao. status keeps 0, and
     * contaGerencial stays null.
     */
    public TituloReceberGridDTO(Long id, String codigo, String favorecido, String empresa,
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
     * Same fields as the basic row plus status. A null argument replaces the 0 default with null.
     */
    public TituloReceberGridDTO(Long id, String codigo, String favorecido, String empresa,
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
     * Adds due date, competence, balance and note. contaGerencial is not a parameter, so it stays
     * null and does not get the placeholder text.
     */
    public TituloReceberGridDTO(Long id, String codigo, String favorecido, String empresa,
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

    public TituloReceberGridDTO(Long id, String codigo, String favorecido, String empresa,
            String estabelecimento, String contaGerencial, Calendar dataPrevisao, BigDecimal valorLiquido,
            Integer situacao, Long status, Calendar vencimento, Calendar competencia,
            BigDecimal saldo, String observacao) {
        super();
        this.id = id;
        this.codigo = codigo;
        this.favorecido = favorecido;
        this.empresa = empresa;
        this.estabelecimento = estabelecimento;
        // Only null is replaced. A null argument stores "Não Especificado", while any non-null
        // text, blank or not, is stored as given.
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
     * Takes the fourteen-argument set plus formaPagamento, with the same placeholder rule for
     * contaGerencial.
     */
    public TituloReceberGridDTO(Long id, String codigo, String favorecido, String empresa,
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
     * Builds a receipt movement instead of a full row. valor is stored as valorLiquido, while
     * codigo, the names, all dates but movimento, saldo and contaGerencial stay null, and status
     * remains 0. Example: (5L, cal, 250.00, 1, 9L, 2, "X") yields idTituloReceberRec 5,
     * situacaoReceberRec 1, id 9, situacao 2, valorLiquido 250.00.
     */
    public TituloReceberGridDTO(Long idTituloReceberRec, Calendar movimento, BigDecimal valor,
            Integer situacaoReceberRec, Long id, Integer situacao, String formaPagamento) {
        super();
        this.idTituloReceberRec = idTituloReceberRec;
        this.movimento = movimento;
        this.valorLiquido = valor;
        this.situacaoReceberRec = situacaoReceberRec;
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
        return dataPrevisaoStr;
    }

    public Calendar getVencimento() {
        return vencimento;
    }

    public String getVencimentoStr() {
        return vencimentoStr;
    }

    public Calendar getCompetencia() {
        return competencia;
    }

    public String getCompetenciaStr() {
        return competenciaStr;
    }

    public Calendar getRecebimento() {
        return recebimento;
    }

    public Calendar getMovimento() {
        return movimento;
    }

    public String getMovimentoStr() {
        return movimentoStr;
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
        return situacaoStr;
    }

    public String getObservacao() {
        return observacao;
    }

    public Long getStatus() {
        return status;
    }

    public Long getIdTituloReceberRec() {
        return idTituloReceberRec;
    }

    public Integer getSituacaoReceberRec() {
        return situacaoReceberRec;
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
     * Stores the argument as is, so null stays null here, unlike in the constructors that
     * substitute the placeholder text.
     */
    public void setContaGerencial(String contaGerencial) {
        this.contaGerencial = contaGerencial;
    }

    public void setDataPrevisao(Calendar dataPrevisao) {
        this.dataPrevisao = dataPrevisao;
    }

    /**
     * Despite the parameter name, the method writes only the text field and leaves the Calendar
     * dataPrevisao unchanged.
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

    public void setRecebimento(Calendar recebimento) {
        this.recebimento = recebimento;
    }

    public void setMovimento(Calendar movimento) {
        this.movimento = movimento;
    }

    public void setMovimentoStr(String movimento) {
        this.movimentoStr = movimento;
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
     * Jackson ignores this setter, so status cannot arrive from JSON. Java callers can still call
     * it.
     */
    @JsonIgnore
    public void setStatus(Long status) {
        this.status = status;
    }

    @JsonIgnore
    public void setIdTituloReceberRec(Long idTituloReceberRec) {
        this.idTituloReceberRec = idTituloReceberRec;
    }

    @JsonIgnore
    public void setSituacaoReceberRec(Integer situacaoReceberRec) {
        this.situacaoReceberRec = situacaoReceberRec;
    }

    public void setFormaPagamento(String formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    /**
     * Used when an instance is built empty and filled by setters, as Jackson does. All fields
     * start null except status, which is 0.
     */
    public TituloReceberGridDTO() {
    }

}
