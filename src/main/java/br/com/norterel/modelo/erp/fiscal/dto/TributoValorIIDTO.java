/*
 * Holds four Double figures for an II tax entry (valorBC, valor, valorIOF, valorDespesaAduaneira)
 * with only the implicit no-argument constructor. Each field starts null until its setter runs,
 * and nothing limits what is stored.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import java.io.Serializable;

public class TributoValorIIDTO implements Serializable {
	private static final long serialVersionUID = -4299367862978188544L;

	private Double valorBC;
	private Double valor;
	private Double valorIOF;
	private Double valorDespesaAduaneira;

	public Double getValorBC() {
		return valorBC;
	}

	public void setValorBC(Double valorBC) {
		this.valorBC = valorBC;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public Double getValorIOF() {
		return valorIOF;
	}
	
	public void setValorIOF(Double valorIOF) {
		this.valorIOF = valorIOF;
	}

	public Double getValorDespesaAduaneira() {
		return valorDespesaAduaneira;
	}

	public void setValorDespesaAduaneira(Double valorDespesaAduaneira) {
		this.valorDespesaAduaneira = valorDespesaAduaneira;
	}
}
