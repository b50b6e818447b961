/*
 * Persists one fiscal document as an audited JPA entity in fiscal.df, holding header data, links
 * to related records and child records it owns through cascading one-to-one and one-to-many
 * mappings. The totals are not stored: most total getters stream dfItens on every call, skip items
 * that lack the relevant tax child, pass each per-item double through validaValor, sum, and
 * convert once with converterDoubleParaBigdecimalParaNFe. getValorTotalNFe then combines several
 * of these totals into one amount. The only state the totals share is the dfItens list, so
 * changing items changes every total on its next call.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoImportNotInteration;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoImportRetrieveIdAndInteract;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.IDocumentoFiscal;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaEnderecoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaFiscalR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.fiscal.reduzido.DFParametroR;
import br.com.norterel.modelo.erp.fiscal.reduzido.DFSequenciaR;
import br.com.norterel.modelo.erp.uniao.ModeloDF;
import br.com.norterel.modelo.erp.venda.reduzido.PedidoVendaR;

import com.chronos.calc.enuns.Csosn;
import com.chronos.calc.enuns.Cst;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

import static br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.validaValor;
import static java.util.Objects.nonNull;

/**
 * Maps to fiscal.df with indexes on the primary key and the foreign-key columns that reports join
 * on. The sequence generator has allocationSize 1, so each new row draws the next value from
 * fiscal.df_id_seq with no preallocated block. Envers auditing writes revisions to the fiscal_df
 * audit table, so any new persistent field is audited as well.
 */
@Entity
@Table(
    name = "df",
    schema = "fiscal",
    indexes = {
    @Index(name = "df_pkey", columnList = "id", unique = true),
    @Index(name = "df_pessoa_destinatario_fkey", columnList = "destinatarioid"),
    @Index(name = "df_pessoa_transportadora_fkey", columnList = "transportadoraid"),
    @Index(name = "df_pessoaendereco_faturamento_fkey", columnList = "enderecofaturamentoid"),
    @Index(name = "df_pedidovenda_fkey", columnList = "pedidoid"),
    @Index(name = "df_modelodf_fkey", columnList = "modelodocumentofiscalid"),
    @Index(name = "df_operacao_fkey", columnList = "operacaoid")
})
@SequenceGenerator(
        name = "id",
        schema = "fiscal",
        sequenceName = "fiscal.df_id_seq",
        allocationSize = 1
)
@Audited
@AuditTable(value = "fiscal_df")
public class Df extends EntidadeBase<Long> implements IDocumentoFiscal {

    // Keep this value fixed so that serialized instances stay compatible across builds of the
    // class.
    private static final long serialVersionUID = -3260019129681313896L;

    // Bean validation rejects a null here before persisting; the code attaches no meaning to the
    // integer values.
    @NotNull
    @Column(name = "tipooperacao")
    private Integer tipoOperacao;

    // Required flag; being a Boolean rather than a boolean, it starts out null and must be set
    // before validation passes.
    @NotNull
    @Column(name = "emissaopropria")
    private Boolean emissaoPropria;

    // Has no @Column, so JPA maps it by default to a column named after the field, and the column
    // is nullable.
    private Long numero;

    @Column
    private String serie;

    // Starts as DataHoraUtilitario.dataUTC() when the object is built, so a new document carries
    // its creation moment unless a caller sets it. When Hibernate loads a row it overwrites this
    // with the stored value.
    @NotNull
    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar emissao = DataHoraUtilitario.dataUTC();

    // Defaults the same way as emissao, and the TIMESTAMP mapping keeps the time of day as well as
    // the date.
    @NotNull
    @MozaikoData
    @Column(name = "saidaentrada")
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar saidaEntrada = DataHoraUtilitario.dataUTC();

    @NotNull
    @Column(name = "naturezadaoperacao")
    private String naturezaDaOperacao;

    @Column(name = "destinatarioemail")
    private String emailDestinatario;

    // Stored as a bare id and not as an association, so no join or existence check happens through
    // this entity.
    @Column(name = "romaneioid")
    private Long romaneio;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemcodigo")
    private String documentoOrigemCodigo;

    // The column is not nullable, so the field starts at ENTIDADE_NAO_ENCONTRADA's value. Because
    // the setter ignores null, it never becomes null through the setter.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo", nullable = false)
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinocodigo")
    private String documentoDestinoCodigo;

    // Same default and non-null rule as documentoOrigemTipo, applied to the destination document.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo", nullable = false)
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Required on both sides: bean validation checks the field and the join column is declared not
    // nullable.
    @NotNull
    @OneToOne
    @JoinColumn(name = "modelodocumentofiscalid", referencedColumnName = "id", nullable = false)
    private ModeloDF modeloDocumentoFiscal;

    @NotNull
    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    // Optional link; the join column allows null.
    @OneToOne
    @JoinColumn(name = "dfSequenciaid", referencedColumnName = "id")
    private DFSequenciaR dfSequencia;

    @OneToOne
    @JoinColumn(name = "dfParametroid", referencedColumnName = "id")
    private DFParametroR dfParametro;

    // The recipient, carrier, billing address, order and operation links are optional.
    // @MozaikoJoin marks them for the report layer, and each has an index declared on the table.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "destinatarioid", referencedColumnName = "id")
    private PessoaR destinatario;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "transportadoraid", referencedColumnName = "id")
    private PessoaFiscalR transportadora;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "enderecofaturamentoid", referencedColumnName = "id")
    private PessoaEnderecoR enderecoFaturamento;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "pedidoid", referencedColumnName = "id")
    private PedidoVendaR pedido;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "operacaoid", referencedColumnName = "id")
    private OperacaoR operacao;

    // The child owns the foreign key (mappedBy = "df"), so the child's own df reference must point
    // back here for the link to be written. Setting only this field is not enough. CascadeType.ALL
    // persists, merges and removes the child together with this document.
    @Valid
    @MozaikoImportNotInteration
    @JsonManagedReference("df-fatura")
    @OneToOne(mappedBy = "df", cascade = CascadeType.ALL)
    private DfFatura dfFatura;

    // Jackson treats this as the forward side of the df-dfconsumidor reference pair and serializes
    // it normally. @Valid cascades bean validation into the child.
    @Valid
    @MozaikoImportRetrieveIdAndInteract
    @JsonManagedReference("df-dfconsumidor")
    @OneToOne(mappedBy = "df", cascade = CascadeType.ALL)
    private DfConsumidor dfConsumidor;

    @Valid
    @MozaikoImportRetrieveIdAndInteract
    @JsonManagedReference("df-dfe")
    @OneToOne(mappedBy = "df", cascade = CascadeType.ALL)
    private Dfe dfe;

    @MozaikoImportNotInteration
    @JsonManagedReference("df-localentrega")
    @OneToOne(mappedBy = "df", cascade = CascadeType.ALL)
    private DFLocalEntrega dfLocalEntrega;

    // The only owned one-to-one marked @NotNull, so validation fails when no emitter record is
    // attached.
    @NotNull
    @Valid
    @MozaikoImportRetrieveIdAndInteract
    @JsonManagedReference("df-dfemitente")
    @OneToOne(mappedBy = "df", cascade = CascadeType.ALL)
    private DFEmitente dfEmitente;

    @Valid
    @MozaikoImportRetrieveIdAndInteract
    @JsonManagedReference("df-dfdestinatario")
    @OneToOne(mappedBy = "df", cascade = CascadeType.ALL)
    private DFDestinatario dfDestinatario;

    // Loaded eagerly; SUBSELECT fetch means loading several documents pulls all their duplicatas
    // in one extra query. An @OrderBy with no value orders by the child's primary key.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("df-duplicata")
    @OneToMany(mappedBy = "df", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<DfDuplicata> dfDuplicatas = new ArrayList<>();

    // At least one item is required: an empty list fails validation with the given message. Nearly
    // every total below is derived from this list, so its contents decide every amount.
    @Valid
    @OrderBy
    @Size(min = 1, message = "Deve informar no mínimo um item no documento fiscal.")
    @JsonManagedReference("df-item")
    @OneToMany(mappedBy = "df", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<DfItem> dfItens = new ArrayList<>();

    // Eager, subselect-fetched and ordered by primary key like the other child lists; cascade ALL
    // applies to each element.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("df-cte-df")
    @OneToMany(mappedBy = "df", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<DfCteDf> dfCteDfs = new ArrayList<>();

    public Integer getTipoOperacao() {
        return tipoOperacao;
    }

    public void setTipoOperacao(Integer tipoOperacao) {
        this.tipoOperacao = tipoOperacao;
    }

    public Boolean getEmissaoPropria() {
        return emissaoPropria;
    }

    public void setEmissaoPropria(Boolean emissaoPropria) {
        this.emissaoPropria = emissaoPropria;
    }

    public Long getNumero() {
        return numero;
    }

    public void setNumero(Long numero) {
        this.numero = numero;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public Calendar getEmissao() {
        return emissao;
    }

    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
    }

    public Calendar getSaidaEntrada() {
        return saidaEntrada;
    }

    public void setSaidaEntrada(Calendar saidaEntrada) {
        this.saidaEntrada = saidaEntrada;
    }

    public String getNaturezaDaOperacao() {
        return naturezaDaOperacao;
    }

    public void setNaturezaDaOperacao(String naturezaDaOperacao) {
        this.naturezaDaOperacao = naturezaDaOperacao;
    }

    public String getEmailDestinatario() {
        return emailDestinatario;
    }

    public void setEmailDestinatario(String emailDestinatario) {
        this.emailDestinatario = emailDestinatario;
    }

    public ModeloDF getModeloDocumentoFiscal() {
        return modeloDocumentoFiscal;
    }

    public void setModeloDocumentoFiscal(ModeloDF modeloDocumentoFiscal) {
        this.modeloDocumentoFiscal = modeloDocumentoFiscal;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public DFSequenciaR getDfSequencia() {
        return dfSequencia;
    }

    public void setDfSequencia(DFSequenciaR dfSequencia) {
        this.dfSequencia = dfSequencia;
    }

    public DFParametroR getDfParametro() {
        return dfParametro;
    }

    public void setDfParametro(DFParametroR dfParametro) {
        this.dfParametro = dfParametro;
    }

    public Long getRomaneio() {
        return romaneio;
    }

    public void setRomaneio(Long romaneio) {
        this.romaneio = romaneio;
    }

    public Long getDocumentoOrigemId() {
        return documentoOrigemId;
    }

    public void setDocumentoOrigemId(Long documentoOrigemId) {
        this.documentoOrigemId = documentoOrigemId;
    }

    public String getDocumentoOrigemUuid() {
        return documentoOrigemUuid;
    }

    public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
        this.documentoOrigemUuid = documentoOrigemUuid;
    }

    public String getDocumentoOrigemCodigo() {
        return documentoOrigemCodigo;
    }

    public void setDocumentoOrigemCodigo(String documentoOrigemCodigo) {
        this.documentoOrigemCodigo = documentoOrigemCodigo;
    }

    // Normalizes the stored code by going through EntidadeEnum.fromValue and back to getValue. It
    // returns null only when the field itself is null.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
        return null;
    }

    // A null argument is ignored and the previous value is kept, which preserves the non-null
    // default. A non-null argument is stored after the same round trip through EntidadeEnum.
    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        if (Objects.nonNull(documentoOrigemTipo)) {
            this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
    }

    public Long getDocumentoDestinoId() {
        return documentoDestinoId;
    }

    public void setDocumentoDestinoId(Long documentoDestinoId) {
        this.documentoDestinoId = documentoDestinoId;
    }

    public String getDocumentoDestinoUuid() {
        return documentoDestinoUuid;
    }

    public void setDocumentoDestinoUuid(String documentoDestinoUuid) {
        this.documentoDestinoUuid = documentoDestinoUuid;
    }

    public String getDocumentoDestinoCodigo() {
        return documentoDestinoCodigo;
    }

    public void setDocumentoDestinoCodigo(String documentoDestinoCodigo) {
        this.documentoDestinoCodigo = documentoDestinoCodigo;
    }

    // Same normalizing round trip as getDocumentoOrigemTipo, for the destination type.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
        return null;
    }

    // Same rule as setDocumentoOrigemTipo: a null argument leaves the current value in place.
    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        if (Objects.nonNull(documentoDestinoTipo)) {
            this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
    }

    public PessoaR getDestinatario() {
        return destinatario;
    }

    public void setDestinatario(PessoaR destinatario) {
        this.destinatario = destinatario;
    }

    public PessoaFiscalR getTransportadora() {
        return transportadora;
    }

    public void setTransportadora(PessoaFiscalR transportadora) {
        this.transportadora = transportadora;
    }

    public PessoaEnderecoR getEnderecoFaturamento() {
        return enderecoFaturamento;
    }

    public void setEnderecoFaturamento(PessoaEnderecoR enderecoFaturamento) {
        this.enderecoFaturamento = enderecoFaturamento;
    }

    public PedidoVendaR getPedido() {
        return pedido;
    }

    public void setPedido(PedidoVendaR pedido) {
        this.pedido = pedido;
    }

    public OperacaoR getOperacao() {
        return operacao;
    }

    public void setOperacao(OperacaoR operacao) {
        this.operacao = operacao;
    }

    public List<DfItem> getDfItens() {
        return dfItens;
    }

    // Replaces the list reference itself. Every total getter streams this field, so the list
    // passed in must not be null.
    public void setDfItens(List<DfItem> dfItens) {
        this.dfItens = dfItens;
    }

    public List<DfCteDf> getDfCteDfs() {
        return dfCteDfs;
    }

    public void setDfCteDfs(List<DfCteDf> dfCteDfs) {
        this.dfCteDfs = dfCteDfs;
    }

    public DfFatura getDfFatura() {
        return dfFatura;
    }

    public void setDfFatura(DfFatura dfFatura) {
        this.dfFatura = dfFatura;
    }

    public List<DfDuplicata> getDfDuplicatas() {
        return dfDuplicatas;
    }

    public void setDfDuplicatas(List<DfDuplicata> dfDuplicatas) {
        this.dfDuplicatas = dfDuplicatas;
    }

    public Dfe getDfe() {
        return dfe;
    }

    public void setDfe(Dfe dfe) {
        this.dfe = dfe;
    }

    public DfConsumidor getDfConsumidor() {
        return dfConsumidor;
    }

    public void setDfConsumidor(DfConsumidor dfConsumidor) {
        this.dfConsumidor = dfConsumidor;
    }

    // Builds the document total from the other getters: products, minus discount and relieved
    // ICMS, plus ICMS-ST, FCP-ST, freight, insurance, other expenses, II, IPI, returned IPI and
    // services. For example, 100.00 − 10.00 − 0 + 5.00 + 0.50 + 8.00 + 0 + 2.00 + 0 + 4.00 + 0 + 0
    // gives 109.50.
    public java.math.BigDecimal getValorTotalNFe(){
        BigDecimal valorTotalNfe = BigDecimal.ZERO;
        // The product base comes from getValorTotalDosProdutosServicos, which uses the per-item
        // getValorTotal rounded to cents, not from getValorTotalProdutoServico. It is added with
        // no null guard, unlike the components that follow.
        valorTotalNfe = valorTotalNfe.add(this.getValorTotalDosProdutosServicos());
        if (Objects.nonNull(this.getValorTotalDesconto())) {
            // Discount and relieved ICMS are the only two components subtracted; every later
            // guarded component is added. Each guard skips its component when the getter returns
            // null.
            valorTotalNfe = valorTotalNfe.subtract(this.getValorTotalDesconto());
        }
        if (Objects.nonNull(this.getValorICMSDesonerado())) {
            valorTotalNfe = valorTotalNfe.subtract(this.getValorICMSDesonerado());
        }
        // ICMSST
        if (Objects.nonNull(this.getValorTotalICMSST())) {
            valorTotalNfe = valorTotalNfe.add(this.getValorTotalICMSST());
        }
        // FCPST
        if (Objects.nonNull(this.getValorTotalFundoCombatePobrezaST())) {
            valorTotalNfe = valorTotalNfe.add(this.getValorTotalFundoCombatePobrezaST());
        }
        // Frete
        if (Objects.nonNull(this.getValorTotalFrete())) {
            valorTotalNfe = valorTotalNfe.add(this.getValorTotalFrete());
        }
        // Seguro
        if (Objects.nonNull(this.getValorTotalSeguro())) {
            valorTotalNfe = valorTotalNfe.add(this.getValorTotalSeguro());
        }
        // Outras despesas acessórias
        if (Objects.nonNull(this.getOutrasDespesasAcessorias())) {
            valorTotalNfe = valorTotalNfe.add(this.getOutrasDespesasAcessorias());
        }
        if (Objects.nonNull(this.getValorTotalII())) {
            valorTotalNfe = valorTotalNfe.add(this.getValorTotalII());
        }
        // IPI
        if (Objects.nonNull(this.getValorTotalIPI())) {
            valorTotalNfe = valorTotalNfe.add(this.getValorTotalIPI());
        }
        // IPI Devolvido
        if (Objects.nonNull(this.getValorTotalIPIDevolvido())) {
            valorTotalNfe = valorTotalNfe.add(this.getValorTotalIPIDevolvido());
        }
        // Serviço
        if (Objects.nonNull(this.getValorTotalServico())) {
            valorTotalNfe = valorTotalNfe.add(this.getValorTotalServico());
        }
        // Rounds the final sum to two decimals with banker's rounding: an exact 109.505 becomes
        // 109.50, while 109.515 becomes 109.52.
        return valorTotalNfe.setScale(2, RoundingMode.HALF_EVEN);
    }

    // Converts the constant 0.0 and reads no item, so the service component added in
    // getValorTotalNFe does not change with the items.
    public java.math.BigDecimal getValorTotalServico(){
        return br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.converterDoubleParaBigdecimalParaNFe(0.0);
    }

    // Sums each item's getValorTotalBrutoNFe. Calling doubleValue requires that value to be
    // non-null on every item. This total is not used by getValorTotalNFe.
    public java.math.BigDecimal getValorTotalProdutoServico(){
        return br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.converterDoubleParaBigdecimalParaNFe(this.dfItens.stream()
                .mapToDouble(di -> validaValor(di.getValorTotalBrutoNFe().doubleValue())).sum()
        );
    }

    // The per-item values are summed as doubles before one conversion, so binary error can enter
    // the sum first. For example, 0.1 + 0.2 yields 0.30000000000000004 before
    // converterDoubleParaBigdecimalParaNFe sees it.
    public java.math.BigDecimal getOutrasDespesasAcessorias(){
        return br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.converterDoubleParaBigdecimalParaNFe(this.dfItens.stream()
                .mapToDouble(di -> validaValor(di.getValorOutros())).sum()
        );
    }

    // Only items that carry a returned-tax child contribute; the others are filtered out before
    // the child is read.
    public java.math.BigDecimal getValorTotalIPIDevolvido(){
        return br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.converterDoubleParaBigdecimalParaNFe(
                this.dfItens.stream()
                .filter(dif -> nonNull(dif.getDfItemTributoDevolvido()))
                .mapToDouble(di -> validaValor(di.getDfItemTributoDevolvido().getValorIPIDevolvido()))
                .sum()
        );
    }

    // Items without an II tax child are skipped, so a document with no imported items totals the
    // conversion of 0.0.
    public java.math.BigDecimal getValorTotalII(){
        return br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.converterDoubleParaBigdecimalParaNFe(
                this.dfItens.stream()
                .filter(dif -> nonNull(dif.getDfItemTributoII()))
                .mapToDouble(di -> validaValor(di.getDfItemTributoII().getValor()))
                .sum()
        );
    }

    // No filter is applied: every item's insurance value goes through validaValor and into the
    // sum.
    public java.math.BigDecimal getValorTotalSeguro(){
        return br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.converterDoubleParaBigdecimalParaNFe(
                this.dfItens.stream()
                .mapToDouble(di -> validaValor(di.getValorSeguro()))
                .sum()
        );
    }

    // Sums the FCP held on the ICMS-ST child, but only for items whose ICMS code differs from the
    // codes of Cst10, Cst30, Cst70, Cst90, Csosn201, Csosn202, Csosn203 and Csosn900. Most
    // comparisons call equals on the item's code, so items with an ST child need a non-null
    // getCstIcms and code. An ST item whose code equals Cst60's code is included.
    public java.math.BigDecimal getValorICMSFundoCombatePobreza(){
        return br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.converterDoubleParaBigdecimalParaNFe(
                this.dfItens.stream()
                .filter(dif -> nonNull(dif.getDfItemTributoICMSST()) &&
                        !Cst.Cst10.getCodigo().equals(dif.getCstIcms().getCodigo()) &&
                        !dif.getCstIcms().getCodigo().equals(Cst.Cst30.getCodigo()) &&
                        !dif.getCstIcms().getCodigo().equals(Cst.Cst70.getCodigo()) &&
                        !dif.getCstIcms().getCodigo().equals(Cst.Cst90.getCodigo()) &&
                        !dif.getCstIcms().getCodigo().equals(Csosn.Csosn201.getCodigo()) &&
                        !dif.getCstIcms().getCodigo().equals(Csosn.Csosn202.getCodigo()) &&
                        !dif.getCstIcms().getCodigo().equals(Csosn.Csosn203.getCodigo()) &&
                        !dif.getCstIcms().getCodigo().equals(Csosn.Csosn900.getCodigo()) &&
                        nonNull(dif.getDfItemTributoICMSST()))
                .mapToDouble(di -> validaValor(di.getDfItemTributoICMSST().getValorFCP()))
                .sum()
        );
    }

    // Adds four BigDecimal amounts per item with BigDecimal.add, so all four must be non-null on
    // any item with a Lei2741 child. Unlike the other totals, the result skips validaValor before
    // becoming a double.
    public java.math.BigDecimal getValorTotalTributos(){
        return br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.converterDoubleParaBigdecimalParaNFe(
                this.dfItens.stream()
                .filter(di -> nonNull(di.getDfItensLei2741()))
                .mapToDouble(di -> di.getDfItensLei2741().getValorNacionalFederal()
                        .add(di.getDfItensLei2741().getValorImportadorFederal())
                        .add(di.getDfItensLei2741().getValorEstadual())
                        .add(di.getDfItensLei2741().getValorMunicipal())
                        .doubleValue()
                ).sum()
        );
    }

    // COFINS amounts come only from items that have a COFINS tax child; each value passes through
    // validaValor.
    public java.math.BigDecimal getValorCOFINS(){
        return br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.converterDoubleParaBigdecimalParaNFe(
                this.dfItens.stream()
                .filter(dif -> nonNull(dif.getDfItemTributoCOFINS()))
                .mapToDouble(di -> validaValor(di.getDfItemTributoCOFINS().getValor()))
                .sum()
        );
    }

    // Unlike the other totals, this converts and rounds each item's IPI to two decimals with
    // HALF_UP before adding in BigDecimal. The result is therefore the sum of already-rounded item
    // amounts and can differ by cents from rounding the sum once. An empty list yields
    // BigDecimal.ZERO.
    public java.math.BigDecimal getValorTotalIPI(){
        return this.dfItens.stream()
                .filter(dif -> nonNull(dif.getDfItemTributoIPI()))
                .map(di -> br.com.norterel.modelo.comum.utilitario.DoubleUtilitario
                        .converterDoubleParaBigdecimalParaNFe(di.getDfItemTributoIPI().getValor())
                        .setScale(2, RoundingMode.HALF_UP)
                ).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    // Sums the freight value of every item with no filter, as a double sum converted once.
    public java.math.BigDecimal getValorTotalFrete() {
        return br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.converterDoubleParaBigdecimalParaNFe(
                this.dfItens.stream()
                .mapToDouble(di -> validaValor(di.getValorFrete())).sum()
        );
    }

    // The discount sum feeds the subtraction in getValorTotalNFe; there is no filter, so every
    // item contributes.
    public java.math.BigDecimal getValorTotalDesconto(){
        return br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.converterDoubleParaBigdecimalParaNFe(
                this.dfItens.stream()
                        .mapToDouble(di -> validaValor(di.getValorDesconto()))
                        .sum()
        );
    }

    // PIS amounts come only from items that have a PIS tax child.
    public BigDecimal getValorPIS(){
        return br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.converterDoubleParaBigdecimalParaNFe(
                this.dfItens.stream()
                        .filter(dif -> nonNull(dif.getDfItemTributoPIS()))
                        .mapToDouble(di -> validaValor(di.getDfItemTributoPIS().getValor()))
                        .sum()
        );
    }

    // Each item's getValorTotal is rounded to cents before summing, so the total is a sum of
    // rounded item values. That value must be non-null on every item.
    public BigDecimal getValorTotalDosProdutosServicos() {
        return br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.converterDoubleParaBigdecimalParaNFe(
                this.dfItens.stream()
                        .mapToDouble(di -> {
                            // BigDecimal.valueOf goes through the double's shortest decimal text,
                            // so 10.005 rounds HALF_EVEN to 10.00 and 10.015 to 10.02.
                            BigDecimal valorTotalArredondado = BigDecimal.valueOf(di.getValorTotal().doubleValue()).setScale(2, RoundingMode.HALF_EVEN);
                            return validaValor(valorTotalArredondado.doubleValue());
                        })
                        .sum()
        );
    }

    // Reads FCP from the ICMS tax child, whereas getValorICMSFundoCombatePobreza reads it from the
    // ICMS-ST child.
    public java.math.BigDecimal getValorTotalFundoCombatePobreza(){
        return br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.converterDoubleParaBigdecimalParaNFe(
                this.dfItens.stream()
                .filter(dif -> nonNull(dif.getDfItemTributoICMS()))
                .mapToDouble(di -> validaValor(di.getDfItemTributoICMS().getValorFCP()))
                .sum()
        );
    }

    // Sums ST-child FCP for items whose code is neither Cst60's nor Csosn500's. Items with those
    // two codes are what getValorTotalFundoCombatePobrezaSTRetido sums instead. Only this total
    // enters getValorTotalNFe.
    public java.math.BigDecimal getValorTotalFundoCombatePobrezaST(){
        return br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.converterDoubleParaBigdecimalParaNFe(
                this.dfItens.stream()
                .filter(dif -> nonNull(dif.getDfItemTributoICMSST()) &&
                                     !Cst.Cst60.getCodigo().equals(dif.getCstIcms().getCodigo())  &&
                                     !Csosn.Csosn500.getCodigo().equals(dif.getCstIcms().getCodigo())
                )
                .mapToDouble(di -> validaValor(di.getDfItemTributoICMSST().getValorFCP()))
                .sum()
        );
    }

    // Keeps only ST items whose code equals Cst60's or Csosn500's code, summing the FCP from their
    // ST child.
    public java.math.BigDecimal getValorTotalFundoCombatePobrezaSTRetido(){
        return br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.converterDoubleParaBigdecimalParaNFe(
                this.dfItens.stream()
                .filter(dif -> nonNull(dif.getDfItemTributoICMSST()) &&
                        // Filtrar somente regimes que são 60 ou 500
                        !Cst.Cst10.getCodigo().equals(dif.getCstIcms().getCodigo()) &&
                        (Cst.Cst60.getCodigo().equals(dif.getCstIcms().getCodigo()) ||
                                Csosn.Csosn500.getCodigo().equals(dif.getCstIcms().getCodigo())) &&
                        nonNull(dif.getDfItemTributoICMSST()))
                .mapToDouble(di -> validaValor(di.getDfItemTributoICMSST().getValorFCP()))
                .sum()
        );
    }

    // This ST total is added into getValorTotalNFe; any item with an ST child contributes,
    // whatever its code.
    public java.math.BigDecimal getValorTotalICMSST(){
        return br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.converterDoubleParaBigdecimalParaNFe(
                this.dfItens.stream()
                .filter(dif -> nonNull(dif.getDfItemTributoICMSST()))
                .mapToDouble(di -> validaValor(di.getDfItemTributoICMSST().getValor()))
                .sum()
        );
    }

    // Sums the ST calculation base from the same items that getValorTotalICMSST uses.
    public java.math.BigDecimal getBaseCalculoICMSST(){
        return br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.converterDoubleParaBigdecimalParaNFe(
                this.dfItens.stream()
                .filter(dif -> nonNull(dif.getDfItemTributoICMSST()))
                .mapToDouble(di -> validaValor(di.getDfItemTributoICMSST().getValorBC()))
                .sum()
        );
    }

    // The relieved amount comes from the ICMS child and is subtracted in getValorTotalNFe.
    public java.math.BigDecimal getValorICMSDesonerado(){
        return br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.converterDoubleParaBigdecimalParaNFe(
                this.dfItens.stream()
                .filter(dif -> nonNull(dif.getDfItemTributoICMS()))
                .mapToDouble(di -> validaValor(di.getDfItemTributoICMS().getValorDesonerado()))
                .sum()
        );
    }

    // Sums the ICMS value of items that have an ICMS child; it does not enter getValorTotalNFe.
    public java.math.BigDecimal getValorTotalICMS(){
        return br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.converterDoubleParaBigdecimalParaNFe(
                this.dfItens.stream()
                .filter(dif -> nonNull(dif.getDfItemTributoICMS()))
                .mapToDouble(di -> validaValor(di.getDfItemTributoICMS().getValor()))
                .sum()
        );
    }

    // Sums the ICMS base from the same items that getValorTotalICMS uses.
    public java.math.BigDecimal getBaseCalculoICMS(){
        return br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.converterDoubleParaBigdecimalParaNFe(
                this.dfItens.stream()
                .filter(dif -> nonNull(dif.getDfItemTributoICMS()))
                .mapToDouble(di -> validaValor(di.getDfItemTributoICMS().getValorBC()))
                .sum()
        );
    }

    // Sums the destination-state share from items that have an interstate ICMS child; items
    // without one add nothing.
    public java.math.BigDecimal getValorTotalCMSPartilhaDestinatario(){
        return br.com.norterel.modelo.comum.utilitario.DoubleUtilitario.converterDoubleParaBigdecimalParaNFe(
                this.dfItens.stream()
                .filter(dif -> nonNull(dif.getDfItemTributoICMSInterestadual()))
                .mapToDouble(di -> validaValor(di.getDfItemTributoICMSInterestadual().getValorUFDestino()))
                .sum()
        );
    }

    public DFLocalEntrega getDfLocalEntrega() {
        return dfLocalEntrega;
    }

    public void setDfLocalEntrega(DFLocalEntrega dfLocalEntrega) {
        this.dfLocalEntrega = dfLocalEntrega;
    }

    // Returns the single required emitter child that @NotNull checks on dfEmitente.
    public DFEmitente getDfEmitente() {
        return dfEmitente;
    }

    public void setDfEmitente(DFEmitente dfEmitente) {
        this.dfEmitente = dfEmitente;
    }

    public DFDestinatario getDfDestinatario() {
        return dfDestinatario;
    }

    // Sets only this side of the mappedBy link; the child must also reference this document for
    // the foreign key to be written.
    public void setDfDestinatario(DFDestinatario dfDestinatario) {
        this.dfDestinatario = dfDestinatario;
    }
}
