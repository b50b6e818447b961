/*
 * Links a product and an establishment to a cost. The cost is held either as a CustoR or as a
 * plain BigDecimal valor, depending on which constructor is used. Setters can fill the other one
 * later.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.erp.adm.reduzido.CustoR;

import java.math.BigDecimal;

public class ProdutoCustoDTO {

	private Long produtoId;
	private Long estabelecimentoId;
	private CustoR custo;
	private BigDecimal valor;

	public ProdutoCustoDTO() {

	}

	/**
	 * Argument order is (produtoId, estabelecimentoId, valor); this is the constructor that sets
	 * valor.
	 */
	public ProdutoCustoDTO(Long produtoId, Long estabelecimentoId, BigDecimal valor) {
		this.produtoId = produtoId;
		this.estabelecimentoId = estabelecimentoId;
		this.custo = custo;
		this.valor = valor;
	}

	/**
	 * Here estabelecimentoId comes first, the reverse of the constructor above. Since both ids are
	 * Long, swapped arguments compile silently. Only custo and the ids are filled; valor stays
	 * null.
	 */
	public ProdutoCustoDTO(Long estabelecimentoId, Long produtoId, CustoR custo) {
		this.custo = custo;
		this.produtoId = produtoId;
		this.estabelecimentoId = estabelecimentoId;
	}

	public Long getProdutoId() {
		return produtoId;
	}

	public void setProdutoId(Long produtoId) {
		this.produtoId = produtoId;
	}

	public Long getEstabelecimentoId() {
		return estabelecimentoId;
	}

	public void setEstabelecimentoId(Long estabelecimentoId) {
		this.estabelecimentoId = estabelecimentoId;
	}

	public CustoR getCusto() {
		return custo;
	}

	public void setCusto(CustoR custo) {
		this.custo = custo;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

}
