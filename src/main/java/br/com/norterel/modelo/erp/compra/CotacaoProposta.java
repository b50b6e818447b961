/*
 * JPA entity for a supplier's proposal within a Cotacao, stored in compras.cotacaoproposta, with
 * Envers audit history in compras_cotacaoproposta. It carries the proposal's money totals, payment
 * term, delivery forecast, supplier, supplier contact and currency. Its item and payment child
 * lists are cascaded from this entity and loaded eagerly. Two groups of fields link the proposal
 * to an origin and a destination document, each by id, uuid, code and type. The type accessors
 * pass every non-null value through EntidadeEnum.fromValue, and the remaining accessors read and
 * write fields directly.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseMovimento;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaContatoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * With allocationSize = 1, each new id is one value taken from compras.cotacaoproposta_id_seq and
 * nothing is cached in memory; the index list here is only used when JPA generates the schema.
 */
@Entity
@Table(name = "cotacaoproposta", schema = "compras",
        indexes = {@Index(name = "cotacaoproposta_pkey", columnList = "id", unique = true),
                @Index(name = "cotacaoproposta_cotacao_fkey", columnList = "cotacaoid"),
                @Index(name = "cotacaoproposta_fornecedor_fkey", columnList = "fornecedorid"),
                @Index(name = "cotacaoproposta_fornecedorcontato_fkey", columnList = "fornecedorcontatoid"),
                @Index(name = "cotacaoproposta_moeda_fkey", columnList = "moedaid"),
                @Index(name = "cotacaoproposta_entidadesequencia_fkey", columnList = "entidadesequenciaid")})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.cotacaoproposta_id_seq", allocationSize = 1)
@Audited
@AuditTable("compras_cotacaoproposta")
public class CotacaoProposta extends EntidadeBaseMovimento {
    private static final long serialVersionUID = 7956556312563176063L;
    // Validation needs both annotations: @NotNull rejects null and @NotEmpty rejects "".
    @NotNull
    @NotEmpty
    @Column(nullable = false)
    private String codigo;
    // Required gross total, checked by the project's DecimalBig validator, whose message requires
    // a value greater than zero.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Total deve ser Maior que 0.")
    @Column(name = "valorbruto", precision = 2, nullable = false)
    private BigDecimal valorBruto;
    // The surcharge, freight and discount below are optional, so code that sums them must handle
    // null; nothing in this class derives valorLiquido from them.
    @MozaikoDecimalPrecision
    @Column(name = "acrescimo", precision = 2)
    private BigDecimal acrescimo;
    @MozaikoDecimalPrecision
    @Column(name = "frete", precision = 2)
    private BigDecimal frete;
    @MozaikoDecimalPrecision
    @Column(name = "desconto", precision = 2)
    private BigDecimal desconto;
    // Net total is set directly rather than computed here, and it is validated the same way as
    // valorBruto.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor líquido deve ser Maior que 0.")
    @Column(name = "valorliquido", precision = 2, nullable = false)
    private BigDecimal valorLiquido;
    // Starts at 0 so a new instance fits the non-null column without an explicit set; the setter
    // still accepts null.
    @Column(name = "prazopagamento", nullable = false)
    private Integer prazoPagamento = 0;
    // Stored as a full timestamp, not a bare date, so the time of day is kept.
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "previsaoentrega", nullable = false)
    @MozaikoData
    private Calendar previsaoEntrega;
    @Column
    private String observacao;
    // Starts at 1 and is left out of JSON, so clients neither see nor set it.
    @JsonIgnore
    @Column(name = "sequencia")
    private Long sequencia = 1L;
    // The origin/destination link fields all carry @MozaikoRelatorioIgnore; the numeric ids and
    // types are hidden from JSON, while the uuid and codigo variants are serialized.
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemcodigo")
    private String documentoOrigemCodigo;
    // Defaults to ENTIDADE_NAO_ENCONTRADA's value, so a proposal with no origin still has a
    // non-null type code. The other three type fields follow the same rule.
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemid")
    private Long documentoOrigemItemId;
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemuuid")
    private String documentoOrigemItemUuid;
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemtipo")
    private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinocodigo")
    private String documentoDestinoCodigo;
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemid")
    private Long documentoDestinoItemId;
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemuuid")
    private String documentoDestinoItemUuid;
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemtipo")
    private Integer documentoDestinoItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
    // Required link to the supplier, with no cascade, so saving a proposal never inserts or
    // updates the supplier row.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "fornecedorid", referencedColumnName = "id", nullable = false)
    private PessoaR fornecedor;
    // Required supplier contact. Like the supplier, it is read-only from this side.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "fornecedorcontatoid", referencedColumnName = "id", nullable = false)
    private PessoaContatoR fornecedorContato;
    // Optional currency; a null moeda leaves moedaid empty.
    @ManyToOne
    @MozaikoJoin
    @JoinColumn(name = "moedaid", referencedColumnName = "id")
    private MoedaR moeda;
    // This entity owns the cotacaoid foreign key. The column is non-null, but there is no
    // @NotNull, so bean validation does not check it.
    @ManyToOne
    @MozaikoRelatorioIgnore
    @JoinColumn(name = "cotacaoid", referencedColumnName = "id", nullable = false)
    private Cotacao cotacao;
    // The child owns the foreign key through its cotacaoProposta field, so an item added to this
    // list must have that field set to this proposal or its FK stays empty. Cascade ALL carries
    // persist, merge and remove to the items. SUBSELECT loads the items of every proposal from one
    // query in a single extra select. The empty @OrderBy sorts by primary key. @Valid carries
    // validation into each item. The Jackson reference name must match the back reference on the
    // item side.
    @Valid
    @OrderBy
    @JsonManagedReference("cotacao-proposta-item")
    @OneToMany(mappedBy = "cotacaoProposta", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SUBSELECT)
    private List<CotacaoPropostaItem> cotacaoPropostaItens = new ArrayList<>();
    // Payment lines follow the same ownership, cascade, fetch, ordering and validation rules as
    // the items above.
    @Valid
    @OrderBy
    @JsonManagedReference("cotacao-proposta-pagamento")
    @OneToMany(mappedBy = "cotacaoProposta", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SUBSELECT)
    private List<CotacaoPropostaPagamento> cotacaoPropostaPagamentos = new ArrayList<>();
    // Attached files are carried only in memory. They are neither persisted nor audited, and they
    // start as an empty list.
    @Transient
    private List<ModeloDTO> arquivos = new ArrayList<>();


    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public BigDecimal getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(BigDecimal valorBruto) {
        this.valorBruto = valorBruto;
    }

    public BigDecimal getAcrescimo() {
        return acrescimo;
    }

    public void setAcrescimo(BigDecimal acrescimo) {
        this.acrescimo = acrescimo;
    }

    public BigDecimal getFrete() {
        return frete;
    }

    public void setFrete(BigDecimal frete) {
        this.frete = frete;
    }

    public BigDecimal getDesconto() {
        return desconto;
    }

    public void setDesconto(BigDecimal desconto) {
        this.desconto = desconto;
    }

    public BigDecimal getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(BigDecimal valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public Integer getPrazoPagamento() {
        return prazoPagamento;
    }

    public void setPrazoPagamento(Integer prazoPagamento) {
        this.prazoPagamento = prazoPagamento;
    }

    public Calendar getPrevisaoEntrega() {
        return previsaoEntrega;
    }

    public void setPrevisaoEntrega(Calendar previsaoEntrega) {
        this.previsaoEntrega = previsaoEntrega;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Long getSequencia() {
        return sequencia;
    }

    public void setSequencia(Long sequencia) {
        this.sequencia = sequencia;
    }

    public Long getDocumentoOrigemId() {
        return documentoOrigemId;
    }

    public void setDocumentoOrigemId(Long documentoOrigemId) {
        this.documentoOrigemId = documentoOrigemId;
    }

    // Null stays null; otherwise the stored code is returned after a round trip through
    // EntidadeEnum.fromValue, so callers get the enum's own value for that code.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
        return null;
    }

    // A null argument is ignored, so the field keeps its previous value and cannot be cleared this
    // way. For example, on a new instance setDocumentoOrigemTipo(null) leaves
    // ENTIDADE_NAO_ENCONTRADA's value in place.
    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        if (Objects.nonNull(documentoOrigemTipo)) {
            this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
    }

    public Long getDocumentoOrigemItemId() {
        return documentoOrigemItemId;
    }

    public void setDocumentoOrigemItemId(Long documentoOrigemItemId) {
        this.documentoOrigemItemId = documentoOrigemItemId;
    }

    // Same null handling and enum round trip as getDocumentoOrigemTipo, applied to the origin
    // item's type.
    public Integer getDocumentoOrigemItemTipo() {
        if (Objects.nonNull(documentoOrigemItemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
        }
        return null;
    }

    // Ignores null just like setDocumentoOrigemTipo.
    public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
        if (Objects.nonNull(documentoOrigemItemTipo)) {
            this.documentoOrigemItemTipo = EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
        }
    }

    public Long getDocumentoDestinoId() {
        return documentoDestinoId;
    }

    public void setDocumentoDestinoId(Long documentoDestinoId) {
        this.documentoDestinoId = documentoDestinoId;
    }

    // Destination type read: null in gives null out, and anything else goes through
    // EntidadeEnum.fromValue.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
        return null;
    }

    // Ignores null, so the destination type keeps its default until a non-null code is given.
    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        if (Objects.nonNull(documentoDestinoTipo)) {
            this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
    }

    public Long getDocumentoDestinoItemId() {
        return documentoDestinoItemId;
    }

    public void setDocumentoDestinoItemId(Long documentoDestinoItemId) {
        this.documentoDestinoItemId = documentoDestinoItemId;
    }

    // Destination item type follows the same enum round trip.
    public Integer getDocumentoDestinoItemTipo() {
        if (Objects.nonNull(documentoDestinoItemTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
        }
        return null;
    }

    // Ignores null, like the other three type setters.
    public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
        if (Objects.nonNull(documentoDestinoItemTipo)) {
            this.documentoDestinoItemTipo = EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
        }
    }

    public PessoaR getFornecedor() {
        return fornecedor;
    }

    public void setFornecedor(PessoaR fornecedor) {
        this.fornecedor = fornecedor;
    }

    public PessoaContatoR getFornecedorContato() {
        return fornecedorContato;
    }

    public void setFornecedorContato(PessoaContatoR fornecedorContato) {
        this.fornecedorContato = fornecedorContato;
    }

    // Returns the owning quotation. Its getter and setter are not symmetric with the child lists,
    // because this side holds the FK.
    public Cotacao getCotacao() {
        return cotacao;
    }

    public void setCotacao(Cotacao cotacao) {
        this.cotacao = cotacao;
    }

    public MoedaR getMoeda() {
        return moeda;
    }

    public void setMoeda(MoedaR moeda) {
        this.moeda = moeda;
    }

    public List<CotacaoPropostaItem> getCotacaoPropostaItens() {
        return cotacaoPropostaItens;
    }

    // Replaces the whole list reference. Each element still needs its cotacaoProposta set for its
    // foreign key to be written.
    public void setCotacaoPropostaItens(List<CotacaoPropostaItem> cotacaoPropostaItens) {
        this.cotacaoPropostaItens = cotacaoPropostaItens;
    }

    public List<CotacaoPropostaPagamento> getCotacaoPropostaPagamentos() {
        return cotacaoPropostaPagamentos;
    }

    // Same rule as setCotacaoPropostaItens: the payment lines must point back to this proposal.
    public void setCotacaoPropostaPagamentos(List<CotacaoPropostaPagamento> cotacaoPropostaPagamentos) {
        this.cotacaoPropostaPagamentos = cotacaoPropostaPagamentos;
    }

    public List<ModeloDTO> getArquivos() {
        return arquivos;
    }

    // Swaps the in-memory file list. This has no effect on persistence.
    public void setArquivos(List<ModeloDTO> arquivos) {
        this.arquivos = arquivos;
    }

    // Unlike the numeric id, the origin uuid is included in JSON.
    public String getDocumentoOrigemUuid() {
        return documentoOrigemUuid;
    }

    public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
        this.documentoOrigemUuid = documentoOrigemUuid;
    }

    // The origin code is serialized for clients but excluded from reports.
    public String getDocumentoOrigemCodigo() {
        return documentoOrigemCodigo;
    }

    public void setDocumentoOrigemCodigo(String documentoOrigemCodigo) {
        this.documentoOrigemCodigo = documentoOrigemCodigo;
    }

    public String getDocumentoOrigemItemUuid() {
        return documentoOrigemItemUuid;
    }

    public void setDocumentoOrigemItemUuid(String documentoOrigemItemUuid) {
        this.documentoOrigemItemUuid = documentoOrigemItemUuid;
    }

    // The destination uuid is exposed in JSON, while its numeric id stays hidden.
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

    // The destination item uuid is the serialized counterpart of documentoDestinoItemId, which is
    // hidden from JSON.
    public String getDocumentoDestinoItemUuid() {
        return documentoDestinoItemUuid;
    }

    public void setDocumentoDestinoItemUuid(String documentoDestinoItemUuid) {
        this.documentoDestinoItemUuid = documentoDestinoItemUuid;
    }
}
