/*
 * Maps the fiscal.dfe table, which holds the electronic side of a fiscal document: access key,
 * receipt, authorization protocol, XML text, environment, print and issue data, contingency data,
 * tax regime, and the return status and message. Each row belongs to one Df through the non-null
 * dfid column. The row also groups six one-to-one children (road transport, contributor and
 * tax-authority notes, CT-e, NF-e, CF-e) and five lists (events, logs, payments, XML
 * authorizations, referenced documents). Every child points back through its own dfe field,
 * receives all cascades from this entity, and is loaded eagerly with it. Envers records each
 * revision in fiscal_dfe, and allocationSize 1 makes each new row draw its own value from
 * fiscal.dfe_id_seq.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoImportNotInteration;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoImportRetrieveIdAndInteract;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Informações eletrônicas do documento fiscal (Df):
 * chave, protocolo, xml, eventos, logs e dados específicos de cada modelo.
 */
@Entity
@Table(
        name = "dfe",
        schema = "fiscal",
        indexes = {@Index(name = "dfe_pkey", columnList = "id", unique = true),
                @Index(name = "dfe_df_fkey", columnList = "dfid")})
@SequenceGenerator(name = "id", allocationSize = 1, schema = "fiscal", sequenceName = "fiscal.dfe_id_seq")
@Audited()
@AuditTable(value = "fiscal_dfe")
@MozaikoAtributoPrincipal(value = "chave")
public class Dfe extends EntidadeBase<Long> {

    private static final long serialVersionUID = 8311364613764533897L;

    /**
     * Chave de acesso gerada no Df
     */
    @Column
    private String chave;

    /**
     * Recibo retornado no processamento do lote
     */
    @Column
    private String recibo;

    /**
     * Protocolo de autorização
     */
    @Column(name = "protocoloautorizacao")
    private String protocoloAutorizacao;

    /**
     * Data e hora de recebimento do protocolo
     */
    @MozaikoData
    @Column(name = "datahorarecebimento")
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar dataHoraRecebimento;

    // Only @NotNull requires this value; the @Column keeps the default nullable setting, so a null
    // versao is rejected by validation rather than by this mapping.
    @NotNull
    @Column
    private Double versao;

    // The whole XML text is a basic string column, and basic columns load eagerly by default, so
    // every Dfe that is read brings its XML along with it.
    @Column
    private String xml;

    /**
     * Indicador de ambiente
     */
    @Column
    private Integer ambiente;

    /**
     * Tipo de impressão do documento
     */
    @Column(name = "tipoimpressao")
    private Integer tipoImpressao;

    /**
     * Processo de emissão do documento
     */
    @Column(name = "processoEmissao")
    private Integer processoEmissao;

    /**
     * Versão do processo de emissão
     */
    @Column(name = "versaoprocessoemissao")
    private String versaoProcessoEmissao;

    /**
     * Data e hora de entrada em contingência
     */
    @Column(name = "datahoracontingencia")
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar dataHoraContingencia;

    /**
     * Justificativa para contingência
     */
    @Column(name = "justificativacontingencia")
    private String justificativaContingencia;

    /**
     * Regime tributário do DF em questão
     */
    @Column(name = "regimetributario")
    private Integer regimeTributario;

    /**
     * Status de retorno do protocolo
     */
    @Column(name = "statusretorno")
    private Integer statusRetorno;

    /**
     * Mensagem de retorno do envio do lote
     */
    @Column(name = "mensagemretorno")
    private String mensagemRetorno;

    /**
     * Documento fiscal ao qual estas informações pertencem
     */
    @Valid
    @NotNull
    @JsonBackReference(value = "df-dfe")
    @OneToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "dfid", referencedColumnName = "id", nullable = false)
    private Df df;

    /**
     * Informações do transporte rodoviário
     */
    @Valid
    @MozaikoImportRetrieveIdAndInteract
    @JsonManagedReference(value = "dfe-rodoviario")
    @OneToOne(mappedBy = "dfe", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private DfeRodoviario dfeRodoviario;

    /**
     * Campo de uso livre do Contribuinte informado no df
     */
    @Valid
    @MozaikoImportRetrieveIdAndInteract
    @JsonManagedReference(value = "dfe-obs-contribuinte")
    @OneToOne(mappedBy = "dfe", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private DfeObsContribuinte dfeObsContribuinte;

    /**
     * Campo de uso livre do Fisco informado no df
     */
    @Valid
    @MozaikoImportNotInteration
    @JsonManagedReference(value = "dfe-obs-fisco")
    @OneToOne(mappedBy = "dfe", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private DfeObsFisco dfeObsFisco;

    // CT-e specific data. As with the other one-to-one children, the foreign key lives in the
    // child (mappedBy = "dfe"), so assigning this field alone writes nothing: the DfCte's own dfe
    // must also be this Dfe. Jackson pairs the two sides by the name dfe-dfcte, so the back
    // reference in DfCte must use that exact string.
    @Valid
    @MozaikoImportRetrieveIdAndInteract
    @JsonManagedReference(value = "dfe-dfcte")
    @OneToOne(mappedBy = "dfe", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private DfCte dfCte;

    // NF-e specific data. Its managed-reference name, documento-fiscal-nfe, does not follow the
    // dfe-... pattern of its siblings, so the matching back reference in DfNfe has to use exactly
    // this string for Jackson to link them.
    @Valid
    @MozaikoImportNotInteration
    @JsonManagedReference(value = "documento-fiscal-nfe")
    @OneToOne(mappedBy = "dfe", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private DfNfe dfNfe;

    /**
     * Informações CF-e
     */
    @Valid
    @MozaikoImportRetrieveIdAndInteract
    @JsonManagedReference(value = "dfe-dfCfe")
    @OneToOne(mappedBy = "dfe", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private DFCFe dfCfe;

    /**
     * Eventos do Df.
     */
    @Valid
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "dfe-evento")
    @OneToMany(mappedBy = "dfe", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<DfeEvento> dfeEventos = new ArrayList<>();

    /**
     * Logs a nivel de request/response
     */
    @Valid
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "dfe-log")
    @OneToMany(mappedBy = "dfe", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<DFeLog> dfeLogs = new ArrayList<>();

    // FetchMode.SUBSELECT loads this list, and each of the other four lists, in a separate query
    // that fetches the children of every Dfe returned by the parent query. Because no join is
    // used, several eager lists are never multiplied together in one result set. Each element must
    // have its own dfe set to this Dfe, because the list is the inverse side and adding to it only
    // changes the in-memory graph.
    @Valid
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "dfe-pagamentos")
    @OneToMany(mappedBy = "dfe", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<DFePagamento> dfePagamentos = new ArrayList<>();

    // Like the other lists, this one starts as an empty ArrayList, so elements can be added to a
    // new Dfe without a null check. On an entity read from the database, the field holds the
    // persistence provider's own collection instead.
    @Valid
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "dfe-autorizados-xml")
    @OneToMany(mappedBy = "dfe", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<DFeAutorizadoXml> dFeAutorizadoXmls = new ArrayList<>();

    // Referenced documents, paired for Jackson by the name df-referenciado. CascadeType.ALL
    // carries persist, merge and remove of this Dfe to each element. An element dropped from the
    // list keeps its row, because orphanRemoval is not set.
    @Valid
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "df-referenciado")
    @OneToMany(mappedBy = "dfe", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<DfReferenciado> dfReferenciados = new ArrayList<>();


    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public String getRecibo() {
        return recibo;
    }

    public void setRecibo(String recibo) {
        this.recibo = recibo;
    }

    public String getProtocoloAutorizacao() {
        return protocoloAutorizacao;
    }

    public void setProtocoloAutorizacao(String protocoloAutorizacao) {
        this.protocoloAutorizacao = protocoloAutorizacao;
    }

    public Calendar getDataHoraRecebimento() {
        return dataHoraRecebimento;
    }

    public void setDataHoraRecebimento(Calendar dataHoraRecebimento) {
        this.dataHoraRecebimento = dataHoraRecebimento;
    }

    public Double getVersao() {
        return versao;
    }

    public void setVersao(Double versao) {
        this.versao = versao;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public Integer getAmbiente() {
        return ambiente;
    }

    public void setAmbiente(Integer ambiente) {
        this.ambiente = ambiente;
    }

    public Integer getTipoImpressao() {
        return tipoImpressao;
    }

    public void setTipoImpressao(Integer tipoImpressao) {
        this.tipoImpressao = tipoImpressao;
    }

    public Integer getProcessoEmissao() {
        return processoEmissao;
    }

    public void setProcessoEmissao(Integer processoEmissao) {
        this.processoEmissao = processoEmissao;
    }

    public String getVersaoProcessoEmissao() {
        return versaoProcessoEmissao;
    }

    public void setVersaoProcessoEmissao(String versaoProcessoEmissao) {
        this.versaoProcessoEmissao = versaoProcessoEmissao;
    }

    public Calendar getDataHoraContingencia() {
        return dataHoraContingencia;
    }

    public void setDataHoraContingencia(Calendar dataHoraContingencia) {
        this.dataHoraContingencia = dataHoraContingencia;
    }

    public String getJustificativaContingencia() {
        return justificativaContingencia;
    }

    public void setJustificativaContingencia(String justificativaContingencia) {
        this.justificativaContingencia = justificativaContingencia;
    }

    public Integer getRegimeTributario() {
        return regimeTributario;
    }

    public void setRegimeTributario(Integer regimeTributario) {
        this.regimeTributario = regimeTributario;
    }

    // Dfe is the owning side of the link to Df, so the dfid column is written from this field and
    // cannot be null. Persist, merge, refresh and detach cascade to the Df; removing this Dfe leaves the Df.
    // Jackson leaves this field out when serializing.
    public Df getDf() {
        return df;
    }

    // @NotNull rejects a null Df at validation. @Valid also validates the Df itself, so the Df's
    // own constraints must hold before this Dfe can be saved.
    public void setDf(Df df) {
        this.df = df;
    }

    public DfCte getDfCte() {
        return dfCte;
    }

    public void setDfCte(DfCte dfCte) {
        this.dfCte = dfCte;
    }

    public DFCFe getDfCfe() {
        return dfCfe;
    }

    public void setDfCfe(DFCFe dfCfe) {
        this.dfCfe = dfCfe;
    }

    public List<DfeEvento> getDfeEventos() {
        return dfeEventos;
    }

    // Replaces the list reference itself. Passing null makes getDfeEventos return null instead of
    // an empty list. Each element of the new list still needs its dfe pointing at this Dfe, since
    // DfeEvento writes the dfeid column.
    public void setDfeEventos(List<DfeEvento> dfeEventos) {
        this.dfeEventos = dfeEventos;
    }

    public List<DFeLog> getDfeLogs() {
        return dfeLogs;
    }

    public void setDfeLogs(List<DFeLog> dfeLogs) {
        this.dfeLogs = dfeLogs;
    }

    public List<DFePagamento> getDfePagamentos() {
        return dfePagamentos;
    }

    public void setDfePagamentos(List<DFePagamento> dfePagamentos) {
        this.dfePagamentos = dfePagamentos;
    }

    public List<DFeAutorizadoXml> getdFeAutorizadoXmls() {
        return dFeAutorizadoXmls;
    }

    public void setdFeAutorizadoXmls(List<DFeAutorizadoXml> dFeAutorizadoXmls) {
        this.dFeAutorizadoXmls = dFeAutorizadoXmls;
    }

    public DfeRodoviario getDfeRodoviario() {
        return dfeRodoviario;
    }

    // Sets only this side: the DfeRodoviario's own dfe must reference this Dfe for its row to
    // carry the key. A previously set value is not deleted by this setter, because orphan removal
    // is not enabled.
    public void setDfeRodoviario(DfeRodoviario dfeRodoviario) {
        this.dfeRodoviario = dfeRodoviario;
    }

    public List<DfReferenciado> getDfReferenciados() {
        return dfReferenciados;
    }

    public void setDfReferenciados(List<DfReferenciado> dfReferenciados) {
        this.dfReferenciados = dfReferenciados;
    }

    public DfeObsContribuinte getDfeObsContribuinte() {
        return dfeObsContribuinte;
    }

    // DfeObsContribuinte owns the dfeid column and requires a non-null dfe, so the object passed
    // here must reference this Dfe before saving, or validation rejects it.
    public void setDfeObsContribuinte(DfeObsContribuinte dfeObsContribuinte) {
        this.dfeObsContribuinte = dfeObsContribuinte;
    }

    public DfeObsFisco getDfeObsFisco() {
        return dfeObsFisco;
    }

    public void setDfeObsFisco(DfeObsFisco dfeObsFisco) {
        this.dfeObsFisco = dfeObsFisco;
    }

    public DfNfe getDfNfe() {
        return dfNfe;
    }

    public void setDfNfe(DfNfe dfNfe) {
        this.dfNfe = dfNfe;
    }

    public Integer getStatusRetorno() {
        return statusRetorno;
    }

    public void setStatusRetorno(Integer statusRetorno) {
        this.statusRetorno = statusRetorno;
    }

    public String getMensagemRetorno() {
        return mensagemRetorno;
    }

    public void setMensagemRetorno(String mensagemRetorno) {
        this.mensagemRetorno = mensagemRetorno;
    }

}
