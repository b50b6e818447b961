/*
 * Maps one line of a stock inventory to the estoque.inventarioitem table as a JPA entity, and
 * Hibernate Envers records its changes in the estoque_inventarioitem audit table. Each row ties a
 * product, a unit of measure and a unit factor, at an establishment and a deposit, to its parent
 * Inventario. It holds the current quantity, the counted quantity and their difference, each
 * paired with a valor amount. Plain id, uuid and type fields link the row to an origin document
 * and a destination document and to their items. The mapping annotations sit on fields, so the
 * persistence provider reads and writes fields directly, and the enum normalization in the
 * situacao and tipo accessors runs only when code calls those accessors.
 */
package br.com.norterel.modelo.erp.estoque;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.estoque.reduzido.InventarioItemR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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
 * The index list names the primary key and one index for each reference column except
 * inventarioid, so this mapping declares no index on the parent join column. The sequence uses
 * allocationSize 1, so each new row takes exactly one value from estoque.inventarioitem_id_seq.
 */
@Entity
@Table(
    name = "inventarioitem", schema = "estoque", indexes = {
        @Index(name = "inventarioitem_pkey", columnList = "id", unique = true),
        @Index(name = "inventarioitem_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "inventarioitem_deposito_fkey", columnList = "depositoid"),
        @Index(name = "inventarioitem_produto_fkey", columnList = "produtoid"),
        @Index(name = "inventarioitem_unidademedida_fkey", columnList = "unidademedidaid"),
        @Index(name = "inventarioitem_produtounidademedidafator_fkey", columnList = "produtounidademedidafatorid")
    }
)
@SequenceGenerator(name = "id", schema = "estoque", sequenceName = "estoque.inventarioitem_id_seq", allocationSize = 1)
@Audited
@AuditTable("estoque_inventarioitem")
public class InventarioItem extends EntidadeBase<Long> {

    private static final long serialVersionUID = 1318303847521970738L;

    @Column
    private String codigo;

    // Defaults to 1, so a new item starts with a unit factor of one. NotNull adds a Bean
    // Validation check on top of the NOT NULL column, so a null passed through a setter or a
    // constructor is rejected at validation time.
    @NotNull
    @Column(nullable = false, precision = 2)
    private Double fator = new Double(1);

    // Starts as the RASCUNHO code, so an item built with the no-argument constructor is a draft
    // until its state changes. The column is NOT NULL, but the field has no NotNull, so a null
    // passed to a constructor is caught only by the database.
    @Column(name = "situacao", nullable = false)
    private Integer situacao = SituacaoEnum.RASCUNHO.getValue();

    // Each quantity here uses the QUANTIDADE precision and column precision 3. Its valor partner
    // uses the default decimal precision and column precision 2.
    @Column(name = "quantidadeatual", precision = 3)
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal quantidadeAtual;

    @MozaikoDecimalPrecision
    @Column(name = "quantidadeatualvalor", precision = 2)
    private BigDecimal quantidadeAtualValor;

    @Column(name = "quantidadecontada", precision = 3)
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal quantidadeContada;

    @MozaikoDecimalPrecision
    @Column(name = "quantidadecontadavalor", precision = 2)
    private BigDecimal quantidadeContadaValor;

    // Stored as given. Nothing in this class derives it from quantidadeAtual and
    // quantidadeContada, so code that changes either count must also write this value itself.
    @Column(name = "quantidadediferenca", precision = 3)
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal quantidadeDiferenca;

    @MozaikoDecimalPrecision
    @Column(name = "quantidadediferencavalor", precision = 2)
    private BigDecimal quantidadeDiferencaValor;

    // This flag and contado both start FALSE on new instances. The constructors copy whatever
    // Boolean they receive, null included, and the columns allow null, so readers should not
    // assume either flag is non-null.
    @Column
    private Boolean congelar = Boolean.FALSE;

    @Column
    private Boolean contado = Boolean.FALSE;

    // The column is NOT NULL, but the field has no NotNull and no default. Every path that
    // persists a new item must therefore set it; the copy and field constructors take it only from
    // their input.
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar emissao;

    // Nullable and without a default, so it stays null until set; no method here fills it in on
    // its own.
    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar encerramento;

    @Column
    private String observacao;

    // These origin and destination fields each carry MozaikoRelatorioIgnore. They hold bare ids,
    // uuids and type codes rather than mapped associations, so the persistence layer never loads
    // or checks the referenced documents.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    // Defaults to the ENTIDADE_NAO_ENCONTRADA code, so an item with no origin still carries a type
    // code instead of null. The other three tipo fields start the same way.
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
    @Column(name = "documentodestunoitemtipo")
    private Integer documentoDestinoItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Lazy owning side of the link to the parent. JsonBackReference makes Jackson leave this field
    // out when it serializes the item, so the output does not loop back through the parent.
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    @JsonBackReference("inventario-item")
    @JoinColumn(name = "inventarioid", referencedColumnName = "id", nullable = false)
    private Inventario inventario;

    // The join column is NOT NULL, but the field has no NotNull, and the same holds for deposito.
    // A missing establishment therefore shows up only as a database error at flush, not as a
    // validation error.
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "depositoid", referencedColumnName = "id", nullable = false)
    private DepositoR deposito;

    @NotNull
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    private ProdutoR produto;

    @NotNull
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
    private UnidadeMedidaR unidadeMedida;

    // Required, like produto and unidadeMedida. The first long constructor leaves it null, so an
    // item built that way fails validation unless this is set afterwards.
    @NotNull
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "produtounidademedidafatorid", referencedColumnName = "id", nullable = false)
    private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;

    // Leaves every field at its initializer default: fator 1, situacao draft, both flags FALSE and
    // the four tipo fields at ENTIDADE_NAO_ENCONTRADA.
    public InventarioItem() {
        super();
    }

    // Converts the reduced view into a full entity, keeping its id, inclusao and uuid, so the
    // result describes the same row rather than a new one.
    public InventarioItem(InventarioItemR inventarioItem) {
        this.setId(inventarioItem.getId());
        this.setInclusao(inventarioItem.getInclusao());
        // setSituacao normalizes the value through SituacaoEnum. The direct assignment further
        // down then stores the raw source value again, and reads still go through getSituacao.
        this.setSituacao(inventarioItem.getSituacao());
        this.setUuid(inventarioItem.getUuid());

        // Builds a full Inventario from the reduced parent the source carries, rather than loading
        // the parent from the persistence context.
        this.inventario = new Inventario(inventarioItem.getInventario());
        this.codigo = inventarioItem.getCodigo();
        this.fator = inventarioItem.getFator();
        this.situacao = inventarioItem.getSituacao();
        // Only the three quantities are copied. The valor fields are never read from the source
        // and stay null.
        this.quantidadeAtual = inventarioItem.getQuantidadeAtual();
        this.quantidadeContada = inventarioItem.getQuantidadeContada();
        this.quantidadeDiferenca = inventarioItem.getQuantidadeDiferenca();
        this.congelar = inventarioItem.getCongelar();
        this.contado = inventarioItem.getContado();
        this.emissao = inventarioItem.getEmissao();
        this.encerramento = inventarioItem.getEncerramento();
        this.observacao = inventarioItem.getObservacao();
        this.documentoOrigemId = inventarioItem.getDocumentoOrigemId();
        this.documentoOrigemUuid = inventarioItem.getDocumentoOrigemUuid();
        // The tipo codes are assigned directly, not through the setters. A null from the source
        // therefore replaces the ENTIDADE_NAO_ENCONTRADA default, and a non-null code is stored
        // without normalization.
        this.documentoOrigemTipo = inventarioItem.getDocumentoOrigemTipo();
        this.documentoOrigemItemId = inventarioItem.getDocumentoOrigemItemId();
        this.documentoOrigemItemUuid = inventarioItem.getDocumentoOrigemItemUuid();
        this.documentoOrigemItemTipo = inventarioItem.getDocumentoOrigemItemTipo();
        this.documentoDestinoId = inventarioItem.getDocumentoDestinoId();
        this.documentoDestinoUuid = inventarioItem.getDocumentoDestinoUuid();
        this.documentoDestinoTipo = inventarioItem.getDocumentoDestinoTipo();
        this.documentoDestinoItemId = inventarioItem.getDocumentoDestinoItemId();
        this.documentoDestinoItemUuid = inventarioItem.getDocumentoDestinoItemUuid();
        this.documentoDestinoItemTipo = inventarioItem.getDocumentoDestinoItemTipo();
        this.estabelecimento = inventarioItem.getEstabelecimento();
        this.deposito = inventarioItem.getDeposito();
        this.produto = inventarioItem.getProduto();
        this.unidadeMedida = inventarioItem.getUnidadeMedida();
        this.produtoUnidadeMedidaFator = inventarioItem.getProdutoUnidadeMedidaFator();
    }

    // Builds a new, unsaved item from explicit values, with no id or uuid. The uuid references and
    // the valor amounts stay null, and produtoUnidadeMedidaFator is left unset.
    public InventarioItem(String codigo, Double fator, Integer situacao, BigDecimal quantidadeAtual, BigDecimal quantidadeContada, BigDecimal quantidadeDiferenca, Boolean congelar, Boolean contado, Calendar emissao, Calendar encerramento, String observacao, Long documentoOrigemId, Integer documentoOrigemTipo, Long documentoOrigemItemId, Integer documentoOrigemItemTipo, Long documentoDestinoId, Integer documentoDestinoTipo, Long documentoDestinoItemId, Integer documentoDestinoItemTipo, Inventario inventario, EstabelecimentoR estabelecimento, DepositoR deposito, ProdutoR produto, UnidadeMedidaR unidadeMedida, InventarioEncerramento inventarioEncerramento) {
        this.codigo = codigo;
        this.fator = fator;
        // Every value is assigned directly, bypassing the setters' enum normalization and null
        // guards. A null argument overrides the field's default; for example, a null fator
        // replaces the initial 1 and then fails NotNull.
        this.situacao = situacao;
        this.quantidadeAtual = quantidadeAtual;
        this.quantidadeContada = quantidadeContada;
        this.quantidadeDiferenca = quantidadeDiferenca;
        this.congelar = congelar;
        this.contado = contado;
        this.emissao = emissao;
        this.encerramento = encerramento;
        this.observacao = observacao;
        this.documentoOrigemId = documentoOrigemId;
        this.documentoOrigemTipo = documentoOrigemTipo;
        this.documentoOrigemItemId = documentoOrigemItemId;
        this.documentoOrigemItemTipo = documentoOrigemItemTipo;
        this.documentoDestinoId = documentoDestinoId;
        this.documentoDestinoTipo = documentoDestinoTipo;
        this.documentoDestinoItemId = documentoDestinoItemId;
        this.documentoDestinoItemTipo = documentoDestinoItemTipo;
        this.inventario = inventario;
        this.estabelecimento = estabelecimento;
        this.deposito = deposito;
        this.produto = produto;
        this.unidadeMedida = unidadeMedida;
    }

    // Same as the previous constructor, but it also sets produtoUnidadeMedidaFator. Given non-null
    // inventario, produto, unidadeMedida and factor arguments, this is the field constructor whose
    // result can pass the NotNull checks.
    public InventarioItem(String codigo, Double fator, Integer situacao, BigDecimal quantidadeAtual, BigDecimal quantidadeContada, BigDecimal quantidadeDiferenca, Boolean congelar, Boolean contado, Calendar emissao, Calendar encerramento, String observacao, Long documentoOrigemId, Integer documentoOrigemTipo, Long documentoOrigemItemId, Integer documentoOrigemItemTipo, Long documentoDestinoId, Integer documentoDestinoTipo, Long documentoDestinoItemId, Integer documentoDestinoItemTipo, Inventario inventario, EstabelecimentoR estabelecimento, DepositoR deposito, ProdutoR produto, UnidadeMedidaR unidadeMedida, InventarioEncerramento inventarioEncerramento, ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator) {
        this.codigo = codigo;
        this.fator = fator;
        this.situacao = situacao;
        this.quantidadeAtual = quantidadeAtual;
        this.quantidadeContada = quantidadeContada;
        this.quantidadeDiferenca = quantidadeDiferenca;
        this.congelar = congelar;
        this.contado = contado;
        this.emissao = emissao;
        this.encerramento = encerramento;
        this.observacao = observacao;
        this.documentoOrigemId = documentoOrigemId;
        this.documentoOrigemTipo = documentoOrigemTipo;
        this.documentoOrigemItemId = documentoOrigemItemId;
        this.documentoOrigemItemTipo = documentoOrigemItemTipo;
        this.documentoDestinoId = documentoDestinoId;
        this.documentoDestinoTipo = documentoDestinoTipo;
        this.documentoDestinoItemId = documentoDestinoItemId;
        this.documentoDestinoItemTipo = documentoDestinoItemTipo;
        this.inventario = inventario;
        this.estabelecimento = estabelecimento;
        this.deposito = deposito;
        this.produto = produto;
        this.unidadeMedida = unidadeMedida;
        this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
    }

    // Produces a bare instance that holds only its key, with all other fields at their initializer
    // defaults. It is a detached reference, not a row read from the database.
    public InventarioItem(Long id) {
        super();
        this.setId(id);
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

    // Round-trips the stored code through SituacaoEnum, so the caller gets the code of the
    // matching constant. The field itself, which JPA fills directly, is left unchanged.
    public Integer getSituacao() {
        return SituacaoEnum.fromValue(situacao).getValue();
    }

    // Stores the code of the constant that SituacaoEnum.fromValue returns for the argument, rather
    // than the argument itself.
    public void setSituacao(Integer situacao) {
        this.situacao = SituacaoEnum.fromValue(situacao).getValue();
    }

    public BigDecimal getQuantidadeAtual() {
        return quantidadeAtual;
    }

    public void setQuantidadeAtual(BigDecimal quantidadeAtual) {
        this.quantidadeAtual = quantidadeAtual;
    }

    public BigDecimal getQuantidadeAtualValor() {
        return quantidadeAtualValor;
    }

    public void setQuantidadeAtualValor(BigDecimal quantidadeAtualValor) {
        this.quantidadeAtualValor = quantidadeAtualValor;
    }

    public BigDecimal getQuantidadeContada() {
        return quantidadeContada;
    }

    public void setQuantidadeContada(BigDecimal quantidadeContada) {
        this.quantidadeContada = quantidadeContada;
    }

    public BigDecimal getQuantidadeContadaValor() {
        return quantidadeContadaValor;
    }

    public void setQuantidadeContadaValor(BigDecimal quantidadeContadaValor) {
        this.quantidadeContadaValor = quantidadeContadaValor;
    }

    public BigDecimal getQuantidadeDiferenca() {
        return quantidadeDiferenca;
    }

    public void setQuantidadeDiferenca(BigDecimal quantidadeDiferenca) {
        this.quantidadeDiferenca = quantidadeDiferenca;
    }

    public BigDecimal getQuantidadeDiferencaValor() {
        return quantidadeDiferencaValor;
    }

    public void setQuantidadeDiferencaValor(BigDecimal quantidadeDiferencaValor) {
        this.quantidadeDiferencaValor = quantidadeDiferencaValor;
    }

    public Boolean getCongelar() {
        return congelar;
    }

    public void setCongelar(Boolean congelar) {
        this.congelar = congelar;
    }

    public Boolean getContado() {
        return contado;
    }

    public void setContado(Boolean contado) {
        this.contado = contado;
    }

    public Calendar getEmissao() {
        return emissao;
    }

    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
    }

    public Calendar getEncerramento() {
        return encerramento;
    }

    public void setEncerramento(Calendar encerramento) {
        this.encerramento = encerramento;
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

    // Returns null only when the field is null, which the setter never causes. Otherwise it maps
    // the stored code through EntidadeEnum and returns that constant's code.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(this.documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(this.documentoOrigemTipo).getValue();
        }
        return null;
    }

    // A null argument is ignored and the previous value is kept, which at first is
    // ENTIDADE_NAO_ENCONTRADA. This setter therefore cannot clear the type; only a constructor or
    // a null column can make it null.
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

    // Same null rule as the origin type: null comes back only if a constructor or the loaded
    // column put null in the field.
    public Integer getDocumentoOrigemItemTipo() {
        if (Objects.nonNull(documentoOrigemItemTipo)) {
            return EntidadeEnum.fromValue(this.documentoOrigemItemTipo).getValue();
        }
        return null;
    }

    // Ignores null, so an origin item type that was set stays set until a non-null code replaces
    // it.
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

    // Maps a non-null destination type through EntidadeEnum before returning it, and returns null
    // otherwise.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(this.documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(this.documentoDestinoTipo).getValue();
        }
        return null;
    }

    // Like the origin setter, a null argument leaves the current destination type unchanged.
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

    // Normalizes the destination item type on read, so a code stored directly by a constructor or
    // by JPA still comes back as an EntidadeEnum code.
    public Integer getDocumentoDestinoItemTipo() {
        if (Objects.nonNull(documentoDestinoItemTipo)) {
            return EntidadeEnum.fromValue(this.documentoDestinoItemTipo).getValue();
        }
        return null;
    }

    // Ignores null and otherwise stores the normalized code, matching the other three tipo
    // setters.
    public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
        if (Objects.nonNull(documentoDestinoItemTipo)) {
            this.documentoDestinoItemTipo = EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
        }
    }

    // Returns the lazy parent. For an item built from InventarioItemR this is the Inventario
    // constructed there, not a managed entity.
    public Inventario getInventario() {
        return inventario;
    }

    public void setInventario(Inventario inventario) {
        this.inventario = inventario;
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

    // Can be null on items made with the constructor that omits it, despite the NotNull mapping,
    // until a value is set here.
    public ProdutoUnidadeMedidaFatorR getProdutoUnidadeMedidaFator() {
        return produtoUnidadeMedidaFator;
    }

    public void setProdutoUnidadeMedidaFator(ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator) {
        this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
    }

    // Among the constructors, only the copy constructor fills the four uuid references; the field
    // constructors leave them null until these setters are called.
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
