/*
 * Persists one cost movement: a dated record of a product quantity with its net and gross values,
 * unit and total, tied to an establishment, product, deposit and unit of measure, and optionally
 * to the document and document item it came from. Cost lines and tax lines live in two child
 * entities that own the foreign key back to this one. This entity cascades every operation to them
 * and loads them eagerly. Integer codes for nature and origin types pass through their enums on
 * read and write. Envers records each revision in adm_customovimento, while a transient map of
 * extra expenses travels with the object but is not persisted.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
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
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Rows take ids from adm.customovimento_id_seq one value per insert, since allocationSize is 1.
 * The declared indexes cover the primary key and the four foreign-key columns.
 */
@Entity
@Table(name = "customovimento", schema = "adm",
  indexes = {
    @Index(name = "customovimento_pkey", columnList = "id", unique = true),
    @Index(name = "customovimento_deposito_fkey", columnList = "depositoid"),
    @Index(name = "customovimento_estabelecimento_fkey", columnList = "estabelecimentoid"),
    @Index(name = "customovimento_produto_fkey", columnList = "produtoid"),
    @Index(name = "customovimento_unidademedida_fkey", columnList = "unidademedidaid")
  })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.customovimento_id_seq", allocationSize = 1)
@Audited
@AuditTable("adm_customovimento")
public class CustoMovimento extends EntidadeBase<Long> {

  private static final long serialVersionUID = 2940279138299485790L;

  // Stored as a full timestamp, so the time of day is kept along with the date.
  @NotNull
  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "movimento", nullable = false)
  @MozaikoData
  private Calendar movimento;

  // Holds the raw integer of a NaturezaEnum constant. The accessors route it through the enum, so
  // other code should go through them rather than the field.
  @NotNull
  @MozaikoFormatterEnum(enumerador = NaturezaEnum.class)
  @Column(nullable = false)
  private Integer natureza;

  // Starts at the PENDENTE value on each new instance. Unlike natureza, its setter stores any
  // integer it receives without passing it through StatusMovimentoEnum.
  @MozaikoFormatterEnum(enumerador = StatusMovimentoEnum.class, ehListSelect = true)
  @Column(name = "situacao", nullable = false)
  private Integer situacao = StatusMovimentoEnum.PENDENTE.getValue();

  @Column
  private String observacao;

  // Paired with valorLiquidoTotal, and both are required. Nothing in this class derives one from
  // the other, so whoever changes one must keep the other consistent.
  @NotNull
  @MozaikoDecimalPrecision
  @Column(name = "valorliquido", precision = 2, nullable = false)
  private BigDecimal valorLiquido;

  @NotNull
  @MozaikoDecimalPrecision
  @Column(name = "valorliquidototal", precision = 2, nullable = false)
  private BigDecimal valorLiquidoTotal;

  // Same pairing as the net values: valorBruto and valorBrutoTotal are both required and set
  // independently by callers.
  @NotNull
  @MozaikoDecimalPrecision
  @Column(name = "valorbruto", precision = 2, nullable = false)
  private BigDecimal valorBruto;

  @NotNull
  @MozaikoDecimalPrecision
  @Column(name = "valorbrutototal", precision = 2, nullable = false)
  private BigDecimal valorBrutoTotal;

  // Defaults to 1 on each new instance, and @NotNull rejects a null passed through setFator.
  @NotNull
  @Column(name = "fator", nullable = false, precision = 2)
  private Double fator = 1d;

  // @DecimalBig supplies the message shown when the quantity fails its check. quantidadeTotal
  // below carries the same rule with its own message.
  @NotNull
  @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
  @DecimalBig(message = "Quantidade deve ser Maior que 0.")
  @Column(precision = 2, nullable = false)
  private BigDecimal quantidade;

  @NotNull
  @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
  @DecimalBig(message = "Quantidade total deve ser Maior que 0.")
  @Column(name = "quantidadetotal", precision = 2, nullable = false)
  private BigDecimal quantidadeTotal;

  // These six fields link the movement to the document and the document item that produced it, by
  // id, UUID and entity type. All are nullable columns and are left out of reports.
  @MozaikoRelatorioIgnore
  @Column(name = "documentoorigemid")
  private Long documentoOrigemId;

  @MozaikoRelatorioIgnore
  @Column(name = "documentoorigemuuid")
  private String documentoOrigemUuid;

  // Defaults to ENTIDADE_NAO_ENCONTRADA, so a movement with no known origin still carries a type.
  // Because the setter ignores null, the field cannot be cleared back to null through it.
  @MozaikoRelatorioIgnore
  @Column(name = "documentoorigemtipo")
  private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

  @MozaikoRelatorioIgnore
  @Column(name = "documentoOrigemitemid")
  private Long documentoOrigemItemId;

  @MozaikoRelatorioIgnore
  @Column(name = "documentoOrigemitemuuid")
  private String documentoOrigemItemUuid;

  @MozaikoRelatorioIgnore
  @Column(name = "documentoOrigemitemtipo")
  private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

  // Required only at the column level. With no @NotNull, a missing establishment is caught by the
  // database on flush rather than by bean validation.
  @OneToOne
  @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
  private EstabelecimentoR estabelecimento;

  @NotNull
  @OneToOne
  @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
  private ProdutoR produto;

  @NotNull
  @OneToOne
  @JoinColumn(name = "depositoid", referencedColumnName = "id", nullable = false)
  private DepositoR deposito;

  @NotNull
  @OneToOne
  @JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
  private UnidadeMedidaR unidadeMedida;

  // Cost lines mapped by CustoMovimentoCusto.custoMovimento, so a child is linked only when that
  // field points back to this movement. Saves, merges and deletes cascade to each line. The list
  // is loaded eagerly with one subselect for all movements fetched together and is ordered by
  // primary key.
  @Valid
  @OrderBy
  @Fetch(FetchMode.SUBSELECT)
  @JsonManagedReference("customovimento-customovimentocusto")
  @OneToMany(mappedBy = "custoMovimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
  private List<CustoMovimentoCusto> custoMovimentoCustos = new ArrayList<>();

  // Tax lines mapped the same way as the cost lines. @Valid makes validating the movement also
  // validate each tax line, including the @DecimalBig rule on its valor.
  @Valid
  @OrderBy
  @Fetch(FetchMode.SUBSELECT)
  @JsonManagedReference("customovimento-customovimentotributo")
  @OneToMany(mappedBy = "custoMovimento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
  private List<CustoMovimentoTributo> custoMovimentoTributos = new ArrayList<>();

  // Extra expenses keyed by a Long. @Transient keeps the map out of the table and the audit
  // history, so its contents exist only on this object in memory.
  @Transient
  private Map<Long, BigDecimal> despesasAdicionais = new HashMap<>();

  public Calendar getMovimento() {
    return movimento;
  }

  public void setMovimento(Calendar movimento) {
    this.movimento = movimento;
  }

  // Returns the stored integer after a round trip through NaturezaEnum.fromValue, so callers get
  // the enum's own value for that code.
  public Integer getNatureza() {
    return NaturezaEnum.fromValue(this.natureza).getValue();
  }

  // Normalises the input through NaturezaEnum before storing, so the field only receives a value
  // read from a NaturezaEnum constant.
  public void setNatureza(Integer natureza) {
    this.natureza = NaturezaEnum.fromValue(natureza).getValue();
  }

  public String getObservacao() {
    return observacao;
  }

  public void setObservacao(String observacao) {
    this.observacao = observacao;
  }

  public BigDecimal getValorLiquido() {
    return valorLiquido;
  }

  public void setValorLiquido(BigDecimal valorLiquido) {
    this.valorLiquido = valorLiquido;
  }

  public BigDecimal getValorLiquidoTotal() {
    return valorLiquidoTotal;
  }

  public void setValorLiquidoTotal(BigDecimal valorLiquidoTotal) {
    this.valorLiquidoTotal = valorLiquidoTotal;
  }

  public BigDecimal getValorBruto() {
    return valorBruto;
  }

  public void setValorBruto(BigDecimal valorBruto) {
    this.valorBruto = valorBruto;
  }

  public BigDecimal getValorBrutoTotal() {
    return valorBrutoTotal;
  }

  public void setValorBrutoTotal(BigDecimal valorBrutoTotal) {
    this.valorBrutoTotal = valorBrutoTotal;
  }

  public Double getFator() {
    return fator;
  }

  public void setFator(Double fator) {
    this.fator = fator;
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

  // Returns null when the field is null, and otherwise the value after a round trip through
  // EntidadeEnum. Thanks to the default, a fresh movement reports ENTIDADE_NAO_ENCONTRADA here.
  public Integer getDocumentoOrigemTipo() {
    if (Objects.nonNull(this.documentoOrigemTipo)) {
      return EntidadeEnum.fromValue(this.documentoOrigemTipo).getValue();
    }

    return null;
  }

  // A null argument is ignored: setDocumentoOrigemTipo(null) on a new movement keeps
  // ENTIDADE_NAO_ENCONTRADA. Non-null input is normalised through EntidadeEnum.
  public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
    if (Objects.nonNull(documentoOrigemTipo)) {
      this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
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

  public Integer getSituacao() {
    return situacao;
  }

  // Stores the code as given; no enum check runs here.
  public void setSituacao(Integer situacao) {
    this.situacao = situacao;
  }

  // Returns the live map, so entries a caller adds or removes change this object directly.
  public Map<Long, BigDecimal> getDespesasAdicionais() {
    return despesasAdicionais;
  }

  // Replaces the map reference outright. Passing null makes getDespesasAdicionais return null
  // afterwards.
  public void setDespesasAdicionais(Map<Long, BigDecimal> despesasAdicionais) {
    this.despesasAdicionais = despesasAdicionais;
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

  // Same null handling as getDocumentoOrigemTipo, applied to the origin item's type.
  public Integer getDocumentoOrigemItemTipo() {
    if (Objects.nonNull(this.documentoOrigemItemTipo)) {
      return EntidadeEnum.fromValue(this.documentoOrigemItemTipo).getValue();
    }

    return null;
  }

  // A null argument leaves the current item type in place, which starts as
  // ENTIDADE_NAO_ENCONTRADA.
  public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
    if (Objects.nonNull(documentoOrigemItemTipo)) {
      this.documentoOrigemItemTipo = EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
    }
  }

  // Returns the mapped list itself. A line added here is saved by cascade, but it is linked only
  // if its custoMovimento is set to this movement.
  public List<CustoMovimentoCusto> getCustoMovimentoCustos() {
    return custoMovimentoCustos;
  }

  // Swaps in the whole list. Each new child still needs custoMovimento set to this movement for
  // its foreign key to be written.
  public void setCustoMovimentoCustos(List<CustoMovimentoCusto> custoMovimentoCustos) {
    this.custoMovimentoCustos = custoMovimentoCustos;
  }

  // Returns the mapped list itself, with the same back-link rule as the cost lines.
  public List<CustoMovimentoTributo> getCustoMovimentoTributos() {
    return custoMovimentoTributos;
  }

  // Replaces the tax lines. Each one needs custoMovimento pointing here before saving.
  public void setCustoMovimentoTributos(List<CustoMovimentoTributo> custoMovimentoTributos) {
    this.custoMovimentoTributos = custoMovimentoTributos;
  }

}
