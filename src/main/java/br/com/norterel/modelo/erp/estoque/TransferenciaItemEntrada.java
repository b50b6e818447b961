/*
 * Maps one row of estoque.transferenciaitementrada, an item of a Transferencia, through JPA, and
 * Hibernate Envers records each revision in estoque_transferenciaitementrada. Each row holds an
 * item number, a quantity and a conversion factor for a product, and links it to an establishment,
 * a deposit, a unit of measure, a product-unit factor, the parent transfer and, optionally, an
 * operation. The origin and destination documents, and their items, are each tracked by an id, a
 * uuid and a type code. Those codes start at the value of EntidadeEnum.ENTIDADE_NAO_ENCONTRADA,
 * and their getters and setters pass non-null codes through EntidadeEnum.fromValue and back. Both
 * constructors assign fields directly and skip that normalisation; only the longer one sets the
 * item number, the uuids, the factor link and the operation.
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
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Entidade de mapeamento para tabela transferenciaitementrada no banco de dados.
 *
 */
@Entity
@Table(name = "transferenciaitementrada", schema = "estoque", indexes = {
        @Index(name = "transferenciaitementrada_pkey", columnList = "id", unique = true),
        @Index(name = "transferenciaitementrada_transferencia_fkey", columnList = "transferenciaid"),
        @Index(name = "transferenciaitementrada_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "transferenciaitementrada_deposito_fkey", columnList = "depositoid"),
        @Index(name = "transferenciaitementrada_produto_fkey", columnList = "produtoid"),
        @Index(name = "transferenciaitementrada_unidademedida_fkey", columnList = "unidademedidaid"),
        @Index(name = "transferenciaitementrada_produtounidademedidafator_fkey", columnList = "produtounidademedidafatorid"),
        @Index(name = "transferenciaitementrada_operacao_fkey", columnList = "operacaoid"),
})
@SequenceGenerator(name = "id", schema = "estoque", sequenceName = "estoque.transferenciaitementrada_id_seq", allocationSize = 1)
@Audited
@AuditTable("estoque_transferenciaitementrada")
public class TransferenciaItemEntrada extends EntidadeBaseSituacaoMovimento {

    // Serialization version id; changing it makes instances serialized before the change
    // unreadable by Java deserialization.
    private static final long serialVersionUID = 3314670840036036808L;

    // Item number, mapped as a non-null column. The shorter constructor leaves it null, so a
    // caller of that constructor must call setItem before persisting.
    @Column(nullable = false)
    private Integer item;

    @Column
    private String codigo;

    // Stored as a full timestamp (TemporalType.TIMESTAMP), so the time of day is kept along with
    // the date.
    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar emissao;

    // Starts at 1 only through the no-arg constructor. Both other constructors assign the argument
    // as given, and a null argument then fails the @NotNull check.
    @NotNull
    @Column(nullable = false, precision = 2)
    private Double fator = 1D;

    // Has no default, so an instance built with the no-arg constructor must receive a quantity
    // before validation passes. DecimalBig carries the message for a quantity that is not greater
    // than zero.
    @NotNull
    @DecimalBig(message = "Quantidade deve ser Maior que 0.")
    @Column(precision = 2, nullable = false)
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal quantidade;

    @Column
    private String observacao;

    // Database id of the origin document; it is stored next to its uuid and type code, and nothing
    // in this class checks that the three agree.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;
    // Starts at the ENTIDADE_NAO_ENCONTRADA value, so an item without a known origin still holds a
    // code rather than null. setDocumentoOrigemTipo(null) leaves this default in place.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Id of the item inside the origin document, kept separately from the document id above.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemid")
    private Long documentoOrigemItemId;
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemuuid")
    private String documentoOrigemItemUuid;
    // Same default as the origin document code; setDocumentoOrigemItemTipo ignores null, so only a
    // constructor can clear it.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemtipo")
    private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Id of the destination document; like the origin fields, it is plain data with no join to
    // another entity.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;
    // Starts at the ENTIDADE_NAO_ENCONTRADA value; a null passed to setDocumentoDestinoTipo leaves
    // the current code unchanged.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemid")
    private Long documentoDestinoItemId;
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemuuid")
    private String documentoDestinoItemUuid;
    // The mapped column name is documentodestunoitemtipo, which is not derived from the field
    // name. It has to match the database column exactly as it exists, or reads and writes of this
    // field fail.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestunoitemtipo")
    private Integer documentoDestinoItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Required many-to-one link. The join column is not null, so every item must point at an
    // existing establishment row before it is flushed.
    @ManyToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    // Owning side of the link to the parent transfer through transferenciaid. Many items can share
    // one Transferencia, and every item needs one.
    @ManyToOne
    @JoinColumn(name = "transferenciaid", referencedColumnName = "id", nullable = false)
    private Transferencia transferencia;

    // Required deposit link, stored in depositoid.
    @ManyToOne
    @JoinColumn(name = "depositoid", referencedColumnName = "id", nullable = false)
    private DepositoR deposito;

    // Required product link; quantidade and fator are read against this product.
    @ManyToOne
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    private ProdutoR produto;

    // Required unit of measure for quantidade.
    @ManyToOne
    @JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
    private UnidadeMedidaR unidadeMedida;

    // One-to-one link with a non-null join column. The shorter constructor does not set it, so
    // callers of that constructor must call setProdutoUnidadeMedidaFator before persisting.
    @OneToOne
    @JoinColumn(name = "produtounidademedidafatorid", referencedColumnName = "id", nullable = false)
    private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;

    // Optional link: operacaoid is nullable, so getOperacao can return null for a persisted row.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "operacaoid", referencedColumnName = "id")
    private OperacaoRR operacao;

    /**
     * Construtor padrão para JPA.
     */
    public TransferenciaItemEntrada() {
        // After this call the field initializers leave fator at 1 and all four type codes at the
        // ENTIDADE_NAO_ENCONTRADA value. Every other field of this class is null.
        super();
    }

    /**
     * @param id UID do registro
     * @param inclusao Data de inclusão do registro
     * @param edicao Data de edição do registro
     * @param codigo Código.
     * @param emissao Data de emissão.
     * @param fator Fator.
     * @param quantidade Quantidade.
     * @param situacao Situação.
     * @param estabelecimento Estabelecimento.
     * @param transferencia Transferência.
     * @param deposito Depósito.
     * @param produto Produto.
     * @param unidadeMedida Unidade de medida.
     */
    public TransferenciaItemEntrada(Long id, Calendar inclusao, Calendar edicao, Long status, String codigo, Calendar emissao, Double fator,
            BigDecimal quantidade, Integer situacao, String observacao, Long documentoOrigemId, Integer documentoOrigemTipo, Long documentoOrigemItemId,
            Integer documentoOrigemItemTipo, Long documentoDestinoId, Integer documentoDestinoTipo, Long documentoDestinoItemId, Integer documentoDestinoItemTipo, EstabelecimentoR estabelecimento,
            Transferencia transferencia, DepositoR deposito, ProdutoR produto, UnidadeMedidaR unidadeMedida) {
        // The situation goes to the base class constructor, which Java requires to run before any
        // field of this class is assigned.
        super(situacao);
        // id, inclusao, edicao and status are set through inherited setters rather than through
        // fields of this class.
        setId(id);
        setInclusao(inclusao);
        setEdicao(edicao);
        setStatus(status);
        this.codigo = codigo;
        this.emissao = emissao;
        this.fator = fator;
        this.quantidade = quantidade;
        this.observacao = observacao;
        this.documentoOrigemId = documentoOrigemId;
        // Type codes are assigned raw here, not through the setters. A null argument therefore
        // replaces the default code, and the matching getter then returns null.
        this.documentoOrigemTipo = documentoOrigemTipo;
        this.documentoOrigemItemId = documentoOrigemItemId;
        this.documentoOrigemItemTipo = documentoOrigemItemTipo;
        this.documentoDestinoId = documentoDestinoId;
        this.documentoDestinoTipo = documentoDestinoTipo;
        this.documentoDestinoItemId = documentoDestinoItemId;
        this.documentoDestinoItemTipo = documentoDestinoItemTipo;
        this.estabelecimento = estabelecimento;
        this.transferencia = transferencia;
        this.deposito = deposito;
        this.produto = produto;
        // item, the four uuids, produtoUnidadeMedidaFator and operacao are not assigned by this
        // constructor and stay null.
        this.unidadeMedida = unidadeMedida;
    }

    // Sets every field declared in this class. The four uuid parameters come last, after operacao,
    // rather than next to their ids. Since they are all Strings, swapping two of them at a call
    // site still compiles, so their order must be kept by hand.
    public TransferenciaItemEntrada(Long id, Calendar inclusao, Calendar edicao, Long status, Integer item, String codigo, Calendar emissao,
            Double fator, BigDecimal quantidade, Integer situacao, String observacao, Long documentoOrigemId, Integer documentoOrigemTipo,
            Long documentoOrigemItemId, Integer documentoOrigemItemTipo, Long documentoDestinoId, Integer documentoDestinoTipo, Long documentoDestinoItemId,
            Integer documentoDestinoItemTipo, EstabelecimentoR estabelecimento, Transferencia transferencia, DepositoR deposito, ProdutoR produto, UnidadeMedidaR unidadeMedida,
            ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator, OperacaoRR operacao, String documentoOrigemUuid, String documentoOrigemItemUuid, String documentoDestinoUuid,
            String documentoDestinoItemUuid) {
        super(situacao);
        setId(id);
        setInclusao(inclusao);
        setEdicao(edicao);
        setStatus(status);
        // Unlike the shorter constructor, this one supplies the non-null item number.
        this.item = item;
        this.codigo = codigo;
        this.emissao = emissao;
        this.fator = fator;
        this.quantidade = quantidade;
        this.observacao = observacao;
        this.documentoOrigemId = documentoOrigemId;
        this.documentoOrigemUuid = documentoOrigemUuid;
        // As in the shorter constructor, type codes are stored without EntidadeEnum normalisation,
        // and a null argument overwrites the default.
        this.documentoOrigemTipo = documentoOrigemTipo;
        this.documentoOrigemItemId = documentoOrigemItemId;
        this.documentoOrigemItemUuid = documentoOrigemItemUuid;
        this.documentoOrigemItemTipo = documentoOrigemItemTipo;
        this.documentoDestinoId = documentoDestinoId;
        this.documentoDestinoUuid = documentoDestinoUuid;
        this.documentoDestinoTipo = documentoDestinoTipo;
        this.documentoDestinoItemId = documentoDestinoItemId;
        this.documentoDestinoItemUuid = documentoDestinoItemUuid;
        this.documentoDestinoItemTipo = documentoDestinoItemTipo;
        this.estabelecimento = estabelecimento;
        this.transferencia = transferencia;
        this.deposito = deposito;
        this.produto = produto;
        this.unidadeMedida = unidadeMedida;
        // Setting the factor link and the operation here lets an item be built complete in one
        // call without later setter calls.
        this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
        this.operacao = operacao;
    }

    /**
     * @return the item
     */
    public Integer getItem() {
        return item;
    }

    /**
     * @param item the item to set
     */
    public void setItem(Integer item) {
        this.item = item;
    }

    /**
     * @return the codigo
     */
    public String getCodigo() {
        return codigo;
    }

    /**
     * @param codigo the codigo to set
     */
    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    /**
     * @return the emissao
     */
    public Calendar getEmissao() {
        return emissao;
    }

    /**
     * @param emissao the emissao to set
     */
    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
    }

    /**
     * @return the fator
     */
    public Double getFator() {
        return fator;
    }

    /**
     * @param fator the fator to set
     */
    public void setFator(Double fator) {
        this.fator = fator;
    }

    /**
     * @return the quantidade
     */
    public BigDecimal getQuantidade() {
        return quantidade;
    }

    /**
     * @param quantidade the quantidade to set
     */
    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    /**
     * @return the observacao
     */
    public String getObservacao() {
        return observacao;
    }

    /**
     * @param observacao the observacao to set
     */
    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    /**
     * @return the documentoOrigemId
     */
    public Long getDocumentoOrigemId() {
        return documentoOrigemId;
    }

    /**
     * @param documentoOrigemId the documentoOrigemId to set
     */
    public void setDocumentoOrigemId(Long documentoOrigemId) {
        this.documentoOrigemId = documentoOrigemId;
    }

    /**
     * @return the documentoOrigemTipo
     */
    public Integer getDocumentoOrigemTipo() {
        // A stored code goes through EntidadeEnum.fromValue and back through getValue, so the
        // caller gets the value that the resolved constant reports. For example, the default
        // ENTIDADE_NAO_ENCONTRADA value comes back unchanged. What happens for a code with no
        // matching constant depends on fromValue.
        if (Objects.nonNull(documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
        // Reached only when the field is null, which only a constructor can cause, since the
        // setter ignores null.
        return null;
    }

    /**
     * @param documentoOrigemTipo the documentoOrigemTipo to set
     */
    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        // A null argument is ignored and the previous code is kept. A non-null code is normalised
        // through EntidadeEnum before it is stored, so this setter and its getter share the same
        // mapping.
        if (Objects.nonNull(documentoOrigemTipo)) {
            this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
    }

    /**
     * @return the documentoOrigemItemId
     */
    public Long getDocumentoOrigemItemId() {
        return documentoOrigemItemId;
    }

    /**
     * @param documentoOrigemItemId the documentoOrigemItemId to set
     */
    public void setDocumentoOrigemItemId(Long documentoOrigemItemId) {
        this.documentoOrigemItemId = documentoOrigemItemId;
    }

    /**
     * @return the documentoOrigemItemTipo
     */
    public Integer getDocumentoOrigemItemTipo() {
        // Same round trip through EntidadeEnum as getDocumentoOrigemTipo, applied to the origin
        // item's code.
        if (Objects.nonNull(documentoOrigemItemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
        }
        return null;
    }

    /**
     * @param documentoOrigemItemTipo the documentoOrigemItemTipo to set
     */
    public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
        // A null argument keeps the current code; a non-null one is stored only after passing
        // through EntidadeEnum.fromValue.
        if (Objects.nonNull(documentoOrigemItemTipo)) {
            this.documentoOrigemItemTipo = EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
        }
    }

    /**
     * @return the documentoDestinoId
     */
    public Long getDocumentoDestinoId() {
        return documentoDestinoId;
    }

    /**
     * @param documentoDestinoId the documentoDestinoId to set
     */
    public void setDocumentoDestinoId(Long documentoDestinoId) {
        this.documentoDestinoId = documentoDestinoId;
    }

    /**
     * @return the documentoDestinoTipo
     */
    public Integer getDocumentoDestinoTipo() {
        // Returns null only if a constructor stored null; otherwise the code is normalised through
        // EntidadeEnum as for the origin codes.
        if (Objects.nonNull(documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
        return null;
    }

    /**
     * @param documentoDestinoTipo the documentoDestinoTipo to set
     */
    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        // A null argument leaves the destination code as it was, for example still the
        // ENTIDADE_NAO_ENCONTRADA value on a new instance.
        if (Objects.nonNull(documentoDestinoTipo)) {
            this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
    }

    /**
     * @return the documentoDestinoItemId
     */
    public Long getDocumentoDestinoItemId() {
        return documentoDestinoItemId;
    }

    /**
     * @param documentoDestinoItemId the documentoDestinoItemId to set
     */
    public void setDocumentoDestinoItemId(Long documentoDestinoItemId) {
        this.documentoDestinoItemId = documentoDestinoItemId;
    }

    /**
     * @return the documentoDestinoItemTipo
     */
    public Integer getDocumentoDestinoItemTipo() {
        // Reads the field that maps to column documentodestunoitemtipo, using the same
        // EntidadeEnum round trip as the other type codes.
        if (Objects.nonNull(documentoDestinoItemTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
        }
        return null;
    }

    /**
     * @param documentoDestinoItemTipo the documentoDestinoItemTipo to set
     */
    public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
        // A null argument is ignored, so once set, this code can only be cleared through a
        // constructor.
        if (Objects.nonNull(documentoDestinoItemTipo)) {
            this.documentoDestinoItemTipo = EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
        }
    }

    /**
     * @return the estabelecimento
     */
    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    /**
     * @param estabelecimento the estabelecimento to set
     */
    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    /**
     * @return the transferencia
     */
    public Transferencia getTransferencia() {
        // Returns the owning parent; changing it with the setter moves the item to another
        // transfer when the entity is flushed.
        return transferencia;
    }

    /**
     * @param transferencia the transferencia to set
     */
    public void setTransferencia(Transferencia transferencia) {
        this.transferencia = transferencia;
    }

    /**
     * @return the deposito
     */
    public DepositoR getDeposito() {
        return deposito;
    }

    /**
     * @param deposito the deposito to set
     */
    public void setDeposito(DepositoR deposito) {
        this.deposito = deposito;
    }

    /**
     * @return the produto
     */
    public ProdutoR getProduto() {
        return produto;
    }

    /**
     * @param produto the produto to set
     */
    public void setProduto(ProdutoR produto) {
        this.produto = produto;
    }

    /**
     * @return the unidadeMedida
     */
    public UnidadeMedidaR getUnidadeMedida() {
        return unidadeMedida;
    }

    /**
     * @param unidadeMedida the unidadeMedida to set
     */
    public void setUnidadeMedida(UnidadeMedidaR unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    // Set only by the longer constructor or by its setter, and required non-null by the mapping
    // when persisted.
    public ProdutoUnidadeMedidaFatorR getProdutoUnidadeMedidaFator() {
        return produtoUnidadeMedidaFator;
    }

    public void setProdutoUnidadeMedidaFator(ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator) {
        this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
    }

    // May be null, because the operacaoid join column is optional.
    public OperacaoRR getOperacao() {
        return operacao;
    }

    public void setOperacao(OperacaoRR operacao) {
        this.operacao = operacao;
    }

    // Uuids are plain strings with no format check in this class. They are set only by the longer
    // constructor or by these setters.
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

    // Last of the four uuid accessors; the value is stored exactly as passed, including null.
    public String getDocumentoDestinoItemUuid() {
        return documentoDestinoItemUuid;
    }

    public void setDocumentoDestinoItemUuid(String documentoDestinoItemUuid) {
        this.documentoDestinoItemUuid = documentoDestinoItemUuid;
    }
}
