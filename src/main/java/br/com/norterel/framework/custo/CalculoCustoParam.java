/*
 * Carries the inputs of a cost calculation, created only through the nested Builder. The Builder
 * takes the calculation type up front and accepts the establishment ids, product ids and the
 * padrao flag as optional chained setters; any setter not called leaves its field null.
 */
package br.com.norterel.framework.custo;

import br.com.norterel.framework.custo.enumerador.CalculoCustoEnum;

import java.io.Serializable;
import java.util.List;

/**
 * Classe responsável pela assinatura do calculo de custo
 *
 */
public class CalculoCustoParam implements Serializable {
	private static final long serialVersionUID = -1587800967060692592L;
	
	private CalculoCustoEnum tipo;
	private List<Long> estabelecimentos;
	private List<Long> produtos;
	private Boolean padrao;
	
	/**
	 * Copies the builder's fields by reference, so the lists passed to the builder are the same
	 * objects the getters later return.
	 */
	private CalculoCustoParam(Builder builder) {
		tipo = builder.tipo;
		estabelecimentos = builder.estabelecimentos;
		produtos = builder.produtos;
		padrao = builder.padrao;
	}

	public CalculoCustoEnum getTipo() {
		return tipo;
	}
	
	public List<Long> getEstabelecimentos() {
		return estabelecimentos;
	}

	public List<Long> getProdutos() {
		return produtos;
	}

	public Boolean getPadrao() {
		return padrao;
	}
	
	/**
	 * The type is not checked, so a null tipo is accepted here and in build.
	 */
	public static Builder builder(CalculoCustoEnum tipo) {
		return new Builder(tipo);
	}
	
	public static class Builder {
		private CalculoCustoEnum tipo;
		private List<Long> estabelecimentos;
		private List<Long> produtos;
		private Boolean padrao;
		
		public Builder(final CalculoCustoEnum tipo) {
			this.tipo = tipo;
		}

		public Builder estabelecimentos(List<Long> estabelecimentos) {
			this.estabelecimentos = estabelecimentos;
			return this;
		}

		public Builder produtos(List<Long> produtos) {
			this.produtos = produtos;
			return this;
		}

		public Builder padrao(Boolean padrao) {
			this.padrao = padrao;
			return this;
		}

		/**
		 * Each call creates a new instance from the builder's current values.
		 */
		public CalculoCustoParam build() {
			return new CalculoCustoParam(this);
		}
	}
}
