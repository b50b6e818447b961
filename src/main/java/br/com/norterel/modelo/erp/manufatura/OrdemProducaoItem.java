/*
 * JPA entity for one item of a production order, stored in manufatura.ordemproducaoitem and
 * audited by Envers into manufatura_ordemproducaoitem. It holds the item's quantities, planned and
 * actual dates, integer codes for stock write-off type and status, and four id/uuid/type triples
 * that link it to origin and destination documents and their items. It refers to small lookup
 * entities (deposits, product, unit, bill of materials, routing, unit factor, establishment) and
 * to its parent OrdemProducao. It also owns three child collections that are cascaded and loaded
 * eagerly. Setters for the coded type fields pass values through their enums, while the full
 * constructor assigns every argument directly.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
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
import br.com.norterel.modelo.erp.manufatura.reduzido.RoteiroProducaoR;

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
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Each foreign-key column except estabelecimentoid has a named index, and the id index is unique.
 * With allocationSize 1, each new row takes exactly one value from
 * manufatura.ordemproducaoitem_id_seq, so the ids match the sequence one for one, with no
 * preallocated blocks.
 */
@Entity
@Table(name = "ordemproducaoitem", schema = "manufatura",
        indexes = {
                @Index(name = "ordemproducaoitem_pkey",
                        columnList = "id",
                        unique = true),
                @Index(name = "ordemproducaoitem_depositofinal_fkey",
                        columnList = "depositofinalid"),
                @Index(name = "ordemproducaoitem_depositoorigem_fkey",
                        columnList = "depositoorigemid"),
                @Index(name = "ordemproducaoitem_depositoprocesso_fkey",
                        columnList = "depositoprocessoid"),
                @Index(name = "ordemproducaoitem_listamaterial_fkey",
                        columnList = "listamaterialid"),
                @Index(name = "ordemproducaoitem_ordemproducao_fkey",
                        columnList = "ordemproducaoid"),
                @Index(name = "ordemproducaoitem_produto_fkey",
                        columnList = "produtoid"),
                @Index(name = "ordemproducaoitem_produtounidademedidafator_fkey",
                        columnList = "produtounidademedidafatorid"),
                @Index(name = "ordemproducaoitem_roteiroproducao_fkey",
                        columnList = "roteiroproducaoid"),
                @Index(name = "ordemproducaoitem_unidademedida_fkey",
                        columnList = "unidademedidaid")
        })
@SequenceGenerator(name = "id", schema = "manufatura",
        sequenceName = "manufatura.ordemproducaoitem_id_seq", allocationSize = 1)
@Audited
@AuditTable("manufatura_ordemproducaoitem")
public class OrdemProducaoItem extends EntidadeBase<Long> {

    // This value fixes the serialized form; keep it unchanged if serialized instances must still
    // load after the class is edited.
    private static final long serialVersionUID = 3589657147344097939L;

    @Column
    private String codigo;

    @Column
    private Long prioridade;

    // Required both by bean validation and by the column. The DecimalBig message states the rule
    // it enforces: a value not greater than zero is rejected.
    @NotNull
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @DecimalBig(message = "Quantidade deve ser Maior que 0.")
    @Column(precision = 2, nullable = false)
    private BigDecimal quantidade;

    // Required like quantidade, but it has no DecimalBig check, so zero passes bean validation
    // here.
    @NotNull
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @Column(name = "quantidadebase", precision = 2, nullable = false)
    private BigDecimal quantidadeBase;

    // This field has no @NotNull, so bean validation accepts null. The not-null rule comes only
    // from the column mapping, which applies when the row is written.
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @Column(name = "quantidadesaldo", precision = 2, nullable = false)
    private BigDecimal quantidadeSaldo;

    // Held as a Double while the quantities are BigDecimal, so any arithmetic that mixes them
    // needs an explicit conversion.
    @Column(name = "fator", nullable = false, precision = 2)
    private Double fator;

    // Optional, unlike the two forecast dates below. TIMESTAMP keeps the time of day as well as
    // the date.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column
    private Calendar entrega;

    // The column forbids null, but there is no @NotNull, so a missing value only fails at write
    // time.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "previsaoinicio", nullable = false)
    private Calendar previsaoInicio;

    // Optional actual start time; nothing in this class sets it automatically.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "inicio")
    private Calendar inicio;

    // Required at the column level only, the same as previsaoInicio.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "previsaoencerramento", nullable = false)
    private Calendar previsaoEncerramento;

    // Optional actual end time, set only through the constructor or its setter.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "encerramento")
    private Calendar encerramento;

    // Stored as the integer code of a TipoBaixaEnum constant. Its getter and setter both pass
    // through TipoBaixaEnum.fromValue, so reads and writes yield the enum's own code.
    @NotNull
    @MozaikoFormatterEnum(enumerador = TipoBaixaEnum.class)
    @Column(name = "baixaestoquetipo", nullable = false)
    private Integer baixaEstoqueTipo;

    // Integer code of an OrdemProducaoSituacaoEnum constant. Unlike baixaEstoqueTipo, its
    // accessors store and return the raw integer with no enum round trip.
    @NotNull
    @MozaikoFormatterEnum(enumerador = OrdemProducaoSituacaoEnum.class)
    @Column(nullable = false)
    private Integer situacao;

    @Column
    private String observacao;

    // First of four reference groups (origin, origin item, destination, destination item), each an
    // id, a uuid and an EntidadeEnum type code. Nothing here ties these to mapped relations; they
    // are plain columns.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    // Starts at the ENTIDADE_NAO_ENCONTRADA code, so an instance built with the no-arg constructor
    // has a type code even before any document is linked. The full constructor overwrites it with
    // whatever it is given, null included.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemid")
    private Long documentoOrigemItemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemuuid")
    private String documentoOrigemItemUuid;

    // Same default as documentoOrigemTipo, kept until a non-null code is set or the full
    // constructor replaces it.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemtipo")
    private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;

    // Defaults to the ENTIDADE_NAO_ENCONTRADA code, like the other type fields.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemid")
    private Long documentoDestinoItemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemuuid")
    private String documentoDestinoItemUuid;

    // Last of the four type codes; it follows the same default and setter rules as the other
    // three.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemtipo")
    private Integer documentoDestinoItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // The join column allows null, so an item may have no origin deposit; the same holds for the
    // processing and final deposits below.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "depositoorigemid", referencedColumnName = "id")
    private DepositoR depositoOrigem;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "depositoprocessoid", referencedColumnName = "id")
    private DepositoR depositoProcesso;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "depositofinalid", referencedColumnName = "id")
    private DepositoR depositoFinal;

    // Product, unit, bill of materials, routing and unit factor are each required by both @NotNull
    // and a non-nullable join column.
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
    @JoinColumn(name = "listamaterialid", referencedColumnName = "id", nullable = false)
    private ListaMaterialR listaMaterial;

    @NotNull
    @OneToOne
    @JoinColumn(name = "roteiroproducaoid", referencedColumnName = "id", nullable = false)
    private RoteiroProducaoR roteiroProducao;

    @NotNull
    @OneToOne
    @JoinColumn(name = "produtounidademedidafatorid", referencedColumnName = "id", nullable = false)
    private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;

    // Required by the join column but not by @NotNull. The full constructor does not take it, so
    // callers must call setEstabelecimento before the row is written.
    @ManyToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    // This side holds the foreign key to the parent order. As a Jackson back reference it is left
    // out of serialized output and filled in from the parent's managed reference of the same name
    // when JSON is read.
    @ManyToOne
    @JsonBackReference("ordem-producao")
    @JoinColumn(name = "ordemproducaoid", referencedColumnName = "id", nullable = false)
    private OrdemProducao ordemProducao;

    // mappedBy makes each OrdemProducaoMovimento own the foreign key, so a child is linked only if
    // its ordemProducaoItem points here. CascadeType.ALL persists, merges and removes children
    // with this item. SUBSELECT fetching loads these lists for every item of a query in one extra
    // select. @OrderBy with no value sorts by primary key, and @Valid validates each child along
    // with this item.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference("ordem-producao-item")
    @OneToMany(mappedBy = "ordemProducaoItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<OrdemProducaoMovimento> ordemProducaoMovimentos = new ArrayList<>();

    // Input lines follow the same mapping rules as the movements: child-owned foreign key, full
    // cascade, eager subselect fetch, ordering by id and nested validation.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference("ordem-producao-item")
    @OneToMany(mappedBy = "ordemProducaoItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<OrdemProducaoItemEntrada> ordemProducaoItemEntradas = new ArrayList<>();

    // Output lines are mapped exactly like the inputs. The managed reference name is shared by all
    // three lists, so each child type's back reference must use that same name.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference("ordem-producao-item")
    @OneToMany(mappedBy = "ordemProducaoItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<OrdemProducaoItemSaida> ordemProducaoItemSaidas = new ArrayList<>();

    // Required by JPA for loading rows. It leaves the four type codes at their defaults and all
    // three child lists empty.
    public OrdemProducaoItem() {
    }

    // Takes neither estabelecimento nor the child lists, which stay null and empty until set.
    // Every argument is assigned directly, bypassing the enum normalization that the setters apply
    // to baixaEstoqueTipo and the type codes.
    public OrdemProducaoItem(String codigo, Long prioridade, BigDecimal quantidade, BigDecimal quantidadeBase, BigDecimal quantidadeSaldo,
                             Double fator, Calendar entrega, Calendar previsaoInicio, Calendar inicio,
                             Calendar previsaoEncerramento, Calendar encerramento, Integer baixaEstoqueTipo, Integer situacao, String observacao,
                             Long documentoOrigemId, String documentoOrigemUuid, Integer documentoOrigemTipo,
                             Long documentoOrigemItemId, String documentoOrigemItemUuid, Integer documentoOrigemItemTipo,
                             Long documentoDestinoId, String documentoDestinoUuid, Integer documentoDestinoTipo,
                             Long documentoDestinoItemId, String documentoDestinoItemUuid, Integer documentoDestinoItemTipo,
                             OrdemProducao ordemProducao,
                             DepositoR depositoOrigem,
                             DepositoR depositoProcesso,
                             DepositoR depositoFinal,
                             ProdutoR produto,
                             UnidadeMedidaR unidadeMedida,
                             ListaMaterialR listaMaterial,
                             RoteiroProducaoR roteiroProducao,
                             ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator) {
        this.codigo = codigo;
        this.prioridade = prioridade;
        this.quantidade = quantidade;
        this.quantidadeBase = quantidadeBase;
        this.quantidadeSaldo = quantidadeSaldo;
        this.fator = fator;
        this.entrega = entrega;
        this.previsaoInicio = previsaoInicio;
        this.inicio = inicio;
        this.previsaoEncerramento = previsaoEncerramento;
        this.encerramento = encerramento;
        // Direct assignment: this code is not passed through TipoBaixaEnum here, unlike in
        // setBaixaEstoqueTipo.
        this.baixaEstoqueTipo = baixaEstoqueTipo;
        this.situacao = situacao;
        this.observacao = observacao;
        this.documentoOrigemId = documentoOrigemId;
        this.documentoOrigemUuid = documentoOrigemUuid;
        // A null here replaces the ENTIDADE_NAO_ENCONTRADA default, whereas
        // setDocumentoOrigemTipo(null) would keep the current value. The same applies to the three
        // other type arguments.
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
        this.ordemProducao = ordemProducao;
        this.depositoOrigem = depositoOrigem;
        this.depositoProcesso = depositoProcesso;
        this.depositoFinal = depositoFinal;
        this.produto = produto;
        this.unidadeMedida = unidadeMedida;
        this.listaMaterial = listaMaterial;
        this.roteiroProducao = roteiroProducao;
        this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Long getPrioridade() {
        return prioridade;
    }

    public void setPrioridade(Long prioridade) {
        this.prioridade = prioridade;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getQuantidadeBase() {
        return quantidadeBase;
    }

    public void setQuantidadeBase(BigDecimal quantidadeBase) {
        this.quantidadeBase = quantidadeBase;
    }

    public BigDecimal getQuantidadeSaldo() {
        return quantidadeSaldo;
    }

    public void setQuantidadeSaldo(BigDecimal quantidadeSaldo) {
        this.quantidadeSaldo = quantidadeSaldo;
    }

    public Double getFator() {
        return fator;
    }

    public void setFator(Double fator) {
        this.fator = fator;
    }

    public Calendar getEntrega() {
        return entrega;
    }

    public void setEntrega(Calendar entrega) {
        this.entrega = entrega;
    }

    public Calendar getPrevisaoInicio() {
        return previsaoInicio;
    }

    public void setPrevisaoInicio(Calendar previsaoInicio) {
        this.previsaoInicio = previsaoInicio;
    }

    public Calendar getInicio() {
        return inicio;
    }

    public void setInicio(Calendar inicio) {
        this.inicio = inicio;
    }

    public Calendar getPrevisaoEncerramento() {
        return previsaoEncerramento;
    }

    public void setPrevisaoEncerramento(Calendar previsaoEncerramento) {
        this.previsaoEncerramento = previsaoEncerramento;
    }

    public Calendar getEncerramento() {
        return encerramento;
    }

    public void setEncerramento(Calendar encerramento) {
        this.encerramento = encerramento;
    }

    // Converts the stored code to a TipoBaixaEnum constant and back. There is no null check,
    // unlike the type-code getters, so a null field goes straight to fromValue.
    public Integer getBaixaEstoqueTipo() {
        return TipoBaixaEnum.fromValue(this.baixaEstoqueTipo).getValue();
    }

    // Normalizes the given code through TipoBaixaEnum before storing it. A null argument is passed
    // to fromValue rather than being skipped.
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

    // Returns null only when the field is null, which can happen only through the full
    // constructor. Otherwise it returns the code after an EntidadeEnum round trip.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(this.documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(this.documentoOrigemTipo).getValue();
        }
        return null;
    }

    // A null argument is ignored, so the previous value stays. For example, new
    // OrdemProducaoItem() followed by setDocumentoOrigemTipo(null) still reads back the
    // ENTIDADE_NAO_ENCONTRADA code.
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

    // Null guard and EntidadeEnum round trip, the same as getDocumentoOrigemTipo.
    public Integer getDocumentoOrigemItemTipo() {
        if (Objects.nonNull(this.documentoOrigemItemTipo)) {
            return EntidadeEnum.fromValue(this.documentoOrigemItemTipo).getValue();
        }
        return null;
    }

    // Ignores null and keeps the current code; non-null values are normalized through
    // EntidadeEnum.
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

    // Returns null for a null field; otherwise it returns the EntidadeEnum code for the
    // destination type.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(this.documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(this.documentoDestinoTipo).getValue();
        }
        return null;
    }

    // Null leaves the destination type unchanged, which is the default unless the full constructor
    // set something else.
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

    // Same null guard and round trip as the other three type getters.
    public Integer getDocumentoDestinoItemTipo() {
        if (Objects.nonNull(this.documentoDestinoItemTipo)) {
            return EntidadeEnum.fromValue(this.documentoDestinoItemTipo).getValue();
        }
        return null;
    }

    // Null is skipped; any other value is stored as EntidadeEnum's code for it.
    public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
        if (Objects.nonNull(documentoDestinoItemTipo)) {
            this.documentoDestinoItemTipo = EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
        }
    }

    public OrdemProducao getOrdemProducao() {
        return ordemProducao;
    }

    // Only assigns the field; it does not add this item to the parent's list, so callers keep both
    // sides consistent.
    public void setOrdemProducao(OrdemProducao ordemProducao) {
        this.ordemProducao = ordemProducao;
    }

    public DepositoR getDepositoOrigem() {
        return depositoOrigem;
    }

    public void setDepositoOrigem(DepositoR depositoOrigem) {
        this.depositoOrigem = depositoOrigem;
    }

    public DepositoR getDepositoProcesso() {
        return depositoProcesso;
    }

    public void setDepositoProcesso(DepositoR depositoProcesso) {
        this.depositoProcesso = depositoProcesso;
    }

    public DepositoR getDepositoFinal() {
        return depositoFinal;
    }

    public void setDepositoFinal(DepositoR depositoFinal) {
        this.depositoFinal = depositoFinal;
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

    public ListaMaterialR getListaMaterial() {
        return listaMaterial;
    }

    public void setListaMaterial(ListaMaterialR listaMaterial) {
        this.listaMaterial = listaMaterial;
    }

    public RoteiroProducaoR getRoteiroProducao() {
        return roteiroProducao;
    }

    public void setRoteiroProducao(RoteiroProducaoR roteiroProducao) {
        this.roteiroProducao = roteiroProducao;
    }

    public ProdutoUnidadeMedidaFatorR getProdutoUnidadeMedidaFator() {
        return produtoUnidadeMedidaFator;
    }

    public void setProdutoUnidadeMedidaFator(ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator) {
        this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
    }

    // Returns the live list, so children added to it are picked up by the cascade when this item
    // is saved.
    public List<OrdemProducaoMovimento> getOrdemProducaoMovimentos() {
        return ordemProducaoMovimentos;
    }

    // Replaces the list reference itself. Children in the new list still need ordemProducaoItem
    // pointing here for their foreign key to be written.
    public void setOrdemProducaoMovimentos(List<OrdemProducaoMovimento> ordemProducaoMovimentos) {
        this.ordemProducaoMovimentos = ordemProducaoMovimentos;
    }

    public List<OrdemProducaoItemEntrada> getOrdemProducaoItemEntradas() {
        return ordemProducaoItemEntradas;
    }

    // Same rule as setOrdemProducaoMovimentos: each input needs its ordemProducaoItem set to this
    // item.
    public void setOrdemProducaoItemEntradas(List<OrdemProducaoItemEntrada> ordemProducaoItemEntradas) {
        this.ordemProducaoItemEntradas = ordemProducaoItemEntradas;
    }

    public List<OrdemProducaoItemSaida> getOrdemProducaoItemSaidas() {
        return ordemProducaoItemSaidas;
    }

    // Same rule for outputs: the child owns the link, so setting the list alone does not link the
    // children.
    public void setOrdemProducaoItemSaidas(List<OrdemProducaoItemSaida> ordemProducaoItemSaidas) {
        this.ordemProducaoItemSaidas = ordemProducaoItemSaidas;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    // The only way to set the required establishment, since neither constructor assigns it.
    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }
}
