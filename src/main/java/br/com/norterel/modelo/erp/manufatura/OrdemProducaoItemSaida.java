/*
 * JPA entity for a row of table manufatura.ordemproducaoitemsaida, with every change audited by
 * Envers into manufatura_ordemproducaoitemsaida. Each row hangs off one OrdemProducaoItem and
 * records a product, its unit of measure and unit-factor link, a deposit, an establishment, three
 * quantities, a conversion factor, a stock write-off type and a status. It also carries id, uuid
 * and type-code references to an origin document and a destination document, and to an item of
 * each. The type-code accessors pass values through TipoBaixaEnum or EntidadeEnum. The principal
 * product and material list are read from the parent item when one is set, and from transient
 * fields otherwise.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoImportIgnore;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.manufatura.enumerador.OrdemProducaoSituacaoEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.TipoBaixaEnum;
import br.com.norterel.modelo.erp.manufatura.reduzido.ListaMaterialR;
import br.com.norterel.modelo.erp.manufatura.reduzido.OrdemProducaoRR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Ids come from manufatura.ordemproducaoitemsaida_id_seq with allocationSize 1, so each insert
 * takes the next sequence value and no block of ids is reserved in memory.
 */
@Entity
@Table(name = "ordemproducaoitemsaida",
        schema = "manufatura",
        indexes = {
                @Index(name = "ordemproducaoitemsaida_pkey", columnList = "id", unique = true),
                @Index(name = "ordemproducaoitemsaida_deposito_fkey", columnList = "depositoid"),
                @Index(name = "ordemproducaoitemsaida_ordemproducao_fkey", columnList = "ordemproducaoid"),
                @Index(name = "ordemproducaoitemsaida_ordemproducaoitem_fkey", columnList = "ordemproducaoitemid"),
                @Index(name = "ordemproducaoitemsaida_produto_fkey", columnList = "produtoid"),
                @Index(name = "ordemproducaoitemsaida_produtounidademedidafator_fkey", columnList = "produtounidademedidafatorid"),
                @Index(name = "ordemproducaoitemsaida_unidademedida_fkey", columnList = "unidademedidaid")})
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.ordemproducaoitemsaida_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_ordemproducaoitemsaida")
public class OrdemProducaoItemSaida extends EntidadeBase<Long> {

    private static final long serialVersionUID = -7726848021466332995L;

    @Column
    private String codigo;

    // Validation rejects null, and DecimalBig carries the message that the quantity must be
    // greater than 0; decimal places follow the QUANTIDADE precision setting.
    @NotNull
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @DecimalBig(message = "Quantidade deve ser Maior que 0.")
    @Column(precision = 2, nullable = false)
    private BigDecimal quantidade;

    // Unlike quantidade and quantidadeTotal, the balance has no DecimalBig check, so among these
    // annotations only null is rejected.
    @NotNull
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @Column(name = "quantidadesaldo", precision = 2, nullable = false)
    private BigDecimal quantidadeSaldo;

     // Validated like quantidade: it must not be null, and DecimalBig carries the
     // greater-than-zero message.
     @NotNull
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @DecimalBig(message = "Quantidade deve ser Maior que 0.")
    @Column(name = "quantidadetotal", precision = 2, nullable = false)
    private BigDecimal quantidadeTotal;

    // Starts at 1 on every new instance. The column is not nullable but there is no NotNull check,
    // so a null assigned through setFator is first refused by the database at flush rather than by
    // bean validation.
    @Column(name = "fator", nullable = false, precision = 2)
    private Double fator = 1D;

    // Holds the integer code of a TipoBaixaEnum constant; both accessors pass the value through
    // TipoBaixaEnum.fromValue.
    @NotNull
    @MozaikoFormatterEnum(enumerador = TipoBaixaEnum.class)
    @Column(name = "baixaestoquetipo", nullable = false)
    private Integer baixaEstoqueTipo;

    // Integer code formatted with OrdemProducaoSituacaoEnum for reports; unlike baixaEstoqueTipo,
    // its setter stores the value as given, without an enum round-trip.
    @NotNull
    @MozaikoFormatterEnum(enumerador = OrdemProducaoSituacaoEnum.class)
    @Column(nullable = false)
    private Integer situacao;

    @Column
    private String observacao;

    // ################### Campos de referencia de documentos ###################

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    // Every type-code field starts at EntidadeEnum.ENTIDADE_NAO_ENCONTRADA's value. Because the
    // matching setters ignore null, a row with no linked document keeps that marker instead of
    // null.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Origin item reference: the same id, uuid and type-code triple as the origin document,
    // pointing at one of that document's items.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemid")
    private Long documentoOrigemItemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemuuid")
    private String documentoOrigemItemUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemtipo")
    private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Destination references mirror the origin ones, with an id, uuid and type code for the
    // document and for its item.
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

    // ################### relacionamentos ###################

    @OneToOne
    @MozaikoImportIgnore
    @JoinColumn(name = "ordemproducaoid", referencedColumnName = "id")
    private OrdemProducaoRR ordemProducao;

    // Required parent link. JsonBackReference named "ordem-producao-item" leaves this side out of
    // JSON output, so serializing from the parent does not loop. getProdutoPrincipal and
    // getListaMaterialPrincipal read from it whenever it is set.
    @ManyToOne
    @JsonBackReference(value = "ordem-producao-item")
    @JoinColumn(name = "ordemproducaoitemid", referencedColumnName = "id", nullable = false)
    private OrdemProducaoItem ordemProducaoItem;

    // The join column is declared not nullable but carries no NotNull, so a missing deposit is
    // refused only when the row is written.
    @OneToOne
    @JoinColumn(name = "depositoid", referencedColumnName = "id", nullable = false)
    @MozaikoJoin
    private DepositoR deposito;

    @NotNull
    @OneToOne
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    private ProdutoR produto;

    @NotNull
    @OneToOne
    @JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
    private UnidadeMedidaR unidadeMedida;

    @NotNull
    @OneToOne
    @JoinColumn(name = "produtounidademedidafatorid", referencedColumnName = "id", nullable = false)
    private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;
    
    // Many rows may point at the same establishment. The column is required at the database level,
    // and there is no NotNull check here.
    @ManyToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    // Campos auxiliares

    @Transient
    private ProdutoR produtoPrincipal;

    // Not persisted; read only by getListaMaterialPrincipal, and only while ordemProducaoItem is
    // null. produtoPrincipal above follows the same rule for getProdutoPrincipal.
    @Transient
    private ListaMaterialR listaMaterialPrincipal;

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

    public BigDecimal getQuantidadeSaldo() {
        return quantidadeSaldo;
    }

    public void setQuantidadeSaldo(BigDecimal quantidadeSaldo) { this.quantidadeSaldo = quantidadeSaldo; }

    public BigDecimal getQuantidadeTotal() { return quantidadeTotal; }

    public void setQuantidadeTotal(BigDecimal quantidadeTotal) { this.quantidadeTotal = quantidadeTotal; }

    public Double getFator() {
        return fator;
    }

    public void setFator(Double fator) {
        this.fator = fator;
    }

    // The value returned has been converted back through TipoBaixaEnum, so callers get the enum's
    // own code rather than the raw field.
    public Integer getBaixaEstoqueTipo() {
        return TipoBaixaEnum.fromValue(baixaEstoqueTipo).getValue();
    }

    // Normalizes the incoming code through TipoBaixaEnum before storing, so whatever fromValue
    // does with an unknown or null code happens here, on assignment.
    public void setBaixaEstoqueTipo(Integer baixaEstoqueTipo) {
        this.baixaEstoqueTipo = TipoBaixaEnum.fromValue(baixaEstoqueTipo).getValue();
    }

    public Integer getSituacao() {
        return situacao;
    }

    // Stores the code unchanged; no OrdemProducaoSituacaoEnum lookup happens on write or read.
    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public OrdemProducaoRR getOrdemProducao() {
        return ordemProducao;
    }

    public void setOrdemProducao(OrdemProducaoRR ordemProducao) {
        this.ordemProducao = ordemProducao;
    }

    public OrdemProducaoItem getOrdemProducaoItem() {
        return ordemProducaoItem;
    }

    // Replacing or clearing the parent item also changes what getProdutoPrincipal and
    // getListaMaterialPrincipal return.
    public void setOrdemProducaoItem(OrdemProducaoItem ordemProducaoItem) {
        this.ordemProducaoItem = ordemProducaoItem;
    }

    public DepositoR getDeposito() {
        return deposito;
    }

    public void setDeposito(DepositoR deposito) {
        this.deposito = deposito;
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

    public ProdutoUnidadeMedidaFatorR getProdutoUnidadeMedidaFator() {
        return produtoUnidadeMedidaFator;
    }

    public void setProdutoUnidadeMedidaFator(ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator) {
        this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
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

    // Returns null only when the field itself is null. This cannot come from the setter, because
    // it skips null; it can come from a null column loaded from the database.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
        return null;
    }

    // A null argument leaves the field untouched. For example, calling
    // setDocumentoOrigemTipo(null) on a new instance keeps the ENTIDADE_NAO_ENCONTRADA value. A
    // non-null code is normalized through EntidadeEnum.fromValue before it is stored.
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

    public String getDocumentoOrigemItemUuid() {
        return documentoOrigemItemUuid;
    }

    public void setDocumentoOrigemItemUuid(String documentoOrigemItemUuid) {
        this.documentoOrigemItemUuid = documentoOrigemItemUuid;
    }

    // Same null handling as getDocumentoOrigemTipo, applied to the origin item's type code.
    public Integer getDocumentoOrigemItemTipo() {
        if (Objects.nonNull(documentoOrigemItemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
        }
        return null;
    }

    // Null is ignored and the current code is kept; any other value is stored after the
    // EntidadeEnum round-trip.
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

    public String getDocumentoDestinoUuid() {
        return documentoDestinoUuid;
    }

    public void setDocumentoDestinoUuid(String documentoDestinoUuid) {
        this.documentoDestinoUuid = documentoDestinoUuid;
    }

    // Returns null only for a null field; otherwise it returns the code as EntidadeEnum maps it.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
        return null;
    }

    // Null keeps the existing destination type, which by default is the not-found marker; any
    // other value is normalized through EntidadeEnum first.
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

    public String getDocumentoDestinoItemUuid() {
        return documentoDestinoItemUuid;
    }

    public void setDocumentoDestinoItemUuid(String documentoDestinoItemUuid) {
        this.documentoDestinoItemUuid = documentoDestinoItemUuid;
    }

    // Same guard as the other type getters, applied to the destination item's code.
    public Integer getDocumentoDestinoItemTipo() {
        if (Objects.nonNull(documentoDestinoItemTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
        }
        return null;
    }

    // Null is skipped, so the destination item type cannot be cleared through this setter; any
    // other value goes through EntidadeEnum.fromValue.
    public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
        if (Objects.nonNull(documentoDestinoItemTipo)) {
            this.documentoDestinoItemTipo = EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
        }
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    // The parent item takes precedence. If ordemProducaoItem is set with product P, this returns P
    // even after setProdutoPrincipal(Q). Only with no parent does it return the transient Q.
    public ProdutoR getProdutoPrincipal() {
        return ordemProducaoItem != null ? ordemProducaoItem.getProduto() : produtoPrincipal;
    }

    // The value set here stays hidden while a parent item is linked, and becomes visible again
    // only if that link is null.
    public void setProdutoPrincipal(ProdutoR produtoPrincipal) {
        this.produtoPrincipal = produtoPrincipal;
    }

    // Same precedence as getProdutoPrincipal: the parent item's material list is returned when a
    // parent exists, otherwise the transient field.
    public ListaMaterialR getListaMaterialPrincipal() {
        return ordemProducaoItem != null ? ordemProducaoItem.getListaMaterial() : listaMaterialPrincipal;
    }

    // Stored only in the transient field, so it is never persisted and is read back only when
    // ordemProducaoItem is null.
    public void setListaMaterialPrincipal(ListaMaterialR listaMaterialPrincipal) {
        this.listaMaterialPrincipal = listaMaterialPrincipal;
    }
}
