/*
 * Holds one component line of a bill of materials: the product, its quantity, unit value and unit
 * of measure, cost figures for the item and for the list, and an optional group. Both constructors
 * start every cost and base-quantity field at zero, so readers get a number rather than null. The
 * class only stores these figures; callers compute and set them.
 */
package br.com.norterel.modelo.erp.manufatura.dto.composicao;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.math.BigDecimal;

public class ListaMaterialProdutoItemDTO {

	/**
	 * BigDecimal.valueOf(0d) yields 0.0 with scale 1. It therefore equals BigDecimal.ZERO under
	 * compareTo but not under equals, so custo.equals(BigDecimal.ZERO) is false on a fresh item.
	 * Sharing one instance across fields is harmless because BigDecimal is immutable.
	 */
	private final BigDecimal BIG_DECIMAL_INIT_ZERO = BigDecimal.valueOf(0d);
	
	private Long id;
	private BigDecimal quantidade;
	private ModeloComCodigoEAtivoDTO produto;
	private BigDecimal valorUnitario;
	private String unidadeMedida; 
	private BigDecimal custo;
	private BigDecimal custoTotal;
	private BigDecimal quantidadeBase;
	private BigDecimal custoUnitarioDaLista;
	private BigDecimal custoTotalDaLista;
	private ModeloDTO grupo;
	
	/**
	 * Also sets quantidade and valorUnitario to zero, while produto, id, unidadeMedida and grupo
	 * stay null.
	 */
	public ListaMaterialProdutoItemDTO() {
		super();

		quantidade = BIG_DECIMAL_INIT_ZERO;
		valorUnitario = BIG_DECIMAL_INIT_ZERO;
		custo = BIG_DECIMAL_INIT_ZERO;
		custoTotal = BIG_DECIMAL_INIT_ZERO;
		quantidadeBase = BIG_DECIMAL_INIT_ZERO;
		custoUnitarioDaLista = BIG_DECIMAL_INIT_ZERO;
		custoTotalDaLista = BIG_DECIMAL_INIT_ZERO;
	}

	/**
	 * Takes produto first and id second. quantidade and valorUnitario are stored as given and may
	 * be null, the five cost and base fields start at zero, and grupo stays null.
	 */
	public ListaMaterialProdutoItemDTO(ModeloComCodigoEAtivoDTO produto, Long id, BigDecimal quantidade, BigDecimal valorUnitario, String unidadeMedida) {
		super();
		
		this.produto = produto;
		this.id = id;
		this.quantidade = quantidade;
		this.valorUnitario = valorUnitario;
		this.unidadeMedida = unidadeMedida;
		this.custo = BIG_DECIMAL_INIT_ZERO;
		this.custoTotal = BIG_DECIMAL_INIT_ZERO;
		this.quantidadeBase = BIG_DECIMAL_INIT_ZERO;
		this.custoUnitarioDaLista = BIG_DECIMAL_INIT_ZERO;
		this.custoTotalDaLista = BIG_DECIMAL_INIT_ZERO;
	}
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public ModeloComCodigoEAtivoDTO getProduto() {
		return produto;
	}

	public void setProduto(ModeloComCodigoEAtivoDTO produto) {
		this.produto = produto;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(BigDecimal valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public String getUnidadeMedida() {
		return unidadeMedida;
	}

	public void setUnidadeMedida(String unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	public BigDecimal getCusto() {
		return custo;
	}

	public void setCusto(BigDecimal custo) {
		this.custo = custo;
	}

	public BigDecimal getCustoTotal() {
		return custoTotal;
	}

	public void setCustoTotal(BigDecimal custoTotal) {
		this.custoTotal = custoTotal;
	}

	public BigDecimal getQuantidadeBase() {
		return quantidadeBase;
	}

	public void setQuantidadeBase(BigDecimal quantidadeBase) {
		this.quantidadeBase = quantidadeBase;
	}


	public BigDecimal getCustoUnitarioDaLista() {
		return custoUnitarioDaLista;
	}

	public void setCustoUnitarioDaLista(BigDecimal custoUnitarioDaLista) {
		this.custoUnitarioDaLista = custoUnitarioDaLista;
	}

	public BigDecimal getCustoTotalDaLista() {
		return custoTotalDaLista;
	}

	public void setCustoTotalDaLista(BigDecimal custoTotalDaLista) {
		this.custoTotalDaLista = custoTotalDaLista;
	}

	public ModeloDTO getGrupo() {
		return grupo;
	}

	public void setGrupo(ModeloDTO grupo) {
		this.grupo = grupo;
	}

	/**
	 * Overload that wraps a group id and name in a new ModeloDTO, replacing any group set before.
	 */
	public void setGrupo(Long id, String nome) {
		this.grupo = new ModeloDTO(id, nome);
	}
	
}
