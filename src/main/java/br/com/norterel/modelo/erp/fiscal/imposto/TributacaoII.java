/*
 * Holds, for one item, the valorBaseCalculo, valorDespesaAduaneira, valorImpostoImportacao and
 * valorIOF amounts. Unlike the Ipi, Pis and Cofins holders, its getters do no null handling and
 * return each field as stored, so an unset field reads as null. The values come either one at a
 * time through the setters or all at once through the four-argument constructor.
 */
package br.com.norterel.modelo.erp.fiscal.imposto;

import java.io.Serializable;
import java.math.BigDecimal;

public class TributacaoII implements Serializable{


	private static final long serialVersionUID = -9068725301159460330L;
	
	public TributacaoII() {
	}

	/**
	 * The arguments are stored in field order: base, customs expense, tax amount, IOF. All four
	 * are BigDecimal, so passing them out of order still compiles and quietly swaps the amounts.
	 */
	public TributacaoII(BigDecimal valorBaseCalculo, BigDecimal valorDespesaAduaneira, BigDecimal valorImpostoImportacao,
			BigDecimal valorIOF) {
		this.valorBaseCalculo = valorBaseCalculo;
		this.valorDespesaAduaneira = valorDespesaAduaneira;
		this.valorImpostoImportacao = valorImpostoImportacao;
		this.valorIOF = valorIOF;
	}

	private BigDecimal valorBaseCalculo;
	private BigDecimal valorDespesaAduaneira;
	private BigDecimal valorImpostoImportacao;
	private BigDecimal valorIOF;


	public BigDecimal getValorBaseCalculo() {
		return valorBaseCalculo;
	}

	public void setValorBaseCalculo(BigDecimal valorBaseCalculo) {
		this.valorBaseCalculo = valorBaseCalculo;
	}

	public BigDecimal getValorDespesaAduaneira() {
		return valorDespesaAduaneira;
	}

	public void setValorDespesaAduaneira(BigDecimal valorDespesaAduaneira) {
		this.valorDespesaAduaneira = valorDespesaAduaneira;
	}

	public BigDecimal getValorImpostoImportacao() {
		return valorImpostoImportacao;
	}

	public void setValorImpostoImportacao(BigDecimal valorImpostoImportacao) {
		this.valorImpostoImportacao = valorImpostoImportacao;
	}

	public BigDecimal getValorIOF() {
		return valorIOF;
	}

	public void setValorIOF(BigDecimal valorIOF) {
		this.valorIOF = valorIOF;
	}
}
