package br.com.norterel.framework.relatorio.enumeradores;

import br.com.norterel.framework.exception.sistema.RelatorioPersonalizadoException;

public enum JoinEnum {

	/**
	 * Each join text carries leading and trailing spaces so it can be concatenated straight into
	 * query text.
	 */
	JOIN(1, " INNER JOIN "),
	LEFT(2, " LEFT JOIN "),
	RIGHT(3, " RIGHT JOIN ");

	private int value;
	private String join;

	private JoinEnum(final int value, final String join) {
		this.value = value;
		this.join = join;
	}

	public int getValue() {
		return value;
	}

	public String getJoin() {
		return join;
	}

	/**
	 * Linear search by numeric code; any unknown code, such as 0 or 4, throws instead of returning
	 * null.
	 */
	public static JoinEnum fromValue(final int value) {
		for (JoinEnum tipo : values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}

		throw new RelatorioPersonalizadoException("Join não Encontrado");
	}

}
