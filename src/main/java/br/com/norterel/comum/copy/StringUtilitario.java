/*
 * Static string helpers that validate an eight-digit code after stripping separators, split and
 * de-duplicate camel-case words, and decode bytes as UTF-8.
 */
package br.com.norterel.comum.copy;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class StringUtilitario implements Serializable {
	
	private static final long serialVersionUID = -6840775224042355870L;

	public static final String CONTENT_ENCONDING = "UTF-8";

	private static String descricaoAux = "";

	/**
	 * Removes hyphens, spaces and underscores, then returns the result only if it is exactly eight
	 * ASCII digits, otherwise null: "12345-678" gives "12345678", while "1234-567" gives null. A
	 * null argument throws NullPointerException.
	 */
	public static String eNumeroOuLetra(String cep) {
		cep = cep.replace("-", "").replace(" ", "").replace("_", "");

		if (cep.length() == 8) {
			String expressaoPadrao = "\\d{8}";
			Pattern padronizado = Pattern.compile(expressaoPadrao);
			Matcher busca = padronizado.matcher(cep);
			if (busca.find())
				return cep;
			else
				return null;
		}

		return null;
	}

	public static String[] splitCamelCase(String str) {
		// This is a zero-width split between a lowercase and an uppercase ASCII letter, so
		// "nomeNome" becomes ["nome", "Nome"].
		String padraoCamelCase = "(?<=[a-z])(?=[A-Z])";
		return str.split(padraoCamelCase);
	}

	public static String removePalavraDuplicada(String str) {
		// Keeps the first of any equal parts, in order, and compares case-sensitively: "NomeNome"
		// gives "Nome", and "nomeNome" stays unchanged.
		return Arrays.stream(splitCamelCase(str)).distinct().collect(Collectors.joining());
	}
	
	public static String byteToString(byte[] data) throws UnsupportedEncodingException {
		return new String(data, CONTENT_ENCONDING);
	}


}
