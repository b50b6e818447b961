/*
 * Maps one received purchase line to the compras.recebimentocompraitem table as a JPA entity, and
 * Envers records each change in compras_recebimentocompraitem. It holds quantities, monetary
 * values and the receipt timestamp. It links to the parent RecebimentoCompra and to reduced
 * product, unit, deposit, currency, operation and buyer records, and keeps id, uuid and type-code
 * fields for an origin and a destination document and item. Three child collections load eagerly
 * by subselect and take every JPA operation cascaded from this item, while five more fields are
 * transient working data that is never stored. Apart from the getters and setters of the four type
 * codes, which pass values through EntidadeEnum, every accessor reads or writes its field
 * directly.
 */
package br.com.norterel.modelo.erp.compra;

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
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.compra.reduzido.CompradorR;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;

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
 * Only the index on id is unique; each of the others covers one foreign-key column, such as
 * recebimentocompraid or produtoid, so lookups of items by parent or by referenced record can use
 * it. With allocationSize = 1 on the generator, each new row takes its own next value from
 * compras.recebimentocompraitem_id_seq instead of drawing ids from a block reserved in memory.
 */
@Entity
@Table(name = "recebimentocompraitem", schema = "compras", indexes = {
        @Index(name = "recebimentocompraitem_pkey", unique = true, columnList = "id"),
        @Index(name = "recebimentocompraitem_recebimentocompra_fkey", columnList = "recebimentocompraid"),
        @Index(name = "recebimentocompraitem_deposito_fkey", columnList = "depositoid"),
        @Index(name = "recebimentocompraitem_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "recebimentocompraitem_unidademedida_fkey", columnList = "unidademedidaid"),
        @Index(name = "recebimentocompraitem_produto_fkey", columnList = "produtoid"),
        @Index(name = "recebimentocompraitem_moeda_fkey", columnList = "moedaid"),
        @Index(name = "recebimentocompraitem_produtounidademedidafator_fkey", columnList = "produtounidademedidafatorid"),
        @Index(name = "recebimentocompraitem_operacao_fkey", columnList = "operacaoid")
})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.recebimentocompraitem_id_seq", allocationSize = 1)

@Audited
@AuditTable("compras_recebimentocompraitem")
public class RecebimentoCompraItem extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 565814091273666313L;

    @Column
    private String codigo;

    // Required by bean validation, and the DecimalBig message states that it must be greater than
    // zero. The same pairing of NotNull and DecimalBig also guards valorLiquido, valorBruto,
    // quantidade and quantidadeTotal.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor unitário deve ser Maior que 0.")
    @Column(nullable = false, precision = 2, name = "valorunitario")
    private BigDecimal valorUnitario;

    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor líquido deve ser Maior que 0.")
    @Column(nullable = false, precision = 2, name = "valorliquido")
    private BigDecimal valorLiquido;

    // Unlike valorLiquido, this field carries no NotNull or DecimalBig, so bean validation accepts
    // null and zero here. Only the column mapping declares it non-nullable, and the constructor
    // never sets it.
    @MozaikoDecimalPrecision
    @Column(nullable = false, precision = 2, name = "valorliquidosaldo")
    private BigDecimal valorLiquidoSaldo;

    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Total deve ser Maior que 0.")
    @Column(nullable = false, precision = 2, name = "valorbruto")
    private BigDecimal valorBruto;

    // Starts at 1 for an item built with the no-argument constructor. The full constructor
    // overwrites it with its argument, so passing null there leaves it null even though NotNull
    // will then reject the item at validation.
    @NotNull
    @Column(nullable = false, precision = 2, name = "fator")
    private Double fator = 1D;

    // Uses the QUANTIDADE precision setting of MozaikoDecimalPrecision, whereas the monetary
    // fields use the annotation's default precision.
    @NotNull
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @DecimalBig(message = "Quantidade deve ser Maior que 0.")
    @Column(nullable = false, precision = 2)
    private BigDecimal quantidade;

    @NotNull
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @DecimalBig(message = "Quantidade total deve ser Maior que 0.")
    @Column(nullable = false, precision = 2, name = "quantidadetotal")
    private BigDecimal quantidadeTotal;

    // Like valorLiquidoSaldo, this field is non-nullable only in the column mapping, with no
    // NotNull, and the constructor leaves it null, so it must be filled in before the row is
    // written.
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @Column(nullable = false, precision = 2, name = "quantidadesaldo")
    private BigDecimal quantidadeSaldo;

    // Stored with both date and time because of TemporalType.TIMESTAMP. The column is non-null,
    // but there is no NotNull, so bean validation does not catch a missing value.
    @Temporal(value = TemporalType.TIMESTAMP)
    @Column(nullable = false, name = "recebimento")
    @MozaikoData
    private Calendar recebimento;

    // Optional both in validation and in the column, so a null discount is allowed and is kept
    // apart from an explicit zero.
    @MozaikoDecimalPrecision
    @Column(precision = 2, name = "desconto")
    private BigDecimal desconto;

    @MozaikoDecimalPrecision
    @Column(precision = 2, name = "acrescimo")
    private BigDecimal acrescimo;

    @Column
    private String observacao;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    // Each of the four type-code fields starts at the code of
    // EntidadeEnum.ENTIDADE_NAO_ENCONTRADA, so a new item reports that code, not null, until a
    // setter or the constructor assigns another one.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // This is the only document reference whose column is declared non-nullable, yet it has no
    // NotNull, so a null is caught only by the column mapping and not by bean validation.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemid", nullable = false)
    private Long documentoOrigemItemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemuuid")
    private String documentoOrigemItemUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemtipo")
    private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemid")
    private Long documentoDestinoItemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemuuid")
    private String documentoDestinoItemUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemtipo")
    private Integer documentoDestinoItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Optional currency link, since its join column allows null, unlike the establishment,
    // product, unit and unit-factor links below.
    @OneToOne
    @JoinColumn(name = "moedaid", referencedColumnName = "id")
    private MoedaR moeda;

    // Jackson leaves this back reference out when serializing, which stops the
    // parent-to-item-to-parent cycle. During deserialization Jackson fills it from a managed
    // reference named recebimento-compra, and the join column makes it required in the database as
    // well as in validation.
    @NotNull
    @JsonBackReference("recebimento-compra")
    @ManyToOne
    @JoinColumn(name = "recebimentocompraid", referencedColumnName = "id", nullable = false)
    private RecebimentoCompra recebimentoCompra;

    // Kept out of JSON entirely, so a client payload can never set it. The join column is
    // non-null, which means server-side code must assign it before the item is persisted.
    @JsonIgnore
    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    @NotNull
    @OneToOne
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    private ProdutoR produto;

    @OneToOne
    @JoinColumn(name = "depositoid", referencedColumnName = "id")
    private DepositoR deposito;

    @NotNull
    @OneToOne
    @JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
    private UnidadeMedidaR unidadeMedida;

    // Required together with unidadeMedida. The constructor receives both separately, so nothing
    // in this class checks that the factor record matches the chosen unit.
    @NotNull
    @OneToOne
    @JoinColumn(name = "produtounidademedidafatorid", referencedColumnName = "id", nullable = false)
    private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;

    @OneToOne
    @JoinColumn(name = "operacaoid", referencedColumnName = "id")
    private OperacaoRR operacao;

    // Optional buyer link. The full constructor does not take it, so it stays null unless
    // setComprador is called.
    @OneToOne
    @JoinColumn(name = "compradorid", referencedColumnName = "id")
    private CompradorR comprador;

    /**
     * Relação de lançamento de despesa adicional referentes a este objeto.
     */

    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("recebimentocompraitem-recebimentocompraitemdespesaadicional")
    @OneToMany(mappedBy = "recebimentoCompraItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<RecebimentoCompraItemDespesaAdicional> recebimentoCompraItemDespesaAdicionais = new ArrayList<>();

    // Marked Transient, so neither JPA nor Envers stores it, and it comes back as an empty list on
    // every load. The full constructor replaces the initial empty list with its argument, which
    // may be null.
    @Transient
    private List<CentroResultadoMovimento> centroResultadoMovimentacoes = new ArrayList<>();
    @Transient
    private List<ContaGerencialMovimento> planoContaGerencialMovimentacoes = new ArrayList<>();

    // Excluded from JSON and, unlike the additional-expense list, not marked Valid, so bean
    // validation does not descend into its elements. The list has no OrderBy, so its element order
    // after loading is not fixed. Because mappedBy points at the child, each element's
    // recebimentoCompraItem must reference this item for its foreign key to be written.
    @JsonIgnore
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "recebimentoCompraItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<RecebimentoCompraItemResultadoDimensao> recebimentoCompraItemResultadoDimensoes = new ArrayList<>();

    // Same mapping as the result-dimension list: cascaded, eager, loaded by subselect, hidden from
    // JSON and not ordered. Removing an element from the list does not delete its row, because no
    // orphan removal is declared.
    @JsonIgnore
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "recebimentoCompraItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<RecebimentoCompraItemContaGerencial> recebimentoCompraItemContaGerenciais = new ArrayList<>();

    // Not persisted. No code in this class derives it from fator or writes it back, so the two
    // values can drift apart.
    @Transient
    private String fatorStr;

    // Transient DTO lists that start empty and are not saved. Unlike the eager child lists, they
    // carry no JsonIgnore.
    @Transient
    private List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes = new ArrayList<>();

    @Transient
    private List<MovimentoContaGerencialDTO> movimentoContaGerenciais = new ArrayList<>();

    // Used by JPA to build instances. It leaves every field at its declared default: fator 1, the
    // four type codes at the not-found code, and empty lists.
    public RecebimentoCompraItem() {
    }

    // Copies every argument straight into its field. It skips the monetary values, both saldo
    // fields, the four uuids and the buyer, which stay null, so valorUnitario, valorLiquido and
    // valorBruto must be set afterwards or validation fails. The type-code arguments are stored
    // without the EntidadeEnum pass the setters apply, and a null argument overrides the not-found
    // default.
    public RecebimentoCompraItem(String codigo, Double fator, BigDecimal quantidade,
                                 BigDecimal quantidadeTotal, Calendar recebimento,
                                 BigDecimal desconto, BigDecimal acrescimo, String observacao,
                                 Long documentoOrigemId, Integer documentoOrigemTipo, Long documentoOrigemItemId, Integer documentoOrigemItemTipo,
                                 Long documentoDestinoId, Integer documentoDestinoTipo, Long documentoDestinoItemId, Integer documentoDestinoItemTipo,
                                 MoedaR moeda,
                                 RecebimentoCompra recebimentoCompra,
                                 EstabelecimentoR estabelecimento, ProdutoR produto,
                                 DepositoR deposito, UnidadeMedidaR unidadeMedida,
                                 ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator,
                                 OperacaoRR operacao,
                                 List<CentroResultadoMovimento> centroResultadoMovimentacoes,
                                 List<ContaGerencialMovimento> planoContaGerencialMovimentacoes) {
        this.codigo = codigo;
        this.fator = fator;
        this.quantidade = quantidade;
        this.quantidadeTotal = quantidadeTotal;
        this.recebimento = recebimento;
        this.desconto = desconto;
        this.acrescimo = acrescimo;
        this.observacao = observacao;
        this.documentoOrigemId = documentoOrigemId;
        this.documentoOrigemTipo = documentoOrigemTipo;
        this.documentoOrigemItemId = documentoOrigemItemId;
        this.documentoOrigemItemTipo = documentoOrigemItemTipo;
        this.documentoDestinoId = documentoDestinoId;
        this.documentoDestinoTipo = documentoDestinoTipo;
        this.documentoDestinoItemId = documentoDestinoItemId;
        this.documentoDestinoItemTipo = documentoDestinoItemTipo;
        this.moeda = moeda;
        this.recebimentoCompra = recebimentoCompra;
        this.estabelecimento = estabelecimento;
        this.produto = produto;
        this.deposito = deposito;
        this.unidadeMedida = unidadeMedida;
        this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
        this.operacao = operacao;
        // Replaces the initial empty transient lists with the caller's lists by reference, so
        // later changes by the caller show up here and a null argument makes the getters return
        // null.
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

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Long getDocumentoOrigemId() {
        return documentoOrigemId;
    }

    public void setDocumentoOrigemId(Long documentoOrigemId) {
        this.documentoOrigemId = documentoOrigemId;
    }

    // Returns null only when the field is null, which only the constructor can cause. Otherwise it
    // looks the stored code up with EntidadeEnum.fromValue and returns the code that enum constant
    // reports.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(this.documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
        return null;
    }

    // A null argument is ignored, so the field keeps its previous value, which is the not-found
    // code by default. Any other value is passed through EntidadeEnum.fromValue before being
    // stored.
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

    // Works the same way as getDocumentoOrigemTipo: a null field gives null, and any other value
    // is returned through EntidadeEnum.fromValue.
    public Integer getDocumentoOrigemItemTipo() {
        if (Objects.nonNull(this.documentoOrigemItemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
        }
        return null;
    }

    // Like setDocumentoOrigemTipo, null cannot clear the field; a non-null value is stored as the
    // code of the EntidadeEnum constant found for it.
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

    // Returns null only for a null field; otherwise it returns the stored code after the
    // EntidadeEnum.fromValue lookup.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(this.documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
        return null;
    }

    // Ignores null, so the destination type can be changed but never cleared through this setter.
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

    // Applies the same EntidadeEnum lookup as the other three type-code getters, and returns null
    // only when the field itself is null.
    public Integer getDocumentoDestinoItemTipo() {
        if (Objects.nonNull(this.documentoDestinoItemTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
        }
        return null;
    }

    // Ignores null in the same way as the other type-code setters; a non-null code is looked up in
    // EntidadeEnum and the enum's value is stored.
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

    public RecebimentoCompra getRecebimentoCompra() {
        return recebimentoCompra;
    }

    public void setRecebimentoCompra(RecebimentoCompra recebimentoCompra) {
        this.recebimentoCompra = recebimentoCompra;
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

    public List<CentroResultadoMovimento> getCentroResultadoMovimentacoes() {
        return centroResultadoMovimentacoes;
    }

    // Swaps the list reference without copying it. Since the field is transient, whatever is
    // assigned here is dropped whenever the entity is reloaded.
    public void setCentroResultadoMovimentacoes(List<CentroResultadoMovimento> centroResultadoMovimentacoes) {
        this.centroResultadoMovimentacoes = centroResultadoMovimentacoes;
    }

    public List<ContaGerencialMovimento> getPlanoContaGerencialMovimentacoes() {
        return planoContaGerencialMovimentacoes;
    }

    public void setPlanoContaGerencialMovimentacoes(List<ContaGerencialMovimento> planoContaGerencialMovimentacoes) {
        this.planoContaGerencialMovimentacoes = planoContaGerencialMovimentacoes;
    }

    public BigDecimal getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(BigDecimal valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public BigDecimal getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(BigDecimal valorBruto) {
        this.valorBruto = valorBruto;
    }

    public BigDecimal getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(BigDecimal valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    public BigDecimal getQuantidadeSaldo() {
        return quantidadeSaldo;
    }

    public void setQuantidadeSaldo(BigDecimal quantidadeSaldo) {
        this.quantidadeSaldo = quantidadeSaldo;
    }

    public CompradorR getComprador() {
        return comprador;
    }

    public void setComprador(CompradorR comprador) {
        this.comprador = comprador;
    }

    public BigDecimal getValorLiquidoSaldo() {
        return valorLiquidoSaldo;
    }

    public void setValorLiquidoSaldo(BigDecimal valorLiquidoSaldo) {
        this.valorLiquidoSaldo = valorLiquidoSaldo;
    }

    public Calendar getRecebimento() {
        return recebimento;
    }

    public void setRecebimento(Calendar recebimento) {
        this.recebimento = recebimento;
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

    public List<RecebimentoCompraItemDespesaAdicional> getRecebimentoCompraItemDespesaAdicionais() {
        return recebimentoCompraItemDespesaAdicionais;
    }

    // Swaps the whole collection reference. Each child in the new list must point back to this
    // item through recebimentoCompraItem, because that side owns the foreign key.
    public void setRecebimentoCompraItemDespesaAdicionais(List<RecebimentoCompraItemDespesaAdicional> recebimentoCompraItemDespesaAdicionais) {
        this.recebimentoCompraItemDespesaAdicionais = recebimentoCompraItemDespesaAdicionais;
    }

    public List<RecebimentoCompraItemResultadoDimensao> getRecebimentoCompraItemResultadoDimensoes() {
        return recebimentoCompraItemResultadoDimensoes;
    }

    // Replacing this list does not remove the rows of the old children, since orphan removal is
    // not declared. Cascade ALL affects only the children in the list at the moment an operation
    // cascades.
    public void setRecebimentoCompraItemResultadoDimensoes(List<RecebimentoCompraItemResultadoDimensao> recebimentoCompraItemResultadoDimensoes) {
        this.recebimentoCompraItemResultadoDimensoes = recebimentoCompraItemResultadoDimensoes;
    }

    public List<RecebimentoCompraItemContaGerencial> getRecebimentoCompraItemContaGerenciais() {
        return recebimentoCompraItemContaGerenciais;
    }

    public void setRecebimentoCompraItemContaGerenciais(List<RecebimentoCompraItemContaGerencial> recebimentoCompraItemContaGerenciais) {
        this.recebimentoCompraItemContaGerenciais = recebimentoCompraItemContaGerenciais;
    }

    public String getFatorStr() {
        return fatorStr;
    }

    public void setFatorStr(String fatorStr) {
        this.fatorStr = fatorStr;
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
}
