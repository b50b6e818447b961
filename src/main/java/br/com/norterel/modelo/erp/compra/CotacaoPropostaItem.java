/*
 * JPA entity, audited by Envers, for one row of compras.cotacaopropostaitem: a priced line inside
 * a CotacaoProposta, tied to a CotacaoItemR, a fornecedor contact, product, unit, unit-factor and
 * currency. Bean-validation annotations on the amount and quantity fields reject nulls before
 * persisting. Links to origin and destination documents are each kept as an id, a uuid and a type
 * code, and the type codes pass through EntidadeEnum in their accessors. Payment entries are read
 * from the parent proposal, while CotacaoEncerramento children are owned, cascaded and loaded
 * eagerly with the item.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaContatoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.compra.reduzido.CotacaoItemR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Each foreign-key column gets its own index. allocationSize 1 makes the provider fetch every new
 * id from compras.cotacaopropostaitem_id_seq instead of reserving a block of values in memory.
 * Envers writes revisions to compras_cotacaopropostaitem.
 */
@Entity
@Table(name = "cotacaopropostaitem", schema = "compras", indexes = {
        @Index(name = "cotacaopropostaitem_pkey", columnList = "id", unique = true),
        @Index(name = "cotacaopropostaitem_cotacaoitem_fkey", columnList = "cotacaoitemid"),
        @Index(name = "cotacaopropostaitem_fornecedor_fkey", columnList = "fornecedorid"),
        @Index(name = "cotacaopropostaitem_fornecedorcontato_fkey", columnList = "fornecedorcontatoid"),
        @Index(name = "cotacaopropostaitem_moeda_fkey", columnList = "moedaid"),
        @Index(name = "cotacaopropostaitem_produto_fkey", columnList = "produtoid"),
        @Index(name = "cotacaopropostaitem_unidademedida_fkey", columnList = "unidademedidaid"),
        @Index(name = "cotacaopropostaitem_cotacaoproposta_fkey", columnList = "cotacaopropostaid"),
        @Index(name = "cotacaopropostaitem_produtounidademedidafator_fkey", columnList = "produtounidademedidafatorid")

})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.cotacaopropostaitem_id_seq", allocationSize = 1)
@Audited
@AuditTable("compras_cotacaopropostaitem")
public class CotacaoPropostaItem extends EntidadeBaseSituacaoMovimento {

    // Changing this value makes instances serialized under the old value fail to deserialize.
    private static final long serialVersionUID = -2767285465040025976L;

    @Column
    private String codigo;

    // @NotNull rejects a missing value at validation time, and DecimalBig supplies the message
    // shown when its own check fails. The precision in @Column only shapes generated DDL, not the
    // values held here.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor unitário deve ser Maior que 0.")
    @Column(name = "valorunitario", precision = 2, nullable = false)
    private BigDecimal valorUnitario;

    // Starts at 1 so an item built with the no-arg constructor has a usable factor. The full
    // constructor overwrites it with whatever is passed, so passing null there fails @NotNull on
    // validation.
    @NotNull
    @Column(name = "fator", nullable = false, precision = 2)
    private Double fator = 1d;

    // Validated on its own and independent of quantidadetotal; neither field is computed from the
    // other in this class.
    @NotNull
    @DecimalBig(message = "Quantidade deve ser Maior que 0.")
    @Column(name = "quantidade", precision = 2, nullable = false)
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal quantidade;

    @NotNull
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @DecimalBig(message = "Quantidade total deve ser Maior que 0.")
    @Column(name = "quantidadetotal", precision = 2, nullable = false)
    private BigDecimal quantidadetotal;

    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Total deve ser Maior que 0.")
    @Column(name = "valorbruto", precision = 2, nullable = false)
    private BigDecimal valorBruto;

    // frete, desconto and acrescimo have no @NotNull and no default, so any arithmetic over them
    // must handle null.
    @MozaikoDecimalPrecision
    @Column(name = "frete", precision = 2)
    private BigDecimal frete;

    @MozaikoDecimalPrecision
    @Column(name = "desconto", precision = 2)
    private BigDecimal desconto;

    @MozaikoDecimalPrecision
    @Column(name = "acrescimo", precision = 2)
    private BigDecimal acrescimo;

    // Required like valorBruto; this class does not compute it from the other amounts, so callers
    // must keep the two consistent.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor líquido deve ser Maior que 0.")
    @Column(name = "valorliquido", precision = 2, nullable = false)
    private BigDecimal valorLiquido;

    // NOT NULL here comes only from the column mapping, with no @NotNull; it starts at 0, but a
    // null passed through the setter still passes bean validation.
    @Column(name = "prazopagamento", nullable = false)
    private Integer prazoPagamento = 0;

    // TIMESTAMP keeps the time of day as well as the date. As with prazoPagamento, the non-null
    // rule sits only on the column mapping.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "previsaoentrega", nullable = false)
    private Calendar previsaoEntrega;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "validade")
    private Calendar validade;

    @Column
    private String observacao;

    // Hidden from JSON and defaults to 0, so a client payload never sets it.
    @JsonIgnore
    @Column(name = "sequencia")
    private Long sequencia = 0L;

    // The origin and destination links share one pattern: the id and type code are hidden from
    // JSON, and only the uuid field is serialized. All of these fields are marked
    // MozaikoRelatorioIgnore.
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    // Defaults to the ENTIDADE_NAO_ENCONTRADA code, so an item with no origin link still carries a
    // non-null type.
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

    // Optional link: no @NotNull and the join column may be null, unlike fornecedorContato below.
    @ManyToOne
    @JoinColumn(name = "fornecedorid", referencedColumnName = "id")
    private PessoaR fornecedor;

    // Required both by bean validation and by the join column's nullable = false.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "fornecedorcontatoid", referencedColumnName = "id", nullable = false)
    private PessoaContatoR fornecedorContato;

    @ManyToOne
    @JoinColumn(name = "produtoid", referencedColumnName = "id")
    private ProdutoR produto;

    @ManyToOne
    @JoinColumn(name = "unidademedidaid", referencedColumnName = "id")
    private UnidadeMedidaR unidadeMedida;

    // Every proposal item must point at a CotacaoItemR; the column is NOT NULL and the field is
    // marked MozaikoRelatorioIgnore.
    @NotNull
    @ManyToOne
    @MozaikoRelatorioIgnore
    @JoinColumn(name = "cotacaoitemid", referencedColumnName = "id", nullable = false)
    private CotacaoItemR cotacaoItem;

    // Optional currency link, also marked MozaikoJoin.
    @ManyToOne
    @MozaikoJoin
    @JoinColumn(name = "moedaid", referencedColumnName = "id")
    private MoedaR moeda;

    // Jackson skips this back reference when serializing. It fills it in during deserialization
    // from a managed reference of the same name, "cotacao-proposta-item". @NotNull enforces
    // presence although the join column itself allows null.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "cotacao-proposta-item")
    @JoinColumn(name = "cotacaopropostaid", referencedColumnName = "id")
    private CotacaoProposta cotacaoProposta;

    // Not persisted: starts false on every new or reloaded instance, so any selection is lost
    // between loads.
    @Transient
    private Boolean selecionada = false;

    // Required by @NotNull, though the join column does not declare nullable = false.
    @NotNull
    @OneToOne
    @JoinColumn(name = "produtounidademedidafatorid", referencedColumnName = "id")
    private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;

    // Transient holder written only by setCotacaoPropostaPagamentos; getCotacaoPropostaPagamento
    // does not read it.
    @Transient
    private List<CotacaoPropostaPagamento> cotacaoPropostaPagamentos = new ArrayList<>();

    // The child's cotacaoPropostaItem owns the foreign key, so each child must reference this item
    // before the key is written. Cascade ALL saves and removes children along with the item. With
    // SUBSELECT, loading several items fetches all their encerramentos in one extra query that
    // reuses the parent query. An empty @OrderBy sorts by primary key, and @Valid validates each
    // child.
    @Valid
    @OrderBy
    @JsonManagedReference(value = "cotacao-encerramento")
    @OneToMany(mappedBy = "cotacaoPropostaItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SUBSELECT)
    private List<CotacaoEncerramento> cotacaoEncerramentos = new ArrayList<>();

    // JPA needs this constructor. All field defaults stay in place, including fator 1,
    // prazoPagamento 0, the not-found type codes and the empty lists.
    public CotacaoPropostaItem() {

    }

    // Assigns every field passed, including nulls, so defaults such as fator and prazoPagamento
    // are replaced. The four uuid fields are not parameters and stay null. The type codes are
    // stored as given, skipping the EntidadeEnum pass that their setters apply.
    public CotacaoPropostaItem(String codigo, Integer situacao, BigDecimal valorUnitario, Double fator, BigDecimal quantidade, BigDecimal quantidadetotal, BigDecimal valorBruto, BigDecimal frete, BigDecimal desconto, BigDecimal acrescimo, BigDecimal valorLiquido, Integer prazoPagamento, Calendar previsaoEntrega, Calendar validade, String observacao, Long sequencia, Long documentoOrigemId, Integer documentoOrigemTipo, Long documentoOrigemItemId, Integer documentoOrigemItemTipo, Long documentoDestinoId, Integer documentoDestinoTipo, Long documentoDestinoItemId, Integer documentoDestinoItemTipo, PessoaR fornecedor, PessoaContatoR fornecedorContato, ProdutoR produto, UnidadeMedidaR unidadeMedida, CotacaoItemR cotacaoItem, MoedaR moeda, CotacaoProposta cotacaoProposta, ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator, List<CotacaoEncerramento> cotacaoEncerramento) {
        this.codigo = codigo;
        // situacao lives in EntidadeBaseSituacaoMovimento, so it is set through the inherited
        // setter.
        this.setSituacao(situacao);
        this.valorUnitario = valorUnitario;
        this.fator = fator;
        this.quantidade = quantidade;
        this.quantidadetotal = quantidadetotal;
        this.valorBruto = valorBruto;
        this.frete = frete;
        this.desconto = desconto;
        this.acrescimo = acrescimo;
        this.valorLiquido = valorLiquido;
        this.prazoPagamento = prazoPagamento;
        this.previsaoEntrega = previsaoEntrega;
        this.validade = validade;
        this.observacao = observacao;
        this.sequencia = sequencia;
        this.documentoOrigemId = documentoOrigemId;
        this.documentoOrigemTipo = documentoOrigemTipo;
        this.documentoOrigemItemId = documentoOrigemItemId;
        this.documentoOrigemItemTipo = documentoOrigemItemTipo;
        this.documentoDestinoId = documentoDestinoId;
        this.documentoDestinoTipo = documentoDestinoTipo;
        this.documentoDestinoItemId = documentoDestinoItemId;
        this.documentoDestinoItemTipo = documentoDestinoItemTipo;
        this.fornecedor = fornecedor;
        this.fornecedorContato = fornecedorContato;
        this.produto = produto;
        this.unidadeMedida = unidadeMedida;
        this.cotacaoItem = cotacaoItem;
        this.moeda = moeda;
        this.cotacaoProposta = cotacaoProposta;
        this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
        // Keeps the caller's list itself as the mapped collection. Passing null replaces the empty
        // default with null, which getCotacaoEncerramentos then returns.
        this.cotacaoEncerramentos = cotacaoEncerramento;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public BigDecimal getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(BigDecimal valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    public Double getFator() {
        return fator;
    }

    public void setFator(Double fator) {
        this.fator = fator;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getQuantidadetotal() {
        return quantidadetotal;
    }

    public void setQuantidadetotal(BigDecimal quantidadetotal) {
        this.quantidadetotal = quantidadetotal;
    }

    public BigDecimal getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(BigDecimal valorBruto) {
        this.valorBruto = valorBruto;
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

    public BigDecimal getAcrescimo() {
        return acrescimo;
    }

    public void setAcrescimo(BigDecimal acrescimo) {
        this.acrescimo = acrescimo;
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

    public Calendar getValidade() {
        return validade;
    }

    public void setValidade(Calendar validade) {
        this.validade = validade;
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

    // Passes the stored code through EntidadeEnum.fromValue and back to getValue, so it returns
    // the code of whichever constant fromValue resolves. Null stays null.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
        return null;
    }

    // Null is ignored rather than stored. For example, after construction with the no-arg
    // constructor, setDocumentoOrigemTipo(null) leaves the ENTIDADE_NAO_ENCONTRADA code in place,
    // so a link type cannot be cleared through this setter.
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

    // Same round trip through EntidadeEnum as getDocumentoOrigemTipo, for the origin item's type.
    public Integer getDocumentoOrigemItemTipo() {
        if (Objects.nonNull(documentoOrigemItemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
        }
        return null;
    }

    // Same null-skipping rule as setDocumentoOrigemTipo: null leaves the current code unchanged.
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

    // Same round trip through EntidadeEnum for the destination document's type code.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
        return null;
    }

    // Null is ignored; any other value is stored as EntidadeEnum resolves it.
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

    // Same round trip through EntidadeEnum for the destination item's type code.
    public Integer getDocumentoDestinoItemTipo() {
        if (Objects.nonNull(documentoDestinoItemTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
        }
        return null;
    }

    // Null keeps the existing code, so once set the value can only be replaced, never cleared.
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

    public ProdutoR getProduto() {
        return produto;
    }

    public void setProduto(ProdutoR produto) {
        this.produto = produto;
    }

    public UnidadeMedidaR getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(UnidadeMedidaR unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public CotacaoItemR getCotacaoItem() {
        return cotacaoItem;
    }

    public void setCotacaoItem(CotacaoItemR cotacaoItem) {
        this.cotacaoItem = cotacaoItem;
    }

    public MoedaR getMoeda() {
        return moeda;
    }

    public void setMoeda(MoedaR moeda) {
        this.moeda = moeda;
    }

    public CotacaoProposta getCotacaoProposta() {
        return cotacaoProposta;
    }

    public void setCotacaoProposta(CotacaoProposta cotacaoProposta) {
        this.cotacaoProposta = cotacaoProposta;
    }

    // Holds only in-memory state; see the transient field above.
    public Boolean getSelecionada() {
        return selecionada;
    }

    public void setSelecionada(Boolean selecionada) {
        this.selecionada = selecionada;
    }

    // Derived on each call from the parent proposal: it streams its payments, drops duplicates by
    // equals and collects into a new list, so edits to the result never reach the parent. With no
    // parent it returns a new empty list. The singular name makes this a different bean property
    // from the plural setter below.
    public List<CotacaoPropostaPagamento> getCotacaoPropostaPagamento() {
        return this.cotacaoProposta != null ? this.cotacaoProposta.getCotacaoPropostaPagamentos().stream().distinct().collect(Collectors.toList()) : new ArrayList<>();
    }

    // Stores into the transient field only; the value is neither persisted nor returned by
    // getCotacaoPropostaPagamento.
    public void setCotacaoPropostaPagamentos(List<CotacaoPropostaPagamento> cotacaoPropostaPagamentos) {
        this.cotacaoPropostaPagamentos = cotacaoPropostaPagamentos;
    }

    public ProdutoUnidadeMedidaFatorR getProdutoUnidadeMedidaFator() {
        return produtoUnidadeMedidaFator;
    }

    public void setProdutoUnidadeMedidaFator(ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator) {
        this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
    }

    // Returns the live mapped list, so adding or removing elements here is cascaded on the next
    // flush.
    public List<CotacaoEncerramento> getCotacaoEncerramentos() {
        return cotacaoEncerramentos;
    }

    public void setCotacaoEncerramentos(List<CotacaoEncerramento> cotacaoEncerramentos) {
        this.cotacaoEncerramentos = cotacaoEncerramentos;
    }

    // The uuid accessors store and return values as given, with no EntidadeEnum pass and no null
    // check.
    public String getDocumentoOrigemUuid() {
        return documentoOrigemUuid;
    }

    public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
        this.documentoOrigemUuid = documentoOrigemUuid;
    }

    public String getDocumentoOrigemItemUuid() {
        return documentoOrigemItemUuid;
    }

    public void setDocumentoOrigemItemUuid(String documentoOrigemItemUuid) {
        this.documentoOrigemItemUuid = documentoOrigemItemUuid;
    }

    public String getDocumentoDestinoUuid() {
        return documentoDestinoUuid;
    }

    public void setDocumentoDestinoUuid(String documentoDestinoUuid) {
        this.documentoDestinoUuid = documentoDestinoUuid;
    }

    public String getDocumentoDestinoItemUuid() {
        return documentoDestinoItemUuid;
    }

    public void setDocumentoDestinoItemUuid(String documentoDestinoItemUuid) {
        this.documentoDestinoItemUuid = documentoDestinoItemUuid;
    }
}
