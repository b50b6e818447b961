package br.com.norterel.modelo.comum.interfaces;

import java.math.BigDecimal;

/**
 * Interface that requires implementers to expose a net value as a BigDecimal.
 */
public abstract interface MovimentoTitulo {

	public BigDecimal getValorLiquido();

}
