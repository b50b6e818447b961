/*
 * A JPA entity, audited by Hibernate Envers, for one row of the
 * manufatura.ordemproducaoitementrada table: an entry line under a production-order item. It holds
 * the quantities, a unit factor, integer codes for stock-write-off type, status and
 * linked-document types, the ids and UUIDs of origin and destination documents and items, and
 * links to the order, parent item, deposit, product, unit, establishment and product-unit factor.
 * Setters and getters for the integer codes pass the value through the matching enum's fromValue
 * and getValue, so stored codes are read back in canonical form. Two transient "principal" values
 * come from the parent item whenever it is set, and from the locally set fields only when it is
 * not.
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
import static java.util.Objects.nonNull;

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
 * The sequence uses allocationSize 1, so each new row takes the next value straight from
 * manufatura.ordemproducaoitementrada_id_seq with no preallocated block. Envers writes the change
 * history to manufatura_ordemproducaoitementrada. The unique index on id and the foreign-key
 * indexes are declared here so schema generation matches the existing names.
 */
@Entity
@Table(name = "ordemproducaoitementrada", schema = "manufatura", indexes = { @Index(name = "ordemproducaoitementrada"
        + "_pkey", columnList = "id", unique = true),
        @Index(name = "ordemproducaoitementrada_deposito_fkey", columnList = "depositoid"),
        @Index(name = "ordemproducaoitementrada_ordemproducao_fkey", columnList = "ordemproducaoid"),
        @Index(name = "ordemproducaoitementrada_ordemproducaoitem_fkey", columnList = "ordemproducaoitemid"),
        @Index(name = "ordemproducaoitementrada_produto_fkey", columnList = "produtoid"),
        @Index(name = "ordemproducaoitementrada_produtounidademedidafator_fkey", columnList = "produtounidademedidafatorid"),
        @Index(name = "ordemproducaoitementrada_unidademedida_fkey", columnList = "unidademedidaid") })
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura"+".ordemproducaoitementrada_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_ordemproducaoitementrada")
public class OrdemProducaoItemEntrada extends EntidadeBase<Long> {

    // Keep this value fixed so serialized instances stay compatible across builds.
    private static final long serialVersionUID = -6447558859643173607L;

    @Column
    private String codigo;

    // Must be non-null; the attached validation message says it must be greater than zero.
    @NotNull
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @DecimalBig(message="Quantidade deve ser Maior que 0.")
    @Column(precision = 2, nullable = false)
    private BigDecimal quantidade;

    // Only @NotNull applies here. Unlike quantidade and quantidadeTotal, there is no @DecimalBig,
    // so the balance can be zero.
    @NotNull
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @Column(name = "quantidadesaldo", precision = 2, nullable = false)
    private BigDecimal quantidadeSaldo;

    @NotNull
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @DecimalBig(message="Quantidade deve ser Maior que 0.")
    @Column(name = "quantidadetotal", precision = 2, nullable = false)
    private BigDecimal quantidadeTotal;

    // Defaults to 1.0, so a new instance whose factor is never set is persisted with factor 1.0
    // and not null, which the non-null column requires.
    @Column(name = "fator",nullable = false,precision = 2)
    private Double fator = 1.0;

    // Stored as a raw integer, but the accessors run every read and write through TipoBaixaEnum.
    @NotNull
    @MozaikoFormatterEnum(enumerador = TipoBaixaEnum.class)
    @Column(name = "baixaestoquetipo", nullable = false)
    private Integer baixaEstoqueTipo;

    @NotNull
    @MozaikoFormatterEnum(enumerador = OrdemProducaoSituacaoEnum.class)
    @Column(nullable = false)
    private Integer situacao;

    @Column
    private String observacao;

    // The document-link fields from here on carry the report-ignore marker. Each link is kept as
    // an id, a UUID and a type code.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    // The type starts as the ENTIDADE_NAO_ENCONTRADA value, so a new instance with no origin
    // document still has a non-null type, while the matching id and UUID start as null.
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

    // The order link is marked to be skipped on import, and its join column is not declared
    // non-null.
    @OneToOne
    @MozaikoImportIgnore
    @JoinColumn(name = "ordemproducaoid", referencedColumnName = "id")
    private OrdemProducaoRR ordemProducao;

    // Required owning parent. As a Jackson back reference named "ordem-producao-item", it is left
    // out when this entry is serialized and is filled in from the managed side on deserialization.
    // The two "principal" getters read through it.
    @ManyToOne
    @JsonBackReference(value = "ordem-producao-item")
    @JoinColumn(name = "ordemproducaoitemid", referencedColumnName = "id", nullable = false)
    private OrdemProducaoItem ordemProducaoItem;

    @OneToOne
	@MozaikoJoin
    @JoinColumn(name = "depositoid", referencedColumnName = "id")
    private DepositoR deposito;

    @NotNull
    @OneToOne
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    private ProdutoR produto;

    @NotNull
    @OneToOne
    @JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
    private UnidadeMedidaR unidadeMedida;

    // No @NotNull here, so bean validation accepts a null establishment; only the non-null join
    // column rejects it when the row is written.
    @ManyToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    @NotNull
    @OneToOne
    @JoinColumn(name = "produtounidademedidafatorid", referencedColumnName = "id", nullable = false)
    private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;

    // Not persisted. getProdutoPrincipal returns it only while ordemProducaoItem is null.
    @Transient
    private ProdutoR produtoPrincipal;

    // Not persisted. getListaMaterialPrincipal returns it only while ordemProducaoItem is null.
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

    public void setQuantidadeSaldo(BigDecimal quantidadeSaldo) {
        this.quantidadeSaldo = quantidadeSaldo;
    }

    public BigDecimal getQuantidadeTotal() {
        return quantidadeTotal;
    }

    public void setQuantidadeTotal(BigDecimal quantidadeTotal) {
        this.quantidadeTotal = quantidadeTotal;
    }

    public Double getFator() {
        return fator;
    }

    public void setFator(Double fator) {
        this.fator = fator;
    }

    // Unlike the document-type getters, there is no null check, so a null stored code goes
    // straight to TipoBaixaEnum.fromValue. A known code comes back as its enum's own value.
    public Integer getBaixaEstoqueTipo() {
        return TipoBaixaEnum.fromValue(baixaEstoqueTipo).getValue();
    }

    // The incoming code is run through TipoBaixaEnum before it is stored, and null is not screened
    // out here either.
    public void setBaixaEstoqueTipo(Integer baixaEstoqueTipo) {
        this.baixaEstoqueTipo = TipoBaixaEnum.fromValue(baixaEstoqueTipo).getValue();
    }

    public Integer getSituacao() {
        return situacao;
    }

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

    // A null type stays null. Any other value is normalized through EntidadeEnum before it is
    // returned.
    public Integer getDocumentoOrigemTipo() {
        if (nonNull(documentoOrigemTipo))
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        return null;
    }

    // A null argument is ignored and the field keeps its old value. For example, on a new instance
    // setDocumentoOrigemTipo(null) leaves the ENTIDADE_NAO_ENCONTRADA default in place, so the
    // type can't be cleared through this setter.
    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        if (nonNull(documentoOrigemTipo))
            this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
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

    // Same null rule as getDocumentoOrigemTipo: null is returned as is, and other values are
    // normalized through EntidadeEnum.
    public Integer getDocumentoOrigemItemTipo() {
        if (nonNull(documentoOrigemItemTipo))
            return EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
        return null;
    }

    // Null leaves the current value, by default the ENTIDADE_NAO_ENCONTRADA code, in place.
    public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
        if (nonNull(documentoOrigemItemTipo))
            this.documentoOrigemItemTipo = EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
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

    // Returns null for a null field. Otherwise it returns the EntidadeEnum-normalized code.
    public Integer getDocumentoDestinoTipo() {
        if (nonNull(documentoDestinoTipo))
            return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        return null;
    }

    // Skips null, so the destination type can only be replaced with another code, never cleared.
    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        if (nonNull(documentoDestinoTipo))
            this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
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

    // Same null rule as the other document-type getters.
    public Integer getDocumentoDestinoItemTipo() {
        if (nonNull(documentoDestinoItemTipo))
            return EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
        return null;
    }

    // Null input is ignored, and non-null input is normalized before it is stored.
    public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
        if (nonNull(documentoDestinoItemTipo))
            this.documentoDestinoItemTipo = EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
    }

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

    // The parent item wins. If ordemProducaoItem is set, its product is returned even when
    // setProdutoPrincipal was called with another product, and the transient field is read only
    // when there is no parent item.
    public ProdutoR getProdutoPrincipal() {
        return nonNull(ordemProducaoItem) ? ordemProducaoItem.getProduto() : produtoPrincipal;
    }

    // The value set here is visible only while ordemProducaoItem is null. Once a parent item is
    // attached, the getter returns the item's product.
    public void setProdutoPrincipal(ProdutoR produtoPrincipal) {
        this.produtoPrincipal = produtoPrincipal;
    }

    // Same precedence as getProdutoPrincipal: the parent item's bill of materials, or the
    // transient field when there is no parent.
    public ListaMaterialR getListaMaterialPrincipal() {
        return nonNull(ordemProducaoItem) ? ordemProducaoItem.getListaMaterial() : listaMaterialPrincipal;
    }

    // This takes effect only for entries with no parent item, because the getter reads
    // ordemProducaoItem first.
    public void setListaMaterialPrincipal(ListaMaterialR listaMaterialPrincipal) {
        this.listaMaterialPrincipal = listaMaterialPrincipal;
    }
}
