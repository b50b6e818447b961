/*
 * Holds five Double figures for a PIS tax entry: valorBC with aliquota, quantidadeBCProduto with
 * aliquotaProduto, and valor. All start null and are filled through setters. No field is derived
 * from another, so setting one never changes valor.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import java.io.Serializable;

public class TributoValorPISDTO implements Serializable {
	private static final long serialVersionUID = -5425645435902901937L;

	private Double valorBC;
	private Double aliquota;
	private Double quantidadeBCProduto;
	private Double aliquotaProduto;
	private Double valor;

	public Double getValorBC() {
		return valorBC;
	}

	public void setValorBC(Double valorBC) {
		this.valorBC = valorBC;
	}

	public Double getAliquota() {
		return aliquota;
	}

	public void setAliquota(Double aliquota) {
		this.aliquota = aliquota;
	}

	public Double getQuantidadeBCProduto() {
		return quantidadeBCProduto;
	}

	public void setQuantidadeBCProduto(Double quantidadeBCProduto) {
		this.quantidadeBCProduto = quantidadeBCProduto;
	}

	public Double getAliquotaProduto() {
		return aliquotaProduto;
	}

	public void setAliquotaProduto(Double aliquotaProduto) {
		this.aliquotaProduto = aliquotaProduto;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
