/*
 * Carries filter settings for material lists: product and group lists, two StatusEnum selectors, a
 * type and four display or cost flags. Instances come only from the nested Builder, whose fields
 * start at set defaults; build hands the builder to the private constructor, which copies each
 * field over. After building, public setters still let callers change every field.
 */
package br.com.norterel.modelo.erp.manufatura.filtro;

import br.com.norterel.modelo.comum.enumerador.StatusEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.TipoListaMaterialEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListaMaterialFiltro implements Serializable{

	private static final long serialVersionUID = 6385356649180856702L;
	
	private List<Long> produtos;
	private List<Long> grupos;
	private boolean exibirCodigoEhNomeDoProdutoPrincipal;
	private StatusEnum listaMaterial;
	private StatusEnum listaMaterialItemProduto;
	private TipoListaMaterialEnum tipo;
	
	private boolean exibirTodasAsListasDeMateriais;
	
	private boolean calcularCustoProdutoPrincipal;
	private boolean calcularCustoProdutoItem;
	
	/**
	 * Private, so the Builder is the only way to create an instance.
	 * builder.exibirNomeDoProdutoPrincipal lands in exibirCodigoEhNomeDoProdutoPrincipal, so the
	 * builder method and the getter use different names for the same flag. Lists are assigned as
	 * they are, so the filter and the builder share them.
	 */
	private ListaMaterialFiltro(Builder builder) {
		this.produtos = builder.produtos;
		this.grupos = builder.grupos;
		this.exibirCodigoEhNomeDoProdutoPrincipal = builder.exibirNomeDoProdutoPrincipal;
		this.listaMaterial = builder.listaMaterial;
		this.listaMaterialItemProduto = builder.listaMaterialItemProduto;
		this.tipo = builder.tipo;
		this.exibirTodasAsListasDeMateriais = builder.exibirTodasAsListasDeMateriais;
		this.calcularCustoProdutoPrincipal = builder.calcularCustoProdutoPrincipal;
		this.calcularCustoProdutoItem = builder.calcularCustoProdutoItem;
	}
	
	public List<Long> getProdutos() {
		return produtos;
	}

	public void setProdutos(List<Long> produtos) {
		this.produtos = produtos;
	}

	public List<Long> getGrupos() {
		return grupos;
	}

	public void setGrupos(List<Long> grupos) {
		this.grupos = grupos;
	}
	
	public StatusEnum getListaMaterial() {
		return listaMaterial;
	}

	public void setListaMaterial(StatusEnum listaMaterial) {
		this.listaMaterial = listaMaterial;
	}

	public boolean isExibirCodigoEhNomeDoProdutoPrincipal() {
		return exibirCodigoEhNomeDoProdutoPrincipal;
	}

	public void setExibirCodigoEhNomeDoProdutoPrincipal(boolean exibirCodigoEhNomeDoProdutoPrincipal) {
		this.exibirCodigoEhNomeDoProdutoPrincipal = exibirCodigoEhNomeDoProdutoPrincipal;
	}

	public StatusEnum getListaMaterialItemProduto() {
		return listaMaterialItemProduto;
	}

	public void setListaMaterialItemProduto(StatusEnum listaMaterialItemProduto) {
		this.listaMaterialItemProduto = listaMaterialItemProduto;
	}

	public TipoListaMaterialEnum getTipo() {
		return tipo;
	}

	public void setTipo(TipoListaMaterialEnum tipo) {
		this.tipo = tipo;
	}

	public boolean isExibirTodasAsListasDeMateriais() {
		return exibirTodasAsListasDeMateriais;
	}

	public void setExibirTodasAsListasDeMateriais(boolean exibirTodasAsListasDeMateriais) {
		this.exibirTodasAsListasDeMateriais = exibirTodasAsListasDeMateriais;
	}

	public boolean isCalcularCustoProdutoPrincipal() {
		return calcularCustoProdutoPrincipal;
	}

	public void setCalcularCustoProdutoPrincipal(boolean calcularCustoProdutoPrincipal) {
		this.calcularCustoProdutoPrincipal = calcularCustoProdutoPrincipal;
	}

	public boolean isCalcularCustoProdutoItem() {
		return calcularCustoProdutoItem;
	}

	public void setCalcularCustoProdutoItem(boolean calcularCustoProdutoItem) {
		this.calcularCustoProdutoItem = calcularCustoProdutoItem;
	}

	/**
	 * Each method sets one field and returns the same builder so calls can be chained; any field
	 * left untouched keeps its default. Calling build twice gives two filters that share the same
	 * produtos and grupos lists.
	 */
	public static class Builder {
		
		/**
		 * Defaults to empty lists rather than null, so a filter built without produtos or grupos
		 * returns an empty list from its getters; passing null to these methods overrides that.
		 */
		private List<Long> produtos = new ArrayList<>();
		private List<Long> grupos = new ArrayList<>();
		private boolean exibirNomeDoProdutoPrincipal;
		/**
		 * AMBOS is the default for both status selectors; tipo has no default and stays null
		 * unless set.
		 */
		private StatusEnum listaMaterial = StatusEnum.AMBOS;
		private StatusEnum listaMaterialItemProduto = StatusEnum.AMBOS;
		private TipoListaMaterialEnum tipo;
		/**
		 * Unlike the other flags, this one starts true; the two cost flags start false.
		 */
		private boolean exibirTodasAsListasDeMateriais = true;
		private boolean calcularCustoProdutoPrincipal = false;
		private boolean calcularCustoProdutoItem = false;
		
		public Builder produtos(List<Long> produtos) {
			this.produtos = produtos;
			return this;
		}
		
		public Builder grupos(List<Long> grupos) {
			this.grupos = grupos;
			return this;
		}
		
		public Builder exibirNomeDoProdutoPrincipal(boolean value) {
			this.exibirNomeDoProdutoPrincipal = value;
			return this;
		}
		
		public Builder listaMaterial(StatusEnum value) {
			this.listaMaterial = value;
			return this;
		}
		
		public Builder listaMaterialItemProduto(StatusEnum value) {
			this.listaMaterialItemProduto = value;
			return this;
		}
		
		public Builder tipo(TipoListaMaterialEnum value) {
			this.tipo = value;
			return this;
		}
		
		public Builder exibirTodasAsListasDeMateriais(boolean value) {
			this.exibirTodasAsListasDeMateriais = value;
			return this;
		}
		
		public Builder calcularCustoProdutoPrincipal(boolean value) {
			this.calcularCustoProdutoPrincipal = value;
			return this;
		}
		
		public Builder calcularCustoProdutoItem(boolean value) {
			this.calcularCustoProdutoItem = value;
			return this;
		}		
		
		public ListaMaterialFiltro build() {
			return new ListaMaterialFiltro(this);
		}
		
	}
	
}
