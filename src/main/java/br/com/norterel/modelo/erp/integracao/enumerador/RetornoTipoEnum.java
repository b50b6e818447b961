/*
 * Direction of a result, imported (10) or exported (20); fromValue turns any other code into
 * NENHUM rather than failing.
 */
package br.com.norterel.modelo.erp.integracao.enumerador;

public enum RetornoTipoEnum {
	
	NENHUM(0),

	IMPORTADO(10),

	EXPORTADO(20);

	private int value;

	private RetornoTipoEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static RetornoTipoEnum fromValue(int value) {
		for (RetornoTipoEnum tipo : RetornoTipoEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}
		return NENHUM;
	}
	
}
