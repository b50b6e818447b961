/*
 * Bundles the fiscal data for one product under one operation. It holds the OperacaoDTO and
 * ProdutoDTO themselves and the product's NCM, origem mercadoria, gênero item, simp and CEST
 * records. Three lists hold tax data per operação/tributação, unit-of-measure conversions and
 * fiscal price tables. Each list starts empty, while every single-object field starts null.
 * Serializing an instance also writes the nested objects and list elements, so their types must be
 * serializable too for that to succeed.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.modelo.erp.adm.dto.OperacaoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoDTO;
import br.com.norterel.modelo.erp.uniao.dto.CestDTO;
import br.com.norterel.modelo.erp.uniao.dto.GeneroItemDTO;
import br.com.norterel.modelo.erp.uniao.dto.NcmDTO;
import br.com.norterel.modelo.erp.uniao.dto.OrigemMercadoriaDTO;
import br.com.norterel.modelo.erp.uniao.dto.SimpProdutoDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Possui as informações fiscais para o produto e operação.
 *
 */
public class ProdutoDadosFiscalDTO implements Serializable {

	/**
	 * Número de serialização
	 */
	private static final long serialVersionUID = 2455163536450554740L;
	
	/**
	 * Operação atual para a qual se deseja obter dados tributários
	 */
	private OperacaoDTO operacao;
	
	/**
	 * Produto a ser analisado
	 */
	private ProdutoDTO produto;
	
	
	//caracteristicas do produto relacionadas ao fiscal
	private NcmDTO ncm;
	/**
	 * These nested DTOs are kept whole rather than as ids, and each is null until the constructor
	 * or its setter fills it.
	 */
	private OrigemMercadoriaDTO origemMercadoria;
	private GeneroItemDTO generoItem;
	private SimpProdutoDTO simpProduto;
	private CestDTO cest;
	
	//informações fiscais para o produto organizadas por operação/tributação
	private List<OperacaoTributacaoFiscalDTO> operacaoTributacaoFiscais = new ArrayList<>();
	
	//informações de conversão de unidade de medida
	private List<UnidadeMedidaFiscalDTO> unidadeMedidaFiscal = new ArrayList<>();
	
	//preços padrões configurados fiscal
	private List<TabelaPrecoFiscalDTO> tabelaPrecoFiscal = new ArrayList<>();

	/**
	 * Construtor padrão.
	 */
	public ProdutoDadosFiscalDTO() {
	}
	
	/**
	 * Construtor com parâmetros
	 * @param operacao
	 * @param produto
	 * @param ncm
	 * @param origemMercadoria
	 * @param generoItem
	 * @param simpProduto
	 * @param cest
	 * @param operacaoTributacaoFiscais
	 * @param unidadeMedidaFiscal
	 * @param tabelePrecoFiscal
	 */
	public ProdutoDadosFiscalDTO(OperacaoDTO operacao, ProdutoDTO produto, NcmDTO ncm,
			OrigemMercadoriaDTO origemMercadoria, GeneroItemDTO generoItem, SimpProdutoDTO simpProduto, CestDTO cest,
			List<OperacaoTributacaoFiscalDTO> operacaoTributacaoFiscais,
			List<UnidadeMedidaFiscalDTO> unidadeMedidaFiscal, List<TabelaPrecoFiscalDTO> tabelePrecoFiscal) {
		// Every argument is stored as given. The three list arguments replace the empty defaults
		// by reference, so null leaves a list field null and later changes to a caller's list show
		// through here.
		this.operacao = operacao;
		this.produto = produto;
		this.ncm = ncm;
		this.origemMercadoria = origemMercadoria;
		this.generoItem = generoItem;
		this.simpProduto = simpProduto;
		this.cest = cest;
		this.operacaoTributacaoFiscais = operacaoTributacaoFiscais;
		this.unidadeMedidaFiscal = unidadeMedidaFiscal;
		// The parameter is spelled tabelePrecoFiscal but is stored in tabelaPrecoFiscal.
		this.tabelaPrecoFiscal = tabelePrecoFiscal;
	}

	public OperacaoDTO getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoDTO operacao) {
		this.operacao = operacao;
	}

	public ProdutoDTO getProduto() {
		return produto;
	}

	public void setProduto(ProdutoDTO produto) {
		this.produto = produto;
	}

	public NcmDTO getNcm() {
		return ncm;
	}

	public void setNcm(NcmDTO ncm) {
		this.ncm = ncm;
	}

	public OrigemMercadoriaDTO getOrigemMercadoria() {
		return origemMercadoria;
	}

	public void setOrigemMercadoria(OrigemMercadoriaDTO origemMercadoria) {
		this.origemMercadoria = origemMercadoria;
	}

	public GeneroItemDTO getGeneroItem() {
		return generoItem;
	}

	public void setGeneroItem(GeneroItemDTO generoItem) {
		this.generoItem = generoItem;
	}

	public SimpProdutoDTO getSimpProduto() {
		return simpProduto;
	}

	public void setSimpProduto(SimpProdutoDTO simpProduto) {
		this.simpProduto = simpProduto;
	}

	public CestDTO getCest() {
		return cest;
	}

	public void setCest(CestDTO cest) {
		this.cest = cest;
	}

	/**
	 * Returns the stored list, not a copy, so adding to it changes this object's data.
	 */
	public List<OperacaoTributacaoFiscalDTO> getOperacaoTributacaoFiscais() {
		return operacaoTributacaoFiscais;
	}

	/**
	 * Accepts null, after which the getter returns null instead of an empty list.
	 */
	public void setOperacaoTributacaoFiscais(List<OperacaoTributacaoFiscalDTO> operacaoTributacaoFiscais) {
		this.operacaoTributacaoFiscais = operacaoTributacaoFiscais;
	}

	public List<UnidadeMedidaFiscalDTO> getUnidadeMedidaFiscal() {
		return unidadeMedidaFiscal;
	}

	public void setUnidadeMedidaFiscal(List<UnidadeMedidaFiscalDTO> unidadeMedidaFiscal) {
		this.unidadeMedidaFiscal = unidadeMedidaFiscal;
	}

	public List<TabelaPrecoFiscalDTO> getTabelaPrecoFiscal() {
		return tabelaPrecoFiscal;
	}

	/**
	 * As with the other list setters, the caller's list is kept by reference and null is accepted.
	 */
	public void setTabelaPrecoFiscal(List<TabelaPrecoFiscalDTO> tabelaPrecoFiscal) {
		this.tabelaPrecoFiscal = tabelaPrecoFiscal;
	}

}
