/*
 * Declares the base, rate, product quantity and product rate shared by PIS-style tax rows as a
 * mapped superclass. It has no table of its own; each entity subclass receives these four columns
 * in its own table. All four are optional and may be null.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.hibernate.envers.Audited;

@MappedSuperclass
public class DfItemTributoPisCofins extends EntidadeBase<Long> {

	private static final long serialVersionUID = -56876307995377290L;

	@Audited
	@MozaikoDecimalPrecision
	@Column(name = "valorbasecalculo")
	private Double valorBaseCalculo;

	@Audited
	@MozaikoDecimalPrecision
	@Column(name = "aliquota")
	private Double aliquota;

	@Audited
	@MozaikoDecimalPrecision
	@Column(name = "quantidadebcproduto")
	private Double quantidadeBCProduto;

	@Audited
	@MozaikoDecimalPrecision
	@Column(name = "aliquotaproduto")
	private Double aliquotaProduto;

	public Double getValorBaseCalculo() {
		return valorBaseCalculo;
	}

	public void setValorBaseCalculo(Double valorBaseCalculo) {
		this.valorBaseCalculo = valorBaseCalculo;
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

}
