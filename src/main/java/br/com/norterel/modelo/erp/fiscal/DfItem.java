/*
 * Maps one line item of a fiscal document (Df) to the fiscal.dfitem table as a JPA entity audited
 * by Hibernate Envers. It holds quantity and money values as Double, links to product, unit,
 * operation and tax classification tables, and child records that each point back to the item
 * through their own dfItem property. Children are cascaded with every persistence operation, so
 * saving or removing an item carries its tax, fuel, vehicle and other detail rows with it. Four
 * document link tipo fields are normalized through EntidadeEnum when read and keep their prior
 * value when set to null. Totals are computed on demand from the stored doubles and the children
 * and have no backing column.
 */
package br.com.norterel.modelo.erp.fiscal;

import static br.com.norterel.modelo.comum.enumerador.EntidadeEnum.fromValue;
import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoImportNotInteration;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DoubleUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.fiscal.imposto.Tributacao;
import br.com.norterel.modelo.erp.uniao.Cest;
import br.com.norterel.modelo.erp.uniao.Cfop;
import br.com.norterel.modelo.erp.uniao.CstCofins;
import br.com.norterel.modelo.erp.uniao.CstPis;
import br.com.norterel.modelo.erp.uniao.Csticms;
import br.com.norterel.modelo.erp.uniao.Cstipi;
import br.com.norterel.modelo.erp.uniao.Ncm;
import br.com.norterel.modelo.erp.uniao.OrigemMercadoria;
import br.com.norterel.modelo.erp.uniao.SimpProduto;
import br.com.norterel.modelo.pos.venda.reduzido.PedidoVendaItemR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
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
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Ids come from the fiscal.dfitem_id_seq sequence with allocation size 1, so each insert draws one
 * sequence value. Envers writes revision rows to the fiscal_dfitem audit table. The index list
 * covers the primary key and each foreign key column, so lookups by parent document, product or
 * classification can use an index.
 */
@Entity
@Table(name = "dfitem", schema = "fiscal", indexes = {
    @Index(name = "dfitem_pkey", columnList = "id", unique = true),
    @Index(name = "dfitem_pedidovendaitem_fkey", columnList = "itempedidoid"),
    @Index(name = "dfitem_produto_fkey", columnList = "produtoid"),
    @Index(name = "dfitem_unidademedida_fkey", columnList = "unidademedidaid"),
    @Index(name = "dfitem_df_fkey", columnList = "dfid"),
    @Index(name = "dfitem_operacao_fkey", columnList = "operacaoid"),
    @Index(name = "dfitem_origemmercadoria_fkey", columnList = "origemmercadoriaid"),
    @Index(name = "dfitem_csticms", columnList = "csticmsid"),
    @Index(name = "dfitem_cfop_fkey", columnList = "cfopid"),
    @Index(name = "dfitem_cstipi", columnList = "cstipiid"),
    @Index(name = "dfitem_cstpis", columnList = "cstpisid"),
    @Index(name = "dfitem_cstcofins", columnList = "cstcofinsid"),
    @Index(name = "dfitem_ncm_fkey", columnList = "ncmid"),
    @Index(name = "dfitem_cest_fkey", columnList = "cestid"),
    @Index(name = "dfitem_simpproduto_fkey", columnList = "simpprodutoid"),})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfitem_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_dfitem")
public class DfItem extends EntidadeBase<Long> {

    private static final long serialVersionUID = 1362518372240254977L;

    @NotNull
    @Column
    private Integer item;

    // Quantity uses the QUANTIDADE precision profile. The unit price below uses a custom precision
    // of 6, and the other money fields use the annotation's default; whatever these precisions
    // drive, the stored values themselves are plain doubles.
    @NotNull
    @Column
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private Double quantidade;

    @NotNull
    @MozaikoDecimalPrecision(precision = PrecisionEnum.VALOR_PERSONALIZADO, customizePrecision = 6)
    @Column(name = "valorunitario")
    private Double valorUnitario;

    // Freight, insurance, both discounts and other charges must be non-null because
    // getValorTotalBruto unboxes each of them in arithmetic; a null in any of them would throw
    // NullPointerException there rather than count as zero.
    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "valorfrete")
    private Double valorFrete;

    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "valorseguro")
    private Double valorSeguro;

    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "valordesconto")
    private Double valorDesconto;

    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "valordescontocondicionado")
    private Double valorDescontoCondicionado;

    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "valoroutros")
    private Double valorOutros;

    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "valortotal")
    private Double valorTotal;

    // Required by validation and by the column, yet no method in this class reads it; the totals
    // below are computed without consulting it.
    @NotNull
    @Column(name = "itemsomadf")
    private Boolean itemSomaDf;

    // These four columns carry no validation constraint and no not-null mapping, so each may stay
    // null.
    @Column
    private Integer recopi;

    @Column(name = "indicadorescalarelevante")
    private String indicadorEscalaRelevante;

    @Column(name = "cnpjfabricantemercadoria")
    private String cnpjFabricanteMercadoria;

    @Column(name = "codigobeneficiofiscal")
    private String codigoBeneficioFiscal;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    // Starts at ENTIDADE_NAO_ENCONTRADA's value so the not-null column always has something to
    // store even when no origin document is linked. The three other tipo fields follow the same
    // pattern.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo", nullable = false)
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // The column is declared not-null but the field has no default, so it stays null until a
    // caller sets it, unlike the tipo fields, which start with a value.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemid", nullable = false)
    private Long documentoOrigemItemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemtipo", nullable = false)
    private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Destination ids may be null while their tipo fields never are, so an item with no
    // destination link has null ids and each destination tipo at ENTIDADE_NAO_ENCONTRADA's value.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo", nullable = false)
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemid")
    private Long documentoDestinoItemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemtipo", nullable = false)
    private Integer documentoDestinoItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // This side owns the dfid foreign key to the parent document. The Jackson back reference named
    // df-item means this field is left out when the item is serialized, which stops the parent
    // from being written again inside each of its own items.
    @NotNull
    @JsonBackReference("df-item")
    @JoinColumn(name = "dfid", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private Df df;

    // Optional link to a sales order item; it is nullable, unlike the product and unit links
    // below, which are required both by validation and by the column mapping.
    @MozaikoJoin
    @JoinColumn(name = "itempedidoid", referencedColumnName = "id")
    @ManyToOne
    private PedidoVendaItemR itemPedido;

    @NotNull
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private ProdutoR produto;

    @NotNull
    @JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private UnidadeMedidaR unidadeMedida;

    @JoinColumn(name = "operacaoid", referencedColumnName = "id")
    @ManyToOne
    private OperacaoR operacao;

    @NotNull
    @JoinColumn(name = "origemmercadoriaid", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private OrigemMercadoria origemMercadoria;

    @JoinColumn(name = "cstipiid", referencedColumnName = "id")
    @ManyToOne
    private Cstipi cstIpi;

    @JoinColumn(name = "cstpisid", referencedColumnName = "id")
    @ManyToOne
    private CstPis cstPis;

    @JoinColumn(name = "cstcofinsid", referencedColumnName = "id")
    @ManyToOne
    private CstCofins cstCofins;

    @NotNull
    @JoinColumn(name = "csticmsid", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private Csticms cstIcms;

    @NotNull
    @JoinColumn(name = "cfopid", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private Cfop cfop;

    @NotNull
    @JoinColumn(name = "ncmid", referencedColumnName = "id", nullable = false)
    @ManyToOne
    private Ncm ncm;

    @MozaikoJoin
    @JoinColumn(name = "cestid", referencedColumnName = "id")
    @ManyToOne
    private Cest cest;

    @MozaikoJoin
    @JoinColumn(name = "simpprodutoid", referencedColumnName = "id")
    @ManyToOne
    private SimpProduto simpProduto;

    // Each one-to-one child here is mapped by the child's dfItem property, so the child row holds
    // the foreign key, and cascade ALL carries persist, merge and remove from this item to it. The
    // fuel and armament children are declared eager explicitly, and each managed reference name
    // pairs with a back reference in the child class.
    @MozaikoImportNotInteration
    @JsonManagedReference("dfitem-combustivel")
    @OneToOne(mappedBy = "dfItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private DfItemCombustivel dfItemCombustivel;

    @MozaikoImportNotInteration
    @JsonManagedReference("dfitem-armamento")
    @OneToOne(mappedBy = "dfItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private DfItemArmamento dfItemArmamento;

    // The remaining one-to-one children declare no fetch type, so they take the JPA default for
    // one-to-one, which is eager.
    @MozaikoImportNotInteration
    @JsonManagedReference("dfitem-medicamento")
    @OneToOne(mappedBy = "dfItem", cascade = CascadeType.ALL)
    private DfItemMedicamento dfItemMedicamento;

    @MozaikoImportNotInteration
    @JsonManagedReference("dfitem-veiculo")
    @OneToOne(mappedBy = "dfItem", cascade = CascadeType.ALL)
    private DfItemVeiculo dfItemVeiculo;

    @MozaikoImportNotInteration
    @JsonManagedReference("dfitem-tributoii")
    @OneToOne(mappedBy = "dfItem", cascade = CascadeType.ALL)
    private DfItemTributoII dfItemTributoII;

    @MozaikoImportNotInteration
    @JsonManagedReference("dfitemtributoicms")
    @OneToOne(mappedBy = "dfItem", cascade = CascadeType.ALL)
    private DfItemTributoICMS dfItemTributoICMS;

    @MozaikoImportNotInteration
    @JsonManagedReference("dfitem-tributoicmsst")
    @OneToOne(mappedBy = "dfItem", cascade = CascadeType.ALL)
    private DfItemTributoICMSST dfItemTributoICMSST;

    @MozaikoImportNotInteration
    @JsonManagedReference("dfitem-tributoicmspartilha")
    @OneToOne(mappedBy = "dfItem", cascade = CascadeType.ALL)
    private DfItemTributoICMSPartilha dfItemTributoICMSPartilha;

    @MozaikoImportNotInteration
    @JsonManagedReference("dfitem-tributoicmsinterestadual")
    @OneToOne(mappedBy = "dfItem", cascade = CascadeType.ALL)
    private DfItemTributoICMSInterestadual dfItemTributoICMSInterestadual;

    @MozaikoImportNotInteration
    @JsonManagedReference("dfitem-tributopis")
    @OneToOne(mappedBy = "dfItem", cascade = CascadeType.ALL)
    private DfItemTributoPIS dfItemTributoPIS;

    @MozaikoImportNotInteration
    @JsonManagedReference("dfitem-tributopisst")
    @OneToOne(mappedBy = "dfItem", cascade = CascadeType.ALL)
    private DfItemTributoPISST dfItemTributoPISST;

    @MozaikoImportNotInteration
    @JsonManagedReference("dfitem-tributocofins")
    @OneToOne(mappedBy = "dfItem", cascade = CascadeType.ALL)
    private DfItemTributoCOFINS dfItemTributoCOFINS;

    @MozaikoImportNotInteration
    @JsonManagedReference("dfitem-tributocofinsst")
    @OneToOne(mappedBy = "dfItem", cascade = CascadeType.ALL)
    private DfItemTributoCOFINSST dfItemTributoCOFINSST;

    @MozaikoImportNotInteration
    @JsonManagedReference("dfitem-tributodevolvido")
    @OneToOne(mappedBy = "dfItem", cascade = CascadeType.ALL)
    private DfItemTributoDevolvido dfItemTributoDevolvido;

    @MozaikoImportNotInteration
    @JsonManagedReference("dfitem-tributoipi")
    @OneToOne(mappedBy = "dfItem", cascade = CascadeType.ALL)
    private DfItemTributoIPI dfItemTributoIPI;

    // Holds the breakdown whose four values getValorTotalTributos adds up. The field and its
    // accessors are named dfItensLei2741, which differs from the type name DfItemLei12741, so
    // queries and property paths must use the field name.
    @MozaikoImportNotInteration
    @JsonManagedReference("dfitem-dfitemlei12741")
    @OneToOne(mappedBy = "dfItem", cascade = CascadeType.ALL)
    private DfItemLei12741 dfItensLei2741;

    // Each collection starts as an empty list so callers can add to it without a null check.
    // SUBSELECT loads this collection for all items loaded together in one extra query instead of
    // one per item, and an @OrderBy with no value sorts children by primary key. @Valid makes bean
    // validation check each element too.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("dfitem-rastro")
    @OneToMany(mappedBy = "dfItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<DfItemRastro> dfItemRastros = new ArrayList<>();

    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("dfitem-grupode-exportacao")
    @OneToMany(mappedBy = "dfItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<DfItemGrupoDeExportacao> dfItemGrupoDeExportacoes = new ArrayList<>();

    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("dfitem-declaracao-importacao")
    @OneToMany(mappedBy = "dfItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<DfItemDeclaracaoImportacao> dfItemDeclaracaoImportacoes = new ArrayList<>();

    //Transient
    @Transient
    private Tributacao tributacao;

    public Integer getItem() {
        return item;
    }

    public void setItem(Integer item) {
        this.item = item;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public Double getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(Double valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    public Double getValorFrete() {
        return valorFrete;
    }

    public void setValorFrete(Double valorFrete) {
        this.valorFrete = valorFrete;
    }

    public Double getValorSeguro() {
        return valorSeguro;
    }

    public void setValorSeguro(Double valorSeguro) {
        this.valorSeguro = valorSeguro;
    }

    public Double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public Double getValorDescontoCondicionado() {
        return valorDescontoCondicionado;
    }

    public void setValorDescontoCondicionado(Double valorDescontoCondicionado) {
        this.valorDescontoCondicionado = valorDescontoCondicionado;
    }

    public Double getValorOutros() {
        return valorOutros;
    }

    public void setValorOutros(Double valorOutros) {
        this.valorOutros = valorOutros;
    }

    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public Boolean getItemSomaDf() {
        return itemSomaDf;
    }

    public void setItemSomaDf(Boolean itemSomaDf) {
        this.itemSomaDf = itemSomaDf;
    }

    public Integer getRecopi() {
        return recopi;
    }

    public void setRecopi(Integer recopi) {
        this.recopi = recopi;
    }

    public String getIndicadorEscalaRelevante() {
        return indicadorEscalaRelevante;
    }

    public void setIndicadorEscalaRelevante(String indicadorEscalaRelevante) {
        this.indicadorEscalaRelevante = indicadorEscalaRelevante;
    }

    public String getCnpjFabricanteMercadoria() {
        return cnpjFabricanteMercadoria;
    }

    public void setCnpjFabricanteMercadoria(String cnpjFabricanteMercadoria) {
        this.cnpjFabricanteMercadoria = cnpjFabricanteMercadoria;
    }

    public String getCodigoBeneficioFiscal() {
        return codigoBeneficioFiscal;
    }

    public void setCodigoBeneficioFiscal(String codigoBeneficioFiscal) {
        this.codigoBeneficioFiscal = codigoBeneficioFiscal;
    }

    public Long getDocumentoOrigemId() {
        return documentoOrigemId;
    }

    public void setDocumentoOrigemId(Long documentoOrigemId) {
        this.documentoOrigemId = documentoOrigemId;
    }

    // Passes the stored code through EntidadeEnum.fromValue and back through getValue, so the
    // caller receives the enum's own value for that code. Null comes back only when the field
    // itself is null, which the default and the setter below do not produce.
    public Integer getDocumentoOrigemTipo() {
        if (nonNull(documentoOrigemTipo)) {
            return fromValue(this.documentoOrigemTipo).getValue();
        }

        return null;
    }

    // A null argument is ignored, so the field keeps its current value (initially
    // ENTIDADE_NAO_ENCONTRADA's) and cannot be cleared through this setter. A non-null value is
    // stored as given and only normalized when read.
    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        if (nonNull(documentoOrigemTipo)) {
            this.documentoOrigemTipo = documentoOrigemTipo;
        }
    }

    public Long getDocumentoOrigemItemId() {
        return documentoOrigemItemId;
    }

    public void setDocumentoOrigemItemId(Long documentoOrigemItemId) {
        this.documentoOrigemItemId = documentoOrigemItemId;
    }

    // Applies the same read-time normalization as getDocumentoOrigemTipo.
    public Integer getDocumentoOrigemItemTipo() {
        if (Objects.nonNull(documentoOrigemItemTipo)) {
            return fromValue(this.documentoOrigemItemTipo).getValue();
        }
        return null;
    }

    // Unlike the other three tipo setters, this one normalizes through fromValue while writing, so
    // the field itself holds the enum's value rather than the raw argument; null is ignored here
    // too.
    public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
        if (nonNull(documentoOrigemItemTipo)) {
            this.documentoOrigemItemTipo = fromValue(documentoOrigemItemTipo).getValue();
        }
    }

    public Long getDocumentoDestinoId() {
        return documentoDestinoId;
    }

    public void setDocumentoDestinoId(Long documentoDestinoId) {
        this.documentoDestinoId = documentoDestinoId;
    }

    public Integer getDocumentoDestinoTipo() {
        if (nonNull(documentoDestinoTipo)) {
            return fromValue(this.documentoDestinoTipo).getValue();
        }

        return null;
    }

    // Same null-ignoring rule as setDocumentoOrigemTipo; the destination tipo is stored raw and
    // normalized only by its getter.
    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        if (nonNull(documentoDestinoTipo)) {
            this.documentoDestinoTipo = documentoDestinoTipo;
        }
    }

    public Long getDocumentoDestinoItemId() {
        return documentoDestinoItemId;
    }

    public void setDocumentoDestinoItemId(Long documentoDestinoItemId) {
        this.documentoDestinoItemId = documentoDestinoItemId;
    }

    public Integer getDocumentoDestinoItemTipo() {
        if (nonNull(documentoDestinoItemTipo)) {
            return fromValue(this.documentoDestinoItemTipo).getValue();
        }

        return null;
    }

    public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
        if (nonNull(documentoDestinoItemTipo)) {
            this.documentoDestinoItemTipo = documentoDestinoItemTipo;
        }
    }

    public DfItemLei12741 getDfItensLei2741() {
        return dfItensLei2741;
    }

    public void setDfItensLei2741(DfItemLei12741 dfItensLei2741) {
        this.dfItensLei2741 = dfItensLei2741;
    }

    public Df getDf() {
        return df;
    }

    public void setDf(Df df) {
        this.df = df;
    }

    public PedidoVendaItemR getItemPedido() {
        return itemPedido;
    }

    public void setItemPedido(PedidoVendaItemR itemPedido) {
        this.itemPedido = itemPedido;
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

    public OperacaoR getOperacao() {
        return operacao;
    }

    public void setOperacao(OperacaoR operacao) {
        this.operacao = operacao;
    }

    public OrigemMercadoria getOrigemMercadoria() {
        return origemMercadoria;
    }

    public void setOrigemMercadoria(OrigemMercadoria origemMercadoria) {
        this.origemMercadoria = origemMercadoria;
    }

    public Cstipi getCstIpi() {
        return cstIpi;
    }

    public void setCstIpi(Cstipi cstIpi) {
        this.cstIpi = cstIpi;
    }

    public CstCofins getCstCofins() {
        return cstCofins;
    }

    public void setCstCofins(CstCofins cstCofins) {
        this.cstCofins = cstCofins;
    }

    public CstPis getCstPis() {
        return cstPis;
    }

    public void setCstPis(CstPis cstPis) {
        this.cstPis = cstPis;
    }

    public Csticms getCstIcms() {
        return cstIcms;
    }

    public void setCstIcms(Csticms cstIcms) {
        this.cstIcms = cstIcms;
    }

    public Cfop getCfop() {
        return cfop;
    }

    public void setCfop(Cfop cfop) {
        this.cfop = cfop;
    }

    public Ncm getNcm() {
        return ncm;
    }

    public void setNcm(Ncm ncm) {
        this.ncm = ncm;
    }

    public Cest getCest() {
        return cest;
    }

    public void setCest(Cest cest) {
        this.cest = cest;
    }

    public SimpProduto getSimpProduto() {
        return simpProduto;
    }

    public void setSimpProduto(SimpProduto simpProduto) {
        this.simpProduto = simpProduto;
    }

    public DfItemCombustivel getDfItemCombustivel() {
        return dfItemCombustivel;
    }

    public void setDfItemCombustivel(DfItemCombustivel dfItemCombustivel) {
        this.dfItemCombustivel = dfItemCombustivel;
    }

    public DfItemArmamento getDfItemArmamento() {
        return dfItemArmamento;
    }

    public void setDfItemArmamento(DfItemArmamento dfItemArmamento) {
        this.dfItemArmamento = dfItemArmamento;
    }

    public DfItemMedicamento getDfItemMedicamento() {
        return dfItemMedicamento;
    }

    public void setDfItemMedicamento(DfItemMedicamento dfItemMedicamento) {
        this.dfItemMedicamento = dfItemMedicamento;
    }

    public DfItemVeiculo getDfItemVeiculo() {
        return dfItemVeiculo;
    }

    public void setDfItemVeiculo(DfItemVeiculo dfItemVeiculo) {
        this.dfItemVeiculo = dfItemVeiculo;
    }

    // Returns the list the entity itself holds, so elements added to it are persisted through the
    // cascade. Each new element needs its dfItem set, because the child side owns the foreign key.
    public List<DfItemRastro> getDfItemRastros() {
        return dfItemRastros;
    }

    // Replaces the list reference outright; passing null here makes the getter return null instead
    // of an empty list.
    public void setDfItemRastros(List<DfItemRastro> dfItemRastros) {
        this.dfItemRastros = dfItemRastros;
    }

    public List<DfItemGrupoDeExportacao> getDfItemGrupoDeExportacoes() {
        return dfItemGrupoDeExportacoes;
    }

    public void setDfItemGrupoDeExportacoes(List<DfItemGrupoDeExportacao> dfItemGrupoDeExportacoes) {
        this.dfItemGrupoDeExportacoes = dfItemGrupoDeExportacoes;
    }

    public List<DfItemDeclaracaoImportacao> getDfItemDeclaracaoImportacoes() {
        return dfItemDeclaracaoImportacoes;
    }

    public void setDfItemDeclaracaoImportacoes(List<DfItemDeclaracaoImportacao> dfItemDeclaracaoImportacoes) {
        this.dfItemDeclaracaoImportacoes = dfItemDeclaracaoImportacoes;
    }

    // The tributacao field is @Transient, so it is not persisted or audited, and it is null after
    // loading until a caller sets it.
    public Tributacao getTributacao() {
        return tributacao;
    }

    public void setTributacao(Tributacao tributacao) {
        this.tributacao = tributacao;
    }

    public DfItemTributoIPI getDfItemTributoIPI() {
        return dfItemTributoIPI;
    }

    public void setDfItemTributoIPI(DfItemTributoIPI dfItemTributoIPI) {
        this.dfItemTributoIPI = dfItemTributoIPI;
    }

    public DfItemTributoII getDfItemTributoII() {
        return dfItemTributoII;
    }

    public void setDfItemTributoII(DfItemTributoII dfItemTributoII) {
        this.dfItemTributoII = dfItemTributoII;
    }

    public DfItemTributoICMS getDfItemTributoICMS() {
        return dfItemTributoICMS;
    }

    public void setDfItemTributoICMS(DfItemTributoICMS dfItemTributoICMS) {
        this.dfItemTributoICMS = dfItemTributoICMS;
    }

    public DfItemTributoICMSST getDfItemTributoICMSST() {
        return dfItemTributoICMSST;
    }

    public void setDfItemTributoICMSST(DfItemTributoICMSST dfItemTributoICMSST) {
        this.dfItemTributoICMSST = dfItemTributoICMSST;
    }

    public DfItemTributoICMSPartilha getDfItemTributoICMSPartilha() {
        return dfItemTributoICMSPartilha;
    }

    public void setDfItemTributoICMSPartilha(DfItemTributoICMSPartilha dfItemTributoICMSPartilha) {
        this.dfItemTributoICMSPartilha = dfItemTributoICMSPartilha;
    }

    public DfItemTributoICMSInterestadual getDfItemTributoICMSInterestadual() {
        return dfItemTributoICMSInterestadual;
    }

    public void setDfItemTributoICMSInterestadual(DfItemTributoICMSInterestadual dfItemTributoICMSInterestadual) {
        this.dfItemTributoICMSInterestadual = dfItemTributoICMSInterestadual;
    }

    public DfItemTributoPIS getDfItemTributoPIS() {
        return dfItemTributoPIS;
    }

    public void setDfItemTributoPIS(DfItemTributoPIS dfItemTributoPIS) {
        this.dfItemTributoPIS = dfItemTributoPIS;
    }

    public DfItemTributoPISST getDfItemTributoPISST() {
        return dfItemTributoPISST;
    }

    public void setDfItemTributoPISST(DfItemTributoPISST dfItemTributoPISST) {
        this.dfItemTributoPISST = dfItemTributoPISST;
    }

    public DfItemTributoCOFINS getDfItemTributoCOFINS() {
        return dfItemTributoCOFINS;
    }

    public void setDfItemTributoCOFINS(DfItemTributoCOFINS dfItemTributoCOFINS) {
        this.dfItemTributoCOFINS = dfItemTributoCOFINS;
    }

    public DfItemTributoCOFINSST getDfItemTributoCOFINSST() {
        return dfItemTributoCOFINSST;
    }

    public void setDfItemTributoCOFINSST(DfItemTributoCOFINSST dfItemTributoCOFINSST) {
        this.dfItemTributoCOFINSST = dfItemTributoCOFINSST;
    }

    public DfItemTributoDevolvido getDfItemTributoDevolvido() {
        return dfItemTributoDevolvido;
    }

    public void setDfItemTributoDevolvido(DfItemTributoDevolvido dfItemTributoDevolvido) {
        this.dfItemTributoDevolvido = dfItemTributoDevolvido;
    }

    // Works in double arithmetic: quantity times unit price, plus freight, insurance and other
    // charges, minus discount and conditional discount. It then wraps the exact binary value of
    // that double in a BigDecimal and rounds to 2 places half-even. Example: unit 10.5 and
    // quantity 3 give 31.5; with freight 2, insurance 1, other 0.5, discount 3 and conditional
    // discount 0 the sum is 32.0, returned as 32.00. A result of exactly 0.125 becomes 0.12 under
    // half-even, while a double lying just off a half-cent rounds by that tiny excess.
    public BigDecimal getValorTotalBruto() {
        return new BigDecimal((this.valorUnitario * this.quantidade) + this.valorFrete + this.valorSeguro + this.valorOutros - this.valorDesconto - this.valorDescontoCondicionado).setScale(2, RoundingMode.HALF_EVEN);
    }

    // Returns null, not zero, when the item has no breakdown, so callers summing several items
    // must handle null. Otherwise it adds the national federal, importer federal, state and
    // municipal values as BigDecimal with no rescaling. Example: 1.10 + 0 + 2.30 + 0.50 = 3.90.
    public BigDecimal getValorTotalTributos() {
        if (isNull(getDfItensLei2741())) {
            return null;
        }

        return (getDfItensLei2741().getValorNacionalFederal().add(getDfItensLei2741().getValorImportadorFederal()).add(getDfItensLei2741().getValorEstadual()).add(getDfItensLei2741().getValorMunicipal()));
    }

    // Uses only unit price times quantity, leaving out the freight, insurance, other charges and
    // discounts that getValorTotalBruto includes. The double goes through DoubleUtilitario's NFe
    // conversion before rounding to 2 places half-even. With the figures above, it starts from
    // 31.5 whatever the 2.0 freight or 3.0 discount.
    public BigDecimal getValorTotalBrutoNFe() {
        return DoubleUtilitario.converterDoubleParaBigdecimalParaNFe((this.valorUnitario * this.quantidade)).setScale(2, RoundingMode.HALF_EVEN);
    }

    // Starts from getValorTotalBruto, the figure that includes freight and discounts, rather than
    // getValorTotalBrutoNFe. It adds the IPI value, the ICMS ST value and the ICMS ST FCP value,
    // and each of these counts as 0.0 when its child record or the value is null. Example: 32.00 +
    // IPI 1.60 + ST 4.00 + FCP 0.40 = 38.00 before the final rounding.
    public BigDecimal getValorTotalOperacaoNFe() {
        Double valorIpi = Objects.nonNull(getDfItemTributoIPI()) && Objects.nonNull(getDfItemTributoIPI().getValor()) ? getDfItemTributoIPI().getValor().doubleValue() : 0.0;
        Double valorIcmsSt = Objects.nonNull(getDfItemTributoICMSST()) && Objects.nonNull(getDfItemTributoICMSST().getValor()) ? getDfItemTributoICMSST().getValor().doubleValue() : 0.0;
        // FCP is read from the same ICMS ST child as the ST value, so an item without that child
        // adds zero for both.
        Double valorFcpSt = Objects.nonNull(getDfItemTributoICMSST()) && Objects.nonNull(getDfItemTributoICMSST().getValorFCP()) ? getDfItemTributoICMSST().getValorFCP().doubleValue() : 0.0;

        // Each tax value is turned into a double and then into a BigDecimal holding that double's
        // exact binary expansion. The sum carries those expansions until the final rounding to 2
        // places half-even.
        return (getValorTotalBruto().add(new BigDecimal(valorIpi.doubleValue())).add(new BigDecimal(valorIcmsSt.doubleValue())).add(new BigDecimal(valorFcpSt.doubleValue()))).setScale(2, RoundingMode.HALF_EVEN);
    }
}
