/*
 * Persists one inventory closing line: for a single product at a single establishment it stores
 * the on-hand quantity, the counted quantity and their difference, each with an optional money
 * value, plus a situation code that starts as a draft and a closing timestamp. A row can point
 * back to the count item and inventory item it came from, and to origin and destination documents
 * held as a plain id, uuid and type code. It also owns a list of adjustment rows that are saved
 * and removed with it. Situation and type codes pass through their enums in the accessors, while
 * the other fields are stored exactly as set.
 */
package br.com.norterel.modelo.erp.estoque;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.estoque.reduzido.InventarioItemRR;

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
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Envers versions every mapped field of this class into the named audit table. The sequence uses
 * an allocation size of 1, so each new id takes exactly one sequence value with no preallocated
 * block.
 */
@Audited
@AuditTable(value = "estoque_inventarioencerramento")
@Entity
@Table(name = "inventarioencerramento", schema = "estoque", indexes = {
    @Index(name = "inventarioencerramento_pkey", columnList = "id", unique = true),
    @Index(name = "inventarioencerramento_inventariocontagemitem_fkey", columnList = "inventariocontagemitemid"),
    @Index(name = "inventarioencerramento_estabelecimento_fkey", columnList = "estabelecimentoid"),
    @Index(name = "inventarioencerramento_produto_fkey", columnList = "produtoid")
})
@SequenceGenerator(name = "id", schema = "estoque", sequenceName = "estoque.inventarioencerramento_id_seq", allocationSize = 1)
public class InventarioEncerramento extends EntidadeBase<Long> {

    private static final long serialVersionUID = 3687825257532290926L;

    @Column
    private String codigo;

    // Quantity columns use precision 3 and the QUANTIDADE setting, while each matching valor
    // column uses precision 2 and the default setting. The three quantities are not null in the
    // database, but the three values may be.
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @Column(name = "quantidadeatual", precision = 3, nullable = false)
    private BigDecimal quantidadeAtual;

    @MozaikoDecimalPrecision
    @Column(name = "quantidadeatualvalor", precision = 2)
    private BigDecimal quantidadeAtualValor;

    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @Column(name = "quantidadecontada", precision = 3, nullable = false)
    private BigDecimal quantidadeContada;

    @MozaikoDecimalPrecision
    @Column(name = "quantidadecontadavalor", precision = 2)
    private BigDecimal quantidadeContadaValor;

    // Stored as supplied. Nothing in this class computes it from the on-hand and counted
    // quantities, so callers must keep the three consistent.
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @Column(name = "quantidadediferenca", precision = 3, nullable = false)
    private BigDecimal quantidadeDiferenca;

    @MozaikoDecimalPrecision
    @Column(name = "quantidadediferencavalor", precision = 2)
    private BigDecimal quantidadeDiferencaValor;

    // Set to the current UTC time when the no-argument constructor builds an instance. The full
    // constructor overwrites it, even with null, which the not-null column will not accept at
    // insert.
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar encerramento = DataHoraUtilitario.dataUTC();

    // New rows start as RASCUNHO. The column holds the enum's numeric value, not its name.
    @Column(name = "situacao", nullable = false)
    private Integer situacao = SituacaoEnum.RASCUNHO.getValue();

    @Column
    private String observacao;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    // Each of the four type codes defaults to ENTIDADE_NAO_ENCONTRADA. Their setters ignore null,
    // so this default or the last non-null value stays unless the full constructor writes null
    // directly.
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

    // The destination fields mirror the origin ones: an id, uuid and type code for the document
    // and again for its item. None of them has a relation mapping, so JPA does not check that the
    // ids exist.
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

    // Loaded lazily, so touching its fields after the session closes can fail in Hibernate unless
    // the proxy was already initialised.
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "inventariocontagemitemid", referencedColumnName = "id")
    private InventarioContagemItem inventarioContagemItem;

    // No fetch type is given, so as a one-to-one it loads eagerly with this entity by JPA default.
    // It holds the reduced InventarioItemRR type rather than the full item.
    @OneToOne
    @JoinColumn(name = "inventarioitemid", referencedColumnName = "id")
    private InventarioItemRR inventarioItem;

    // Required only at the database level. With no @NotNull here, a missing establishment passes
    // bean validation and fails at insert, unlike produto below.
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    @NotNull
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    private ProdutoR produto;

    // The adjustment rows own the foreign key through their inventarioEncerramento field, so a row
    // added here without that back-reference is saved without its link. Cascade ALL saves and
    // deletes them with this row, @Valid validates each one, and the empty @OrderBy sorts them by
    // primary key. The named managed reference lets Jackson serialise this side while the matching
    // back reference on the child is skipped.
    @Valid
    @OrderBy
    @JsonManagedReference(value = "inventario-encerramento-acerto")
    @OneToMany(mappedBy = "inventarioEncerramento", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private List<InventarioEncerramentoAcerto> inventarioEncerramentoAcertos = new ArrayList<>();

    // Used by JPA to build rows. The field initialisers supply the timestamp, the draft situation,
    // the not-found type codes and an empty adjustment list.
    public InventarioEncerramento() {
    }

    // Fields are assigned as given, with no enum normalisation and no null skipping; only the
    // inventory item is kept as a reduced reference to its id. A null list replaces the default
    // empty list. The valor and uuid fields are not set here and stay null.
    public InventarioEncerramento(String codigo, BigDecimal quantidadeAtual, BigDecimal quantidadeContada,
            BigDecimal quantidadeDiferenca, Calendar encerramento, Integer situacao, String observacao,
            Long documentoOrigemId, Integer documentoOrigemTipo, Long documentoOrigemItemId,
            Integer documentoOrigemItemTipo, Long documentoDestinoId, Integer documentoDestinoTipo,
            Long documentoDestinoItemId, Integer documentoDestinoItemTipo, InventarioItem inventarioItem,
            InventarioContagemItem inventarioContagemItem, EstabelecimentoR estabelecimento,
            ProdutoR produto, List<InventarioEncerramentoAcerto> inventarioEncerramentoAcertos) {
        this.codigo = codigo;
        this.quantidadeAtual = quantidadeAtual;
        this.quantidadeContada = quantidadeContada;
        this.quantidadeDiferenca = quantidadeDiferenca;
        this.encerramento = encerramento;
        this.situacao = situacao;
        this.observacao = observacao;
        this.documentoOrigemId = documentoOrigemId;
        this.documentoOrigemTipo = documentoOrigemTipo;
        this.documentoOrigemItemId = documentoOrigemItemId;
        this.documentoOrigemItemTipo = documentoOrigemItemTipo;
        this.documentoDestinoId = documentoDestinoId;
        this.documentoDestinoTipo = documentoDestinoTipo;
        this.documentoDestinoItemId = documentoDestinoItemId;
        this.documentoDestinoItemTipo = documentoDestinoItemTipo;
        // Only the id is copied, so other data of the passed item is not reachable through this
        // field, and a null item stays null.
        this.inventarioItem = Objects.nonNull(inventarioItem) ? new InventarioItemRR(inventarioItem.getId()) : null;
        this.inventarioContagemItem = inventarioContagemItem;
        this.estabelecimento = estabelecimento;
        this.produto = produto;
        // The caller's list itself is kept, not a copy, so the caller and this entity share the
        // same collection.
        this.inventarioEncerramentoAcertos = inventarioEncerramentoAcertos;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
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

    public Calendar getEncerramento() {
        return encerramento;
    }

    public void setEncerramento(Calendar encerramento) {
        this.encerramento = encerramento;
    }

    // Each read maps the stored integer through SituacaoEnum and back. Unlike the type getters
    // there is no null check, so a null stored by the full constructor reaches fromValue as it is.
    public Integer getSituacao() {
        return SituacaoEnum.fromValue(situacao).getValue();
    }

    // Writes also round-trip through the enum, so the stored integer is whatever fromValue maps
    // the input to. Null is not skipped here, unlike in the type setters.
    public void setSituacao(Integer situacao) {
        this.situacao = SituacaoEnum.fromValue(situacao).getValue();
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

    // Returns null only when the field is null, which the setter cannot cause but the full
    // constructor can. Otherwise the stored code is passed through EntidadeEnum and back.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
        return null;
    }

    // A null argument is ignored. For example, calling it with null while the field holds
    // ENTIDADE_NAO_ENCONTRADA's value leaves that value in place, so this setter cannot clear the
    // code.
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

    // Same null check and enum round-trip as the origin type getter, applied to the origin item
    // code.
    public Integer getDocumentoOrigemItemTipo() {
        if (Objects.nonNull(documentoOrigemItemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
        }
        return null;
    }

    // Also ignores null, so a caller passing null keeps the default or previous item code.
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

    // Reads the destination document code with the same null check and enum round-trip.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
        return null;
    }

    // Non-null values are normalised through the enum before storing. Null leaves the destination
    // code unchanged.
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

    // Destination item code, returned as null only if a null was stored directly.
    public Integer getDocumentoDestinoItemTipo() {
        if (Objects.nonNull(documentoDestinoItemTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
        }
        return null;
    }

    // Same rule: null is skipped, and other values are mapped through EntidadeEnum.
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

    public ProdutoR getProduto() {
        return produto;
    }

    public void setProduto(ProdutoR produto) {
        this.produto = produto;
    }

    public InventarioContagemItem getInventarioContagemItem() {
        return inventarioContagemItem;
    }

    public void setInventarioContagemItem(InventarioContagemItem inventarioContagemItem) {
        this.inventarioContagemItem = inventarioContagemItem;
    }

    // Returns the reduced reference. The full InventarioItem given to the constructor is not kept.
    public InventarioItemRR getInventarioItem() {
        return inventarioItem;
    }

    // Takes the reduced type directly, unlike the constructor, which builds one from a full item's
    // id.
    public void setInventarioItem(InventarioItemRR inventarioItem) {
        this.inventarioItem = inventarioItem;
    }

    // Returns the live list, so rows added through it are cascaded when this entity is saved,
    // provided each row points back to this entity.
    public List<InventarioEncerramentoAcerto> getInventarioEncerramentoAcertos() {
        return inventarioEncerramentoAcertos;
    }

    // Replaces the list reference outright. Rows present only in the old list are not deleted by
    // this mapping, since it has no orphan removal.
    public void setInventarioEncerramentoAcertos(List<InventarioEncerramentoAcerto> inventarioEncerramentoAcertos) {
        this.inventarioEncerramentoAcertos = inventarioEncerramentoAcertos;
    }

    // The uuid accessors pass values straight through, with no enum mapping or null guard. Apart
    // from JPA loading, they are the only public way to fill the four uuid fields.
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
