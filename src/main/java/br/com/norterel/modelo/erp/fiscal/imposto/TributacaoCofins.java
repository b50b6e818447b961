/*
 * Holds the cst code, valor, baseCalculo and percentualAliquotaCofins for one item. The valor and
 * baseCalculo getters turn a null field into BigDecimal.ZERO. The rate and cst getters return
 * whatever is stored, null included.
 */
package br.com.norterel.modelo.erp.fiscal.imposto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Optional;

public class TributacaoCofins implements Serializable {

	private static final long serialVersionUID = 3946218387068039242L;

	public TributacaoCofins() {
	}
	
	public TributacaoCofins(String cst) {
		this.cst = cst;
	}

	public TributacaoCofins(String cst, BigDecimal valor, BigDecimal baseCalculo, BigDecimal percentualAliquotaCofins) {
		this.cst = cst;
		this.valor = valor;
		this.baseCalculo = baseCalculo;
		this.percentualAliquotaCofins = percentualAliquotaCofins;		
	}
	
	private String cst;
	private BigDecimal valor;
	private BigDecimal baseCalculo;
	private BigDecimal percentualAliquotaCofins;

	/**
	 * A stored null comes back as zero, so with valor never set this returns 0, and sums over
	 * several items need no null check.
	 */
	public BigDecimal getValor() {
		return  Optional.ofNullable(valor).orElse(BigDecimal.ZERO);
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	/**
	 * Within this class, baseCalculo is filled only by the four-argument constructor; when it was
	 * never given, the getter returns zero.
	 */
	public BigDecimal getBaseCalculo() {
		return  Optional.ofNullable(baseCalculo).orElse(BigDecimal.ZERO); 
	}
	
		/**
		 * Unlike valor and baseCalculo, a missing rate comes back as null, so callers must check
		 * it before doing arithmetic with it.
		 */
		public BigDecimal getPercentualAliquotaCofins() {
		return percentualAliquotaCofins;
	}

	public void setPercentualAliquotaCofins(BigDecimal percentualAliquotaCofins) {
		this.percentualAliquotaCofins = percentualAliquotaCofins;
	}

	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}
}
