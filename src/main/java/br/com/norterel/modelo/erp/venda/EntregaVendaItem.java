/*
 * Maps one item of a sales delivery to the vendas.entregavendaitem table, with change history kept
 * by Hibernate Envers. Each item holds the product, unit of measure, quantities, monetary values,
 * origin and destination document links, and references to reduced views of related records. It
 * belongs to one EntregaVenda through a required many-to-one link. It owns four eagerly loaded
 * child collections (additional expenses, result dimensions, managerial accounts, commissions),
 * and every JPA operation cascades to them. Several lists and fatorStr are transient and live only
 * in memory. The document-type accessors pass values through EntidadeEnum; the other accessors
 * store and return fields unchanged.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.adm.reduzido.TabelaPrecoR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;
import br.com.norterel.modelo.erp.venda.reduzido.EntregaVendaItemR;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;

import com.fasterxml.jackson.annotation.JsonBackReference;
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
 * The index list feeds schema generation and does not change query behaviour at runtime. Because
 * allocationSize is 1, each new row draws exactly one value from vendas.entregavendaitem_id_seq,
 * so ids follow the database sequence with no in-memory block. Envers writes every revision of a
 * row into the vendas_entregavendaitem audit table.
 */
@Entity
@Table(name = "entregavendaitem", schema = "vendas", indexes = {
        @Index(name = "entregavendaitem_pkey", columnList = "id", unique = true),
        @Index(name = "entregavendaitem_entregavenda_fkey", columnList = "entregavendaid"),
        @Index(name = "entregavendaitem_deposito_fkey", columnList = "depositoid"),
        @Index(name = "entregavendaitem_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "entregavendaitem_unidademedida_fkey", columnList = "unidademedidaid"),
        @Index(name = "entregavendaitem_produto_fkey", columnList = "produtoid"),
        @Index(name = "entregavendaitem_moeda_fkey", columnList = "moedaid"),
        @Index(name = "entregavendaitem_tabelapreco_fkey", columnList = "tabelaprecoid"),
        @Index(name = "pedidovendaitem_produtounidademedidafator_fkey", columnList = "produtounidademedidafatorid"),
        @Index(name = "pedidovendaitem_operacao_fkey", columnList = "operacaoid"),
        @Index(name = "pedidovendaitem_vendedor_fkey", columnList = "vendedorid")})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.entregavendaitem_id_seq", allocationSize = 1)
@Audited
@AuditTable("vendas_entregavendaitem")
public class EntregaVendaItem extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 1392806696676712226L;

    @Column
    private String codigo;

    // Required by bean validation and, per the DecimalBig message, expected to be above zero. The
    // same pair of checks applies to valorBruto, valorLiquido, quantidade and quantidadeTotal. All
    // of them use BigDecimal, so amounts keep exact decimal digits and gain no binary rounding.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor unitário deve ser Maior que 0.")
    @Column(name = "valorunitario", precision = 2, nullable = false)
    private BigDecimal valorUnitario;

    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Total deve ser Maior que 0.")
    @Column(name = "valorbruto", precision = 2, nullable = false)
    private BigDecimal valorBruto;

    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor líquido deve ser Maior que 0.")
    @Column(name = "valorliquido", precision = 2, nullable = false)
    private BigDecimal valorLiquido;

    // Unlike the three values above, this balance has no NotNull. A null here is left to the
    // non-null column mapping and is not caught by bean validation. desconto, acrescimo and
    // quantidadeSaldo follow the same pattern.
    @MozaikoDecimalPrecision
    @Column(name = "valorliquidosaldo", precision = 2, nullable = false)
    private BigDecimal valorLiquidoSaldo;

    // Stored as a Double, while every quantity and amount in this entity is a BigDecimal. The
    // transient fatorStr is a separate field, and nothing in this class derives one from the
    // other.
    @NotNull
    @Column(name = "fator", nullable = false, precision = 2)
    private Double fator;

    // Uses the QUANTIDADE precision rather than the default one used by the monetary fields, so
    // quantities and money can carry different decimal places.
    @NotNull
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @DecimalBig(message = "Quantidade deve ser Maior que 0.")
    @Column(precision = 2, nullable = false)
    private BigDecimal quantidade;

    @NotNull
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @DecimalBig(message = "Quantidade total deve ser Maior que 0.")
    @Column(name = "quantidadetotal", precision = 2, nullable = false)
    private BigDecimal quantidadeTotal;

    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @Column(name = "quantidadesaldo", precision = 2, nullable = false)
    private BigDecimal quantidadeSaldo;

    // Mapped as TIMESTAMP, so both date and time of day are stored. This is the only temporal
    // field, and it may be null.
    @Column
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar entrega;

    @MozaikoDecimalPrecision
    @Column(name = "desconto", precision = 2, nullable = false)
    private BigDecimal desconto;

    @MozaikoDecimalPrecision
    @Column(name = "acrescimo", precision = 2, nullable = false)
    private BigDecimal acrescimo;

    @Column
    private String observacao;

    // The documentoOrigem and documentoDestino groups link this item to an origin and a
    // destination document and document item. Each link is kept as a numeric id, a uuid string and
    // an integer type code. MozaikoRelatorioIgnore keeps every one of these fields out of reports.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    // Starts at the ENTIDADE_NAO_ENCONTRADA value so a new item already satisfies the non-null
    // column. The setter ignores null, so this default survives a later
    // setDocumentoOrigemTipo(null).
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo", nullable = false)
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // This column is non-null but has neither an initial value nor NotNull, so it must be assigned
    // before the row is inserted.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemid", nullable = false)
    private Long documentoOrigemItemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemuuid")
    private String documentoOrigemItemUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemtipo", nullable = false)
    private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo", nullable = false)
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemid")
    private Long documentoDestinoItemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemuuid")
    private String documentoDestinoItemUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemtipo", nullable = false)
    private Integer documentoDestinoItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // moeda, tabelaPreco, deposito, operacao and vendedor point at reduced views through plain
    // join columns with no null constraint, so an item may lack any of them. MozaikoJoin marks
    // these joins for the reporting layer.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "moedaid", referencedColumnName = "id")
    private MoedaR moeda;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "tabelaprecoid", referencedColumnName = "id")
    private TabelaPrecoR tabelaPreco;

    // Required owning side of the link to the parent delivery. JsonBackReference leaves it out of
    // JSON output; Jackson restores it from the managed reference with the same name when the
    // parent is deserialized.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "entrega-venda-item")
    @JoinColumn(name = "entregavendaid", referencedColumnName = "id", nullable = false)
    private EntregaVenda entregaVenda;

    // Non-null in the database but without NotNull, so a missing establishment surfaces only at
    // insert time. JsonIgnore keeps it out of JSON in both directions.
    @OneToOne
    @JsonIgnore
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    @NotNull
    @OneToOne
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    private ProdutoR produto;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "depositoid", referencedColumnName = "id")
    private DepositoR deposito;

    @NotNull
    @OneToOne
    @JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
    private UnidadeMedidaR unidadeMedida;

    // Required alongside unidadeMedida; both must be present for bean validation and for the
    // non-null columns.
    @NotNull
    @OneToOne
    @JoinColumn(name = "produtounidademedidafatorid", referencedColumnName = "id", nullable = false)
    private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "operacaoid", referencedColumnName = "id")
    private OperacaoRR operacao;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "vendedorid", referencedColumnName = "id")
    private VendedorR vendedor;

    // Points at a parent item through the reduced EntregaVendaItemR view. Only PERSIST cascades:
    // persisting this item also persists a new parent view object, while merges and removals of
    // this item leave the parent alone.
    @MozaikoJoin
    @OneToOne(cascade = CascadeType.PERSIST)
    @JoinColumn(name = "entregavendaitempaiid", referencedColumnName = "id")
    private EntregaVendaItemR entregaVendaItemPai;

    // Valid makes bean validation descend into each expense. The child's entregaVendaItem field
    // owns the foreign key, so an expense added here is saved against this item only if that field
    // is set. SUBSELECT loads the list for all items fetched together in one extra query instead
    // of one query per item.
    @Valid
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "entregavendaitem-entregavendaitemdespesaadicional")
    @OneToMany(mappedBy = "entregaVendaItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<EntregaVendaItemDespesaAdicional> entregaVendaItemDespesaAdicionais = new ArrayList<>();

    // Transient: neither JPA nor Envers stores it, so its content is lost when the entity is
    // reloaded from the database.
    @Transient
    private List<CentroResultadoMovimento> centroResultadoMovimentacoes = new ArrayList<>();

    @Transient
    private List<ContaGerencialMovimento> planoContaGerencialMovimentacoes = new ArrayList<>();

    // An OrderBy with no value sorts the children by their primary key ascending. JsonIgnore keeps
    // this list, and the managerial-account list below, out of JSON.
    @OrderBy
    @JsonIgnore
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "entregaVendaItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<EntregaVendaItemResultadoDimensao> entregaVendaItemResultadoDimensoes = new ArrayList<>();

    @OrderBy
    @JsonIgnore
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "entregaVendaItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<EntregaVendaItemContaGerencial> entregaVendaItemContaGerenciais = new ArrayList<>();

    // The two DTO lists are transient too, and they are independent of the persisted dimension and
    // account collections; nothing here copies between them.
    @Transient
    private List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes = new ArrayList<>();

    @Transient
    private List<MovimentoContaGerencialDTO> movimentoContaGerenciais = new ArrayList<>();

    @Transient
    private String fatorStr;

    // Commission children are validated, cascaded and eagerly loaded like the expenses. Jackson
    // serializes them with this item as their parent through the named managed reference.
    @Valid
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "entregavendaitem-comissao")
    @OneToMany(mappedBy = "entregaVendaItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<EntregaVendaItemComissao> entregaVendaItemComissoes = new ArrayList<>();

    // The no-argument constructor is what JPA and Jackson use to create instances before filling
    // fields.
    public EntregaVendaItem() {
    }

    // The value, balance, observation, uuid, vendedor and entregaVendaItemPai fields are not
    // parameters here. They stay null until set, so such an instance fails the NotNull checks on
    // the three values until they are assigned.
    public EntregaVendaItem(String codigo, Double fator, BigDecimal quantidade, BigDecimal quantidadeTotal, Calendar entrega,
                            BigDecimal desconto, BigDecimal acrescimo, Long documentoOrigemId, Integer documentoOrigemTipo,
                            Long documentoOrigemItemId, Integer documentoOrigemItemTipo, Long documentoDestinoId,
                            Integer documentoDestinoTipo, Long documentoDestinoItemId, Integer documentoDestinoItemTipo,
                            MoedaR moeda, TabelaPrecoR tabelaPreco, EntregaVenda entregaVenda, EstabelecimentoR estabelecimento,
                            ProdutoR produto, DepositoR deposito, UnidadeMedidaR unidadeMedida, ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator,
                            OperacaoRR operacao, List<CentroResultadoMovimento> centroResultadoMovimentacoes,
                            List<ContaGerencialMovimento> planoContaGerencialMovimentacoes) {
        this.codigo = codigo;
        this.fator = fator;
        this.quantidade = quantidade;
        this.quantidadeTotal = quantidadeTotal;
        this.entrega = entrega;
        this.desconto = desconto;
        this.acrescimo = acrescimo;
        this.documentoOrigemId = documentoOrigemId;
        // Type codes are assigned directly, skipping the EntidadeEnum normalisation the setters
        // apply. A null argument therefore replaces the ENTIDADE_NAO_ENCONTRADA default.
        this.documentoOrigemTipo = documentoOrigemTipo;
        this.documentoOrigemItemId = documentoOrigemItemId;
        this.documentoOrigemItemTipo = documentoOrigemItemTipo;
        this.documentoDestinoId = documentoDestinoId;
        this.documentoDestinoTipo = documentoDestinoTipo;
        this.documentoDestinoItemId = documentoDestinoItemId;
        this.documentoDestinoItemTipo = documentoDestinoItemTipo;
        this.moeda = moeda;
        this.tabelaPreco = tabelaPreco;
        this.entregaVenda = entregaVenda;
        this.estabelecimento = estabelecimento;
        this.produto = produto;
        this.deposito = deposito;
        this.unidadeMedida = unidadeMedida;
        this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
        this.operacao = operacao;
        // The caller's lists replace the default empty lists by reference, so a null argument
        // leaves the field null and later changes to the caller's list show up here.
        this.centroResultadoMovimentacoes = centroResultadoMovimentacoes;
        this.planoContaGerencialMovimentacoes = planoContaGerencialMovimentacoes;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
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

    public BigDecimal getQuantidadeTotal() {
        return quantidadeTotal;
    }

    public void setQuantidadeTotal(BigDecimal quantidadeTotal) {
        this.quantidadeTotal = quantidadeTotal;
    }

    public Calendar getEntrega() {
        return entrega;
    }

    public void setEntrega(Calendar entrega) {
        this.entrega = entrega;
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

    public Long getDocumentoOrigemId() {
        return documentoOrigemId;
    }

    public void setDocumentoOrigemId(Long documentoOrigemId) {
        this.documentoOrigemId = documentoOrigemId;
    }

    // Round-trips the stored code through EntidadeEnum.fromValue and returns the matching
    // constant's value. A null field returns null without consulting the enum.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
        return null;
    }

    // A null argument is ignored and the previous code is kept. Any other value is passed through
    // EntidadeEnum before being stored.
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

    // Unlike the other three type accessors, there is no null check here or in the setter below,
    // so the value is always passed to EntidadeEnum.fromValue as is.
    public Integer getDocumentoOrigemItemTipo() {
        return EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
    }

    public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
        this.documentoOrigemItemTipo = EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
    }

    public Long getDocumentoDestinoId() {
        return documentoDestinoId;
    }

    public void setDocumentoDestinoId(Long documentoDestinoId) {
        this.documentoDestinoId = documentoDestinoId;
    }

    // Same null-tolerant round trip as the origin type; the destination item type getter below
    // behaves alike.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
        return null;
    }

    // A null argument keeps the current value, so the ENTIDADE_NAO_ENCONTRADA default survives.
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

    public Integer getDocumentoDestinoItemTipo() {
        if (Objects.nonNull(documentoDestinoItemTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
        }
        return null;
    }

    public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
        if (Objects.nonNull(documentoDestinoItemTipo)) {
            this.documentoDestinoItemTipo = EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
        }
    }

    public MoedaR getMoeda() {
        return moeda;
    }

    public void setMoeda(MoedaR moeda) {
        this.moeda = moeda;
    }

    public TabelaPrecoR getTabelaPreco() {
        return tabelaPreco;
    }

    public void setTabelaPreco(TabelaPrecoR tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
    }

    public EntregaVenda getEntregaVenda() {
        return entregaVenda;
    }

    public void setEntregaVenda(EntregaVenda entregaVenda) {
        this.entregaVenda = entregaVenda;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public ProdutoR getProduto() {
        return produto;
    }

    public void setProduto(ProdutoR produto) {
        this.produto = produto;
    }

    public DepositoR getDeposito() {
        return deposito;
    }

    public void setDeposito(DepositoR deposito) {
        this.deposito = deposito;
    }

    public UnidadeMedidaR getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(UnidadeMedidaR unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public ProdutoUnidadeMedidaFatorR getProdutoUnidadeMedidaFator() {
        return produtoUnidadeMedidaFator;
    }

    public void setProdutoUnidadeMedidaFator(ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator) {
        this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
    }

    public OperacaoRR getOperacao() {
        return operacao;
    }

    public void setOperacao(OperacaoRR operacao) {
        this.operacao = operacao;
    }

    public VendedorR getVendedor() {
        return vendedor;
    }

    public void setVendedor(VendedorR vendedor) {
        this.vendedor = vendedor;
    }

    public EntregaVendaItemR getEntregaVendaItemPai() {
        return entregaVendaItemPai;
    }

    public void setEntregaVendaItemPai(EntregaVendaItemR entregaVendaItemPai) {
        this.entregaVendaItemPai = entregaVendaItemPai;
    }

    // Returns the live transient list, so callers may add movements in place; none of them are
    // persisted with the item.
    public List<CentroResultadoMovimento> getCentroResultadoMovimentacoes() {
        return centroResultadoMovimentacoes;
    }

    public void setCentroResultadoMovimentacoes(List<CentroResultadoMovimento> centroResultadoMovimentacoes) {
        this.centroResultadoMovimentacoes = centroResultadoMovimentacoes;
    }

    public List<ContaGerencialMovimento> getPlanoContaGerencialMovimentacoes() {
        return planoContaGerencialMovimentacoes;
    }

    public void setPlanoContaGerencialMovimentacoes(List<ContaGerencialMovimento> planoContaGerencialMovimentacoes) {
        this.planoContaGerencialMovimentacoes = planoContaGerencialMovimentacoes;
    }

    public BigDecimal getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(BigDecimal valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    public BigDecimal getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(BigDecimal valorBruto) {
        this.valorBruto = valorBruto;
    }

    public BigDecimal getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(BigDecimal valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public BigDecimal getQuantidadeSaldo() {
        return quantidadeSaldo;
    }

    public void setQuantidadeSaldo(BigDecimal quantidadeSaldo) {
        this.quantidadeSaldo = quantidadeSaldo;
    }

    public BigDecimal getValorLiquidoSaldo() {
        return valorLiquidoSaldo;
    }

    public void setValorLiquidoSaldo(BigDecimal valorLiquidoSaldo) {
        this.valorLiquidoSaldo = valorLiquidoSaldo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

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

    // Returns the managed collection itself; adding or removing through it cascades on the next
    // flush.
    public List<EntregaVendaItemDespesaAdicional> getEntregaVendaItemDespesaAdicionais() {
        return entregaVendaItemDespesaAdicionais;
    }

    // Replaces the whole collection reference. Each child still needs its entregaVendaItem set,
    // because the child side owns the foreign key.
    public void setEntregaVendaItemDespesaAdicionais(List<EntregaVendaItemDespesaAdicional> entregaVendaItemDespesaAdicionais) {
        this.entregaVendaItemDespesaAdicionais = entregaVendaItemDespesaAdicionais;
    }

    public List<EntregaVendaItemResultadoDimensao> getEntregaVendaItemResultadoDimensoes() {
        return entregaVendaItemResultadoDimensoes;
    }

    public void setEntregaVendaItemResultadoDimensoes(List<EntregaVendaItemResultadoDimensao> entregaVendaItemResultadoDimensoes) {
        this.entregaVendaItemResultadoDimensoes = entregaVendaItemResultadoDimensoes;
    }

    public List<EntregaVendaItemContaGerencial> getEntregaVendaItemContaGerenciais() {
        return entregaVendaItemContaGerenciais;
    }

    public void setEntregaVendaItemContaGerenciais(List<EntregaVendaItemContaGerencial> entregaVendaItemContaGerenciais) {
        this.entregaVendaItemContaGerenciais = entregaVendaItemContaGerenciais;
    }

    public List<MovimentoResultadoDimensaoDTO> getMovimentoResultadoDimensoes() {
        return movimentoResultadoDimensoes;
    }

    public void setMovimentoResultadoDimensoes(List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes) {
        this.movimentoResultadoDimensoes = movimentoResultadoDimensoes;
    }

    public List<MovimentoContaGerencialDTO> getMovimentoContaGerenciais() {
        return movimentoContaGerenciais;
    }

    public void setMovimentoContaGerenciais(List<MovimentoContaGerencialDTO> movimentoContaGerenciais) {
        this.movimentoContaGerenciais = movimentoContaGerenciais;
    }

    // Kept only in memory next to the Double fator; this class never parses or formats it.
    public String getFatorStr() {
        return fatorStr;
    }

    public void setFatorStr(String fatorStr) {
        this.fatorStr = fatorStr;
    }

    public List<EntregaVendaItemComissao> getEntregaVendaItemComissoes() {
        return entregaVendaItemComissoes;
    }

    // Replaces the commission list by reference. Because cascade is ALL, the children in the new
    // list are persisted with the item, provided each one points back to it.
    public void setEntregaVendaItemComissoes(List<EntregaVendaItemComissao> entregaVendaItemComissoes) {
        this.entregaVendaItemComissoes = entregaVendaItemComissoes;
    }
}
