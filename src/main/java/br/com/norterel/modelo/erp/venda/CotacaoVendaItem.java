/*
 * JPA entity for one item row of a sales quotation, stored in vendas.cotacaoitem and audited by
 * Envers into vendas_cotacaoitem. It holds the item's quantities and monetary values, which bean
 * validation annotations constrain, and links the item to its parent CotacaoVenda and to reduced
 * lookup entities such as product, unit, unit factor, warehouse, currency and seller. Origin and
 * destination document fields record which document and item this row came from or went to, and
 * their type codes are passed through EntidadeEnum on every get and set. Four child collections
 * are owned by the child's cotacaoVendaItem field, cascade every operation and load eagerly. The
 * transient DTO lists and fatorStr live only in memory.
 */
package br.com.norterel.modelo.erp.venda;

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
import br.com.norterel.modelo.erp.adm.reduzido.TabelaPrecoR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;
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

/**
 * Each listed index is declared on the table, with id and uuid unique. allocationSize = 1 makes
 * every insert take the next value from vendas.cotacaoitem_id_seq, so ids match the sequence one
 * to one with no preallocated block.
 */
@Entity
@Table(name = "cotacaoitem", schema = "vendas", indexes = {
	@Index(name = "cotacaoitem_pkey", columnList = "id", unique = true),
	@Index(name = "cotacaoitem_uuid_u", columnList = "uuid", unique = true),
	@Index(name = "cotacaoitem_deposito_fkey", columnList = "depositoid"),
	@Index(name = "cotacaoitem_estabelecimento_fkey", columnList = "estabelecimentoid"),
	@Index(name = "cotacaoitem_moeda_fkey", columnList = "moedaid"),	
	@Index(name = "cotacaoitem_operacao_fkey", columnList = "operacaoid"),
	@Index(name = "cotacaoitem_cotacao_fkey", columnList = "cotacaoid"),
	@Index(name = "cotacaoitem_produto_fkey", columnList = "produtoid"),
	@Index(name = "cotacaoitem_produtounidademedidafator_fkey", columnList = "produtounidademedidafatorid"),
	@Index(name = "cotacaoitem_unidademedida_fkey", columnList = "unidademedidaid"),	
	@Index(name = "cotacaoitem_tabelapreco_fkey", columnList = "tabelaprecoid"),
	@Index(name = "cotacaoitem_vendedor_fkey", columnList = "vendedorid")})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.cotacaoitem_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_cotacaoitem")
public class CotacaoVendaItem extends EntidadeBaseSituacaoMovimento{

	// Fixed so that serialized instances stay compatible when fields change.
	private static final long serialVersionUID = -6040636802191121578L;

	@Column
	private String codigo;

	// Required. Per its message, @DecimalBig rejects values that are not above zero. The money
	// fields use the default @MozaikoDecimalPrecision, while the quantities below use
	// PrecisionEnum.QUANTIDADE.
	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Valor unitário deve ser Maior que 0.")
	@Column(name = "valorunitario", precision = 2, nullable = false)
	private BigDecimal valorUnitario;

	// Quantity in the item's unit of measure, validated like valorUnitario but with quantity
	// precision.
	@NotNull
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	@DecimalBig(message = "Quantidade deve ser Maior que 0.")
	@Column(precision = 3, nullable = false)
	private BigDecimal quantidade;

	// Stored as given: nothing in this class derives it from quantidade or fator, so a caller that
	// changes either must also set this.
	@NotNull
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	@DecimalBig(message = "Quantidade total deve ser Maior que 0.")
	@Column(name = "quantidadetotal", precision = 2, nullable = false)
	private BigDecimal quantidadeTotal;

	// The column is not-null, but without @NotNull a null here passes bean validation and is only
	// rejected when the row is written.
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Total deve ser Maior que 0.")
	@Column(name = "valorbruto", precision = 2, nullable = false)
	private BigDecimal valorBruto;

	// Freight, surcharge and discount are optional nullable columns with no positivity check, so
	// zero or null are accepted.
	@MozaikoDecimalPrecision
	@Column(name = "valorfrete", precision = 2)
	private BigDecimal valorFrete;

	@MozaikoDecimalPrecision
	@Column(name = "acrescimo", precision = 2)
	private BigDecimal acrescimo;

	@MozaikoDecimalPrecision
	@Column(name = "desconto", precision = 2)
	private BigDecimal desconto;

	// Required and positive. This class does not compute it from valorBruto, valorFrete, acrescimo
	// and desconto, so those values and this one are only as consistent as the caller makes them.
	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Valor líquido deve ser Maior que 0.")
	@Column(name = "valorliquido", precision = 2, nullable = false)
	private BigDecimal valorLiquido;
	
	// Not-null column without @NotNull, so a null is caught only when the row is written.
	@MozaikoDecimalPrecision
	@Column(name = "valorliquidosaldo", precision = 2, nullable = false)
	private BigDecimal valorLiquidoSaldo;

	// Stored as a full timestamp, not only a date, and required by the column.
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "entrega", nullable = false)
	private Calendar entrega;

	@Column
	private String observacao;

	// Origin document reference, kept as id, uuid and type code, not as an entity association, so
	// no join or foreign key ties it to the referenced table.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemid")
	private Long documentoOrigemId;
	
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemuuid")
	private String documentoOrigemUuid;

	// Starts at ENTIDADE_NAO_ENCONTRADA's value so that the not-null column has a value even when
	// no origin is ever set. The setter ignores null, so this default can only be replaced, never
	// cleared.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemtipo", nullable = false)
	private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemitemid", nullable = false)
	private Long documentoOrigemItemId;
	
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemitemuuid")
	private String documentoOrigemItemUuid;

	// Same default as documentoOrigemTipo, for the origin item's type.
	@MozaikoRelatorioIgnore
	@Column(name = "documentoorigemitemtipo", nullable = false)
	private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	// Destination document reference, kept like the origin fields as plain id, uuid and type code.
	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoid")
	private Long documentoDestinoId;
	
	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinouuid")
	private String documentoDestinoUuid;

	// Defaults to ENTIDADE_NAO_ENCONTRADA's value, as the other type codes do, so the not-null
	// column is always filled.
	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinotipo", nullable = false)
	private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoitemid")
	private Long documentoDestinoItemId;
	
	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoitemuuid")
	private String documentoDestinoItemUuid;

	// Same default rule as the other three type codes.
	@MozaikoRelatorioIgnore
	@Column(name = "documentodestinoitemtipo", nullable = false)
	private Integer documentoDestinoItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

	// Optional, because the column is nullable. The other optional references below (deposito,
	// operacao, tabelaPreco, vendedor) follow the same pattern with @MozaikoJoin.
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "moedaid", referencedColumnName = "id")
	private MoedaR moeda;

	// This side owns the cotacaoid foreign key, so this field, not the parent's collection,
	// decides which quotation the row is saved under. As a Jackson back reference it is left out
	// when the item is serialized, which breaks the parent-item cycle.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "cotacao-item")
	@JoinColumn(name = "cotacaoid", referencedColumnName = "id", nullable = false)
	private CotacaoVenda cotacao;

    // The column is not-null, but unlike produto it has no @NotNull, so a missing establishment
    // surfaces only when the row is written.
    @OneToOne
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

	// Required unit of measure, stored next to the product-unit factor row below.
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
	
	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "tabelaprecoid", referencedColumnName = "id")
	private TabelaPrecoR tabelaPreco;

	@OneToOne
	@MozaikoJoin
	@JoinColumn(name = "vendedorid", referencedColumnName = "id")
	private VendedorR vendedor;
	
	// Defaults to 1, so an item with no factor set saves as 1. fatorStr is a separate transient
	// string, and this class does not convert between the two.
	@NotNull
	@Column(name= "fator", nullable = false, precision = 2)
	private Double fator = 1D;

	// Not serialized to JSON. Cascade ALL persists and removes these rows with the item. EAGER
	// with SUBSELECT loads the children of all items fetched together in one extra query instead
	// of one query per item. An empty @OrderBy orders them by primary key.
	@OrderBy
	@JsonIgnore
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "cotacaoVendaItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<CotacaoVendaItemResultadoDimensao> cotacaoVendaItemResultadoDimensoes = new ArrayList<CotacaoVendaItemResultadoDimensao>();

	// Loaded, cascaded and ordered exactly like the result dimensions above, and also hidden from
	// JSON.
	@OrderBy
	@JsonIgnore
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "cotacaoVendaItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<CotacaoVendaItemContaGerencial> cotacaoVendaItemContaGerenciais = new ArrayList<CotacaoVendaItemContaGerencial>();	
	
	// @Valid runs the children's constraints when the item is validated. Unlike the two lists
	// above, this one is serialized, as the managed side paired with a child back reference of the
	// same name.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value="cotacaoitem-cotacaoitemdespesaadicional")
	@OneToMany(mappedBy = "cotacaoVendaItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<CotacaoVendaItemDespesaAdicional> cotacaoVendaItemDespesaAdicionais = new ArrayList<CotacaoVendaItemDespesaAdicional>();

	// Not persisted. No code here fills it from cotacaoVendaItemResultadoDimensoes or copies it
	// back, so any syncing is up to the caller.
	@Transient
	private List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes = new ArrayList<MovimentoResultadoDimensaoDTO>();
	
	// Not persisted, and independent of cotacaoVendaItemContaGerenciais in this class.
	@Transient
	private List<MovimentoContaGerencialDTO> movimentoContaGerenciais = new ArrayList<MovimentoContaGerencialDTO>();	
	
	@Transient
	private String fatorStr;
	
	// Validated, cascaded and eagerly subselect-loaded like the expenses, but without @OrderBy, so
	// the order of the loaded commissions is not specified.
	@Valid
	@Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value="cotacaoitem-comissao")
	@OneToMany(mappedBy = "cotacaoVendaItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<CotacaoVendaItemComissao> cotacaoVendaItemComissao = new ArrayList<CotacaoVendaItemComissao>();

	public String getCodigo(){
		return codigo;
	}
	
	public void setCodigo(String codigo){
		this.codigo = codigo;
	}

	public BigDecimal getValorUnitario(){
		return valorUnitario;
	}
	
	public void setValorUnitario(BigDecimal valorUnitario){
		this.valorUnitario = valorUnitario;
	}
	
	public BigDecimal getQuantidade(){
		return quantidade;
	}
	
	public void setQuantidade(BigDecimal quantidade){
		this.quantidade = quantidade;
	}

	public BigDecimal getQuantidadeTotal(){
		return quantidadeTotal;
	}
	
	public void setQuantidadeTotal(BigDecimal quantidadeTotal){
		this.quantidadeTotal = quantidadeTotal;
	}
	
	public BigDecimal getValorBruto(){
		return valorBruto;
	}
	
	public void setValorBruto(BigDecimal valorBruto){
		this.valorBruto = valorBruto;
	}
	
	public BigDecimal getValorFrete(){
		return valorFrete;
	}
	
	public void setValorFrete(BigDecimal valorFrete){
		this.valorFrete = valorFrete;
	}
	
	public BigDecimal getAcrescimo(){
		return acrescimo;
	}
	
	public void setAcrescimo(BigDecimal acrescimo){
		this.acrescimo = acrescimo;
	}
	
	public BigDecimal getDesconto(){
		return desconto;
	}
	
	public void setDesconto(BigDecimal desconto){
		this.desconto = desconto;
	}
	
	public BigDecimal getValorLiquido(){
		return valorLiquido;
	}
	
	public void setValorLiquido(BigDecimal valorLiquido){
		this.valorLiquido = valorLiquido;
	}

	public Calendar getEntrega(){
		return entrega;
	}
	
	public void setEntrega(Calendar entrega){
		this.entrega = entrega;
	}

	public String getObservacao(){
		return observacao;
	}

	public void setObservacao(String observacao){
		this.observacao = observacao;
	}

	public Long getDocumentoOrigemId(){
		return documentoOrigemId;
	}
	
	public void setDocumentoOrigemId(Long documentoOrigemId){
		this.documentoOrigemId = documentoOrigemId;
	}
	
	// Round-trips the stored code through EntidadeEnum.fromValue and returns the enum's value, so
	// callers see the enum's value for the stored code, not the raw column. A null field gives
	// null.
	public Integer getDocumentoOrigemTipo(){
		if(Objects.nonNull(documentoOrigemTipo))
			return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
		return null;
	}

	// A null argument is ignored and leaves the current code, initially the
	// ENTIDADE_NAO_ENCONTRADA default, in place. Any other value is stored after passing through
	// EntidadeEnum.fromValue.
	public void setDocumentoOrigemTipo(Integer documentoOrigemTipo){
		if(Objects.nonNull(documentoOrigemTipo))
			this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
	}

	public Long getDocumentoOrigemItemId(){
		return documentoOrigemItemId;
	}
	
	public void setDocumentoOrigemItemId(Long documentoOrigemItemId){
		this.documentoOrigemItemId = documentoOrigemItemId;
	}

	// Same normalization as getDocumentoOrigemTipo, applied to the origin item type.
	public Integer getDocumentoOrigemItemTipo(){
		if(Objects.nonNull(documentoOrigemItemTipo))
			return EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
		return null;
	}

	// Null is ignored here too, so the item type cannot be cleared once set.
	public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo){
		if(Objects.nonNull(documentoOrigemItemTipo))
			this.documentoOrigemItemTipo = EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
	}

	public Long getDocumentoDestinoId(){
		return documentoDestinoId;
	}
	
	public void setDocumentoDestinoId(Long documentoDestinoId){
		this.documentoDestinoId = documentoDestinoId;
	}
	
	// Returns the destination type after the same EntidadeEnum round trip, or null when the field
	// is null.
	public Integer getDocumentoDestinoTipo(){
		if(Objects.nonNull(documentoDestinoTipo))
			return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
		return null;
	}

	// Ignores null and stores the enum's value for any other code.
	public void setDocumentoDestinoTipo(Integer documentoDestinoTipo){
		if(Objects.nonNull(documentoDestinoTipo))
			this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
	}
	
	public Long getDocumentoDestinoItemId(){
		return documentoDestinoItemId;
	}
	
	public void setDocumentoDestinoItemId(Long documentoDestinoItemId){
		this.documentoDestinoItemId = documentoDestinoItemId;
	}

	// Same rule as the other type getters, for the destination item.
	public Integer getDocumentoDestinoItemTipo(){
		if(Objects.nonNull(documentoDestinoItemTipo))
			return EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
		return null;
	}

	// Null leaves the current destination item type in place.
	public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo){
		if(Objects.nonNull(documentoDestinoItemTipo))
			this.documentoDestinoItemTipo = EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
	}

	public MoedaR getMoeda(){
		return moeda;
	}
	
	public void setMoeda(MoedaR moeda){
		this.moeda = moeda;
	}
	
	public CotacaoVenda getCotacao(){
		return cotacao;
	}
	
	// Because this side holds the foreign key, this assignment is what moves the item to another
	// quotation on the next flush.
	public void setCotacao(CotacaoVenda cotacao){
		this.cotacao = cotacao;
	}
	
	public EstabelecimentoR getEstabelecimento(){
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoR estabelecimento){
		this.estabelecimento = estabelecimento;
	}

	public ProdutoR getProduto(){
		return produto;
	}
	
	public void setProduto(ProdutoR produto){
		this.produto = produto;
	}

	public DepositoR getDeposito(){
		return deposito;
	}

	public void setDeposito(DepositoR deposito){
		this.deposito = deposito;
	}

	public UnidadeMedidaR getUnidadeMedida(){
		return unidadeMedida;
	}

	public void setUnidadeMedida(UnidadeMedidaR unidadeMedida){
		this.unidadeMedida = unidadeMedida;
	}

	public ProdutoUnidadeMedidaFatorR getProdutoUnidadeMedidaFator(){
		return produtoUnidadeMedidaFator;
	}

	// Required by both @NotNull and the column, like unidadeMedida.
	public void setProdutoUnidadeMedidaFator(ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator){
		this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
	}
	
	public OperacaoRR getOperacao(){
		return operacao;
	}
	
	public void setOperacao(OperacaoRR operacao){
		this.operacao = operacao;
	}	

	public TabelaPrecoR getTabelaPreco(){
		return tabelaPreco;
	}
	
	public void setTabelaPreco(TabelaPrecoR tabelaPreco){
		this.tabelaPreco = tabelaPreco;
	}

	public VendedorR getVendedor(){
		return vendedor;
	}
	
	public void setVendedor(VendedorR vendedor){
		this.vendedor = vendedor;
	}
	
	public BigDecimal getValorLiquidoSaldo(){
		return valorLiquidoSaldo;
	}
	
	public void setValorLiquidoSaldo(BigDecimal valorLiquidoSaldo){
		this.valorLiquidoSaldo = valorLiquidoSaldo;
	}
	
	public String getDocumentoOrigemUuid(){
		return documentoOrigemUuid;
	}
	
	public void setDocumentoOrigemUuid(String documentoOrigemUuid){
		this.documentoOrigemUuid = documentoOrigemUuid;
	}
	
	public String getDocumentoOrigemItemUuid(){
		return documentoOrigemItemUuid;
	}
	
	public void setDocumentoOrigemItemUuid(String documentoOrigemItemUuid){
		this.documentoOrigemItemUuid = documentoOrigemItemUuid;
	}
	
	public String getDocumentoDestinoUuid(){
		return documentoDestinoUuid;
	}
	
	public void setDocumentoDestinoUuid(String documentoDestinoUuid){
		this.documentoDestinoUuid = documentoDestinoUuid;
	}
	
	public String getDocumentoDestinoItemUuid(){
		return documentoDestinoItemUuid;
	}
	
	public void setDocumentoDestinoItemUuid(String documentoDestinoItemUuid){
		this.documentoDestinoItemUuid = documentoDestinoItemUuid;
	}
	
	public Double getFator(){
		return fator;
	}
	
	public void setFator(Double fator){
		this.fator = fator;
	}

	public List<CotacaoVendaItemResultadoDimensao> getCotacaoVendaItemResultadoDimensoes(){
		return cotacaoVendaItemResultadoDimensoes;
	}

	// Stores the passed list itself as the mapped collection. Because the child owns the relation
	// through mappedBy, each element must also have its own cotacaoVendaItem set to this item, or
	// its foreign key is not written.
	public void setCotacaoVendaItemResultadoDimensoes(List<CotacaoVendaItemResultadoDimensao> cotacaoItemResultadoDimensoes){
		this.cotacaoVendaItemResultadoDimensoes = cotacaoItemResultadoDimensoes;
	}

	public List<CotacaoVendaItemContaGerencial> getCotacaoVendaItemContaGerenciais(){
		return cotacaoVendaItemContaGerenciais;
	}

	// Same rule: the list is stored as passed, and each child must point back to this item for the
	// link to be saved.
	public void setCotacaoVendaItemContaGerenciais(List<CotacaoVendaItemContaGerencial> cotacaoItemContaGerenciais){
		this.cotacaoVendaItemContaGerenciais = cotacaoItemContaGerenciais;
	}

	public List<MovimentoResultadoDimensaoDTO> getMovimentoResultadoDimensoes(){
		return movimentoResultadoDimensoes;
	}

	// Replaces the transient list with the one passed. Nothing is persisted.
	public void setMovimentoResultadoDimensoes(List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes){
		this.movimentoResultadoDimensoes = movimentoResultadoDimensoes;
	}

	public List<MovimentoContaGerencialDTO> getMovimentoContaGerenciais(){
		return movimentoContaGerenciais;
	}

	public void setMovimentoContaGerenciais(List<MovimentoContaGerencialDTO> movimentoContaGerenciais){
		this.movimentoContaGerenciais = movimentoContaGerenciais;
	}

	public List<CotacaoVendaItemDespesaAdicional> getCotacaoVendaItemDespesaAdicionais(){
		return cotacaoVendaItemDespesaAdicionais;
	}

	// Same ownership rule as the other child lists. Validation of the elements still runs through
	// @Valid on the field.
	public void setCotacaoVendaItemDespesaAdicionais(List<CotacaoVendaItemDespesaAdicional> cotacaoItemDespesaAdicionais){
		this.cotacaoVendaItemDespesaAdicionais = cotacaoItemDespesaAdicionais;
	}
	
	public String getFatorStr(){
		return fatorStr;
	}
	
	// Only kept in memory. Setting it does not change fator.
	public void setFatorStr(String fatorStr){
		this.fatorStr = fatorStr;
	}
	
	public List<CotacaoVendaItemComissao> getCotacaoVendaItemComissao(){
		return cotacaoVendaItemComissao;
	}
	
	// The list is stored as passed, and each commission must reference this item through its own
	// cotacaoVendaItem field to be saved under it.
	public void setCotacaoVendaItemComissao(List<CotacaoVendaItemComissao> cotacaoItemComissao){
		this.cotacaoVendaItemComissao = cotacaoItemComissao;
	}
}
