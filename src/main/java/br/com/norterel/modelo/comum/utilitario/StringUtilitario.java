/*
 * Static string helpers for stripping characters, left padding with zeros and turning camel-case
 * property paths into readable labels.
 */
package br.com.norterel.modelo.comum.utilitario;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class StringUtilitario implements Serializable {

	private static final long serialVersionUID = -6840775224042355870L;
	public static final String CONTENT_ENCONDING = "UTF-8";
	public static final String ENTER = "\n";

	/**
	 * Strips hyphens, spaces and underscores, then returns the result only if it is exactly eight
	 * digits, otherwise null: "12345-678" gives "12345678", and "1234-567" gives null.
	 */
	public static String eNumeroOuLetra(String cep) {

		cep = cep.replace("-", "").replace(" ", "").replace("_", "");

		if (cep.length() == 8) {
			// Expressão Padrão
			String expressaoPadrao = "\\d{8}";
			// Padronizando e Compilando Expressão Padrão
			Pattern padronizado = Pattern.compile(expressaoPadrao);
			// Procurando e Comparando Expressão Regular com a String Informada
			Matcher busca = padronizado.matcher(cep);

			// The length is already eight, so find() succeeds only when all eight characters are
			// digits.
			if (busca.find()) {
				return cep;
			} else {
				return null;
			}
		}

		return null;
	}

	public static String[] splitCamelCase(String str) {
		String padraoCamelCase = "(?<=[a-z])(?=[A-Z])";
		return str.split(padraoCamelCase);
	}

	/**
	 * Example: "pessoaFisica.cidade" splits into "pessoa" and "Fisica.cidade". The letter after
	 * the dot is uppercased and each piece is capitalised, giving "PessoaFisica.Cidade", and the
	 * dots then become " / ": "PessoaFisica / Cidade".
	 */
	public static String formataCamelCase(String descricao) {
		StringBuilder descricaoAux = new StringBuilder();
		// When the join prefix is present, the text from the character just before it onward is
		// dropped.
		if (descricao.contains(ObjetoUtilitario.JOIN_PREFIXO))
			descricao = descricao.substring(0, descricao.indexOf(ObjetoUtilitario.JOIN_PREFIXO) - 1);
		descricao = descricao.replaceAll("\\.nome", "");
		Arrays.asList(splitCamelCase(descricao)).forEach(str -> {
			if (str.contains(".")) {
				int indicePonto = str.indexOf(".");
				str = str.substring(0, indicePonto) + str.substring(indicePonto, indicePonto + 2).toUpperCase()
						+ str.substring(indicePonto + 2);
			}
			descricaoAux.append(str.substring(0, 1).toUpperCase()).append(str.substring(1));
		});
		return descricaoAux.toString().replaceAll("\\.", " / ").trim();
	}

	public static String removePalavraDuplicada(String str) {
		// Only identical pieces collapse, and the comparison is case sensitive: "nomeNomeNome"
		// gives "nomeNome".
		return Arrays.stream(splitCamelCase(str)).distinct().collect(Collectors.joining());
	}

	public static String byteToString(byte[] data) throws UnsupportedEncodingException {
		return new String(data, CONTENT_ENCONDING);
	}

	public static String cnpjSomenteNumero(String data) {
		return data.replace(".", "").replace("/", "").replace("-", "");
	}

	/**
	 * Pads on the left up to quantidade characters; a longer string is returned unchanged, never
	 * cut: ("42", 5) gives "00042".
	 */
	public static String zeroAEsquerda(String str, Integer quantidade) {
		Integer tamStr = str.length();
		String zeroStr = "";
		for (int i = 0; i < quantidade - tamStr; i++) {
			zeroStr = "".concat("0").concat(zeroStr);
		}
		return zeroStr.concat(str);
	}

	public static String limpaCaracteres(String str) {
		return str.replaceAll("[^0-9]+", "");
	}
}
