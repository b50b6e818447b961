/*
 * Column data types, each paired with a lowercase type name that fromValue maps back.
 */
package br.com.norterel.modelo.comum.iterator;

public enum UIGridDateEnum {

	STRING("string"),
	BOOLEAN("boolean"),
	NUMBER("number"),
	DATE("date"),
	OBJECT("object"),
	NUMBER_STR("numberStr");

	private String name;

	private UIGridDateEnum(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Scans the constants in order and returns STRING for unknown names; a null name throws
	 * NullPointerException because equals is called on it.
	 */
	public static UIGridDateEnum fromValue(String name) {
		for (UIGridDateEnum tipo : values()) {
			if (name.equals(tipo.getName())) {
				return tipo;
			}
		}
		return STRING;
	}

}
