/*
 * Holds the result of a cost calculation for one product in one establishment: the two averages,
 * the production flag, base quantity, unit cost and total cost. The six-argument constructor
 * builds the establishment and product references from an id and a name and sets only the two
 * averages. The Builder sets every field directly, and any field it is not given stays null.
 */
package br.com.norterel.framework.custo;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.math.BigDecimal;

public class CalculoCustoRetorno {
	private ModeloDTO estabelecimento;
	private ModeloDTO produto;
	private BigDecimal mediaPonderada;
	private BigDecimal mediaSimples;
	private Boolean producao;
	private BigDecimal quantidadeBase;
	private BigDecimal custoUnitario;
	private BigDecimal custoTotal;
	
	public CalculoCustoRetorno() {
		super();
	}	
	
	/**
	 * Arguments come product first, then establishment, which is the reverse of the field order;
	 * producao, quantidadeBase, custoUnitario and custoTotal remain null.
	 */
	public CalculoCustoRetorno(Long produtoId, String produtoNome, Long estabelecimentoId, String estabelecimentoNome, BigDecimal mediaPonderada, BigDecimal mediaSimples) {
		this.estabelecimento = new ModeloDTO(estabelecimentoId, estabelecimentoNome);
		this.produto = new ModeloDTO(produtoId, produtoNome);
		this.mediaPonderada = mediaPonderada;
		this.mediaSimples = mediaSimples;
	}

	/**
	 * Copies all eight fields from the builder without validation, so any combination of nulls is
	 * allowed.
	 */
	private CalculoCustoRetorno(Builder builder) {
		estabelecimento = builder.estabelecimento;
		produto = builder.produto;
		mediaPonderada = builder.mediaPonderada;
		mediaSimples = builder.mediaSimples;
		producao = builder.producao;
		quantidadeBase = builder.quantidadeBase;
		custoUnitario = builder.custoUnitario;
		custoTotal = builder.custoTotal;
	}

	public ModeloDTO getEstabelecimento() {
		return estabelecimento;
	}

	public ModeloDTO getProduto() {
		return produto;
	}

	public BigDecimal getMediaPonderada() {
		return mediaPonderada;
	}

	public BigDecimal getMediaSimples() {
		return mediaSimples;
	}

	public Boolean getProducao() {
		return producao;
	}

	public BigDecimal getQuantidadeBase() {
		return quantidadeBase;
	}

	public BigDecimal getCustoUnitario() {
		return custoUnitario;
	}

	public BigDecimal getCustoTotal() {
		return custoTotal;
	}

	/**
	 * Each setter overwrites the previous value, and one builder can produce several instances.
	 */
	public static class Builder {
		private ModeloDTO estabelecimento;
		private ModeloDTO produto;
		private BigDecimal mediaPonderada;
		private BigDecimal mediaSimples;
		private Boolean producao;
		private BigDecimal quantidadeBase;
		private BigDecimal custoUnitario;
		private BigDecimal custoTotal;

		public Builder estabelecimento(ModeloDTO estabelecimento) {
			this.estabelecimento = estabelecimento;
			return this;
		}

		public Builder produto(ModeloDTO produto) {
			this.produto = produto;
			return this;
		}

		public Builder mediaPonderada(BigDecimal mediaPonderada) {
			this.mediaPonderada = mediaPonderada;
			return this;
		}

		public Builder mediaSimples(BigDecimal mediaSimples) {
			this.mediaSimples = mediaSimples;
			return this;
		}

		public Builder producao(Boolean producao) {
			this.producao = producao;
			return this;
		}

		public Builder quantidadeBase(BigDecimal quantidadeBase) {
			this.quantidadeBase = quantidadeBase;
			return this;
		}

		public Builder custoUnitario(BigDecimal custoUnitario) {
			this.custoUnitario = custoUnitario;
			return this;
		}

		public Builder custoTotal(BigDecimal custoTotal) {
			this.custoTotal = custoTotal;
			return this;
		}

		/**
		 * Each call returns a new instance that shares the builder's ModeloDTO and BigDecimal
		 * references.
		 */
		public CalculoCustoRetorno build() {
			return new CalculoCustoRetorno(this);
		}
		
	}
}
