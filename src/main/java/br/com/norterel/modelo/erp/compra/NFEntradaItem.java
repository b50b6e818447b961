/*
 * A JPA entity for one item of an NFEntrada, stored in the compras.nfentradaitem table and
 * versioned by Hibernate Envers into compras_nfentradaitem. It holds the item's quantities and
 * BigDecimal money values, links to reduced reference entities such as product, unit and deposit,
 * and id, uuid and type fields that tie it to an origin document and a destination document. Three
 * child collections are cascaded and loaded eagerly with a subselect. Transient fields carry tax,
 * FECOP and accounting data that is neither persisted nor audited. Most accessors are plain, but
 * the four document type accessors route every non-null value through EntidadeEnum and skip nulls.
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
import br.com.norterel.modelo.erp.fiscal.imposto.Tributacao;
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
 * Ids come from compras.nfentradaitem_id_seq with allocationSize 1, so each insert takes exactly
 * one sequence value and no block is reserved in memory. The declared indexes match the foreign
 * key columns, except compradorid, which has none.
 */
@Entity
@Table(name = "nfentradaitem", indexes = {
		@Index(name = "nfentradaitem_pkey", unique = true, columnList = "id"),
		@Index(name = "nfentradaitem_deposito_fkey", columnList = "depositoid"),
		@Index(name = "nfentradaitem_estabelecimento_fkey", columnList = "estabelecimentoid"),
		@Index(name = "nfentradaitem_moeda_fkey", columnList = "moedaid"),
		@Index(name = "nfentradaitem_operacao_fkey", columnList = "operacaoid"),
		@Index(name = "nfentradaitem_nfentrada_fkey", columnList = "nfentradaid"),
		@Index(name = "nfentradaitem_produto_fkey", columnList = "produtoid"),
		@Index(name = "nfentradaitem_produtounidademedidafator_fkey", columnList = "produtounidademedidafatorid"),
		@Index(name = "nfentradaitem_unidademedida_fkey", columnList = "unidademedidaid")
}, schema = "compras")
@SequenceGenerator(name = "id", sequenceName = "compras.nfentradaitem_id_seq", allocationSize = 1, schema = "compras")
@Audited
@AuditTable("compras_nfentradaitem")
public class NFEntradaItem extends EntidadeBaseSituacaoMovimento {

	private static final long serialVersionUID = -7580543851678437413L;

	@Column
	private String codigo;

	// Carries customizePrecision 6, while the other money fields here use the default
	// MozaikoDecimalPrecision setting, so unit prices can keep more decimals than the totals.
	@NotNull
	@MozaikoDecimalPrecision(precision = PrecisionEnum.VALOR_PERSONALIZADO, customizePrecision = 6)
	@Column(name = "valorunitario", nullable = false)
	private BigDecimal valorUnitario;

	// Bean validation rejects null, and @DecimalBig rejects values its message describes as not
	// greater than zero, before any insert reaches the database.
	@NotNull
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	@DecimalBig(message = "Quantidade deve ser Maior que 0.")
	@Column(precision = 3, nullable = false)
	private BigDecimal quantidade;

	// Kept apart from quantidade. No code in this class derives one from the other or applies
	// fator to either, so callers must keep the two consistent.
	@NotNull
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	@DecimalBig(message = "Quantidade total deve ser Maior que 0.")
	@Column(name = "quantidadetotal", precision = 2, nullable = false)
	private BigDecimal quantidadeTotal;

	// Required and checked by @DecimalBig like the quantities, so an item with a zero gross value
	// fails validation.
	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Total deve ser Maior que 0.")
	@Column(name = "valorbruto", precision = 2, nullable = false)
	private BigDecimal valorBruto;

	// Acrescimo, valorFrete, desconto and valorTributo may all be null. Nothing in this class adds
	// or subtracts them to reach valorLiquido, so any reader that sums them must handle null.
	@MozaikoDecimalPrecision
	@Column(name = "acrescimo", precision = 2)
	private BigDecimal acrescimo;

	@MozaikoDecimalPrecision
	@Column(name = "valorfrete", precision = 2)
	private BigDecimal valorFrete;

	@MozaikoDecimalPrecision
	@Column(name = "desconto", precision = 2)
	private BigDecimal desconto;
	
	@MozaikoDecimalPrecision
	@Column(name = "valortributo", precision = 2)
	private BigDecimal valorTributo;

	// Required by bean validation, but not checked by @DecimalBig, so a zero net value is
	// accepted.
	@NotNull
	@MozaikoDecimalPrecision
	@Column(name = "valorliquido", precision = 2, nullable = false)
	private BigDecimal valorLiquido;
	
	// The column is non-null but the field has no @NotNull. A null therefore passes bean
	// validation and is rejected only by the database when the insert or update is flushed.
	@MozaikoDecimalPrecision
	@Column(name = "valorliquidosaldo", precision = 2, nullable = false)
	private BigDecimal valorLiquidoSaldo;

	// Stored as a full timestamp. As with valorLiquidoSaldo, only the database enforces that it is
	// non-null.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "recebimento", nullable = false)
	@MozaikoData
	private Calendar recebimento;

	@Column
	private String observacao;

	// The origin and destination fields below are hidden from reports by @MozaikoRelatorioIgnore.
	// Each side can be identified by a numeric id, a uuid string or both, and also records the
	// type of the related document and of its item.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemid")
	private Long documentoOrigemId;

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemuuid")
	private String documentoOrigemUuid;

	// Starts at the ENTIDADE_NAO_ENCONTRADA value, so a new item reports that type until a real
	// one is set. The other three type fields start the same way.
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

	@OneToOne
	@JoinColumn(name = "moedaid", referencedColumnName = "id")
	@MozaikoJoin
	private MoedaR moeda;

	// Owning side of the link to the parent note. Jackson skips this field when serializing, which
	// stops the cycle with the parent's managed reference named nfentrada-item, and fills it when
	// the parent is deserialized.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "nfentradaid", referencedColumnName = "id", nullable = false)
	@JsonBackReference("nfentrada-item")
	private NFEntrada nfEntrada;

	// The column is required but the field has no @NotNull and is left out of JSON, so it must be
	// set on the server side before saving, or the insert fails in the database.
	@OneToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	@JsonIgnore
	private EstabelecimentoR estabelecimento;

	@NotNull
	@OneToOne
	@JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
	private ProdutoR produto;

	@OneToOne
	@JoinColumn(name = "depositoid", referencedColumnName = "id")
	@MozaikoJoin
	private DepositoR deposito;

	@NotNull
	@OneToOne
	@JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
	private UnidadeMedidaR unidadeMedida;

	// Required like produto and unidadeMedida. Its join column is indexed, and fator is stored
	// independently of it.
	@NotNull
	@OneToOne
	@JoinColumn(name = "produtounidademedidafatorid", referencedColumnName = "id", nullable = false)
	private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;

	@OneToOne
	@JoinColumn(name = "operacaoid", referencedColumnName = "id")
	@MozaikoJoin
	private OperacaoRR operacao;

	@OneToOne
	@JoinColumn(name = "compradorid", referencedColumnName = "id")
	@MozaikoJoin
	private CompradorR comprador;
	
	// Transient, so it is lost when the entity is reloaded and never reaches the audit table.
	@Transient
	private FecopAliquotaRR uffecopAliquota;

	// Defaults to 1, so a new item keeps a factor of one unless a caller sets another. It is a
	// Double, unlike the BigDecimal amounts.
	@NotNull
	@Column(name = "fator", nullable = false, precision = 2)
	private Double fator = 1d;

	// The additional expenses are owned by this item. CascadeType.ALL saves and deletes them with
	// it, @Valid runs their constraints during this item's validation, and @OrderBy with no value
	// sorts them by primary key. Because mappedBy points at the child's nfEntradaItem field, each
	// child must reference this item, or its foreign key is not written.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "nfEntradaItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@JsonManagedReference("nfentradaitem-nfentradaitemdespesaadicional")
	private List<NFEntradaItemDespesaAdicional> nfEntradaItemDespesaAdicionais = new ArrayList<>();
	
	// Unlike the other transient lists, this one has no initializer, so its getter returns null
	// until a setter runs.
	@Transient
	private List<CentroResultadoMovimento> centroResultadoMovimentacoes;
	
	@Transient
	private List<ContaGerencialMovimento> planoContaGerencialMovimentacoes = new ArrayList<>();

	// Cascaded and loaded eagerly like the expenses, but left out of JSON and not covered by
	// @Valid, so its children's constraints are not checked as part of this item.
	@OrderBy
	@JsonIgnore
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "nfEntradaItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<NFEntradaItemResultadoDimensao> nfEntradaItemResultadoDimensoes = new ArrayList<>();
	
	// Same mapping as the result dimension list: cascaded, eager by subselect, sorted by primary
	// key and left out of JSON.
	@OrderBy
	@JsonIgnore
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "nfEntradaItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<NFEntradaItemContaGerencial> nfEntradaItemContaGerenciais = new ArrayList<>();
	
	// Transient and never synchronized with fator in this class, so setting one does not change
	// the other.
	@Transient
	private String fatorStr;
	
	@Transient
	private Tributacao tributacao;

	// These two transient DTO lists start empty, not null, and are separate from the persisted
	// result dimension and account lists above.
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

	// Returns null only when the field is null. Otherwise the value is passed through
	// EntidadeEnum.fromValue and back through getValue, so a new item returns the
	// ENTIDADE_NAO_ENCONTRADA value.
	public Integer getDocumentoOrigemTipo() {
		if (Objects.nonNull(documentoOrigemTipo)) {
			return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
		}
		return null;
	}

	// A null argument is ignored, so the previous type stays in place and this setter can never
	// clear the field. Non-null input is stored as EntidadeEnum.fromValue(input).getValue().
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

	// Same null handling and EntidadeEnum round trip as getDocumentoOrigemTipo.
	public Integer getDocumentoOrigemItemTipo() {
		if (Objects.nonNull(documentoOrigemItemTipo)) {
			return EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
		}
		return null;
	}

	// Ignores null like the origin type setter, so the stored item type can only be replaced,
	// never cleared.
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

	// Mirrors the origin type getter for the destination document.
	public Integer getDocumentoDestinoTipo() {
		if (Objects.nonNull(documentoDestinoTipo)) {
			return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
		}
		return null;
	}

	// As with the origin setters, passing null leaves the current destination type unchanged.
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

	// Mirrors the other type getters for the destination item.
	public Integer getDocumentoDestinoItemTipo() {
		if (Objects.nonNull(documentoDestinoItemTipo)) {
			return EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
		}
		return null;
	}

	// Last of the four setters that skip null and store the value through EntidadeEnum.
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

	public NFEntrada getNfEntrada() {
		return nfEntrada;
	}

	public void setNfEntrada(NFEntrada nfEntrada) {
		this.nfEntrada = nfEntrada;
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

	// Returns the field itself, which can be null because it has no initializer.
	public List<CentroResultadoMovimento> getCentroResultadoMovimentacoes() {
		return centroResultadoMovimentacoes;
	}

	public void setCentroResultadoMovimentacoes(List<CentroResultadoMovimento> centroResultadoMovimentacoes) {
		this.centroResultadoMovimentacoes = centroResultadoMovimentacoes;
	}

	// Returns the live list, so callers that add to it change this entity's transient state
	// directly.
	public List<ContaGerencialMovimento> getPlanoContaGerencialMovimentacoes() {
		return planoContaGerencialMovimentacoes;
	}

	public void setPlanoContaGerencialMovimentacoes(List<ContaGerencialMovimento> planoContaGerencialMovimentacoes) {
		this.planoContaGerencialMovimentacoes = planoContaGerencialMovimentacoes;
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

	public BigDecimal getValorLiquidoSaldo() {
		return valorLiquidoSaldo;
	}

	public void setValorLiquidoSaldo(BigDecimal valorLiquidoSaldo) {
		this.valorLiquidoSaldo = valorLiquidoSaldo;
	}

	public BigDecimal getValorTributo() {
		return valorTributo;
	}

	public void setValorTributo(BigDecimal valorTributo) {
		this.valorTributo = valorTributo;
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

	// Returns the Double as stored. A new item reads 1.0 because of the field default.
	public Double getFator() {
		return fator;
	}

	public void setFator(Double fator) {
		this.fator = fator;
	}

	// Returns the managed collection itself, so adding or removing elements changes what the
	// cascade persists or deletes on the next flush.
	public List<NFEntradaItemDespesaAdicional> getNfEntradaItemDespesaAdicionais() {
		return nfEntradaItemDespesaAdicionais;
	}

	// Replaces the whole list reference. Each element still needs its nfEntradaItem set to this
	// item, because the child side owns the foreign key.
	public void setNfEntradaItemDespesaAdicionais(List<NFEntradaItemDespesaAdicional> nfEntradaItemDespesaAdicionais) {
		this.nfEntradaItemDespesaAdicionais = nfEntradaItemDespesaAdicionais;
	}

	public List<NFEntradaItemResultadoDimensao> getNfEntradaItemResultadoDimensoes() {
		return nfEntradaItemResultadoDimensoes;
	}

	// Swaps the list without touching the elements' back links. As with the expenses, each child
	// must point to this item to be saved with it.
	public void setNfEntradaItemResultadoDimensoes(List<NFEntradaItemResultadoDimensao> nfEntradaItemResultadoDimensoes) {
		this.nfEntradaItemResultadoDimensoes = nfEntradaItemResultadoDimensoes;
	}

	public List<NFEntradaItemContaGerencial> getNfEntradaItemContaGerenciais() {
		return nfEntradaItemContaGerenciais;
	}

	// Same ownership rule as the other child lists: the list holds the children, but each child's
	// own nfEntradaItem field writes the foreign key.
	public void setNfEntradaItemContaGerenciais(List<NFEntradaItemContaGerencial> nfEntradaItemContaGerenciais) {
		this.nfEntradaItemContaGerenciais = nfEntradaItemContaGerenciais;
	}

	public String getFatorStr() {
		return fatorStr;
	}

	public void setFatorStr(String fatorStr) {
		this.fatorStr = fatorStr;
	}

	public Tributacao getTributacao() {
		return tributacao;
	}

	public void setTributacao(Tributacao tributacao) {
		this.tributacao = tributacao;
	}

	public List<MovimentoResultadoDimensaoDTO> getMovimentoResultadoDimensoes() {
		return movimentoResultadoDimensoes;
	}

	public void setMovimentoResultadoDimensoes(List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes) {
		this.movimentoResultadoDimensoes = movimentoResultadoDimensoes;
	}

	// Returns the transient DTO list, which starts empty and is not saved with the entity.
	public List<MovimentoContaGerencialDTO> getMovimentoContaGerenciais() {
		return movimentoContaGerenciais;
	}

	public void setMovimentoContaGerenciais(List<MovimentoContaGerencialDTO> movimentoContaGerenciais) {
		this.movimentoContaGerenciais = movimentoContaGerenciais;
	}

}
