/*
 * Pairs one product with the set of deposits to look it up in. EstoqueFiltro keeps a set of these
 * pairs, one per product entry.
 */
package br.com.norterel.modelo.erp.estoque.filtro;

import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;

import java.io.Serializable;
import java.util.Set;

public class EstoqueProdutoFiltro implements Serializable {
	
	private static final long serialVersionUID = -4085883797923048765L;
	
	private ProdutoR produto; 
	/**
	 * Starts null under the no-arg constructor. No equals or hashCode is defined, so two entries
	 * with the same product and deposits are still separate members of a set.
	 */
	private Set<DepositoR> depositos; 
	
	public EstoqueProdutoFiltro() {
		super();
	}
	
	public EstoqueProdutoFiltro(ProdutoR produto, Set<DepositoR> depositos) {
		super();
		this.produto = produto;
		this.depositos = depositos;
	}

	public ProdutoR getProduto() {
		return produto;
	}

	public void setProduto(ProdutoR produto) {
		this.produto = produto;
	}

	public Set<DepositoR> getDepositos() {
		return depositos;
	}

	public void setDepositos(Set<DepositoR> depositos) {
		this.depositos = depositos;
	}
}
