/*
 * Holds the criteria for a stock movement query: one product, one deposit, a movement date, a list
 * of product groups, and enums that choose ordering and grouping. It extends Filtro, and one
 * constructor only forwards code, name, status and registro to the base. The other constructor
 * sets the stock criteria directly.
 */
package br.com.norterel.modelo.erp.estoque.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;
import br.com.norterel.modelo.erp.adm.dto.DepositoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoGrupoDTO;
import br.com.norterel.modelo.erp.adm.enumerador.ProdutoEstoqueMovimentoAgruparEnum;
import br.com.norterel.modelo.erp.adm.enumerador.ProdutoEstoqueMovimentoOrdenarEnum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MovimentacaoEstoqueFiltro extends Filtro {
	
	private static final long serialVersionUID = -294148434560724828L;
	
	
	private ProdutoDTO produto;
	private DepositoDTO deposito;
	/**
	 * A single Calendar value rather than a DataDTO. It starts null.
	 */
	private Calendar movimentacao;
	/**
	 * Only the group list starts empty. Product, deposit, date, ordering and grouping start null.
	 */
	private List<ProdutoGrupoDTO> produtoGrupos = new ArrayList<>();
	private ProdutoEstoqueMovimentoOrdenarEnum ordenar;
	private ProdutoEstoqueMovimentoAgruparEnum agrupar;
	
	public MovimentacaoEstoqueFiltro() {
		super();
	}
	
	/**
	 * The grouping enum comes fifth and the ordering enum sixth, the reverse of the field order.
	 * Because the two are distinct enum types, swapping the arguments does not compile.
	 */
	public MovimentacaoEstoqueFiltro(ProdutoDTO produto, DepositoDTO deposito, Calendar movimentacao, List<ProdutoGrupoDTO> produtoGrupos,
			ProdutoEstoqueMovimentoAgruparEnum agrupar, ProdutoEstoqueMovimentoOrdenarEnum ordenar) {
		super();
		this.produto = produto;
		this.deposito = deposito;
		this.movimentacao = movimentacao;
		// Keeps the caller's list by reference, and a null argument replaces the empty default.
		this.produtoGrupos = produtoGrupos;
		this.agrupar = agrupar;
		this.ordenar = ordenar;
	}

	/**
	 * Delegates code, name, status and registro to Filtro. The stock criteria keep their defaults:
	 * an empty group list and null for the rest.
	 */
	public MovimentacaoEstoqueFiltro(String codigo, String nome, StatusCheckBoxDTO status, Integer registro) {
		super(codigo, nome, status, registro);
	}


	public ProdutoDTO getProduto() {
		return produto;
	}

	public void setProduto(ProdutoDTO produto) {
		this.produto = produto;
	}

	public List<ProdutoGrupoDTO> getProdutoGrupos() {
		return produtoGrupos;
	}

	public void setProdutoGrupos(List<ProdutoGrupoDTO> produtoGrupos) {
		this.produtoGrupos = produtoGrupos;
	}

	public DepositoDTO getDeposito() {
		return deposito;
	}

	public void setDeposito(DepositoDTO deposito) {
		this.deposito = deposito;
	}

	public Calendar getMovimentacao() {
		return movimentacao;
	}

	public void setMovimentacao(Calendar movimentacao) {
		this.movimentacao = movimentacao;
	}

	public ProdutoEstoqueMovimentoAgruparEnum getAgrupar() {
		return agrupar;
	}

	public void setAgrupar(ProdutoEstoqueMovimentoAgruparEnum agrupar) {
		this.agrupar = agrupar;
	}

	public ProdutoEstoqueMovimentoOrdenarEnum getOrdenar() {
		return ordenar;
	}

	public void setOrdenar(ProdutoEstoqueMovimentoOrdenarEnum ordenar) {
		this.ordenar = ordenar;
	}
}
