/*
 * Maps one item of an NFSaida to the vendas.nfsaidaitem table, holding amounts, quantities, links
 * to origin and destination documents and references to product, unit, deposit and the other
 * reference records. Four child collections (result dimensions, managerial accounts, additional
 * expenses, commissions) are loaded eagerly and cascade all operations from the item. Two
 * transient DTO lists and fatorStr hold working data that is never stored. The only logic is
 * totalizadores, which reads the commission list and the optional amounts to rewrite acrescimo and
 * valorLiquido, so those children and valorBruto must be filled before it runs.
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
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;
import br.com.norterel.modelo.erp.venda.reduzido.NFSaidaItemR;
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
 * Envers audits every change to this entity and writes its revision rows to vendas_nfsaidaitem.
 * With allocationSize 1, each insert takes its id straight from vendas.nfsaidaitem_id_seq, with no
 * block of ids held in memory.
 */
@Entity
@Table(name = "nfsaidaitem", schema = "vendas",
       indexes = {@Index(name = "nfsaidaitem_pkey", columnList = "id", unique = true),
                  @Index(name = "nfsaidaitem_deposito_fkey", columnList = "depositoid"),
                  @Index(name = "nfsaidaitem_estabelecimento_fkey", columnList = "estabelecimentoid"),
                  @Index(name = "nfsaidaitem_moeda_fkey", columnList = "moedaid"),
                  @Index(name = "nfsaidaitem_operacao_fkey", columnList = "operacaoid"),
                  @Index(name = "nfsaidaitem_nfsaida_fkey", columnList = "nfsaidaid"),
                  @Index(name = "nfsaidaitem_produto_fkey", columnList = "produtoid"),
                  @Index(name = "nfsaidaitem_produtounidademedidafator_fkey", columnList = "produtounidademedidafatorid"),
                  @Index(name = "nfsaidaitem_unidademedida_fkey", columnList = "unidademedidaid"),
                  @Index(name = "nfsaidaitem_tabelapreco_fkey", columnList = "tabelaprecoid"),
                  @Index(name = "nfsaidaitem_vendedor_fkey", columnList = "vendedorid")
}
)
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.nfsaidaitem_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_nfsaidaitem")
public class NFSaidaItem extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 4451211145456412357L;

    @Column
    private String codigo;

    // Required both by bean validation and by the column; its scale is governed by the default
    // MozaikoDecimalPrecision, and the column declares precision 2.
    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "valorunitario", precision = 2, nullable = false)
    private BigDecimal valorUnitario;

    // Validated as non-null and, through DecimalBig, rejected with the message "Quantidade deve
    // ser Maior que 0." when it fails that check; precision follows PrecisionEnum.QUANTIDADE while
    // the column declares precision 3.
    @NotNull
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @DecimalBig(message = "Quantidade deve ser Maior que 0.")
    @Column(precision = 3, nullable = false)
    private BigDecimal quantidade;

    // Uses the same QUANTIDADE precision and DecimalBig check as quantidade, but its column
    // declares precision 2 instead of 3.
    @NotNull
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @DecimalBig(message = "Quantidade total deve ser Maior que 0.")
    @Column(name = "quantidadetotal", precision = 2, nullable = false)
    private BigDecimal quantidadeTotal;

    // The column is not null, yet there is no NotNull constraint, so a missing value passes bean
    // validation and only fails at the database; totalizadores also unboxes it directly and throws
    // on null.
    @MozaikoDecimalPrecision
    @Column(name = "valorbruto", precision = 2, nullable = false)
    private BigDecimal valorBruto;

    // Optional; totalizadores counts a null freight as zero when it builds valorLiquido.
    @MozaikoDecimalPrecision
    @Column(name = "valorfrete", precision = 2)
    private BigDecimal valorFrete;

    // Optional on input, but totalizadores overwrites it with its previous value (null counted as
    // zero) plus the sum of the commission values.
    @MozaikoDecimalPrecision
    @Column(name = "acrescimo", precision = 2)
    private BigDecimal acrescimo;

    // Optional; totalizadores subtracts it from the liquid value and counts null as zero.
    @MozaikoDecimalPrecision
    @Column(name = "desconto", precision = 2)
    private BigDecimal desconto;

    // Derived by totalizadores from valorBruto, acrescimo, valorFrete, commissions and desconto,
    // replacing whatever value was set before the call.
    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "valorliquido", precision = 2, nullable = false)
    private BigDecimal valorLiquido;

    // Not null in the table but carries no NotNull, and nothing in this class derives it, so
    // callers must set it before the item is persisted.
    @MozaikoDecimalPrecision
    @Column(name = "valorliquidosaldo", precision = 2, nullable = false)
    private BigDecimal valorLiquidoSaldo;

    // Stored as a full timestamp and required by the column, though bean validation does not check
    // it.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "entrega", nullable = false)
    private Calendar entrega;

    @Column
    private String observacao;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    // Starts at the ENTIDADE_NAO_ENCONTRADA value so this not-null column holds a value even when
    // no origin document is linked; the other three tipo fields below follow the same default.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo", nullable = false)
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Unlike the tipo columns, this not-null column has no default, so it must be assigned before
    // insert or the database rejects the row.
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

    // Optional reference; MozaikoJoin marks it, like deposito, operacao, tabelaPreco, vendedor and
    // the parent item, for the reporting joins of that framework.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "moedaid", referencedColumnName = "id")
    private MoedaR moeda;

    // Owning side of the link to the parent NFSaida. As the JSON back reference, it is left out
    // when an item is serialized and is restored from the parent's managed list when the parent is
    // read back.
    @NotNull
    @ManyToOne
    @JsonBackReference("nfsaida-item")
    @JoinColumn(name = "nfsaidaid", referencedColumnName = "id", nullable = false)
    private NFSaida nfSaida;

    // The join column is not null, but with no NotNull here a missing estabelecimento surfaces
    // only when the row is written.
    @OneToOne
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

    // Required conversion factor record linking product and unit; validated as non-null like
    // produto and unidadeMedida.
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
    @JoinColumn(name = "tabelaprecoid", referencedColumnName = "id")
    private TabelaPrecoR tabelaPreco;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "vendedorid", referencedColumnName = "id")
    private VendedorR vendedor;

    // Starts at 1 so a new item has a neutral factor until one is set; the precision on a Double
    // column has no effect on the value held in memory.
    @NotNull
    @Column(name = "fator", nullable = false, precision = 2)
    private Double fator = 1D;

    // Points to another item of the reduced NFSaidaItemR type; PERSIST cascade means a new,
    // unsaved parent referenced here is inserted together with this item.
    @MozaikoJoin
    @OneToOne(cascade = CascadeType.PERSIST)
    @JoinColumn(name = "nfsaidaitempaiid", referencedColumnName = "id")
    private NFSaidaItemR nfsaidaItemPai;

    // The child rows own the foreign key through their nfSaidaItem field, so each child must point
    // back to this item or the link is not saved. SUBSELECT fetch loads this list for all items
    // read by the same query in one extra query; JsonIgnore keeps it out of JSON.
    @OrderBy
    @JsonIgnore
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "nfSaidaItem", cascade={CascadeType.ALL}, fetch = FetchType.EAGER)
    private List<NFSaidaItemResultadoDimensao> nfSaidaItemResultadoDimensoes = new ArrayList<>();

    // Loaded, cascaded and hidden from JSON in the same way as the result-dimension list above;
    // children must also set nfSaidaItem for the link to persist.
    @OrderBy
    @JsonIgnore
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "nfSaidaItem", cascade={CascadeType.ALL}, fetch = FetchType.EAGER)
    private List<NFSaidaItemContaGerencial> nfSaidaItemContaGerenciais = new ArrayList<>();

    // Valid makes bean validation run on each expense in the list. As a JSON managed reference,
    // the list is serialized and each expense's back link to this item is rebuilt on
    // deserialization.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("nfsaidaitem-nfsaidaitemdespesaadicional")
    @OneToMany(mappedBy = "nfSaidaItem", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
    private List<NFSaidaItemDespesaAdicional> nfSaidaItemDespesaAdicionais = new ArrayList<>();

    // Commissions whose values totalizadores sums into acrescimo and valorLiquido; each entry is
    // validated and cascaded like the expense list, and a null getValor in any entry makes that
    // sum throw.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("nfsaidaitem-comissao")
    @OneToMany(mappedBy = "nfSaidaItem", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
    private List<NFSaidaItemComissao> nfSaidaItemComissoes = new ArrayList<>();

    // Transient, so neither stored nor audited; kept only while the item is in memory, as is the
    // conta gerencial DTO list below.
    @Transient
    private List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes = new ArrayList<>();

    @Transient
    private List<MovimentoContaGerencialDTO> movimentoContaGerenciais = new ArrayList<>();

    // Transient text form of fator; nothing in this class keeps it in step with fator.
    @Transient
    private String fatorStr;

    public NFSaidaItem() {
        super();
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

    public BigDecimal getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(BigDecimal valorBruto) {
        this.valorBruto = valorBruto;
    }

    public BigDecimal getValorFrete() {
        return valorFrete;
    }

    public void setValorFrete(BigDecimal valorFrete) {
        this.valorFrete = valorFrete;
    }

    public BigDecimal getAcrescimo() {
        return acrescimo;
    }

    public void setAcrescimo(BigDecimal acrescimo) {
        this.acrescimo = acrescimo;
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

    public Calendar getEntrega() {
        return entrega;
    }

    public void setEntrega(Calendar entrega) {
        this.entrega = entrega;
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

    // Passes the stored code through EntidadeEnum.fromValue and back, so the caller gets the value
    // of whatever constant that lookup resolves; returns null only when the field itself is null.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(this.documentoOrigemTipo))
            return EntidadeEnum.fromValue(this.documentoOrigemTipo).getValue();

        return null;
    }

    // A null argument is ignored and the current value, initially ENTIDADE_NAO_ENCONTRADA, stays;
    // a non-null code is stored after the same enum round trip as the getter.
    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        if (Objects.nonNull(documentoOrigemTipo))
            this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
    }

    public Long getDocumentoOrigemItemId() {
        return documentoOrigemItemId;
    }

    public void setDocumentoOrigemItemId(Long documentoOrigemItemId) {
        this.documentoOrigemItemId = documentoOrigemItemId;
    }

    // Same enum round trip and null handling as the origin tipo getter, applied to the origin
    // item.
    public Integer getDocumentoOrigemItemTipo() {
        if (Objects.nonNull(this.documentoOrigemItemTipo))
            return EntidadeEnum.fromValue(this.documentoOrigemItemTipo).getValue();

        return null;
    }

    public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
        if (Objects.nonNull(documentoOrigemItemTipo))
            this.documentoOrigemItemTipo = EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
    }

    public Long getDocumentoDestinoId() {
        return documentoDestinoId;
    }

    public void setDocumentoDestinoId(Long documentoDestinoId) {
        this.documentoDestinoId = documentoDestinoId;
    }

    // Same enum round trip as the origin tipo getter, for the destination document.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(this.documentoDestinoTipo))
            return EntidadeEnum.fromValue(this.documentoDestinoTipo).getValue();

        return null;
    }

    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        if (Objects.nonNull(documentoDestinoTipo))
            this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
    }

    public Long getDocumentoDestinoItemId() {
        return documentoDestinoItemId;
    }

    public void setDocumentoDestinoItemId(Long documentoDestinoItemId) {
        this.documentoDestinoItemId = documentoDestinoItemId;
    }

    public Integer getDocumentoDestinoItemTipo() {
        if (Objects.nonNull(this.documentoDestinoItemTipo))
            return EntidadeEnum.fromValue(this.documentoDestinoItemTipo).getValue();

        return null;
    }

    // As with the other tipo setters, null leaves the field unchanged, so it cannot be cleared
    // through this method.
    public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
        if (Objects.nonNull(documentoDestinoItemTipo))
            this.documentoDestinoItemTipo = EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
    }

    public MoedaR getMoeda() {
        return moeda;
    }

    public void setMoeda(MoedaR moeda) {
        this.moeda = moeda;
    }

    public NFSaida getNfSaida() {
        return nfSaida;
    }

    public void setNfSaida(NFSaida nfSaida) {
        this.nfSaida = nfSaida;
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

    public TabelaPrecoR getTabelaPreco() {
        return tabelaPreco;
    }

    public void setTabelaPreco(TabelaPrecoR tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
    }

    public VendedorR getVendedor() {
        return vendedor;
    }

    public void setVendedor(VendedorR vendedor) {
        this.vendedor = vendedor;
    }

    public NFSaidaItemR getNfsaidaItemPai() {
        return nfsaidaItemPai;
    }

    public void setNfsaidaItemPai(NFSaidaItemR nfsaidaItemPai) {
        this.nfsaidaItemPai = nfsaidaItemPai;
    }

    public BigDecimal getValorLiquidoSaldo() {
        return valorLiquidoSaldo;
    }

    public void setValorLiquidoSaldo(BigDecimal valorLiquidoSaldo) {
        this.valorLiquidoSaldo = valorLiquidoSaldo;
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

    public Double getFator() {
        return fator;
    }

    public void setFator(Double fator) {
        this.fator = fator;
    }

    public List<NFSaidaItemResultadoDimensao> getNfSaidaItemResultadoDimensoes() {
        return nfSaidaItemResultadoDimensoes;
    }

    // The given list becomes the collection the cascade works on; its children still need their
    // nfSaidaItem set to this item.
    public void setNfSaidaItemResultadoDimensoes(List<NFSaidaItemResultadoDimensao> nfSaidaItemResultadoDimensoes) {
        this.nfSaidaItemResultadoDimensoes = nfSaidaItemResultadoDimensoes;
    }

    public List<NFSaidaItemContaGerencial> getNfSaidaItemContaGerenciais() {
        return nfSaidaItemContaGerenciais;
    }

    public void setNfSaidaItemContaGerenciais(List<NFSaidaItemContaGerencial> nfSaidaItemContaGerenciais) {
        this.nfSaidaItemContaGerenciais = nfSaidaItemContaGerenciais;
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

    public List<NFSaidaItemDespesaAdicional> getNfSaidaItemDespesaAdicionais() {
        return nfSaidaItemDespesaAdicionais;
    }

    public void setNfSaidaItemDespesaAdicionais(List<NFSaidaItemDespesaAdicional> nfSaidaItemDespesaAdicionais) {
        this.nfSaidaItemDespesaAdicionais = nfSaidaItemDespesaAdicionais;
    }

    public List<NFSaidaItemComissao> getNfSaidaItemComissoes() {
        return nfSaidaItemComissoes;
    }

    // totalizadores streams this list, so setting null here makes the next totalizadores call
    // throw.
    public void setNfSaidaItemComissoes(List<NFSaidaItemComissao> nfSaidaItemComissoes) {
        this.nfSaidaItemComissoes = nfSaidaItemComissoes;
    }

    public String getFatorStr() {
        return fatorStr;
    }

    public void setFatorStr(String fatorStr) {
        this.fatorStr = fatorStr;
    }

    // Recomputes acrescimo and valorLiquido in place. Example: valorBruto 100, acrescimo 5,
    // desconto 10, valorFrete 8, commissions 2 and 3 give a commission sum of 5, so acrescimo
    // becomes 10 and valorLiquido 100 + 5 + 8 + 5 - 10 = 108. The acrescimo read at the start is
    // the stored field, which already includes the commissions added by any earlier call.
    public void totalizadores(){
        // Null optional amounts are counted as zero, so an item without acrescimo, desconto or
        // frete still gets a result.
        BigDecimal acrescimo = Objects.nonNull(this.acrescimo) ? this.acrescimo : BigDecimal.valueOf(0.0);
        BigDecimal desconto = Objects.nonNull(this.desconto) ? this.desconto : BigDecimal.valueOf(0.0);
        BigDecimal frete = Objects.nonNull(this.valorFrete) ? this.valorFrete : BigDecimal.valueOf(0.0);
        // Sums getValor over every commission starting from zero; an empty list gives 0.0, and a
        // null list or a null value throws.
        BigDecimal valorComissao = nfSaidaItemComissoes.stream().map(m -> m.getValor()).reduce(BigDecimal.valueOf(0.0), BigDecimal::add);
        // Arithmetic is done in double and turned back with BigDecimal.valueOf, so the stored
        // scale follows the double's text form (for example 10.0) rather than the column's scale.
        this.acrescimo = BigDecimal.valueOf(acrescimo.doubleValue() + valorComissao.doubleValue());
        // Uses the local acrescimo taken before the commission was added, so the commission enters
        // valorLiquido once, through valorComissao; a null valorBruto throws here.
        this.valorLiquido = BigDecimal.valueOf(valorBruto.doubleValue() + acrescimo.doubleValue() + frete.doubleValue() + valorComissao.doubleValue() - desconto.doubleValue());
    }
}
