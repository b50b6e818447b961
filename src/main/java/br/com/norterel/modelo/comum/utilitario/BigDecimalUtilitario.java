/*
 * Converts text to BigDecimal through DoubleUtilitario, and BigDecimal to text with a decimal
 * comma: 12.50 becomes "12,50".
 */
package br.com.norterel.modelo.comum.utilitario;

import java.math.BigDecimal;

public class BigDecimalUtilitario {

    public static BigDecimal stringParaBigDecimal(String value) {
	return BigDecimal.valueOf(DoubleUtilitario.stringParaDouble(value, Boolean.FALSE));
    }
    
    public static String bigDecimalparaStringComVigula(BigDecimal value) {
	return value.toString().replace(".", ",");
    }
    
}
