/*
 * Bundles the criteria for a stock lookup: a list of establishments, a date, and a set of
 * per-product entries, each of which names its own deposits. No field has a default, so a
 * criterion left out of the chosen constructor stays null.
 */
package br.com.norterel.modelo.erp.estoque.filtro;

import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

public class EstoqueFiltro implements Serializable {
	
	private static final long serialVersionUID = -3443481745248799697L;
	
	/**
	 * All three fields are null after the no-arg constructor. The product-only constructor leaves
	 * estabelecimentos and data null.
	 */
	private List<EstabelecimentoR> estabelecimentos; 
	/**
	 * Because this is a Set and EstoqueProdutoFiltro defines no equals, entries collapse only when
	 * they are the same object.
	 */
	private Set<EstoqueProdutoFiltro> produtos; 
	private Calendar data;
	
	public EstoqueFiltro() {
		super();
	}

	public EstoqueFiltro(Set<EstoqueProdutoFiltro> produtos) {
		super();
		this.produtos = produtos;
	}
	
	public EstoqueFiltro(List<EstabelecimentoR> estabelecimentos, Set<EstoqueProdutoFiltro> produtos, Calendar data) {
		super();
		this.estabelecimentos = estabelecimentos;
		this.produtos = produtos;
		this.data = data;
	}

	public List<EstabelecimentoR> getEstabelecimentos() {
		return estabelecimentos;
	}

	public void setEstabelecimentos(List<EstabelecimentoR> estabelecimentos) {
		this.estabelecimentos = estabelecimentos;
	}

	public Set<EstoqueProdutoFiltro> getProdutos() {
		return produtos;
	}

	public void setProdutos(Set<EstoqueProdutoFiltro> produtos) {
		this.produtos = produtos;
	}

	public Calendar getData() {
		return data;
	}

	public void setData(Calendar data) {
		this.data = data;
	}
	
}
