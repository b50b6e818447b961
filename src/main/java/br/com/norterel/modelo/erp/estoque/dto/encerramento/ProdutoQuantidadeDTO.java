/*
 * Immutable holder for one product's latest stock movement: the constructor fills it completely
 * and the getters read it, with no setters and no no-argument constructor.
 */
package br.com.norterel.modelo.erp.estoque.dto.encerramento;

import java.math.BigDecimal;

/**
 * Latest stock movement of a product: the movement id, quantities, factor, natureza and unit.
 */
public class ProdutoQuantidadeDTO {

	private Long id;
	private Long produtoId;
	private BigDecimal quantidade;
	private BigDecimal quantidadeTotal;
	/**
	 * The factor is a Double while both quantities are BigDecimal; this class only stores them and
	 * converts nothing between them.
	 */
	private Double fator;
	private Integer natureza;
	private Long unidadeMedidaId;

	public ProdutoQuantidadeDTO(Long id, Long produtoId, BigDecimal quantidade, BigDecimal quantidadeTotal, Double fator, Integer natureza, Long unidadeMedidaId) {
		this.id = id;
		this.produtoId = produtoId;
		this.quantidade = quantidade;
		this.quantidadeTotal = quantidadeTotal;
		this.fator = fator;
		this.natureza = natureza;
		this.unidadeMedidaId = unidadeMedidaId;
	}

	public Long getId() {
		return id;
	}

	public Long getProdutoId() {
		return produtoId;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public BigDecimal getQuantidadeTotal() {
		return quantidadeTotal;
	}

	public Double getFator() {
		return fator;
	}

	public Integer getNatureza() {
		return natureza;
	}

	public Long getUnidadeMedidaId() {
		return unidadeMedidaId;
	}
}
