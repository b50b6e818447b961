/*
 * Maps one item of a SaidaMercadoria to the estoque.saidamercadoriaitem table through JPA, and
 * Envers records each change in the estoque_saidamercadoriaitem audit table. The item holds the
 * foreign key to its SaidaMercadoria parent. It also references an establishment, deposit,
 * product, unit, unit-factor row and optional operation through the R and RR types. Besides
 * quantidade and fator, it stores loose links to an origin and a destination document and document
 * item, each as a numeric id, a uuid string and an integer type code. The accessors pass every
 * type code through EntidadeEnum on both read and write.
 */
package br.com.norterel.modelo.erp.estoque;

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
 * The index list only affects schema generation: besides the primary key, each entry covers one
 * foreign-key column mapped below. allocationSize = 1 makes every new id a separate call to
 * estoque.saidamercadoriaitem_id_seq, with no block of ids reserved in memory.
 */
@Entity
@Table(name = "saidamercadoriaitem", schema = "estoque", indexes = {
    @Index(name = "saidamercadoriaitem_pkey", columnList = "id", unique = true),
    @Index(name = "saidamercadoriaitem_saidamercadoria_fkey", columnList = "saidamercadoriaid"),
    @Index(name = "saidamercadoriaitem_estabelecimento_fkey", columnList = "estabelecimentoid"),
    @Index(name = "saidamercadoriaitem_deposito_fkey", columnList = "depositoid"),
    @Index(name = "saidamercadoriaitem_produto_fkey", columnList = "produtoid"),
    @Index(name = "saidamercadoriaitem_unidademedida_fkey", columnList = "unidademedidaid"),
    @Index(name = "saidamercadoriaitem_produtounidademedidafator_fkey", columnList = "produtounidademedidafatorid"),
    @Index(name = "saidamercadoriaitem_operacao_fkey", columnList = "operacaoid")
})
@SequenceGenerator(name = "id", schema = "estoque", sequenceName = "estoque.saidamercadoriaitem_id_seq", allocationSize = 1)
@Audited @AuditTable("estoque_saidamercadoriaitem")
public class SaidaMercadoriaItem extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 4109006200625859887L;

    @Column(name = "codigo")
    private String codigo;
    @Column
    private String observacao;
    // Unlike the header-style dates elsewhere, emissao may be null here; TIMESTAMP keeps the time
    // of day as well as the date.
    @Column @MozaikoData @Temporal(TemporalType.TIMESTAMP)
    private Calendar emissao;
    // A null quantity fails bean validation before any SQL runs, and the column is also NOT NULL.
    // DecimalBig adds a further check whose message asks for a value above zero.
    @NotNull @DecimalBig(message = "Quantidade deve ser Maior que 0.")
    @Column(precision = 2, nullable = false)
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal quantidade;
    @MozaikoRelatorioIgnore @Column(name = "documentoorigemid")
    private Long documentoOrigemId;
    @MozaikoRelatorioIgnore @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;
    // Each of the four type codes starts at the ENTIDADE_NAO_ENCONTRADA value instead of null.
    // Because the setters skip null, a fresh item always carries a type code, and that default can
    // only be replaced by another code.
    @MozaikoRelatorioIgnore @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
    @MozaikoRelatorioIgnore @Column(name = "documentoorigemitemid")
    private Long documentoOrigemItemId;
    @MozaikoRelatorioIgnore @Column(name = "documentoorigemitemuuid")
    private String documentoOrigemItemUuid;
    @MozaikoRelatorioIgnore @Column(name = "documentoorigemitemtipo")
    private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
    @MozaikoRelatorioIgnore @Column(name = "documentodestinoid")
    private Long documentoDestinoId;
    @MozaikoRelatorioIgnore @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;
    @MozaikoRelatorioIgnore @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
    @MozaikoRelatorioIgnore @Column(name = "documentodestinoitemid")
    private Long documentoDestinoItemId;
    @MozaikoRelatorioIgnore @Column(name = "documentodestinoitemuuid")
    private String documentoDestinoItemUuid;
    @MozaikoRelatorioIgnore @Column(name = "documentodestunoitemtipo")
    private Integer documentoDestinoItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
    // estabelecimento and deposito have NOT NULL join columns but no @NotNull. A missing value
    // therefore passes bean validation and only fails when the row is flushed.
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
    // Jackson leaves this field out when the item is serialized, and fills it from the parent's
    // managed reference of the same name on deserialization. As the owning side of the link, this
    // field alone decides what is written to saidamercadoriaid.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "saida-mercadoria-item")
    @JoinColumn(name = "saidamercadoriaid", referencedColumnName = "id", nullable = false)
    private SaidaMercadoria saidaMercadoria;
    // Required both by bean validation and by the NOT NULL join column, so an item cannot be saved
    // without a unit-factor row.
    @NotNull
    @OneToOne
    @JoinColumn(name = "produtounidademedidafatorid", referencedColumnName = "id", nullable = false)
    private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;
    // operacao is the one reference whose join column may be null, so items without an operation
    // are stored with a null operacaoid.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "operacaoid", referencedColumnName = "id")
    private OperacaoRR operacao;
    // fator defaults to 1.00 so that a new item already satisfies @NotNull. A caller must still
    // avoid passing null to setFator, because validation would then reject the item.
    @NotNull
    @Column(name = "fator", nullable = false, precision = 2)
    private Double fator = 1.00d;

    // Transient: fatorStr is never read from or written to the table and is lost when the entity
    // is reloaded.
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

    public Long getDocumentoOrigemId() {
        return documentoOrigemId;
    }

    public void setDocumentoOrigemId(Long documentoOrigemId) {
        this.documentoOrigemId = documentoOrigemId;
    }

    // Returns null only if the field is null, which the default and the null-skipping setter make
    // possible only through loading a null column. Otherwise the stored code is looked up through
    // EntidadeEnum.fromValue and the matching constant's value is returned.
    public Integer getDocumentoOrigemTipo() {
        if(Objects.nonNull(documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        } return null;
    }

    // A null argument is ignored rather than stored, so the code cannot be cleared. For example,
    // an item holding the ENTIDADE_NAO_ENCONTRADA value keeps it after
    // setDocumentoOrigemTipo(null). A non-null code is stored as the value of the EntidadeEnum
    // constant it resolves to.
    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        if(Objects.nonNull(documentoOrigemTipo)) {
            this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
    }

    public Long getDocumentoOrigemItemId() {
        return documentoOrigemItemId;
    }

    public void setDocumentoOrigemItemId(Long documentoOrigemItemId) {
        this.documentoOrigemItemId = documentoOrigemItemId;
    }

    // Same lookup as getDocumentoOrigemTipo, applied to the origin item's type code.
    public Integer getDocumentoOrigemItemTipo() {
        if(Objects.nonNull(documentoOrigemItemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
        } return null;
    }

    // Null is skipped here too, leaving the previous or default code in place.
    public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
        if(Objects.nonNull(documentoOrigemItemTipo)) {
            this.documentoOrigemItemTipo = EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
        }
    }

    public Long getDocumentoDestinoId() {
        return documentoDestinoId;
    }

    public void setDocumentoDestinoId(Long documentoDestinoId) {
        this.documentoDestinoId = documentoDestinoId;
    }

    // Same lookup as the other type getters, applied to the destination document's code.
    public Integer getDocumentoDestinoTipo() {
        if(Objects.nonNull(documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        } return null;
    }

    // Null is skipped, so the destination type keeps its earlier value.
    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        if(Objects.nonNull(documentoDestinoTipo)) {
            this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
    }

    public Long getDocumentoDestinoItemId() {
        return documentoDestinoItemId;
    }

    public void setDocumentoDestinoItemId(Long documentoDestinoItemId) {
        this.documentoDestinoItemId = documentoDestinoItemId;
    }

    // Reads the destination item's code through the same EntidadeEnum lookup.
    public Integer getDocumentoDestinoItemTipo() {
        if(Objects.nonNull(documentoDestinoItemTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
        } return null;
    }

    // Null is skipped, so only another resolvable code replaces the current one.
    public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
        if(Objects.nonNull(documentoDestinoItemTipo)) {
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

    public SaidaMercadoria getSaidaMercadoria() {
        return saidaMercadoria;
    }

    // Only this side is assigned; any collection on the parent that lists its items is not touched
    // by this call.
    public void setSaidaMercadoria(SaidaMercadoria saidaMercadoria) {
        this.saidaMercadoria = saidaMercadoria;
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

    // Accepts null, but an item left with a null fator fails @NotNull at validation.
    public void setFator(Double fator) {
        this.fator = fator;
    }

    public String getFatorStr() {
        return fatorStr;
    }

    // Only the in-memory copy changes; fator is not derived from this string anywhere in the shown
    // code.
    public void setFatorStr(String fatorStr) {
        this.fatorStr = fatorStr;
    }
}
