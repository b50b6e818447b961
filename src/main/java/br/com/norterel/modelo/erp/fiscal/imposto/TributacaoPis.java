/*
 * Holds the cst code, valor, baseCalculo and percentualAliquotaPis for one item. An instance can
 * be created empty, with only a cst, or fully filled. valor and baseCalculo read as
 * BigDecimal.ZERO when null, while the rate getter returns null when unset.
 */
package br.com.norterel.modelo.erp.fiscal.imposto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Optional;

public class TributacaoPis implements Serializable {

	private static final long serialVersionUID = -2401372862269303905L;

	public TributacaoPis() {
	}
	
	/**
	 * Builds a record with only the cst. Until they are set, valor and baseCalculo read as zero
	 * and the rate reads as null.
	 */
	public TributacaoPis(String cst) {
		this.cst = cst;
	}
	
	public TributacaoPis(String cst, BigDecimal valor, BigDecimal baseCalculo, BigDecimal percentualAliquotaPis) {
		this.cst = cst;
		this.valor = valor;
		this.baseCalculo = baseCalculo;
		this.percentualAliquotaPis = percentualAliquotaPis;
	}
	
	private String cst;

	private BigDecimal valor;

	private BigDecimal baseCalculo;

	private BigDecimal percentualAliquotaPis;

	public BigDecimal getValor() {
		return Optional.ofNullable(valor).orElse(BigDecimal.ZERO); 
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public BigDecimal getBaseCalculo() {
		return Optional.ofNullable(baseCalculo).orElse(BigDecimal.ZERO); 
	}

	public void setBaseCalculo(BigDecimal baseCalculo) {
		this.baseCalculo = baseCalculo;
	}

	/**
	 * There is no zero fallback here: a never-set rate comes back as null, so multiplying
	 * baseCalculo by it needs a check first.
	 */
	public BigDecimal getPercentualAliquotaPis() {
		return percentualAliquotaPis;
	}

	public void setPercentualAliquotaPis(BigDecimal percentualAliquotaPis) {
		this.percentualAliquotaPis = percentualAliquotaPis;
	}

	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}
}
