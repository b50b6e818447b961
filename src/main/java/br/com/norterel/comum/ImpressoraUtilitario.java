package br.com.norterel.comum;

import org.apache.commons.lang3.StringUtils;

/**
 * Text helpers for the printer drivers.
 */
public class ImpressoraUtilitario {

	/**
	 * Removes the accents, e.g. "Ação" gives "Acao"; control characters of the printer commands
	 * pass unchanged.
	 */
	public static String removerAcentos(String texto) {
		return StringUtils.stripAccents(texto);
	}

}
