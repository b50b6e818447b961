/*
 * Contract for rounding a value to a configured decimal-place count.
 */
package br.com.norterel.servico.comum.decimal;

import java.math.BigDecimal;

public interface CasasDecimais {

	BigDecimal getDecimal(BigDecimal valorOriginal);

	int getNumeroDeCasasDecimais();
	
}
