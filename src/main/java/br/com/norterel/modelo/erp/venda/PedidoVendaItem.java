/*
 * JPA entity for one item of a sales order, persisted in vendas.pedidovendaitem and versioned by
 * Hibernate Envers into vendas_pedidovendaitem. Each item holds quantities and money values, and
 * records an origin and a destination document by id, UUID and EntidadeEnum type code. It also
 * links to reduced entities such as product, unit, deposit and seller. Four child collections are
 * owned by their children's pedidoVendaItem field, cascade every operation and load eagerly by
 * subselect. The transient lists carry accounting and composition data that is never written to
 * this table.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.adm.reduzido.TabelaPrecoR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;
import br.com.norterel.modelo.erp.venda.dto.PedidoVendaItemComposicaoDTO;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;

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
@Table(name = "pedidovendaitem", schema = "vendas", indexes  = {
	@Index(name = "pedidovendaitem_pkey", columnList = "id", unique = true),
	@javax.persistence.Index(name = "pedidovendaitem_pedidovenda_fkey", columnList = "pedidovendaid"),
	@javax.persistence.Index(name = "pedidovendaitem_deposito_fkey", columnList = "depositoid"),
	@javax.persistence.Index(name = "pedidovendaitem_tabelapreco_fkey", columnList = "tabelaprecoid"),
	@javax.persistence.Index(name = "pedidovendaitem_estabelecimento_fkey", columnList = "estabelecimentoid"),
	@javax.persistence.Index(name = "pedidovendaitem_unidademedida_fkey", columnList = "unidademedidaid"),
	@javax.persistence.Index(name = "pedidovendaitem_produto_fkey", columnList = "produtoid"),
	@javax.persistence.Index(name = "pedidovendaitem_moeda_fkey", columnList = "moedaid"),
	@javax.persistence.Index(name = "pedidovendaitem_produtounidademedidafator_fkey", columnList = "produtounidademedidafatorid"),
	@javax.persistence.Index(name = "pedidovendaitem_operacao_fkey", columnList = "operacaoid"),
	@javax.persistence.Index(name = "pedidovendaitem_vendedor_fkey", columnList = "vendedorid")
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.pedidovendaitem_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_pedidovendaitem")
public class PedidoVendaItem extends EntidadeBaseSituacaoMovimento {

	// A fixed value lets serialized instances stay readable as long as the fields stay compatible,
	// without depending on a computed id.
	private static final long serialVersionUID = 1392806696676712226L;

	@Column
	private String codigo;

	// @NotNull rejects null during bean validation, before any SQL runs. nullable = false also
	// marks the column as NOT NULL in the mapping.
	@NotNull
	@MozaikoDecimalPrecision
	@Column(name = "valorunitario", precision = 2, nullable = false)
	private BigDecimal valorUnitario;

	@NotNull
	@MozaikoDecimalPrecision
	@Column(name = "valorliquido", precision = 2, nullable = false)
	private BigDecimal valorLiquido;

	// Unlike valorLiquido, this field has no @NotNull, so bean validation accepts a null. Only the
	// non-null column mapping applies.
	@MozaikoDecimalPrecision
	@Column(name = "valorliquidosaldo", precision = 2, nullable = false)
	private BigDecimal valorLiquidoSaldo;
	
	@NotNull
	@MozaikoDecimalPrecision
	@Column(name = "valorbruto", precision = 2, nullable = false)
	private BigDecimal valorBruto;

	// Stored as a binary floating Double rather than BigDecimal, so decimal fractions can round.
	// It is not bean-validated even though its column is non-null.
	@Column(name = "fator", nullable = false, precision = 2)
	private Double fator;

	// Uses the QUANTIDADE setting of MozaikoDecimalPrecision, while the money fields above use the
	// annotation's default.
	@NotNull
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	@Column(precision = 2, nullable = false)
	private BigDecimal quantidade;

	@NotNull
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	@Column(name = "quantidadetotal" ,precision = 2, nullable = false)
	private BigDecimal quantidadeTotal;

	// Like valorLiquidoSaldo, it carries no @NotNull, so bean validation allows null here.
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	@Column(name = "quantidadesaldo" ,precision = 2, nullable = false)
	private BigDecimal quantidadeSaldo;
	
	// The field name and column name differ. JPQL and criteria queries use previsao, while native
	// SQL must use entrega. TIMESTAMP keeps the time of day as well as the date.
	@Column(name = "entrega")
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar previsao;

	// Optional and without a default value, so code that reads desconto or acrescimo must handle
	// null.
	@MozaikoDecimalPrecision
	@Column(name = "desconto", precision = 2)
	private BigDecimal desconto;

	@MozaikoDecimalPrecision
	@Column(name = "acrescimo", precision = 2)
	private BigDecimal acrescimo;
	
	@Column
	private String observacao;
	
	// The origin is identified at two levels, the document and its item, each by a numeric id, a
	// UUID string and a type code. The destino fields below repeat the same set of six.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemid")
	private Long documentoOrigemId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemuuid")
	private String documentoOrigemUuid;

	// New instances start with the ENTIDADE_NAO_ENCONTRADA code rather than null. The setter never
	// clears this, because it ignores null. The same default applies to the other three tipo
	// fields.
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
	@Column(name = "documentodestinoitemtipo")
	private Integer documentoDestinoItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();
	
	// Relacionamentos
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "moedaid", referencedColumnName = "id")
	private MoedaR moeda;

	// This side owns the pedidovendaid foreign key. @JsonBackReference leaves it out of JSON
	// output. On input, Jackson fills it from the parent that holds the managed reference named
	// pedido-venda-item.
	@NotNull
	@ManyToOne
	@JsonBackReference("pedido-venda-item")
	@JoinColumn(name = "pedidovendaid", referencedColumnName = "id", nullable = false)
	private PedidoVenda pedidoVenda;

	// Non-null in the column mapping but without @NotNull, so a missing establishment is reported
	// only by the database or Hibernate, not by bean validation.
	@OneToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoRR estabelecimento;

	// produto, unidadeMedida and produtoUnidadeMedidaFator are the only relations here that bean
	// validation requires.
	@NotNull
	@OneToOne
	@JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
	private ProdutoR produto;

	// deposito, tabelaPreco, operacao and vendedor are optional joins. Their columns may be null.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "depositoid", referencedColumnName = "id")
	private DepositoR deposito;

	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "tabelaprecoid", referencedColumnName = "id")
	private TabelaPrecoR tabelaPreco;

	@NotNull
	@OneToOne
	@JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
	private UnidadeMedidaR unidadeMedida;

	@NotNull
	@OneToOne
	@JoinColumn(name = "produtounidademedidafatorid", referencedColumnName = "id", nullable = false)
	private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;

	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "operacaoid", referencedColumnName = "id")
	private OperacaoRR operacao;

	// The all-arguments constructor does not take vendedor, so it must be set through setVendedor.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "vendedorid", referencedColumnName = "id")
	private VendedorR vendedor;

	// Stored as a plain id rather than a relation, so no join or cascade follows it. A parent item
	// has to be loaded separately by this value.
	@Column(name = "pedidovendaitempaiid")
	private Long pedidoVendaItemPaiId;
	
	// @Valid extends bean validation to each expense. @OrderBy without a value sorts by primary
	// key. SUBSELECT loads this list for every item in one extra query, instead of one query per
	// item. Without orphanRemoval, taking an element out of the list does not delete its row.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("pedidovendaitem-pedidovendaitemdespesaadicional")
	@OneToMany(mappedBy = "pedidoVendaItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<PedidoVendaItemDespesaAdicional> pedidoVendaItemDespesaAdicionais = new ArrayList<>();

	// Relacionamentos não persistentes
	@Transient
	private List<CentroResultadoMovimento> centroResultadoMovimentacoes = new ArrayList<>();

	// Not persisted. It shares no state with pedidoVendaItemContaGerenciais and is not filled from
	// it by any shown code.
	@Transient
	private List<ContaGerencialMovimento> planoContaGerencialMovimentacoes = new ArrayList<>();

	// @JsonIgnore keeps this collection out of JSON entirely. It has no @Valid, so its elements
	// are not bean-validated through this item.
	@OrderBy
	@JsonIgnore
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "pedidoVendaItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<PedidoVendaItemResultadoDimensao> pedidoVendaItemResultadoDimensoes = new ArrayList<>();
	
	// Mapped like the result dimensions: eager, subselect, cascaded, ignored in JSON and not
	// validated through the parent.
	@OrderBy
	@JsonIgnore
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "pedidoVendaItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<PedidoVendaItemContaGerencial> pedidoVendaItemContaGerenciais = new ArrayList<>();

	// Not persisted. It starts empty and is filled only through setMovimentoResultadoDimensoes or
	// by mutating the returned list.
	@Transient
	private List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes = new ArrayList<>();

	@Transient
	private List<MovimentoContaGerencialDTO> movimentoContaGerenciais = new ArrayList<>();
	
	// Not persisted and not derived from fator. Writing one never updates the other.
	@Transient
	private String fatorStr;

	// The managed side of the pedidovendaitem-comissao pair. Commissions are written into this
	// item's JSON, and on input each one gets its back reference set to this item.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("pedidovendaitem-comissao")
	@OneToMany(mappedBy = "pedidoVendaItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<PedidoVendaItemComissao> pedidoVendaItemComissoes = new ArrayList<>();

	// Not persisted, so it starts empty again every time the item is loaded from the database.
	@Transient
	private List<PedidoVendaItemComposicaoDTO> pedidoVendaItemComposicoes = new ArrayList<>();

	// JPA instantiates the entity through this constructor before filling fields from the row.
	// Field initializers still run, so the lists start empty and the tipo codes start as
	// ENTIDADE_NAO_ENCONTRADA.
	public PedidoVendaItem() {
	}

	// The constructor leaves the money values, both saldo fields, vendedor, observacao, the UUIDs
	// and the pai id unset. The tipo arguments are written straight to the fields, bypassing the
	// setters. So a null argument replaces the ENTIDADE_NAO_ENCONTRADA default, where
	// setDocumentoOrigemTipo(null) would keep it.
	public PedidoVendaItem(String codigo, Double fator, BigDecimal quantidade, BigDecimal quantidadeTotal,
			Calendar previsao, BigDecimal desconto, BigDecimal acrescimo, Long documentoOrigemId,
			Integer documentoOrigemTipo, Long documentoOrigemItemId, Integer documentoOrigemItemTipo,
			Long documentoDestinoId, Integer documentoDestinoTipo, Long documentoDestinoItemId,
			Integer documentoDestinoItemTipo, MoedaR moeda, PedidoVenda pedidoVenda,
			EstabelecimentoRR estabelecimento, ProdutoR produto, DepositoR deposito, TabelaPrecoR tabelaPreco,
			UnidadeMedidaR unidadeMedida, ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator, OperacaoRR operacao,
			List<CentroResultadoMovimento> centroResultadoMovimentacoes,
			List<ContaGerencialMovimento> planoContaGerencialMovimentacoes) {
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
		this.pedidoVenda = pedidoVenda;
		this.estabelecimento = estabelecimento;
		this.produto = produto;
		this.deposito = deposito;
		this.tabelaPreco = tabelaPreco;
		this.unidadeMedida = unidadeMedida;
		this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
		this.operacao = operacao;
		// Both lists are kept by reference. A caller who later mutates them changes this item, and
		// passing null replaces the initial empty list.
		this.centroResultadoMovimentacoes = centroResultadoMovimentacoes;
		this.planoContaGerencialMovimentacoes = planoContaGerencialMovimentacoes;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

	public Double getFator() {
		return fator;
	}

	public void setFator(final Double fator) {
		this.fator = fator;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(final BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getQuantidadeTotal() {
		return quantidadeTotal;
	}

	public void setQuantidadeTotal(final BigDecimal quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}

	public Calendar getPrevisao() {
		return previsao;
	}

	public void setPrevisao(final Calendar previsao) {
		this.previsao = previsao;
	}

	public BigDecimal getDesconto() {
		return desconto;
	}

	public void setDesconto(final BigDecimal desconto) {
		this.desconto = desconto;
	}

	public BigDecimal getAcrescimo() {
		return acrescimo;
	}

	public void setAcrescimo(final BigDecimal acrescimo) {
		this.acrescimo = acrescimo;
	}

	public Long getDocumentoOrigemId() {
		return documentoOrigemId;
	}

	public void setDocumentoOrigemId(final Long documentoOrigemId) {
		this.documentoOrigemId = documentoOrigemId;
	}

	// The stored code is passed through EntidadeEnum.fromValue and back through getValue, so the
	// caller receives the enum's own number for that code. It returns null only when the field is
	// null, for example after the constructor was given null.
	public Integer getDocumentoOrigemTipo() {
		if (Objects.nonNull(this.documentoOrigemTipo)) {
			return EntidadeEnum.fromValue(this.documentoOrigemTipo).getValue();

		}
		return null;
	}

	// A null argument is ignored, so the previous code, by default ENTIDADE_NAO_ENCONTRADA, stays.
	// A non-null code is stored as EntidadeEnum gives it back.
	public void setDocumentoOrigemTipo(final Integer documentoOrigemTipo) {
		if (Objects.nonNull(documentoOrigemTipo)) {
			this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
		}
	}

	public Long getDocumentoOrigemItemId() {
		return documentoOrigemItemId;
	}

	public void setDocumentoOrigemItemId(final Long documentoOrigemItemId) {
		this.documentoOrigemItemId = documentoOrigemItemId;
	}

	// Same null check and enum round trip as getDocumentoOrigemTipo, applied to the origin item's
	// code.
	public Integer getDocumentoOrigemItemTipo() {
		if (Objects.nonNull(this.documentoOrigemItemTipo)) {
			return EntidadeEnum.fromValue(this.documentoOrigemItemTipo).getValue();
		}
		return null;
	}

	// Null leaves the current origin item code unchanged.
	public void setDocumentoOrigemItemTipo(final Integer documentoOrigemItemTipo) {
		if (Objects.nonNull(documentoOrigemItemTipo)) {
			this.documentoOrigemItemTipo = EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
		}
	}

	public Long getDocumentoDestinoId() {
		return documentoDestinoId;
	}

	public void setDocumentoDestinoId(final Long documentoDestinoId) {
		this.documentoDestinoId = documentoDestinoId;
	}

	// Converts the destination code through EntidadeEnum, and returns null only for a null field.
	public Integer getDocumentoDestinoTipo() {
		if (Objects.nonNull(this.documentoDestinoTipo)) {
			return EntidadeEnum.fromValue(this.documentoDestinoTipo).getValue();
		}
		return null;
	}

	// As with the origin setters, null is ignored rather than stored.
	public void setDocumentoDestinoTipo(final Integer documentoDestinoTipo) {
		if (Objects.nonNull(documentoDestinoTipo)) {
			this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
		}
	}

	public Long getDocumentoDestinoItemId() {
		return documentoDestinoItemId;
	}

	public void setDocumentoDestinoItemId(final Long documentoDestinoItemId) {
		this.documentoDestinoItemId = documentoDestinoItemId;
	}

	// Same enum round trip, applied to the destination item's code.
	public Integer getDocumentoDestinoItemTipo() {
		if (Objects.nonNull(this.documentoDestinoItemTipo)) {
			return EntidadeEnum.fromValue(this.documentoDestinoItemTipo).getValue();
		}
		return null;
	}

	// Null keeps the existing destination item code.
	public void setDocumentoDestinoItemTipo(final Integer documentoDestinoItemTipo) {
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

	// The back reference used by the pedidovendaid column. The setter does not add this item to
	// the order's own list, so the caller keeps both sides in step.
	public PedidoVenda getPedidoVenda() {
		return pedidoVenda;
	}

	public void setPedidoVenda(final PedidoVenda pedidoVenda) {
		this.pedidoVenda = pedidoVenda;
	}

	public EstabelecimentoRR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(final EstabelecimentoRR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public ProdutoR getProduto() {
		return produto;
	}

	public void setProduto(final ProdutoR produto) {
		this.produto = produto;
	}

	public DepositoR getDeposito() {
		return deposito;
	}

	public void setDeposito(final DepositoR deposito) {
		this.deposito = deposito;
	}

	public TabelaPrecoR getTabelaPreco() {
		return tabelaPreco;
	}

	public void setTabelaPreco(final TabelaPrecoR tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	public UnidadeMedidaR getUnidadeMedida() {
		return unidadeMedida;
	}

	public void setUnidadeMedida(final UnidadeMedidaR unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	public ProdutoUnidadeMedidaFatorR getProdutoUnidadeMedidaFator() {
		return produtoUnidadeMedidaFator;
	}

	public void setProdutoUnidadeMedidaFator(final ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator) {
		this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
	}

	public OperacaoRR getOperacao() {
		return operacao;
	}

	public void setOperacao(final OperacaoRR operacao) {
		this.operacao = operacao;
	}

	public VendedorR getVendedor() {
		return vendedor;
	}

	public void setVendedor(VendedorR vendedor) {
		this.vendedor = vendedor;
	}

	// A plain id. Setting it neither checks that the parent item exists nor loads it.
	public Long getPedidoVendaItemPaiId() {
		return pedidoVendaItemPaiId;
	}

	public void setPedidoVendaItemPaiId(final Long pedidoVendaItemPaiId) {
		this.pedidoVendaItemPaiId = pedidoVendaItemPaiId;
	}

	// Returns the live list, so additions made through it go into this transient state.
	public List<CentroResultadoMovimento> getCentroResultadoMovimentacoes() {
		return centroResultadoMovimentacoes;
	}

	public void setCentroResultadoMovimentacoes(
			final List<CentroResultadoMovimento> centroResultadoMovimentacoes) {
		this.centroResultadoMovimentacoes = centroResultadoMovimentacoes;
	}

	public List<ContaGerencialMovimento> getPlanoContaGerencialMovimentacoes() {
		return planoContaGerencialMovimentacoes;
	}

	public void setPlanoContaGerencialMovimentacoes(
			final List<ContaGerencialMovimento> planoContaGerencialMovimentacoes) {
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

	public BigDecimal getValorLiquidoSaldo() {
		return valorLiquidoSaldo;
	}

	public void setValorLiquidoSaldo(BigDecimal valorLiquidoSaldo) {
		this.valorLiquidoSaldo = valorLiquidoSaldo;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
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

	// New expenses reach the database through the cascade, but each one's pedidoVendaItem must
	// also point to this item, because the foreign key is written from the child's side.
	public List<PedidoVendaItemDespesaAdicional> getPedidoVendaItemDespesaAdicionais() {
		return pedidoVendaItemDespesaAdicionais;
	}

	public void setPedidoVendaItemDespesaAdicionais(List<PedidoVendaItemDespesaAdicional> pedidoVendaItemDespesaAdicionais) {
		this.pedidoVendaItemDespesaAdicionais = pedidoVendaItemDespesaAdicionais;
	}

	// After loading, the list returned is the one Hibernate manages, so direct mutation is tracked
	// on flush.
	public List<PedidoVendaItemResultadoDimensao> getPedidoVendaItemResultadoDimensoes() {
		return pedidoVendaItemResultadoDimensoes;
	}

	public void setPedidoVendaItemResultadoDimensoes(List<PedidoVendaItemResultadoDimensao> pedidoVendaItemResultadoDimensoes) {
		this.pedidoVendaItemResultadoDimensoes = pedidoVendaItemResultadoDimensoes;
	}

	// The same ownership rule applies: a ContaGerencial child is linked only when its own
	// pedidoVendaItem references this item.
	public List<PedidoVendaItemContaGerencial> getPedidoVendaItemContaGerenciais() {
		return pedidoVendaItemContaGerenciais;
	}

	public void setPedidoVendaItemContaGerenciais(List<PedidoVendaItemContaGerencial> pedidoVendaItemContaGerenciais) {
		this.pedidoVendaItemContaGerenciais = pedidoVendaItemContaGerenciais;
	}

	public List<MovimentoResultadoDimensaoDTO> getMovimentoResultadoDimensoes() {
		return movimentoResultadoDimensoes;
	}

	public void setMovimentoResultadoDimensoes(List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes) {
		this.movimentoResultadoDimensoes = movimentoResultadoDimensoes;
	}

	public List<MovimentoContaGerencialDTO> getMovimentoContaGerenciais() {
		return movimentoContaGerenciais;
	}

	public void setMovimentoContaGerenciais(List<MovimentoContaGerencialDTO> movimentoContaGerenciais) {
		this.movimentoContaGerenciais = movimentoContaGerenciais;
	}

	// Only a transient string. It is never converted to or from fator here.
	public String getFatorStr() {
		return this.fatorStr;
	}

	public void setFatorStr(String fatorStr) {
		this.fatorStr = fatorStr;
	}

	// Commissions added here are cascaded on save. Their back reference is filled automatically
	// only during JSON input, so in Java code it is set by hand.
	public List<PedidoVendaItemComissao> getPedidoVendaItemComissoes() {
		return pedidoVendaItemComissoes;
	}

	public void setPedidoVendaItemComissoes(List<PedidoVendaItemComissao> pedidoVendaItemComissoes) {
		this.pedidoVendaItemComissoes = pedidoVendaItemComissoes;
	}

	// Returns the transient composition list, which is never loaded from or written to the
	// database.
	public List<PedidoVendaItemComposicaoDTO> getPedidoVendaItemComposicoes() {
		return pedidoVendaItemComposicoes;
	}

	public void setPedidoVendaItemComposicoes(List<PedidoVendaItemComposicaoDTO> pedidoVendaItemComposicoes) {
		this.pedidoVendaItemComposicoes = pedidoVendaItemComposicoes;
	}
}
