/*
 * Parameter kind codes 0, 10 and 20; fromValue maps any other code, such as 30, to NENHUM instead
 * of throwing.
 */
package br.com.norterel.modelo.erp.integracao.enumerador;

public enum ParametroEnum {
	
	NENHUM(0),

	IMAGEM(10),

	PERMISSAO(20);

	private int value;

	private ParametroEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static ParametroEnum fromValue(int value) {
		for (ParametroEnum tipo : ParametroEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}
		return NENHUM;
	}
	
}
