/*
 * Groups a bill-of-materials header (id, codigo, nome, tipo, base quantity, main product) with its
 * component lines and aggregate quantity and cost fields. The second constructor builds the header
 * from one query row and seeds the item list with that row's component. A caller can append
 * further components to the list returned by getItens. The aggregates start at zero and change
 * only through their setters.
 */
package br.com.norterel.modelo.erp.manufatura.dto.composicao;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;
import br.com.norterel.modelo.erp.manufatura.enumerador.TipoListaMaterialEnum;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ListaMaterialProdutoPrincipalDTO {

	/**
	 * Same 0.0 value with scale 1 as in ListaMaterialProdutoItemDTO, so test for zero with
	 * compareTo rather than equals.
	 */
	private final BigDecimal BIG_DECIMAL_INIT_ZERO = BigDecimal.valueOf(0d);
	
	private Long listaMaterialId;
	private String listaMaterialCodigo;
	private String listaMaterialNome;
	private String listaMaterialTipo;
	private BigDecimal listaMaterialQuantidadeBase;
	private ModeloComCodigoEAtivoDTO produtoPrincipal;
	private BigDecimal custo;			
	private List<ListaMaterialProdutoItemDTO> itens;
	private BigDecimal quantidadeDosProdutos;
	private BigDecimal custoDosProdutos;
	private BigDecimal custoTotalDosProdutos;
	
	/**
	 * An empty bill: all amounts are 0.0, itens is an empty ArrayList, and the header fields and
	 * produtoPrincipal are null.
	 */
	public ListaMaterialProdutoPrincipalDTO() {
		super();

		custo = BIG_DECIMAL_INIT_ZERO;
		listaMaterialQuantidadeBase = BIG_DECIMAL_INIT_ZERO;
		quantidadeDosProdutos = BIG_DECIMAL_INIT_ZERO;
		custoDosProdutos = BIG_DECIMAL_INIT_ZERO;
		custoTotalDosProdutos = BIG_DECIMAL_INIT_ZERO;
		
		itens = new ArrayList<ListaMaterialProdutoItemDTO>();
	}
	
	/**
	 * Takes the list tipo as an integer code but stores the TipoListaMaterialEnum description
	 * text, so setListaMaterialTipo later expects text. Example: a row for list 10 with item A
	 * gives itens [A]. A second row of list 10 makes a separate object unless the caller adds its
	 * item to the first object's itens.
	 */
	public ListaMaterialProdutoPrincipalDTO(Long listaMaterialId
			, String listaMaterialCodigo
			, String listaMaterialNome
			, Integer listaMaterialTipo			
			, BigDecimal listaMaterialQuantidadeBase
			, ModeloComCodigoEAtivoDTO produtoPrincipal
			, ListaMaterialProdutoItemDTO listaMaterialProdutoItemDTO
			) {
		super();

		// Uses its own BigDecimal.valueOf(0d) rather than the constant, but the value is the same
		// 0.0.
		custo = BigDecimal.valueOf(0d);

		itens = new ArrayList<ListaMaterialProdutoItemDTO>();
		
		this.listaMaterialId = listaMaterialId;
		this.listaMaterialCodigo = listaMaterialCodigo;		
		this.listaMaterialNome = listaMaterialNome;
		this.listaMaterialTipo = TipoListaMaterialEnum.fromValue(listaMaterialTipo).getDescricao(); 
		this.produtoPrincipal = produtoPrincipal;
		// The item is added as given, even when null, since ArrayList accepts null elements. The
		// list then has size one.
		this.itens.add(listaMaterialProdutoItemDTO);
		this.listaMaterialQuantidadeBase = listaMaterialQuantidadeBase;
		this.quantidadeDosProdutos = BIG_DECIMAL_INIT_ZERO;
		this.custoDosProdutos = BIG_DECIMAL_INIT_ZERO;
		this.custoTotalDosProdutos = BIG_DECIMAL_INIT_ZERO;
	}

	public Long getListaMaterialId() {
		return listaMaterialId;
	}

	public void setListaMaterialId(Long listaMaterialId) {
		this.listaMaterialId = listaMaterialId;
	}

	public String getListaMaterialCodigo() {
		return listaMaterialCodigo;
	}

	public void setListaMaterialCodigo(String listaMaterialCodigo) {
		this.listaMaterialCodigo = listaMaterialCodigo;
	}

	public String getListaMaterialNome() {
		return listaMaterialNome;
	}

	public void setListaMaterialNome(String listaMaterialNome) {
		this.listaMaterialNome = listaMaterialNome;
	}

	public String getListaMaterialTipo() {
		return listaMaterialTipo;
	}

	public void setListaMaterialTipo(String listaMaterialTipo) {
		this.listaMaterialTipo = listaMaterialTipo;
	}

	public BigDecimal getListaMaterialQuantidadeBase() {
		return listaMaterialQuantidadeBase;
	}

	public void setListaMaterialQuantidadeBase(BigDecimal quantidadeBase) {
		this.listaMaterialQuantidadeBase = quantidadeBase;
	}

	public ModeloComCodigoEAtivoDTO getProdutoPrincipal() {
		return produtoPrincipal;
	}

	public void setProdutoPrincipal(ModeloComCodigoEAtivoDTO produtoPrincipal) {
		this.produtoPrincipal = produtoPrincipal;
	}

	public BigDecimal getCusto() {
		return custo;
	}

	public void setCusto(BigDecimal custo) {
		this.custo = custo;
	}

	/**
	 * Returns the live list, not a copy, so adding to it changes this object's items.
	 */
	public List<ListaMaterialProdutoItemDTO> getItens() {
		return itens;
	}

	/**
	 * Replaces the list reference outright, so passing null makes getItens return null.
	 */
	public void setItens(List<ListaMaterialProdutoItemDTO> itens) {
		this.itens = itens;
	}

	public BigDecimal getQuantidadeDosProdutos() {
		return quantidadeDosProdutos;
	}

	public void setQuantidadeDosProdutos(BigDecimal quantidadeDosProdutos) {
		this.quantidadeDosProdutos = quantidadeDosProdutos;
	}

	public BigDecimal getCustoDosProdutos() {
		return custoDosProdutos;
	}

	public void setCustoDosProdutos(BigDecimal custoDosProdutos) {
		this.custoDosProdutos = custoDosProdutos;
	}

	public BigDecimal getCustoTotalDosProdutos() {
		return custoTotalDosProdutos;
	}

	public void setCustoTotalDosProdutos(BigDecimal custoTotalDosProdutos) {
		this.custoTotalDosProdutos = custoTotalDosProdutos;
	}	
	
}
