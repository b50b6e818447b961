/*
 * Maps a quotation to compras.cotacao, audited into compras_cotacao, holding its code, name,
 * dates, notes, a required establishment, an optional deposit and operation, and the items and
 * suppliers being quoted. Origin and destination documents are referenced by plain id, uuid, code
 * and type columns rather than foreign keys, so they can point at any kind of entity. The type
 * getters and setters pass each code through EntidadeEnum.fromValue(...).getValue() before storing
 * or returning it. Items and suppliers are child entities that own their foreign key and are
 * cascaded from here, and validation requires at least one item. The attached file list lives only
 * in memory.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseMovimento;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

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
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * allocationSize 1 makes every insert fetch its id from compras.cotacao_id_seq one value at a
 * time.
 */
@Entity
@Table(
    schema = "compras",
    name = "cotacao",
    indexes = {
      @Index(name = "cotacao_pkey", columnList = "id", unique = true),
      @Index(name = "cotacao_deposito_fkey", columnList = "depositoid"),
      @Index(name = "cotacao_estabelecimento_fkey", columnList = "estabelecimentoid"),
      @Index(name = "cotacao_operacao_fkey", columnList = "operacaoid"),
      @Index(name = "cotacao_entidadesequencia_fkey", columnList = "entidadesequenciaid")
    })

@SequenceGenerator(
  schema = "compras", 
  name = "id", 
  sequenceName = "compras.cotacao_id_seq",
  allocationSize = 1
)

@Audited
@AuditTable("compras_cotacao")
public class Cotacao extends EntidadeBaseMovimento {

  private static final long serialVersionUID = -8024047132355751151L;

  // Optional column, unlike nome, which is required by validation (non-blank) and by the schema.
  @Column
  private String codigo;

  @NotBlank
  @Column(nullable = false)
  private String nome;

  // Required timestamp, like vencimento and necessidade below; all three are enforced by both
  // @NotNull and a not-null column.
  @NotNull
  @Column(nullable = false)
  @Temporal(TemporalType.TIMESTAMP)
  @MozaikoData
  private Calendar inicio;

  @NotNull
  @Column(nullable = false)
  @Temporal(TemporalType.TIMESTAMP)
  @MozaikoData
  private Calendar vencimento;

  // The only optional date, so it stays null until it is set explicitly.
  @Column
  @Temporal(TemporalType.TIMESTAMP)
  @MozaikoData
  private Calendar encerramento;

  @NotNull
  @Column(nullable = false)
  @Temporal(TemporalType.TIMESTAMP)
  @MozaikoData
  private Calendar necessidade;

  @Column
  private String observacao;

  // Origin reference columns; they are plain values, so the database does not check that the
  // referenced document exists.
  @MozaikoRelatorioIgnore
  @Column(name = "documentoorigemid")
  private Long documentoOrigemId;

  @MozaikoRelatorioIgnore
  @Column(name = "documentoorigemuuid")
  private String documentoOrigemUuid;

  @MozaikoRelatorioIgnore
  @Column(name = "documentoorigemcodigo")
  private String documentoOrigemCodigo;

  // Starts at ENTIDADE_NAO_ENCONTRADA's code rather than null. Because setDocumentoOrigemTipo
  // ignores null, that default can only be replaced with null through the full constructor, which
  // assigns the field directly.
  @MozaikoRelatorioIgnore
  @Column(name = "documentoorigemtipo")
  private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

  // Destination reference columns, following the same rules as the origin ones above.
  @MozaikoRelatorioIgnore
  @Column(name = "documentodestinoid")
  private Long documentoDestinoId;

  @MozaikoRelatorioIgnore
  @Column(name = "documentodestinouuid")
  private String documentoDestinoUuid;

  @MozaikoRelatorioIgnore
  @Column(name = "documentodestinocodigo")
  private String documentoDestinoCodigo;

  // Same not-found default as the origin type, with the same null handling in its setter and
  // constructor.
  @MozaikoRelatorioIgnore
  @Column(name = "documentodestinotipo")
  private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

  // Required establishment, enforced both by @NotNull and by a not-null join column.
  @NotNull
  @OneToOne
  @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
  private EstabelecimentoR estabelecimento;

  // Optional links: their join columns allow null and no validation requires them.
  @OneToOne
  @MozaikoJoin
  @JoinColumn(name = "depositoid", referencedColumnName = "id")
  private DepositoR deposito;

  @OneToOne
  @MozaikoJoin
  @JoinColumn(name = "operacaoid", referencedColumnName = "id")
  private OperacaoRR operacao;

  // Validation rejects an empty list with the given message and validates each item in turn. Items
  // are cascaded for every operation, loaded eagerly by subselect and ordered by primary key, and
  // the managed reference pairs with the item's back reference for JSON.
  @Valid
  @OrderBy
  @JsonManagedReference("cotacao-item")
  @Size(min = 1, message = "Deve informar no mínimo um item na cotação.")
  @OneToMany(mappedBy = "cotacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
  @Fetch(FetchMode.SUBSELECT)
  private List<CotacaoItem> cotacaoItens = new ArrayList<>();

  // Suppliers follow the same cascade, loading and JSON pairing rules as the items, but the list
  // may be empty.
  @Valid
  @OrderBy
  @JsonManagedReference("cotacao-fornecedor")
  @OneToMany(mappedBy = "cotacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
  @Fetch(FetchMode.SUBSELECT)
  private List<CotacaoFornecedor> cotacaoFornecedores = new ArrayList<>();

  // Neither persisted nor audited, and empty again whenever the entity is built by the no-argument
  // constructor, as it is on loading.
  @Transient
  private List<ModeloDTO> arquivos = new ArrayList<>();

  // No-argument constructor for JPA and Jackson; it leaves empty lists and the not-found type
  // codes.
  public Cotacao() {}

  // Assigns every field except the uuid and code references and arquivos, with situacao going
  // through the inherited setter. The type codes and lists are assigned directly, skipping the
  // setters' null checks and lookups, so null arguments replace the defaults.
  public Cotacao(String codigo, String nome, Calendar inicio, Calendar vencimento, 
      Calendar encerramento, Calendar necessidade, String observacao, Integer situacao,
      Long documentoOrigemId, Integer documentoOrigemTipo, Long documentoDestinoId, 
      Integer documentoDestinoTipo, EstabelecimentoR estabelecimento, DepositoR deposito, 
      OperacaoRR operacao, List<CotacaoItem> cotacaoItens, 
      List<CotacaoFornecedor> cotacaoFornecedores) {

    this.setSituacao(situacao);
    this.codigo = codigo;
    this.nome = nome;
    this.inicio = inicio;
    this.vencimento = vencimento;
    this.encerramento = encerramento;
    this.necessidade = necessidade;
    this.observacao = observacao;
    this.documentoOrigemId = documentoOrigemId;
    this.documentoOrigemTipo = documentoOrigemTipo;
    this.documentoDestinoId = documentoDestinoId;
    this.documentoDestinoTipo = documentoDestinoTipo;
    this.estabelecimento = estabelecimento;
    this.deposito = deposito;
    this.operacao = operacao;
    this.cotacaoItens = cotacaoItens;
    this.cotacaoFornecedores = cotacaoFornecedores;
  }

  public String getCodigo() {
    return codigo;
  }

  public void setCodigo(String codigo) {
    this.codigo = codigo;
  }

  public String getNome() {
    return nome;
  }

  public void setNome(String nome) {
    this.nome = nome;
  }

  public Calendar getInicio() {
    return inicio;
  }

  public void setInicio(Calendar inicio) {
    this.inicio = inicio;
  }

  public Calendar getVencimento() {
    return vencimento;
  }

  public void setVencimento(Calendar vencimento) {
    this.vencimento = vencimento;
  }

  public Calendar getEncerramento() {
    return encerramento;
  }

  public void setEncerramento(Calendar encerramento) {
    this.encerramento = encerramento;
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

  public String getDocumentoOrigemUuid() {
    return documentoOrigemUuid;
  }

  public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
    this.documentoOrigemUuid = documentoOrigemUuid;
  }

  public String getDocumentoOrigemCodigo() {
    return documentoOrigemCodigo;
  }

  public void setDocumentoOrigemCodigo(String documentoOrigemCodigo) {
    this.documentoOrigemCodigo = documentoOrigemCodigo;
  }

  // Returns null only when the field is null; otherwise it resolves the stored code with
  // EntidadeEnum.fromValue and returns that constant's value, so every non-null read goes through
  // the enum.
  public Integer getDocumentoOrigemTipo() {

    if(Objects.nonNull(this.documentoOrigemTipo)) {
      return EntidadeEnum.fromValue(this.documentoOrigemTipo).getValue();
    }

    return null;
  }

  // Null is ignored, keeping the previous code (the not-found default on a new instance); any
  // other code is stored as the value of the constant that fromValue resolves.
  public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {

    if(Objects.nonNull(documentoOrigemTipo)) {
      this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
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

  public String getDocumentoDestinoCodigo() {
    return documentoDestinoCodigo;
  }

  public void setDocumentoDestinoCodigo(String documentoDestinoCodigo) {
    this.documentoDestinoCodigo = documentoDestinoCodigo;
  }

  // Same lookup as getDocumentoOrigemTipo, applied to the destination type.
  public Integer getDocumentoDestinoTipo() {

    if(Objects.nonNull(this.documentoDestinoTipo)) {
      return EntidadeEnum.fromValue(this.documentoDestinoTipo).getValue();
    }

    return null;
  }

  // Same rule as setDocumentoOrigemTipo: null keeps the current code, and any other value is
  // stored through the enum lookup.
  public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {

    if(Objects.nonNull(documentoDestinoTipo)) {
      this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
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

  public OperacaoRR getOperacao() {
    return operacao;
  }

  public void setOperacao(OperacaoRR operacao) {
    this.operacao = operacao;
  }

  // Returns the live list, so items added to it are cascaded on save.
  public List<CotacaoItem> getCotacaoItens() {
    return cotacaoItens;
  }

  // Replaces the list as given; each CotacaoItem's cotacao must reference this quotation because
  // the mappedBy side writes the foreign key, and an empty list fails the @Size check.
  public void setCotacaoItens(List<CotacaoItem> cotacaoItens) {
    this.cotacaoItens = cotacaoItens;
  }

  public List<CotacaoFornecedor> getCotacaoFornecedores() {
    return cotacaoFornecedores;
  }

  // Replaces the list as given; each supplier's cotacao must point back here for its foreign key
  // to be written.
  public void setCotacaoFornecedores(List<CotacaoFornecedor> cotacaoFornecedores) {
    this.cotacaoFornecedores = cotacaoFornecedores;
  }

  public List<ModeloDTO> getArquivos() {
    return arquivos;
  }

  public void setArquivos(List<ModeloDTO> arquivos) {
    this.arquivos = arquivos;
  }
}
