/*
 * Holds the criteria for a current stock query on top of the shared Filtro base: a movement date,
 * product, deposit and product group lists, and a list of movement statuses. One group of
 * constructors passes registro, or code, name, status and registro, straight to Filtro and leaves
 * this class's fields at their defaults. The other group fills the stock criteria themselves.
 */
package br.com.norterel.modelo.erp.estoque.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;
import br.com.norterel.modelo.erp.adm.dto.DepositoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoGrupoDTO;
import br.com.norterel.modelo.erp.estoque.dto.StatusMovimentoDTO;

import java.util.ArrayList;
import java.util.List;

public class EstoqueAtualFiltro extends Filtro {
	
	private static final long serialVersionUID = 1889130428422222431L;
	
	
	private DataDTO dataMovimento;
	/**
	 * The three selection lists start empty, so callers can add to them without a null check.
	 * situacoes has no initializer and stays null until a setter or the full constructor fills it.
	 */
	private List<ProdutoDTO> produtos = new ArrayList<>();
	private List<DepositoDTO> depositos = new ArrayList<>();
	private List<ProdutoGrupoDTO> produtoGrupos = new ArrayList<>();
	private List<StatusMovimentoDTO> situacoes;
	
	public EstoqueAtualFiltro() {
		super();
	}
	
	/**
	 * Only registro reaches Filtro here. The three lists keep their empty defaults, and
	 * dataMovimento and situacoes stay null.
	 */
	public EstoqueAtualFiltro(Integer registro) {
		super(registro);
	}
	
	/**
	 * Replaces the empty default with the caller's list reference, so passing null leaves produtos
	 * null.
	 */
	public EstoqueAtualFiltro(List<ProdutoDTO> produtos) {
		super();
		this.produtos = produtos;
	}

	/**
	 * Stores each argument as given with no checks, so a null list here overrides the empty
	 * default.
	 */
	public EstoqueAtualFiltro(DataDTO dataMovimento, List<ProdutoDTO> produtos, List<DepositoDTO> depositos,
			List<ProdutoGrupoDTO> produtoGrupos, List<StatusMovimentoDTO> situacoes) {
		super();
		this.dataMovimento = dataMovimento;
		this.produtos = produtos;
		this.depositos = depositos;
		this.produtoGrupos = produtoGrupos;
		this.situacoes = situacoes;
	}

	/**
	 * Delegates entirely to Filtro, so the stock criteria keep their defaults.
	 */
	public EstoqueAtualFiltro(String codigo, String nome, StatusCheckBoxDTO status, Integer registro) {
		super(codigo, nome, status, registro);
	}

	public DataDTO getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(DataDTO dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	public List<ProdutoDTO> getProdutos() {
		return produtos;
	}

	/**
	 * Keeps the caller's list by reference, so later changes to that list show up in this filter.
	 */
	public void setProdutos(List<ProdutoDTO> produtos) {
		this.produtos = produtos;
	}

	public List<DepositoDTO> getDepositos() {
		return depositos;
	}

	public void setDepositos(List<DepositoDTO> depositos) {
		this.depositos = depositos;
	}

	public List<ProdutoGrupoDTO> getProdutoGrupos() {
		return produtoGrupos;
	}

	public void setProdutoGrupos(List<ProdutoGrupoDTO> produtoGrupos) {
		this.produtoGrupos = produtoGrupos;
	}

	public List<StatusMovimentoDTO> getSituacoes() {
		return situacoes;
	}

	public void setSituacoes(List<StatusMovimentoDTO> situacoes) {
		this.situacoes = situacoes;
	}
	
}
