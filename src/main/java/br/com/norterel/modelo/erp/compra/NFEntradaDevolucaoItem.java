/*
 * Defines one persisted item line of an entry-note return, mapped to the
 * compras.nfentradadevolucaoitem table and audited by Hibernate Envers. It holds the item's money
 * and quantity amounts, its references to product, unit, deposit, operation, buyer and currency,
 * and id/uuid/type triplets that link it to an origin and a destination document and item. Three
 * child collections are cascaded and loaded eagerly with it, while several transient lists and
 * fields carry computed or view data that is never stored. The four type fields are normalised
 * through EntidadeEnum in both their getters and setters, and a null passed to those setters is
 * ignored.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.compra.reduzido.CompradorR;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.uniao.reduzido.FecopAliquotaRR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;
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
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The index list mirrors the primary key and each foreign-key column, so the index names match the
 * table's key constraint names. Envers writes every revision of this entity to the
 * compra_nfentradadevolucaoitem audit table, so any mapped column added here also needs to exist
 * in that table.
 */
@Entity
@Table(name = "nfentradadevolucaoitem", schema = "compras", indexes = {
		@Index(name = "nfentradadevolucaoitem_pkey", columnList = "id", unique = true),
		@Index(name = "nfentradadevolucaoitem_comprador_fkey", columnList = "compradorid"),
		@Index(name = "nfentradadevolucaoitem_deposito_fkey", columnList = "depositoid"),
		@Index(name = "nfentradadevolucaoitem_estabelecimento_fkey", columnList = "estabelecimentoid"),
		@Index(name = "nfentradadevolucaoitem_moeda_fkey", columnList = "moedaid"),
		@Index(name = "nfentradadevolucaoitem_nfentradadevolucao_fkey", columnList = "nfentradadevolucaoid"),
		@Index(name = "nfentradadevolucaoitem_operacao_fkey", columnList = "operacaoid"),
		@Index(name = "nfentradadevolucaoitem_produto_fkey", columnList = "produtoid"),
		@Index(name = "nfentradadevolucaoitem_produtounidademedidafator_fkey", columnList = "produtounidademedidafatorid"),
		@Index(name = "nfentradadevolucaoitem_unidademedida_fkey", columnList = "unidademedidaid") })
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.nfentradadevolucaoitem_id_seq", allocationSize = 1)
@Audited
@AuditTable("compra_nfentradadevolucaoitem")
public class NFEntradaDevolucaoItem extends EntidadeBaseSituacaoMovimento {

	// Fixed serial version so serialized instances stay compatible while the class shape is
	// unchanged.
	private static final long serialVersionUID = 4206930422299842641L;

	// Free-form item code with no validation or length limit declared here.
	@Column
	private String codigo;

	// Required unit price; @NotNull rejects a missing value before the database's NOT NULL
	// constraint is reached.
	@NotNull
	@MozaikoDecimalPrecision()
	@Column(name = "valorunitario", precision = 2, nullable = false)
	private BigDecimal valorUnitario;

	// Required quantity in the line's unit, formatted with the quantity precision; @DecimalBig
	// carries the message that it must be greater than zero.
	@NotNull
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	@DecimalBig(message = "Quantidade deve ser Maior que 0.")
	@Column(precision = 3, nullable = false)
	private BigDecimal quantidade;

	// Required total quantity, also formatted with the quantity precision and checked by
	// @DecimalBig for a value above zero.
	@NotNull
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	@DecimalBig(message = "Quantidade total deve ser Maior que 0.")
	@Column(name = "quantidadetotal", precision = 2, nullable = false)
	private BigDecimal quantidadeTotal;

	// Required gross total of the line, with the same greater-than-zero message as the quantities.
	@NotNull
	@MozaikoDecimalPrecision()
	@DecimalBig(message = "Total deve ser Maior que 0.")
	@Column(name = "valorbruto", precision = 2, nullable = false)
	private BigDecimal valorBruto;

	// Optional surcharge; the column accepts null, so code that sums it must treat null as absent.
	@MozaikoDecimalPrecision()
	@Column(name = "acrescimo", precision = 2)
	private BigDecimal acrescimo;

	// Optional freight value; nullable like the surcharge and the discount.
	@MozaikoDecimalPrecision()
	@Column(name = "valorfrete", precision = 2)
	private BigDecimal valorFrete;

	// Optional discount amount; the column accepts null.
	@MozaikoDecimalPrecision()
	@Column(name = "desconto", precision = 2)
	private BigDecimal desconto;

	// Required net value of the line, checked by @NotNull before persisting.
	@NotNull
	@MozaikoDecimalPrecision()
	@Column(name = "valorliquido", precision = 2, nullable = false)
	private BigDecimal valorLiquido;

	// Remaining net balance of the line; the database column refuses null while no bean-validation
	// constraint is declared on the field.
	@MozaikoDecimalPrecision()
	@Column(name = "valorliquidosaldo", precision = 2, nullable = false)
	private BigDecimal valorLiquidoSaldo;

	// Receipt moment stored with both date and time because of TemporalType.TIMESTAMP; the column
	// is not nullable.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "recebimento", nullable = false)
	@MozaikoData
	private Calendar recebimento;

	@Column
	private String observacao;

	// Id of the origin document; this and the other link fields are kept out of reports by the
	// report-ignore annotation.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemid")
	private Long documentoOrigemId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemuuid")
	private String documentoOrigemUuid;

	// Starts as ENTIDADE_NAO_ENCONTRADA's value, so a new item has a type code even before an
	// origin document is linked.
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

	// Destination-document link fields follow the same id, uuid and type pattern as the origin
	// fields above.
	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoid")
	private Long documentoDestinoId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinouuid")
	private String documentoDestinoUuid;

	// Defaults to ENTIDADE_NAO_ENCONTRADA's value, like the other three type fields.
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

	// Optional currency reference; the column accepts null.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "moedaid", referencedColumnName = "id")
	private MoedaR moeda;

	// Owning link to the parent return note; @JsonBackReference leaves it out of JSON output, and
	// Jackson sets it again when the parent side with the same reference name is deserialized.
	@NotNull
	@ManyToOne
	@JsonBackReference("nfentradadevolucao-item")
	@JoinColumn(name = "nfentradadevolucaoid", referencedColumnName = "id", nullable = false)
	private NFEntradaDevolucao nfEntradaDevolucao;

	// The establishment is hidden from JSON by @JsonIgnore, and the column refuses null even
	// though the field has no @NotNull.
	@OneToOne
	@JsonIgnore
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;

	// Required product reference, checked both by bean validation and by the column's NOT NULL.
	@NotNull
	@OneToOne
	@JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
	private ProdutoR produto;

	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "depositoid", referencedColumnName = "id")
	private DepositoR deposito;

	@NotNull
	@OneToOne
	@JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
	private UnidadeMedidaR unidadeMedida;

	// Required product unit-of-measure factor record, distinct from the numeric fator field below.
	@NotNull
	@OneToOne
	@JoinColumn(name = "produtounidademedidafatorid", referencedColumnName = "id", nullable = false)
	private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;

	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "operacaoid", referencedColumnName = "id")
	private OperacaoRR operacao;

	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "compradorid", referencedColumnName = "id")
	private CompradorR comprador;

	// Transient FECOP rate data, never persisted and filled only by whoever calls its setter.
	@Transient
	private FecopAliquotaRR uffecopAliquota;

	// Numeric factor defaulting to 1.0, so a new item keeps its quantities unchanged if the factor
	// is multiplied in before anything sets it.
	@NotNull
	@Column(name = "fator", nullable = false, precision = 2)
	private Double fator = 1.0;

	// Additional expenses owned by this item: cascade ALL makes persist, merge and remove reach
	// each child, and mappedBy means the child's nfEntradaDevolucaoItem field holds the foreign
	// key, so a child added without that field pointing here is not linked. An @OrderBy without a
	// value orders by the child's primary key, and SUBSELECT loads the collections of all items
	// fetched by one query in a single extra query.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("nfentradadevolucaoitem-nfentradadevolucaoitemdespesaadicional")
	@OneToMany(mappedBy = "nfEntradaDevolucaoItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<NFEntradaDevolucaoItemDespesaAdicional> nfEntradaDevolucaoItemDespesaAdicionais = new ArrayList<>();

	// Transient result-centre movements; unlike the other transient lists it starts as null, so
	// callers must check before iterating.
	@Transient
	private List<CentroResultadoMovimento> centroResultadoMovimentacoes;

	// Transient chart-of-accounts movements, initialised empty and never persisted.
	@Transient
	private List<ContaGerencialMovimento> planoContaGerencialMovimentacoes = new ArrayList<>();

	// Persisted result-dimension rows of this item, cascaded and eagerly loaded like the expenses
	// but hidden from JSON by @JsonIgnore.
	@OrderBy
	@JsonIgnore
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "nfEntradaDevolucaoItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<NFEntradaDevolucaoItemResultadoDimensao> nfEntradaDevolucaoItemResultadoDimensoes = new ArrayList<>();

	// Persisted management-account rows of this item, cascaded, eagerly loaded by subselect and
	// excluded from JSON.
	@OrderBy
	@JsonIgnore
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "nfEntradaDevolucaoItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<NFEntradaDevolucaoItemContaGerencial> nfEntradaDevolucaoItemContaGerenciais = new ArrayList<>();

	// Transient text form of the factor; nothing in this class keeps it in step with fator.
	@Transient
	private String fatorStr;

	// Transient DTO lists for dimension and account movements, initialised empty so callers can
	// add to them without a null check.
	@Transient
	private List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes = new ArrayList<>();

	@Transient
	private List<MovimentoContaGerencialDTO> movimentoContaGerenciais = new ArrayList<>();

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public BigDecimal getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(BigDecimal valorUnitario) {
		this.valorUnitario = valorUnitario;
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

	public BigDecimal getValorBruto() {
		return valorBruto;
	}

	public void setValorBruto(BigDecimal valorBruto) {
		this.valorBruto = valorBruto;
	}

	public BigDecimal getAcrescimo() {
		return acrescimo;
	}

	public void setAcrescimo(BigDecimal acrescimo) {
		this.acrescimo = acrescimo;
	}

	public BigDecimal getValorFrete() {
		return valorFrete;
	}

	public void setValorFrete(BigDecimal valorFrete) {
		this.valorFrete = valorFrete;
	}

	public BigDecimal getDesconto() {
		return desconto;
	}

	public void setDesconto(BigDecimal desconto) {
		this.desconto = desconto;
	}

	public BigDecimal getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(BigDecimal valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	public BigDecimal getValorLiquidoSaldo() {
		return valorLiquidoSaldo;
	}

	public void setValorLiquidoSaldo(BigDecimal valorLiquidoSaldo) {
		this.valorLiquidoSaldo = valorLiquidoSaldo;
	}

	public Calendar getRecebimento() {
		return recebimento;
	}

	public void setRecebimento(Calendar recebimento) {
		this.recebimento = recebimento;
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

	// Returns the stored code after mapping it through EntidadeEnum.fromValue, so the caller gets
	// the value that enum yields for it rather than the raw column value.
	public Integer getDocumentoOrigemTipo() {
		// A null code skips the enum lookup and the method returns null.
		if (Objects.nonNull(documentoOrigemTipo)) {
			return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
		}
		return null;
	}

	// A null argument leaves the current code untouched, so this setter cannot clear the field to
	// null; any other value is mapped through EntidadeEnum before it is stored.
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

	// Same lookup as the origin-type getter, applied to the origin item's type code.
	public Integer getDocumentoOrigemItemTipo() {
		if (Objects.nonNull(documentoOrigemItemTipo)) {
			return EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
		}
		return null;
	}

	// Ignores null like the other type setters; a non-null code is normalised through EntidadeEnum
	// before it is stored.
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

	// Destination type getter; it returns null only when the field itself is null.
	public Integer getDocumentoDestinoTipo() {
		if (Objects.nonNull(documentoDestinoTipo)) {
			return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
		}
		return null;
	}

	// Null input is ignored, so the previous destination type code or the default remains.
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

	// Normalises the destination item's type code through EntidadeEnum, or returns null when none
	// is stored.
	public Integer getDocumentoDestinoItemTipo() {
		if (Objects.nonNull(documentoDestinoItemTipo)) {
			return EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
		}
		return null;
	}

	// Stores only non-null codes, after mapping them through EntidadeEnum.
	public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
		if (Objects.nonNull(documentoDestinoItemTipo)) {
			this.documentoDestinoItemTipo = EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
		}
	}

	public MoedaR getMoeda() {
		return moeda;
	}

	public void setMoeda(MoedaR moeda) {
		this.moeda = moeda;
	}

	public NFEntradaDevolucao getNfEntradaDevolucao() {
		return nfEntradaDevolucao;
	}

	public void setNfEntradaDevolucao(NFEntradaDevolucao nfEntradaDevolucao) {
		this.nfEntradaDevolucao = nfEntradaDevolucao;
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

	public CompradorR getComprador() {
		return comprador;
	}

	public void setComprador(CompradorR comprador) {
		this.comprador = comprador;
	}

	public FecopAliquotaRR getUffecopAliquota() {
		return uffecopAliquota;
	}

	public void setUffecopAliquota(FecopAliquotaRR uffecopAliquota) {
		this.uffecopAliquota = uffecopAliquota;
	}

	// Returns the boxed factor, which can be null if a caller set it to null, despite the 1.0
	// default.
	public Double getFator() {
		return fator;
	}

	public void setFator(Double fator) {
		this.fator = fator;
	}

	// Returns the live mapped collection, so adding or removing here changes what cascade persists
	// for this item.
	public List<NFEntradaDevolucaoItemDespesaAdicional> getNfEntradaDevolucaoItemDespesaAdicionais() {
		return nfEntradaDevolucaoItemDespesaAdicionais;
	}

	// Replaces the whole collection reference with the caller's list; each element still needs its
	// back link set to this item for the foreign key to be written.
	public void setNfEntradaDevolucaoItemDespesaAdicionais(
			List<NFEntradaDevolucaoItemDespesaAdicional> nfEntradaDevolucaoItemDespesaAdicionais) {
		this.nfEntradaDevolucaoItemDespesaAdicionais = nfEntradaDevolucaoItemDespesaAdicionais;
	}

	// May return null, because this transient list has no initial value.
	public List<CentroResultadoMovimento> getCentroResultadoMovimentacoes() {
		return centroResultadoMovimentacoes;
	}

	public void setCentroResultadoMovimentacoes(List<CentroResultadoMovimento> centroResultadoMovimentacoes) {
		this.centroResultadoMovimentacoes = centroResultadoMovimentacoes;
	}

	public List<ContaGerencialMovimento> getPlanoContaGerencialMovimentacoes() {
		return planoContaGerencialMovimentacoes;
	}

	public void setPlanoContaGerencialMovimentacoes(
			List<ContaGerencialMovimento> planoContaGerencialMovimentacoes) {
		this.planoContaGerencialMovimentacoes = planoContaGerencialMovimentacoes;
	}

	// Returns the mapped dimension collection itself; changes to it are cascaded when the item is
	// saved.
	public List<NFEntradaDevolucaoItemResultadoDimensao> getNfEntradaDevolucaoItemResultadoDimensoes() {
		return nfEntradaDevolucaoItemResultadoDimensoes;
	}

	public void setNfEntradaDevolucaoItemResultadoDimensoes(
			List<NFEntradaDevolucaoItemResultadoDimensao> nfEntradaDevolucaoItemResultadoDimensoes) {
		this.nfEntradaDevolucaoItemResultadoDimensoes = nfEntradaDevolucaoItemResultadoDimensoes;
	}

	// Returns the mapped account collection itself, so edits through it are cascaded on save.
	public List<NFEntradaDevolucaoItemContaGerencial> getNfEntradaDevolucaoItemContaGerenciais() {
		return nfEntradaDevolucaoItemContaGerenciais;
	}

	public void setNfEntradaDevolucaoItemContaGerenciais(
			List<NFEntradaDevolucaoItemContaGerencial> nfEntradaDevolucaoItemContaGerenciais) {
		this.nfEntradaDevolucaoItemContaGerenciais = nfEntradaDevolucaoItemContaGerenciais;
	}

	// Returns whatever text was last set, without deriving it from fator.
	public String getFatorStr() {
		return fatorStr;
	}

	public void setFatorStr(String fatorStr) {
		this.fatorStr = fatorStr;
	}

	// Returns the transient DTO list itself; contents are never written to the database.
	public List<MovimentoResultadoDimensaoDTO> getMovimentoResultadoDimensoes() {
		return movimentoResultadoDimensoes;
	}

	public void setMovimentoResultadoDimensoes(
			List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes) {
		this.movimentoResultadoDimensoes = movimentoResultadoDimensoes;
	}

	public List<MovimentoContaGerencialDTO> getMovimentoContaGerenciais() {
		return movimentoContaGerenciais;
	}

	public void setMovimentoContaGerenciais(
			List<MovimentoContaGerencialDTO> movimentoContaGerenciais) {
		this.movimentoContaGerenciais = movimentoContaGerenciais;
	}

}
