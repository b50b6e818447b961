/*
 * Maps fiscal.dfeinutilizacao, a record that voids a range of document numbers within a series for
 * one issuer, document model and establishment. It keeps the range bounds, series, year,
 * environment and justification, plus the return data: name, return message, protocol, application
 * version and receipt time. Every field is @NotNull. The three references are required join
 * columns to reduced types, with no cascade. Envers audits changes into fiscal_dfeinutilizacao.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.fiscal.reduzido.ModeloDFR;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Inutilização de uma faixa de numeração de DF de uma série.
 */
@Entity
@Table(
        name = "dfeinutilizacao",
        schema = "fiscal",
        indexes = {@Index(name = "dfeinutilizacao_pkey", columnList = "id", unique = true),
                @Index(name = "dfeinutilizacao_pessoa_emitente_fkey", columnList = "emitenteid"),
                @Index(name = "dfeinutilizacao_modelodf_fkey", columnList = "modelodfid"),
                @Index(name = "dfeinutilizacao_estabelecimento_fkey", columnList = "estabelecimentoid")})
@SequenceGenerator(name = "id", allocationSize = 1, schema = "fiscal", sequenceName = "fiscal.dfeinutilizacao_id_seq")
@Audited()
@AuditTable(value = "fiscal_dfeinutilizacao")
public class DfeInutilizacao extends EntidadeBase<Long> {


    private static final long serialVersionUID = -6327337438946629008L;

    // Required only through @NotNull; this @Column, like most here, keeps the default nullable
    // setting.
    @NotNull
    @Column
    private String nome;

    /**
     * Mensagem de retorno em relação
     * a avaliação do lote enviado
     */
    @NotNull
    @Column(name = "mensagemretorno")
    private String mensagemRetorno;

    @NotNull
    @Column
    private String protocolo;

    /**
     * Versão da aplicação
     */
    @NotNull
    @Column(name = "versaoaplicacao")
    private String versaoAplicacao;

    /**
     * Justificativa da inutilização
     */
    @NotNull
    @Column
    private String justificativa;

    // Only this field and ano also set nullable = false on @Column. A generated schema therefore
    // marks just these two value columns, plus the three join columns, as NOT NULL, and leaves the
    // rest to validation.
    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    @Column(name = "datahorarecebimento", nullable = false)
    private Calendar dataHoraRecebimento;

    /**
     * Série do df inutilizado
     */
    @NotNull
    @Column
    private String serie;

    /**
     * Número inicial da faixa inutilizada
     */
    @NotNull
    @Column(name = "numeroinicial")
    private Long numeroInicial;

    /**
     * Número final da faixa inutilizada
     */
    @NotNull
    @Column(name = "numerofinal")
    private Long numeroFinal;

    /**
     * Ano da inutilização
     */
    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    @Column(nullable = false)
    private Calendar ano;

    // This Integer code is stored as given; nothing in this class limits its range.
    @NotNull
    @Column
    private Integer ambiente;

    /**
     * Pessoa emitente do df
     */
    @NotNull
    @ManyToOne
    @JoinColumn(name = "emitenteid", referencedColumnName = "id", nullable = false)
    private PessoaR emitente;

    // The model is a plain @ManyToOne without cascade. The ModeloDFR must already be persisted, or
    // the flush fails on a transient reference; the same holds for emitente and estabelecimento.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "modelodfid", referencedColumnName = "id", nullable = false)
    private ModeloDFR modeloDF;

    // Mapped as a @OneToOne on the owning side. The estabelecimentoid index is declared
    // non-unique, and the @JoinColumn sets no unique flag. Like the @ManyToOne fields, it loads
    // eagerly by default.
    @NotNull
    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getMensagemRetorno() {
        return mensagemRetorno;
    }

    public void setMensagemRetorno(String mensagemRetorno) {
        this.mensagemRetorno = mensagemRetorno;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }

    public String getVersaoAplicacao() {
        return versaoAplicacao;
    }

    public void setVersaoAplicacao(String versaoAplicacao) {
        this.versaoAplicacao = versaoAplicacao;
    }

    public String getJustificativa() {
        return justificativa;
    }

    public void setJustificativa(String justificativa) {
        this.justificativa = justificativa;
    }

    public Calendar getDataHoraRecebimento() {
        return dataHoraRecebimento;
    }

    public void setDataHoraRecebimento(Calendar dataHoraRecebimento) {
        this.dataHoraRecebimento = dataHoraRecebimento;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public Long getNumeroInicial() {
        return numeroInicial;
    }

    // The two bounds have independent setters, and both values are stored exactly as given. For a
    // range from 10 to 25, set 10 here and 25 through setNumeroFinal; this class does not compare
    // the two values.
    public void setNumeroInicial(Long numeroInicial) {
        this.numeroInicial = numeroInicial;
    }

    public Long getNumeroFinal() {
        return numeroFinal;
    }

    public void setNumeroFinal(Long numeroFinal) {
        this.numeroFinal = numeroFinal;
    }

    public Calendar getAno() {
        return ano;
    }

    // The ano column is a full TIMESTAMP, so the whole Calendar value is saved, not only its year
    // field.
    public void setAno(Calendar ano) {
        this.ano = ano;
    }

    public Integer getAmbiente() {
        return ambiente;
    }

    public void setAmbiente(Integer ambiente) {
        this.ambiente = ambiente;
    }

    public PessoaR getEmitente() {
        return emitente;
    }

    public void setEmitente(PessoaR emitente) {
        this.emitente = emitente;
    }

    public ModeloDFR getModeloDF() {
        return modeloDF;
    }

    public void setModeloDF(ModeloDFR modeloDF) {
        this.modeloDF = modeloDF;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

}
