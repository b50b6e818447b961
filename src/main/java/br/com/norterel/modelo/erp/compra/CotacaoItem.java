/*
 * Persists one item of a Cotacao in compras.cotacaoitem. Envers audits each revision into
 * compras_cotacaoitem, and ids come one at a time from the item's own sequence. The item holds
 * quantity, conversion factor and dates, and has required links to the parent Cotacao, product,
 * unit and establishment plus optional deposit, operation and unit-factor links. It also keeps id,
 * uuid and type values pointing at a source and a target document and item. It owns its
 * CotacaoItemCotacaoFornecedor links, which are loaded eagerly and cascaded with every operation
 * on the item. The type fields pass through EntidadeEnum in their getters and setters, but the
 * full constructor stores them unchecked.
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
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;

import com.fasterxml.jackson.annotation.JsonBackReference;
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
 * <p>
 * <b>Package:</b> br.com.norterel.modelo.erp.compra
 * <p>
 * <b>Class:</b> CotacaoItem
 */
@Entity
@Table(name = "cotacaoitem", schema = "compras", indexes = {
        @Index(name = "cotacaoitem_pkey", columnList = "id", unique = true),
        @Index(name = "cotacaoitem_cotacao_fkey", columnList = "cotacaoid"),
        @Index(name = "cotacaoitem_deposito_fkey", columnList = "depositoid"),
        @Index(name = "cotacaoitem_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "cotacaoitem_produto_fkey", columnList = "produtoid"),
        @Index(name = "cotacaoitem_unidademedida_fkey", columnList = "unidademedidaid"),
        @Index(name = "cotacaoitem_produtounidademedidafator_fkey", columnList = "produtounidademedidafatorid"),
        @Index(name = "cotacaoitem_operacao_fkey", columnList = "operacaoid")
})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.cotacaoitem_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "compras_cotacaoitem")
public class CotacaoItem extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 717184123649515721L;

    @Column
    private String codigo;

    // Required both by bean validation and by the NOT NULL column, so an item cannot be flushed
    // without a quantity.
    @NotNull
    @DecimalBig(message = "Quantidade deve ser Maior que 0.")
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @Column(name = "quantidade", precision = 2, nullable = false)
    private BigDecimal quantidade;

    // Starts at 1.0, so an item built with the no-argument constructor passes @NotNull without an
    // explicit factor; the full constructor overwrites it with whatever is passed, null included,
    // and a null then fails validation.
    @NotNull
    @Column(name = "fator", nullable = false, precision = 2)
    private Double fator = 1.0;

    // Optional: unlike necessidade it has neither @NotNull nor a NOT NULL column, so a null date
    // is stored as is.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar validade;

    // Only the column is NOT NULL; with no @NotNull here, a missing date passes bean validation
    // and is rejected by the database when the insert or update runs.
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar necessidade;

    @Column
    private String observacao;

    //Informaçoes de Auditoria caso o item seja importado de outro documento.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    // The four uuid fields are not constructor parameters, so they start null and are filled only
    // through their setters.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    // Each of the four Tipo fields starts at the ENTIDADE_NAO_ENCONTRADA code, so an item built
    // with the no-argument constructor and never linked to another document stores that code
    // rather than null.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemid")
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

    // Owning side of the cotacaoid foreign key; Jackson leaves it out when writing JSON, so
    // serializing an item does not recurse back into its Cotacao.
    @ManyToOne
    @JsonBackReference(value = "cotacao-item")
    @JoinColumn(name = "cotacaoid", referencedColumnName = "id", nullable = false)
    private Cotacao cotacao;

    @OneToOne
    @JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
    private UnidadeMedidaR unidadeMedida;

    @OneToOne
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    private ProdutoR produto;

    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    // Deposit and operation are optional links because their join columns have no NOT NULL
    // constraint, unlike product, unit and establishment above.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "depositoid", referencedColumnName = "id")
    private DepositoR deposito;

    @OneToOne
    @JoinColumn(name = "produtounidademedidafatorid", referencedColumnName = "id")
    private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "operacaoid", referencedColumnName = "id")
    private OperacaoRR operacao;

    // Inverse side of CotacaoItemCotacaoFornecedor.cotacaoItem: the foreign key is written from
    // each link's own cotacaoItem field, so a link added here must also point back to this item or
    // its NOT NULL cotacaoitemid is left empty. CascadeType.ALL makes persisting, merging,
    // removing, refreshing or detaching this item do the same to every link in the list. SUBSELECT
    // loads the links of all items read by one query in a single extra query, and @OrderBy with no
    // column sorts them by primary key.
    @Valid
    @OrderBy
    @JsonManagedReference(value = "cotacao-item-cotacao-fornecedor")
    @OneToMany(mappedBy = "cotacaoItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<CotacaoItemCotacaoFornecedor> cotacaoItemCotacaoFornecedores = new ArrayList<>();

    // Not persisted or audited; it changes only through its setter, and nothing in this class
    // derives it from fator or fator from it.
    @Transient
    private String fatorStr;

    // Not persisted, so an item read from the database starts with this list empty until a caller
    // fills it.
    @Transient
    private List<CotacaoPropostaItem> cotacaoPropostaItens = new ArrayList<>();

    // Construtores
    public CotacaoItem() {
    }

    // Assigns every field directly, so the Tipo values skip the EntidadeEnum round-trip the
    // setters apply and a null is kept; the uuid fields stay null; both lists are kept as given
    // and not copied, so a null list stays null.
    public CotacaoItem(String codigo, BigDecimal quantidade, Double fator, Calendar validade, Calendar necessidade, String observacao, Integer situacao,
                       Long documentoOrigemId, Integer documentoOrigemTipo, Long documentoOrigemItemId, Integer documentoOrigemItemTipo,
                       Long documentoDestinoId, Integer documentoDestinoTipo, Long documentoDestinoItemId, Integer documentoDestinoItemTipo,
                       Cotacao cotacao, UnidadeMedidaR unidadeMedida, ProdutoR produto, EstabelecimentoR estabelecimento, DepositoR deposito, ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator, 
                       OperacaoRR operacao, List<CotacaoItemCotacaoFornecedor> cotacaoItemCotacaoFornecedores, 
                       List<CotacaoPropostaItem> cotacaoPropostaItens) {
        this.codigo = codigo;
        this.quantidade = quantidade;
        this.fator = fator;
        this.validade = validade;
        this.necessidade = necessidade;
        this.observacao = observacao;
        this.documentoOrigemId = documentoOrigemId;
        this.documentoOrigemTipo = documentoOrigemTipo;
        this.documentoOrigemItemId = documentoOrigemItemId;
        this.documentoOrigemItemTipo = documentoOrigemItemTipo;
        this.documentoDestinoId = documentoDestinoId;
        this.documentoDestinoTipo = documentoDestinoTipo;
        this.documentoDestinoItemId = documentoDestinoItemId;
        this.documentoDestinoItemTipo = documentoDestinoItemTipo;
        this.cotacao = cotacao;
        this.unidadeMedida = unidadeMedida;
        this.produto = produto;
        this.estabelecimento = estabelecimento;
        this.deposito = deposito;
        this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
        this.operacao = operacao;
        this.cotacaoItemCotacaoFornecedores = cotacaoItemCotacaoFornecedores;
        this.cotacaoPropostaItens = cotacaoPropostaItens;
        // Situacao is not a field of this class, so it is set through the setter inherited from
        // EntidadeBaseSituacaoMovimento.
        setSituacao(situacao);
    }

    // Getters and Setters
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public Double getFator() {
        return fator;
    }

    public void setFator(Double fator) {
        this.fator = fator;
    }

    public Calendar getValidade() {
        return validade;
    }

    public void setValidade(Calendar validade) {
        this.validade = validade;
    }

    public Calendar getNecessidade() {
        return necessidade;
    }

    public void setNecessidade(Calendar necessidade) {
        this.necessidade = necessidade;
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

    // Looks the stored code up with EntidadeEnum.fromValue and returns that constant's value; a
    // null field yields null. With the default, it returns the ENTIDADE_NAO_ENCONTRADA code.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
        return null;
    }

    // A null argument is ignored and the current value, default included, stays; any other code
    // passes through EntidadeEnum.fromValue before being stored, so how an unknown code behaves
    // depends on fromValue.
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

    // Same null handling and EntidadeEnum round-trip as getDocumentoOrigemTipo.
    public Integer getDocumentoOrigemItemTipo() {
        if (Objects.nonNull(documentoOrigemItemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
        }
        return null;
    }

    // Same as setDocumentoOrigemTipo: null keeps the current value.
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

    // Same null handling and EntidadeEnum round-trip as getDocumentoOrigemTipo.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
        return null;
    }

    // Same as setDocumentoOrigemTipo: null keeps the current value.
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

    // Same null handling and EntidadeEnum round-trip as getDocumentoOrigemTipo.
    public Integer getDocumentoDestinoItemTipo() {
        if (Objects.nonNull(documentoDestinoItemTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
        }
        return null;
    }

    // Same as setDocumentoOrigemTipo: null keeps the current value.
    public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
        if (Objects.nonNull(documentoDestinoItemTipo)) {
            this.documentoDestinoItemTipo = EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
        }
    }

    public Cotacao getCotacao() {
        return cotacao;
    }

    public void setCotacao(Cotacao cotacao) {
        this.cotacao = cotacao;
    }

    public UnidadeMedidaR getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(UnidadeMedidaR unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public ProdutoR getProduto() {
        return produto;
    }

    public void setProduto(ProdutoR produto) {
        this.produto = produto;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public DepositoR getDeposito() {
        return deposito;
    }

    public void setDeposito(DepositoR deposito) {
        this.deposito = deposito;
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

    // Returns the live list, so adding or removing links through it changes what is cascaded when
    // the item is saved.
    public List<CotacaoItemCotacaoFornecedor> getCotacaoItemCotacaoFornecedores() {
        return cotacaoItemCotacaoFornecedores;
    }

    // Replaces the list reference; links in the new list still need their cotacaoItem set to this
    // item to get a foreign key.
    public void setCotacaoItemCotacaoFornecedores(List<CotacaoItemCotacaoFornecedor> cotacaoItemCotacaoFornecedores) {
        this.cotacaoItemCotacaoFornecedores = cotacaoItemCotacaoFornecedores;
    }

    public String getFatorStr() {
        return fatorStr;
    }

    public void setFatorStr(String fatorStr) {
        this.fatorStr = fatorStr;
    }

    public List<CotacaoPropostaItem> getCotacaoPropostaItens() {
        return cotacaoPropostaItens;
    }

    public void setCotacaoPropostaItens(List<CotacaoPropostaItem> cotacaoPropostaItens) {
        this.cotacaoPropostaItens = cotacaoPropostaItens;
    }

    // The uuid getters and setters pass values straight through, with no EntidadeEnum check like
    // the Tipo accessors.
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
