/*
 * Holds a movement-extract result: two Double totals that start at zero and a list of
 * ProdutoExtratoDTO that starts empty, plus an id kept out of JSON.
 */
package br.com.norterel.modelo.erp.estoque.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RetornoMovimentacaoEstoqueFiltroDTO implements Serializable{
	
	private static final long serialVersionUID = 3504474334303704536L;
	@JsonIgnore
	private Long id;
	private Double totalGeral = 0D;
	private Double valorTotal = 0D;
	private List<ProdutoExtratoDTO> produtoExtrato = new ArrayList<ProdutoExtratoDTO>();
	
	/**
	 * Stores the given list reference as is, so a null argument replaces the empty default with
	 * null.
	 */
	public RetornoMovimentacaoEstoqueFiltroDTO(Long id, Double totalGeral,
			Double valorTotal, List<ProdutoExtratoDTO> produtoExtrato) {
		this.id = id;
		this.totalGeral = totalGeral;
		this.valorTotal = valorTotal;
		this.produtoExtrato = produtoExtrato;
	}
	
	
	public RetornoMovimentacaoEstoqueFiltroDTO() {
		super();
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Double getTotalGeral() {
		return totalGeral;
	}
	public void setTotalGeral(Double totalGeral) {
		this.totalGeral = totalGeral;
	}
	public Double getValorTotal() {
		return valorTotal;
	}
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}


	/**
	 * Returns the internal list itself, so adding to it changes this object's contents.
	 */
	public List<ProdutoExtratoDTO> getProdutoExtrato() {
		return produtoExtrato;
	}


	public void setProdutoExtrato(List<ProdutoExtratoDTO> produtoExtrato) {
		this.produtoExtrato = produtoExtrato;
	}
	
	
	

}
