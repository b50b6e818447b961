/*
 * JPA entity for one row of compras.pedidocompraitem, tied to a parent PedidoCompra through the
 * non-null pedidocompraid foreign key and audited by Hibernate Envers into
 * compras_pedidocompraitem. It holds the item's money and quantity values and their balances, plus
 * references to product, unit, deposit, operation, currency and buyer. It also records id, uuid
 * and type links to an origin and a destination document and item. Three child collections cascade
 * from the item and load eagerly with it, while four list fields and fatorStr are transient and
 * exist only in memory. The four document type accessors pass every non-null code through
 * EntidadeEnum, and all other accessors read and write their field directly.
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

@Entity
@Table(name = "pedidocompraitem", schema = "compras", indexes = {
	@Index(name = "pedidocompraitem_pkey", columnList = "id", unique = true),
	@Index(name = "pedidocompraitem_pedidocompra_fkey", columnList = "pedidocompraid"),
	@Index(name = "pedidocompraitem_deposito_fkey", columnList = "depositoid"),
	@Index(name = "pedidocompraitem_estabelecimento_fkey", columnList = "estabelecimentoid"),
	@Index(name = "pedidocompraitem_unidademedida_fkey", columnList = "unidademedidaid"),
	@Index(name = "pedidocompraitem_produto_fkey", columnList = "produtoid"),
	@Index(name = "pedidocompraitem_moeda_fkey", columnList = "moedaid"),
	@Index(name = "pedidocompraitem_produtounidademedidafator_fkey", columnList = "produtounidademedidafatorid"),
	@Index(name = "pedidocompraitem_operacao_fkey", columnList = "operacaoid"),
	@Index(name = "pedidocompraitem_comprador_fkey", columnList = "compradorid") })
@javax.persistence.SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.pedidocompraitem_id_seq", allocationSize = 1)
@Audited
@AuditTable("compras_pedidocompraitem")
public class PedidoCompraItem extends EntidadeBaseSituacaoMovimento {

	private static final long serialVersionUID = 1392806696676712226L;

	@Column
	private String codigo;

	// @NotNull rejects a missing value at validation, and the @DecimalBig message states the value
	// must be greater than zero. The full constructor never sets this field, so a caller using it
	// must call setValorUnitario before validating or persisting.
	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Valor unitário deve ser Maior que 0.")
	@Column(name = "valorunitario", precision = 2, nullable = false)
	private BigDecimal valorUnitario;

	// Like valorUnitario, this is required and is not set by the full constructor, so it must be
	// filled in before validation.
	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Valor líquido deve ser Maior que 0.")
	@Column(name = "valorliquido", precision = 2, nullable = false)
	private BigDecimal valorLiquido;

	// This is required at validation time and the full constructor leaves it null, like the other
	// two values above.
	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Total deve ser Maior que 0.")
	@Column(name = "valorbruto", precision = 2, nullable = false)
	private BigDecimal valorBruto;
	
	// There is no @NotNull here, so bean validation lets null through, but the column is non-null
	// and an insert with null fails in the database. No constructor or other code in this class
	// fills this field.
	@MozaikoDecimalPrecision
	@Column(name = "valorliquidosaldo", precision = 2, nullable = false)
	private BigDecimal valorLiquidoSaldo;

	// Defaults to 1 for the no-arg constructor. The full constructor overwrites it with whatever
	// is passed, null included, and @NotNull then rejects a null on validation.
	@NotNull
	@Column(name = "fator", nullable = false, precision = 2)
	private Double fator = 1D;

	// The full constructor sets this field and quantidadeTotal independently, and no code in this
	// class derives one from the other or from fator.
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
	
	// This has the same gap as valorLiquidoSaldo: the column is non-null but nothing validates or
	// sets the field here, so it must be assigned before insert.
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	@Column(name = "quantidadesaldo", precision = 2, nullable = false)
	private BigDecimal quantidadeSaldo;

	// Stored as a timestamp, so the time of day is kept with the date. A null value is allowed.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "previsao")
	@MozaikoData
	private Calendar previsao;

	// Both desconto and acrescimo are nullable and unvalidated, and nothing in this class applies
	// them to valorLiquido or valorBruto.
	@MozaikoDecimalPrecision
	@Column(name = "desconto", precision = 2)
	private BigDecimal desconto;

	@MozaikoDecimalPrecision
	@Column(name = "acrescimo", precision = 2)
	private BigDecimal acrescimo;

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemid")
	private Long documentoOrigemId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemuuid")
	private String documentoOrigemUuid;

	// Starts at the ENTIDADE_NAO_ENCONTRADA value, so an item built with the no-arg constructor
	// carries a type code instead of null. The three other type fields below start from the same
	// default.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemtipo")
	private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	// The column is non-null but there is no @NotNull, so a null here passes validation and is
	// rejected only when the row is inserted.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemitemid", nullable = false)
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

	@Column
	private String observacao;

	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "moedaid", referencedColumnName = "id")
	private MoedaR moeda;

	// Owning side of the link to the parent order. @JsonBackReference leaves this field out of
	// JSON output, and when reading JSON Jackson fills it from the managed reference named
	// pedido-compra-item.
	@NotNull
	@ManyToOne
	@JsonBackReference("pedido-compra-item")
	@JoinColumn(name = "pedidocompraid", referencedColumnName = "id", nullable = false)
	private PedidoCompra pedidoCompra;

	// The join column is non-null, but there is no @NotNull and @JsonIgnore hides the field from
	// JSON in both directions. It must therefore be set in code before insert.
	@OneToOne
	@JsonIgnore
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;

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

	// Required both by @NotNull and by its non-null join column, the same as produto and
	// unidadeMedida.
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

	// The children hold the foreign key through their pedidoCompraItem field (mappedBy), so each
	// element must point back to this item for the link to be saved. CascadeType.ALL carries
	// persist, merge and remove from the item to each child. EAGER with SUBSELECT loads the
	// children of every item from a query in one extra select. @OrderBy with no value sorts by
	// primary key, and @Valid validates each child along with the item.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("pedidocompraitem-pedidocompraitemdespesaadicional")
	@OneToMany(mappedBy = "pedidoCompraItem", cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
	private List<PedidoCompraItemDespesaAdicional> pedidoCompraItemDespesaAdicionais = new ArrayList<>();

	// Not persisted. The full constructor stores the given list as is, so passing null replaces
	// the empty default with null.
	@Transient
	private List<CentroResultadoMovimento> centroResultadoMovimentacoes = new ArrayList<>();

	// This field follows the same in-memory, no-copy rules as centroResultadoMovimentacoes.
	@Transient
	private List<ContaGerencialMovimento> planoContaGerencialMovimentacoes = new ArrayList<>();

	// Cascade, eager subselect loading and primary key order work as for the expense list, but
	// @JsonIgnore keeps this list out of JSON in both directions.
	@OrderBy
	@JsonIgnore
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "pedidoCompraItem", cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
	private List<PedidoCompraItemResultadoDimensao> pedidoCompraItemResultadoDimensoes = new ArrayList<>();

	// This list is hidden from JSON like the dimension list, but it has no @OrderBy, so element
	// order is whatever the load query returns.
	@JsonIgnore
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "pedidoCompraItem", cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
	private List<PedidoCompraItemContaGerencial> pedidoCompraItemContaGerenciais = new ArrayList<>();

	// Not persisted, and no code here links it to fator, so changing one leaves the other
	// unchanged.
	@Transient
	private String fatorStr;

	// In memory only. Nothing in this class copies these DTOs into the persisted
	// pedidoCompraItemResultadoDimensoes list.
	@Transient
	private List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes = new ArrayList<>();

	// Likewise in memory only, with no copy into pedidoCompraItemContaGerenciais inside this
	// class.
	@Transient
	private List<MovimentoContaGerencialDTO> movimentoContaGerenciais = new ArrayList<>();

	// JPA needs this constructor to build loaded rows. It leaves fator at 1, the four type codes
	// at ENTIDADE_NAO_ENCONTRADA and every list empty.
	public PedidoCompraItem() {
	}

	// Assigns each field straight from its argument, so the type codes skip the EntidadeEnum
	// mapping the setters apply and a null type is stored as given. The values, saldos, uuids,
	// observacao, comprador and the three persisted child lists are not parameters. They keep
	// their defaults: null for the scalars and empty lists for the children.
	public PedidoCompraItem(
		String codigo,
		Double fator,
		BigDecimal quantidade,
		BigDecimal quantidadeTotal,
		Calendar previsao,
		BigDecimal desconto,
		BigDecimal acrescimo,
		Long documentoOrigemId,
		Integer documentoOrigemTipo,
		Long documentoOrigemItemId,
		Integer documentoOrigemItemTipo,
		Long documentoDestinoId,
		Integer documentoDestinoTipo,
		Long documentoDestinoItemId,
		Integer documentoDestinoItemTipo,
		MoedaR moeda,
		PedidoCompra pedidoCompra,
		EstabelecimentoR estabelecimento,
		ProdutoR produto,
		DepositoR deposito,
		UnidadeMedidaR unidadeMedida,
		ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator,
		OperacaoRR operacao,
		List<CentroResultadoMovimento> centroResultadoMovimentacoes,
		List<ContaGerencialMovimento> planoContaGerencialMovimentacoes
	) {
		this.codigo = codigo;
		this.fator = fator;
		this.quantidade = quantidade;
		this.quantidadeTotal = quantidadeTotal;
		this.previsao = previsao;
		this.desconto = desconto;
		this.acrescimo = acrescimo;
		this.documentoOrigemId = documentoOrigemId;
		this.documentoOrigemTipo = documentoOrigemTipo;
		this.documentoOrigemItemId = documentoOrigemItemId;
		this.documentoOrigemItemTipo = documentoOrigemItemTipo;
		this.documentoDestinoId = documentoDestinoId;
		this.documentoDestinoTipo = documentoDestinoTipo;
		this.documentoDestinoItemId = documentoDestinoItemId;
		this.documentoDestinoItemTipo = documentoDestinoItemTipo;
		this.moeda = moeda;
		this.pedidoCompra = pedidoCompra;
		this.estabelecimento = estabelecimento;
		this.produto = produto;
		this.deposito = deposito;
		this.unidadeMedida = unidadeMedida;
		this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
		this.operacao = operacao;
		this.centroResultadoMovimentacoes = centroResultadoMovimentacoes;
		this.planoContaGerencialMovimentacoes = planoContaGerencialMovimentacoes;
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

	public BigDecimal getDesconto() {
		return desconto;
	}

	public void setDesconto(BigDecimal desconto) {
		this.desconto = desconto;
	}

	public BigDecimal getAcrescimo() {
		return acrescimo;
	}

	public void setAcrescimo(BigDecimal acrescimo) {
		this.acrescimo = acrescimo;
	}

	public Long getDocumentoOrigemId() {
		return documentoOrigemId;
	}

	public void setDocumentoOrigemId(Long documentoOrigemId) {
		this.documentoOrigemId = documentoOrigemId;
	}

	// Reports the stored code after a round trip through EntidadeEnum.fromValue and getValue. A
	// null field yields null instead of a default.
	public Integer getDocumentoOrigemTipo() {
		if (Objects.nonNull(this.documentoOrigemTipo)) {
			return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
		}
		return null;
	}

	// Ignores null, so this setter cannot clear the type once it is set. Example: after
	// setDocumentoOrigemTipo(x), calling setDocumentoOrigemTipo(null) keeps the code mapped from
	// x. A non-null code is stored as the value fromValue maps it to.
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

	// Follows the same rule as getDocumentoOrigemTipo: a null field returns null, and any other
	// code is reported through EntidadeEnum.
	public Integer getDocumentoOrigemItemTipo() {
		if (Objects.nonNull(documentoOrigemItemTipo)) {
			return EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
		}
		return null;
	}

	// A null argument is ignored here too, leaving the current item type in place.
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

	// Returns null for a null field and otherwise the EntidadeEnum value of the stored code.
	public Integer getDocumentoDestinoTipo() {
		if (Objects.nonNull(documentoDestinoTipo)) {
			return EntidadeEnum.fromValue(this.documentoDestinoTipo).getValue();
		}
		return null;
	}

	// Skips null exactly like the origin type setters.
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

	// This getter applies the same EntidadeEnum round trip and null rule as the other three type
	// getters.
	public Integer getDocumentoDestinoItemTipo() {
		if (Objects.nonNull(documentoDestinoItemTipo)) {
			return EntidadeEnum.fromValue(this.documentoDestinoItemTipo).getValue();
		}
		return null;
	}

	// A null argument leaves the stored destination item type unchanged.
	public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
		if (Objects.nonNull(documentoDestinoItemTipo)) {
			this.documentoDestinoItemTipo = EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
		}
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public MoedaR getMoeda() {
		return moeda;
	}

	public void setMoeda(MoedaR moeda) {
		this.moeda = moeda;
	}

	public PedidoCompra getPedidoCompra() {
		return pedidoCompra;
	}

	// Updates only this field. Nothing here adds the item to the parent's side, so the caller must
	// keep both sides consistent.
	public void setPedidoCompra(PedidoCompra pedidoCompra) {
		this.pedidoCompra = pedidoCompra;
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

	public List<CentroResultadoMovimento> getCentroResultadoMovimentacoes() {
		return centroResultadoMovimentacoes;
	}

	// Replaces the list reference with the one given, null included, and does not copy it.
	public void setCentroResultadoMovimentacoes(List<CentroResultadoMovimento> centroResultadoMovimentacoes) {
		this.centroResultadoMovimentacoes = centroResultadoMovimentacoes;
	}

	public List<ContaGerencialMovimento> getPlanoContaGerencialMovimentacoes() {
		return planoContaGerencialMovimentacoes;
	}

	public void setPlanoContaGerencialMovimentacoes(List<ContaGerencialMovimento> planoContaGerencialMovimentacoes) {
		this.planoContaGerencialMovimentacoes = planoContaGerencialMovimentacoes;
	}

	public BigDecimal getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(BigDecimal valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public BigDecimal getValorBruto() {
		return valorBruto;
	}

	public void setValorBruto(BigDecimal valorBruto) {
		this.valorBruto = valorBruto;
	}

	public BigDecimal getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(BigDecimal valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	public BigDecimal getQuantidadeSaldo() {
		return quantidadeSaldo;
	}

	public void setQuantidadeSaldo(BigDecimal quantidadeSaldo) {
		this.quantidadeSaldo = quantidadeSaldo;
	}

	public CompradorR getComprador() {
		return comprador;
	}

	public void setComprador(CompradorR comprador) {
		this.comprador = comprador;
	}

	public BigDecimal getValorLiquidoSaldo() {
		return valorLiquidoSaldo;
	}

	public void setValorLiquidoSaldo(BigDecimal valorLiquidoSaldo) {
		this.valorLiquidoSaldo = valorLiquidoSaldo;
	}

	public Calendar getPrevisao() {
		return previsao;
	}

	public void setPrevisao(Calendar previsao) {
		this.previsao = previsao;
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

	public void setDocumentoDestinoUuid(String documentDestinoUuid) {
		this.documentoDestinoUuid = documentDestinoUuid;
	}

	public String getDocumentoDestinoItemUuid() {
		return documentoDestinoItemUuid;
	}

	public void setDocumentoDestinoItemUuid(String documentoDestinoItemUuid) {
		this.documentoDestinoItemUuid = documentoDestinoItemUuid;
	}

	public List<PedidoCompraItemDespesaAdicional> getPedidoCompraItemDespesaAdicionais() {
		return pedidoCompraItemDespesaAdicionais;
	}

	// Replaces the list reference. For the cascade to save the link, each element still needs its
	// pedidoCompraItem pointing to this item.
	public void setPedidoCompraItemDespesaAdicionais(List<PedidoCompraItemDespesaAdicional> pedidoCompraItemDespesaAdicionais) {
		this.pedidoCompraItemDespesaAdicionais = pedidoCompraItemDespesaAdicionais;
	}

	public List<PedidoCompraItemResultadoDimensao> getPedidoCompraItemResultadoDimensoes() {
		return pedidoCompraItemResultadoDimensoes;
	}

	// The new list is saved through the same cascade rule: each element must reference this item.
	public void setPedidoCompraItemResultadoDimensoes(List<PedidoCompraItemResultadoDimensao> pedidoCompraItemResultadoDimensoes) {
		this.pedidoCompraItemResultadoDimensoes = pedidoCompraItemResultadoDimensoes;
	}

	public List<PedidoCompraItemContaGerencial> getPedidoCompraItemContaGerenciais() {
		return pedidoCompraItemContaGerenciais;
	}

	// Like the other persisted child lists, elements must point back to this item before the item
	// is saved.
	public void setPedidoCompraItemContaGerenciais(List<PedidoCompraItemContaGerencial> pedidoCompraItemContaGerenciais) {
		this.pedidoCompraItemContaGerenciais = pedidoCompraItemContaGerenciais;
	}

	public String getFatorStr() {
		return fatorStr;
	}

	// Does not parse the text into fator. Any conversion between the two happens outside this
	// class.
	public void setFatorStr(String fatorStr) {
		this.fatorStr = fatorStr;
	}

	public List<MovimentoResultadoDimensaoDTO> getMovimentoResultadoDimensoes() {
		return movimentoResultadoDimensoes;
	}

	// Stores the DTO list as given, and nothing here turns it into persisted dimension rows.
	public void setMovimentoResultadoDimensoes(List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes) {
		this.movimentoResultadoDimensoes = movimentoResultadoDimensoes;
	}

	public List<MovimentoContaGerencialDTO> getMovimentoContaGerenciais() {
		return movimentoContaGerenciais;
	}

	// Stores the list reference only. It is not copied into pedidoCompraItemContaGerenciais.
	public void setMovimentoContaGerenciais(List<MovimentoContaGerencialDTO> movimentoContaGerenciais) {
		this.movimentoContaGerenciais = movimentoContaGerenciais;
	}
}
