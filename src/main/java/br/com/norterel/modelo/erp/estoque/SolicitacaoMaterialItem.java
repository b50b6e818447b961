/*
 * JPA entity for one line of a material request, stored in estoque.solicitacaomaterialitem and
 * audited through Hibernate Envers. It holds the requested, balance and total quantities, the need
 * and issue dates, a unit conversion factor and references to establishment, deposit, product,
 * unit, operation, unit factor and the parent request. Two parallel groups of fields link the item
 * to an origin and a destination document and item, each by id, uuid and an integer type code. The
 * type-code accessors pass non-null values through EntidadeEnum, while every other accessor reads
 * or writes its field directly.
 */
package br.com.norterel.modelo.erp.estoque;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseMovimento;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The sequence generator uses allocationSize 1, so each inserted row draws exactly one value from
 * estoque.solicitacaomaterialitem_id_seq. Envers writes each audited revision of a row into the
 * estoque_solicitacaomaterialitem audit table.
 */
@Entity
@Table(name = "solicitacaomaterialitem", schema = "estoque"
        , indexes = {
        @Index(name = "solicitacaomaterialitem_pkey", columnList = "id", unique = true),
        @Index(name = "solicitacaomaterialitem_deposito_fkey", columnList = "depositoid"),
        @Index(name = "solicitacaomaterialitem_entidadesequencia_fkey", columnList = "entidadesequenciaid"),
        @Index(name = "solicitacaomaterialitem_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "solicitacaomaterialitem_operacao_fkey", columnList = "operacaoid"),
        @Index(name = "solicitacaomaterialitem_produto_fkey", columnList = "produtoid"),
        @Index(name = "solicitacaomaterialitem_produtounidademedidafator_fkey", columnList = "produtounidademedidafatorid"),
        @Index(name = "solicitacaomaterialitem_unidademedida_fkey", columnList = "unidademedidaid"),
        @Index(name = "solicitacaomaterialitem_solicitacaomaterial_fkey", columnList = "solicitacaomaterialid")
})
@SequenceGenerator(name = "id", schema = "estoque", sequenceName = "estoque.solicitacaomaterialitem_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "estoque_solicitacaomaterialitem")
public class SolicitacaoMaterialItem extends EntidadeBaseMovimento {

    // Keeps the serialized form stable; changing it makes previously serialized instances fail to
    // deserialize.
    private static final long serialVersionUID = 8200223178760751972L;

    @Column
    private String codigo;

    @Column
    private String observacao;

    // Mapped as TIMESTAMP, so the time of day is stored along with the date, and the column
    // rejects null at the database level.
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar necessidade;

    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar emissao;

    // @NotNull makes bean validation reject a missing quantity before the insert, in addition to
    // the non-null column.
    @NotNull
    @DecimalBig(message = "Quantidade deve ser Maior que 0.")
    @Column(precision = 2, nullable = false)
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal quantidade;

    // Stored independently of quantidade and quantidadeTotal; nothing in this class derives one
    // from another, so callers must keep the three values consistent.
    @NotNull
    @DecimalBig(message = "Saldo deve ser Maior que 0.")
    @Column(precision = 2, nullable = false)
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal quantidadeSaldo;

    @NotNull
    @DecimalBig(message = "Quantidade total deve ser Maior que 0.")
    @Column(precision = 2, nullable = false)
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal quantidadeTotal;

    // Defaults to 1 so that a new item without any unit conversion still satisfies the non-null
    // column. It is a Double, so it is held as binary floating point rather than an exact decimal.
    @NotNull
    @Column(name = "fator", nullable = false, precision = 2)
    private Double fator = 1D;

    // First of six origin-link fields: id, uuid and type for the origin document, then the same
    // three for its item; none of them carries a database constraint here.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    // Starts at the ENTIDADE_NAO_ENCONTRADA code, so a new item has that code rather than null
    // until a type is set.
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

    // Destination-link group mirroring the origin fields, with the same defaults for the two type
    // codes.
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

    // Required by the join column, but unlike produto it has no @NotNull, so bean validation does
    // not check it.
    @ManyToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    @ManyToOne
    @JoinColumn(name = "depositoid", referencedColumnName = "id", nullable = false)
    private DepositoR deposito;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    private ProdutoR produto;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
    private UnidadeMedidaR unidadeMedida;

    // The only association whose join column allows null, so an item may have no operation.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "operacaoid", referencedColumnName = "id")
    private OperacaoR operacao;

    // Required link to the product unit factor; nothing in this class copies its data into the
    // fator field.
    @NotNull
    @OneToOne
    @JoinColumn(name = "produtounidademedidafatorid", referencedColumnName = "id", nullable = false)
    private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;

    // @JsonBackReference makes Jackson skip this property when serializing, pairing with the
    // managed reference named solicitacao-material-item so that parent and item do not serialize
    // each other in a loop.
    @NotNull
    @ManyToOne
    @JsonBackReference("solicitacao-material-item")
    @JoinColumn(name = "solicitacaomaterialid", referencedColumnName = "id", nullable = false)
    private SolicitacaoMaterial solicitacaoMaterial;

    // @Transient keeps this out of the table and the audit data, so it exists only in memory; no
    // code here keeps it in step with fator.
    @Transient
    private String fatorStr;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Calendar getNecessidade() {
        return necessidade;
    }

    public void setNecessidade(Calendar necessidade) {
        this.necessidade = necessidade;
    }

    public Calendar getEmissao() {
        return emissao;
    }

    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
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

    // Returns null only when the field itself is null, for example when a row with a null column
    // is loaded by field access without going through the setter. Otherwise the stored code is
    // passed through EntidadeEnum.fromValue and read back with getValue.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
        return null;
    }

    // A null argument is ignored, so this setter cannot clear the field; it keeps its previous
    // value, initially the ENTIDADE_NAO_ENCONTRADA code. What happens for a code with no matching
    // constant depends on EntidadeEnum.fromValue.
    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        if (Objects.nonNull(documentoOrigemTipo)) {
            this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
    }

    public Long getDocumentoOrigemItemId() {
        return documentoOrigemItemId;
    }

    // The parameter name differs from the field, but the value is stored as given with no
    // normalization, unlike the type setters.
    public void setDocumentoOrigemItemId(Long entidadeSequenciaOrigemItemId) {
        this.documentoOrigemItemId = entidadeSequenciaOrigemItemId;
    }

    public String getDocumentoOrigemItemUuid() {
        return documentoOrigemItemUuid;
    }

    public void setDocumentoOrigemItemUuid(String documentoOrigemItemUuid) {
        this.documentoOrigemItemUuid = documentoOrigemItemUuid;
    }

    // Same null check and EntidadeEnum round trip as the document origin type, applied to the
    // origin item's code.
    public Integer getDocumentoOrigemItemTipo() {
        if (Objects.nonNull(documentoOrigemItemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
        }
        return null;
    }

    // A null argument is ignored: after setting a code, calling this with null leaves that code in
    // place.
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

    // Returns null only when the destination type field is null; otherwise it returns the code
    // after the EntidadeEnum round trip.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
        return null;
    }

    // Non-null codes are stored as the value of the matching EntidadeEnum constant, and null
    // leaves the current destination type untouched.
    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        if (Objects.nonNull(documentoDestinoTipo)) {
            this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
    }

    public Long getDocumentoDestinoItemId() {
        return documentoDestinoItemId;
    }

    // Stores the destination item id exactly as passed, null included, so unlike the type fields
    // this link can be cleared.
    public void setDocumentoDestinoItemId(Long entidadeSequenciaDestinoItemId) {
        this.documentoDestinoItemId = entidadeSequenciaDestinoItemId;
    }

    public String getDocumentoDestinoItemUuid() {
        return documentoDestinoItemUuid;
    }

    public void setDocumentoDestinoItemUuid(String documentoDestinoItemUuid) {
        this.documentoDestinoItemUuid = documentoDestinoItemUuid;
    }

    // Applies the same null check and EntidadeEnum round trip to the destination item's type code.
    public Integer getDocumentoDestinoItemTipo() {
        if (Objects.nonNull(documentoDestinoItemTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
        }
        return null;
    }

    // Completes the four type setters, all of which ignore null; resetting a type needs an
    // explicit code such as ENTIDADE_NAO_ENCONTRADA's value.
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

    public OperacaoR getOperacao() {
        return operacao;
    }

    public void setOperacao(OperacaoR operacao) {
        this.operacao = operacao;
    }

    public ProdutoUnidadeMedidaFatorR getProdutoUnidadeMedidaFator() {
        return produtoUnidadeMedidaFator;
    }

    // Replacing the unit factor does not update fator or unidadeMedida; the caller has to keep
    // them consistent.
    public void setProdutoUnidadeMedidaFator(ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator) {
        this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
    }

    public SolicitacaoMaterial getSolicitacaoMaterial() {
        return solicitacaoMaterial;
    }

    // Sets only this side of the link; adding the item to the parent's own collection, if it has
    // one, is left to the caller.
    public void setSolicitacaoMaterial(SolicitacaoMaterial solicitacaoMaterial) {
        this.solicitacaoMaterial = solicitacaoMaterial;
    }

    public String getFatorStr() {
        return fatorStr;
    }

    // Sets only the in-memory text. The persisted fator is changed only through setFator.
    public void setFatorStr(String fatorStr) {
        this.fatorStr = fatorStr;
    }
}
