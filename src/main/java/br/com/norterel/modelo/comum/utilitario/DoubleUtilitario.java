/*
 * Converts between Double, BigDecimal and Brazilian-style number text, and rejects money values
 * that are missing or not positive. By default parsing treats '.' as a thousands mark and ',' as
 * the decimal mark, and the formatting methods print a null Double as 0.
 */
package br.com.norterel.modelo.comum.utilitario;

import br.com.norterel.framework.exception.comum.ValidacaoException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

public final class DoubleUtilitario implements Serializable {

	private static final long serialVersionUID = 5808724321869975597L;
	
	public static Double stringParaDouble(final String valor) {
		return stringParaDouble(valor, Boolean.TRUE);
	}

	public static Double stringParaDouble(final String valor, boolean substituirPontoPorVirgular) {
		// With the flag set, "1.234,56" loses its dots and then turns the comma into a point,
		// giving 1234.56; "1.5" becomes 15.0. A null valor throws NullPointerException.
		return substituirPontoPorVirgular ? Double.parseDouble(valor.replace(".", "").replace(",", ".")) : Double.parseDouble(valor);
	}

	public static String doubleParaString(Double valor) {
		
		if(Objects.isNull(valor)) {
			valor = 0D;
		}
		// Uses the JVM default locale's decimal mark and DecimalFormat's HALF_EVEN rounding.
		DecimalFormat formatter = new DecimalFormat("0.00");
		return formatter.format(valor);
	}

	public static String doubleParaStringComVirgurla(Double valor) {
		if(Objects.isNull(valor)) {
			valor = 0D;
		}
		NumberFormat formatter = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
		// pt-BR groups with '.', which is then stripped, so 1234.5 gives "1234,5" with at most
		// three fraction digits.
		return formatter.format(valor).replaceAll("\\.", "");
	}

	public static String doublePercentualParaString(Double valor) {
		if(Objects.isNull(valor)) {
			valor = 0D;
		}
		// #.### drops trailing zeros, so 12.5 gives 12.5 and 0.0 gives "0".
		DecimalFormat formatter = new DecimalFormat("#.###");
		return formatter.format(valor);
	}

	/**
	 * Formats with pt-BR symbols, so the decimal is a comma: "1,50" becomes "1.50" and then 1.5.
	 */
	public static Double doubleComDuasCasasDecimais(Double valor) {

		DecimalFormat fmt = new DecimalFormat("0.00", new DecimalFormatSymbols(new Locale("pt", "BR")));

		String string = fmt.format(valor);
		String[] part = string.split("[,]");
		// Splitting on the comma works because pt-BR symbols are fixed, so the output always has
		// one comma.
		String stringFormatada = part[0] + "." + part[1];
		double valorConvertido = Double.parseDouble(stringFormatada);
		
		return valorConvertido;
	}
	
	public static String formatDoubleParaString(Double valor) {
		
		if(Objects.isNull(valor)) {
			valor = 0D;
		}
		// Adds grouping and always two decimals, with marks from the JVM default locale.
		DecimalFormat formatter = new DecimalFormat("#,##0.00");
		return formatter.format(valor);
	}

	public static Double recebeStringSomaDouble(final String... str) {

		double somaStr = 0D;
		
		// Each string goes through the pt-BR parse, so "1.000,50" plus "2,5" gives 1003.0; no
		// arguments give 0.0.
		for (String s : Arrays.asList(str)) {
			somaStr += stringParaDouble(s);
		}
		
		return somaStr;
	}

	
	public static void validaPreco(BigDecimal valor)  { 
		
		// Null and any value at or below zero are rejected.
		if(valor == null || valor.doubleValue() <= 0) {
			throw new ValidacaoException("Valor unitário deve ser Maior que 0.");
		}
	}
	
	public static void validaValorBruto(BigDecimal valor)  { 
		
		if(valor == null || valor.doubleValue() <= 0) {
			throw new ValidacaoException("Total deve ser Maior que 0.");
		}
	}
	
	public static void validaValorLiquido(BigDecimal valor)  { 
		
		if(valor == null || valor.doubleValue() <= 0) {
			throw new ValidacaoException("Valor líquido deve ser Maior que 0.");
		}
	}
	
	public static Double validaValor(Double valor) {
		return valor != null ? valor : 0D;
	}
	
    public static BigDecimal converterDoubleParaBigdecimalParaNFe(Double valor) {
    	// String.valueOf keeps Double's shortest decimal form, so 0.1 becomes BigDecimal 0.1
    	// rather than a long binary expansion; null becomes 0.0.
    	return new BigDecimal(String.valueOf(validaValor(valor)));
    }

	public static Double retornaDoubleSoma(Double valor1, Double valor2) {
		// Either null throws NullPointerException on unboxing.
		return valor1 + valor2;
    }
}
