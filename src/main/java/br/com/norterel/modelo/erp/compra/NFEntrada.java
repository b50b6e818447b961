/*
 * Persistent entity for a fiscal document (it implements IDocumentoFiscal), mapped to table
 * nfentrada in schema compras, with Envers keeping its revisions in compras_nfentrada. It holds
 * header amounts and dates, links to a source and a target document, references to reduced related
 * entities, and child collections that load eagerly and cascade every operation. The setters for
 * the source and target type run the value through EntidadeEnum, while the Clone variants store it
 * unchanged. Fields marked @Transient travel with the object in memory but are never written to
 * the table or its audit history.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseMovimento;
import br.com.norterel.modelo.comum.IDocumentoFiscal;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.compra.reduzido.CompradorR;
import br.com.norterel.modelo.erp.fiscal.imposto.Tributacao;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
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
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "nfentrada", indexes = {
        @Index(name = "nfentrada_pkey", unique = true, columnList = "id"),
        @Index(name = "nfentrada_deposito_fkey", columnList = "depositoid"),
        @Index(name = "nfentrada_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "nfentrada_pessoa_fkey", columnList = "pessoaid"),
        @Index(name = "nfentrada_usuario_fkey", columnList = "usuarioid"),
        @Index(name = "nfentrada_moeda_fkey", columnList = "moedaid"),
        @Index(name = "nfentrada_operacao_fkey", columnList = "operacaoid"),
        @Index(name = "nfentrada_entidadesequencia_fkey", columnList = "entidadesequenciaid"),
        @Index(name = "nfentrada_comprador_fkey", columnList = "compradorid")
}, schema = "compras")
@SequenceGenerator(name = "id", sequenceName = "compras.nfentrada_id_seq", allocationSize = 1, schema = "compras")
@Audited
@AuditTable("compras_nfentrada")
public class NFEntrada extends EntidadeBaseMovimento implements IDocumentoFiscal {

    // Fixed value, so serialized instances stay compatible across builds of this class.
    private static final long serialVersionUID = 9101295150510102344L;

    // @NotBlank rejects null, an empty string and a string of only whitespace.
    @NotBlank
    @Column
    private String codigo;

    // Required amount. The @DecimalBig message states the rule that the total must be greater than
    // zero, so a zero gross value fails validation.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Total deve ser Maior que 0.")
    @Column(name = "valorbruto", precision = 2, nullable = false)
    private BigDecimal valorBruto;

    // Freight, surcharge, discount and tax amounts are optional and nullable, so any arithmetic on
    // them must handle null.
    @MozaikoDecimalPrecision
    @Column(name = "valorfrete", precision = 2)
    private BigDecimal valorFrete;

    @MozaikoDecimalPrecision
    @Column(name = "acrescimo", precision = 2)
    private BigDecimal acrescimo;

    @MozaikoDecimalPrecision
    @Column(name = "desconto", precision = 2)
    private BigDecimal desconto;

    @MozaikoDecimalPrecision
    @Column(name = "valortributo", precision = 2)
    private BigDecimal valorTributo;

    // Required and non-nullable in the column. No code in this class derives it from the gross
    // value and the adjustments, so callers set it themselves.
    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "valorliquido", precision = 2, nullable = false)
    private BigDecimal valorLiquido;

    // Stored as a full timestamp, so the time of day is kept along with the date.
    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar emissao;

    @Temporal(TemporalType.TIMESTAMP)
    @Column
    @MozaikoData
    private Calendar recebimento;

    @Column
    private String observacao;

    // The four documentoOrigem fields together identify a linked source document by id, uuid, code
    // and type. @MozaikoRelatorioIgnore marks each of them on the report side.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemcodigo")
    private String documentoOrigemCodigo;

    // Starts as the ENTIDADE_NAO_ENCONTRADA value, so a new instance has a non-null type even
    // before any source document is linked.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Counterpart of the source fields for a target document, with the same default for its type.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinocodigo")
    private String documentoDestinoCodigo;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // No nullable=false here, unlike estabelecimento, pessoa and usuario, so the currency link may
    // be empty.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "moedaid", referencedColumnName = "id")
    private MoedaR moeda;

    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    @OneToOne
    @JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
    private PessoaR pessoa;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "depositoid", referencedColumnName = "id")
    private DepositoR deposito;

    // @JsonIgnore keeps the user out of JSON output and ignores it in JSON input, so it must be
    // set in code before saving, since the column is non-nullable.
    @OneToOne
    @JsonIgnore
    @JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
    private UsuarioR usuario;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "operacaoid", referencedColumnName = "id")
    private OperacaoRR operacao;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "compradorid", referencedColumnName = "id")
    private CompradorR comprador;

    // Unlike the other collections this list starts as null, so getNfEntradaTransportes can return
    // null on a new instance. SUBSELECT loads the transports of every parent fetched by a query in
    // one extra select. A bare @OrderBy sorts by the child's primary key.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("nfentrada-nfentradatransporte")
    @OneToMany(mappedBy = "nfEntrada", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    private List<NFEntradaTransporte> nfEntradaTransportes;

    // @Size(min = 1) fails validation for an empty list. A null list passes, because @Size does
    // not check null. The managed reference pairs with a back reference on the item so that JSON
    // does not loop.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("nfentrada-item")
    @Size(min = 1, message = "Deve informar no mínimo um item.")
    @OneToMany(mappedBy = "nfEntrada", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    private List<NFEntradaItem> nfEntradaItens = new ArrayList<>();

    // This list has no @Fetch annotation, so it uses Hibernate's default fetch mode for eager
    // collections instead of a subselect.
    @Valid
    @OrderBy
    @JsonManagedReference("nfentrada-pagamento")
    @OneToMany(mappedBy = "nfEntrada", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    private List<NFEntradaPagamento> nfEntradaPagamentos = new ArrayList<>();

    // Eager, cascaded and subselect-fetched like the items. The field name differs from the
    // NFEntradaTituloPagar element type.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("nfentrada-titulo-pagar")
    @OneToMany(mappedBy = "nfEntrada", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    private List<NFEntradaTituloPagar> nfEntradaTituloPagos = new ArrayList<>();

    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("nfentrada-nfentradadespesaadicional")
    @OneToMany(mappedBy = "nfEntrada", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    private List<NFEntradaDespesaAdicional> nfEntradaDespesaAdicionais = new ArrayList<>();

    // Persisted and cascaded, but @JsonIgnore keeps it out of JSON output and ignores it in JSON
    // input.
    @JsonIgnore
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "nfEntrada", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    private List<NFEntradaResultadoDimensao> nfEntradaResultadoDimensoes = new ArrayList<>();

    @JsonIgnore
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "nfEntrada", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    private List<NFEntradaContaGerencial> nfEntradaContaGerenciais = new ArrayList<>();

    // Transient values are lost when the entity is reloaded, and Envers never audits them.
    @Transient
    private String xml;

    @Transient
    private String chave;

    @Transient
    private String ie;

    @Transient
    private Integer numeroNota;

    @Transient
    private String numeroProtocolo;

    @Transient
    private String serieNota;

    @Transient
    private Tributacao tributacao;

    // Transient DTO lists start empty, so their getters return a list rather than null unless a
    // setter stores null.
    @Transient
    private List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes = new ArrayList<>();

    @Transient
    private List<MovimentoContaGerencialDTO> movimentoContaGerenciais = new ArrayList<>();

    @Transient
    private List<ModeloDTO> arquivos = new ArrayList<>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(final String codigo) {
        this.codigo = codigo;
    }

    public BigDecimal getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(final BigDecimal valorBruto) {
        this.valorBruto = valorBruto;
    }

    public BigDecimal getValorFrete() {
        return valorFrete;
    }

    public void setValorFrete(final BigDecimal valorFrete) {
        this.valorFrete = valorFrete;
    }

    public BigDecimal getAcrescimo() {
        return acrescimo;
    }

    public void setAcrescimo(final BigDecimal acrescimo) {
        this.acrescimo = acrescimo;
    }

    public BigDecimal getDesconto() {
        return desconto;
    }

    public void setDesconto(final BigDecimal desconto) {
        this.desconto = desconto;
    }

    public BigDecimal getValorTributo() {
        return valorTributo;
    }

    public void setValorTributo(final BigDecimal valorTributo) {
        this.valorTributo = valorTributo;
    }

    public BigDecimal getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(final BigDecimal valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public Calendar getEmissao() {
        return emissao;
    }

    public void setEmissao(final Calendar emissao) {
        this.emissao = emissao;
    }

    public Calendar getRecebimento() {
        return recebimento;
    }

    public void setRecebimento(final Calendar recebimento) {
        this.recebimento = recebimento;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(final String observacao) {
        this.observacao = observacao;
    }

    public Long getDocumentoOrigemId() {
        return documentoOrigemId;
    }

    public void setDocumentoOrigemId(final Long documentoOrigemId) {
        this.documentoOrigemId = documentoOrigemId;
    }

    public String getDocumentoOrigemUuid() {
        return documentoOrigemUuid;
    }

    public void setDocumentoOrigemUuid(final String documentoOrigemUuid) {
        this.documentoOrigemUuid = documentoOrigemUuid;
    }

    public String getDocumentoOrigemCodigo() {
        return documentoOrigemCodigo;
    }

    public void setDocumentoOrigemCodigo(final String documentoOrigemCodigo) {
        this.documentoOrigemCodigo = documentoOrigemCodigo;
    }

    // For a non-null stored value, returns the result of passing it through EntidadeEnum.fromValue
    // and then getValue, so the caller sees the enum's own number for that type. For null it
    // returns null.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(this.documentoOrigemTipo).getValue();
        }
        return null;
    }

    // A null argument is ignored and leaves the current value, which is the default type on a new
    // instance, so this setter can never clear the field.
    public void setDocumentoOrigemTipo(final Integer documentoOrigemTipo) {
        if (Objects.nonNull(documentoOrigemTipo)) {
            this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
    }

    // Assigns the argument directly, bypassing EntidadeEnum. This is the only setter here that can
    // store null or a number without the enum round trip.
    public void setDocumentoOrigemTipoClone(final Integer documentoOrigemTipo) {
        this.documentoOrigemTipo = documentoOrigemTipo;
    }

    public Long getDocumentoDestinoId() {
        return documentoDestinoId;
    }

    public void setDocumentoDestinoId(final Long documentoDestinoId) {
        this.documentoDestinoId = documentoDestinoId;
    }

    public String getDocumentoDestinoUuid() {
        return documentoDestinoUuid;
    }

    public void setDocumentoDestinoUuid(final String documentoDestinoUuid) {
        this.documentoDestinoUuid = documentoDestinoUuid;
    }

    public String getDocumentoDestinoCodigo() {
        return documentoDestinoCodigo;
    }

    public void setDocumentoDestinoCodigo(final String documentoDestinoCodigo) {
        this.documentoDestinoCodigo = documentoDestinoCodigo;
    }

    // Same round trip as getDocumentoOrigemTipo, applied to the target type.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(this.documentoDestinoTipo).getValue();
        }
        return null;
    }

    // Same as setDocumentoOrigemTipo: a null argument is ignored, and other values pass through
    // EntidadeEnum before they are stored.
    public void setDocumentoDestinoTipo(final Integer documentoDestinoTipo) {
        if (Objects.nonNull(documentoDestinoTipo)) {
            this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
    }

    // Direct assignment with no enum round trip, as in setDocumentoOrigemTipoClone.
    public void setDocumentoDestinoTipoClone(final Integer documentoDestinoTipo) {
        this.documentoDestinoTipo = documentoDestinoTipo;
    }

    public MoedaR getMoeda() {
        return moeda;
    }

    public void setMoeda(MoedaR moeda) {
        this.moeda = moeda;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public PessoaR getPessoa() {
        return pessoa;
    }

    public void setPessoa(PessoaR pessoa) {
        this.pessoa = pessoa;
    }

    public DepositoR getDeposito() {
        return deposito;
    }

    public void setDeposito(DepositoR deposito) {
        this.deposito = deposito;
    }

    public UsuarioR getUsuario() {
        return usuario;
    }

    public void setUsuario(UsuarioR usuario) {
        this.usuario = usuario;
    }

    public OperacaoRR getOperacao() {
        return operacao;
    }

    public void setOperacao(OperacaoRR operacao) {
        this.operacao = operacao;
    }

    // Returns the live managed list, so adding or removing entries changes what cascade persists.
    // Because the mapping is mappedBy, each added item must also have its own nfEntrada set, or
    // its foreign key is not written.
    public List<NFEntradaItem> getNfEntradaItens() {
        return nfEntradaItens;
    }

    // Replaces the list reference wholesale. Passing null makes getNfEntradaItens return null and
    // still passes @Size.
    public void setNfEntradaItens(final List<NFEntradaItem> nfEntradaItens) {
        this.nfEntradaItens = nfEntradaItens;
    }

    public List<NFEntradaPagamento> getNfEntradaPagamentos() {
        return nfEntradaPagamentos;
    }

    public void setNfEntradaPagamentos(final List<NFEntradaPagamento> nfEntradaPagamentos) {
        this.nfEntradaPagamentos = nfEntradaPagamentos;
    }

    // Same live-list rules as the items: each added NFEntradaTituloPagar also needs its nfEntrada
    // set, since the child side owns the link.
    public List<NFEntradaTituloPagar> getNfEntradaTituloPagos() {
        return nfEntradaTituloPagos;
    }

    public void setNfEntradaTituloPagos(final List<NFEntradaTituloPagar> nfEntradaTituloPagos) {
        this.nfEntradaTituloPagos = nfEntradaTituloPagos;
    }

    public CompradorR getComprador() {
        return comprador;
    }

    public void setComprador(final CompradorR comprador) {
        this.comprador = comprador;
    }

    // May return null on a new instance, because the field is not initialized at its declaration.
    public List<NFEntradaTransporte> getNfEntradaTransportes() {
        return nfEntradaTransportes;
    }

    public void setNfEntradaTransportes(final List<NFEntradaTransporte> nfEntradaTransportes) {
        this.nfEntradaTransportes = nfEntradaTransportes;
    }

    public List<NFEntradaDespesaAdicional> getNfEntradaDespesaAdicionais() {
        return nfEntradaDespesaAdicionais;
    }

    public void setNfEntradaDespesaAdicionais(final List<NFEntradaDespesaAdicional> nfEntradaDespesaAdicionais) {
        this.nfEntradaDespesaAdicionais = nfEntradaDespesaAdicionais;
    }

    // Returns the persisted dimension rows. They are cascaded and eagerly loaded, but left out of
    // JSON.
    public List<NFEntradaResultadoDimensao> getNfEntradaResultadoDimensoes() {
        return nfEntradaResultadoDimensoes;
    }

    public void setNfEntradaResultadoDimensoes(List<NFEntradaResultadoDimensao> nfEntradaResultadoDimensoes) {
        this.nfEntradaResultadoDimensoes = nfEntradaResultadoDimensoes;
    }

    public List<NFEntradaContaGerencial> getNfEntradaContaGerenciais() {
        return nfEntradaContaGerenciais;
    }

    public void setNfEntradaContaGerenciais(List<NFEntradaContaGerencial> nfEntradaContaGerenciais) {
        this.nfEntradaContaGerenciais = nfEntradaContaGerenciais;
    }

    // Transient, like chave, ie and the fields that follow it, so the value exists only while this
    // instance is in memory.
    public String getXml() {
        return xml;
    }

    public void setXml(final String xml) {
        this.xml = xml;
    }

    public String getChave() {
        return chave;
    }

    public void setChave(final String chave) {
        this.chave = chave;
    }

    public String getIe() {
        return ie;
    }

    public void setIe(final String ie) {
        this.ie = ie;
    }

    public Integer getNumeroNota() {
        return numeroNota;
    }

    public String getNumeroProtocolo() {
        return numeroProtocolo;
    }

    public void setNumeroProtocolo(final String numeroProtocolo) {
        this.numeroProtocolo = numeroProtocolo;
    }

    public String getSerieNota() {
        return serieNota;
    }

    public void setSerieNota(final String serieNota) {
        this.serieNota = serieNota;
    }

    public Tributacao getTributacao() {
        return tributacao;
    }

    public void setTributacao(final Tributacao tributacao) {
        this.tributacao = tributacao;
    }

    public void setNumeroNota(final Integer numeroNota) {
        this.numeroNota = numeroNota;
    }

    // Transient DTO list kept alongside the persisted nfEntradaResultadoDimensoes. Nothing in this
    // class copies data between the two.
    public List<MovimentoResultadoDimensaoDTO> getMovimentoResultadoDimensoes() {
        return movimentoResultadoDimensoes;
    }

    public void setMovimentoResultadoDimensoes(final List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes) {
        this.movimentoResultadoDimensoes = movimentoResultadoDimensoes;
    }

    // Transient DTO list kept alongside the persisted nfEntradaContaGerenciais. This class does no
    // conversion between them.
    public List<MovimentoContaGerencialDTO> getMovimentoContaGerenciais() {
        return movimentoContaGerenciais;
    }

    public void setMovimentoContaGerenciais(final List<MovimentoContaGerencialDTO> movimentoContaGerenciais) {
        this.movimentoContaGerenciais = movimentoContaGerenciais;
    }

    // Transient list of ModeloDTO entries. It is never persisted and starts empty.
    public List<ModeloDTO> getArquivos() {
        return arquivos;
    }

    public void setArquivos(final List<ModeloDTO> arquivos) {
        this.arquivos = arquivos;
    }
}
