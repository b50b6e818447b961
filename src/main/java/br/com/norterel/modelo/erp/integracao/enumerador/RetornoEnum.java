/*
 * Result status codes from 0 to 50 in steps of 10, including partial success and two empty
 * outcomes.
 */
package br.com.norterel.modelo.erp.integracao.enumerador;

public enum RetornoEnum {
	
	NENHUM(0),

	SUCESSO(10),

	ERRO(20),

	SUCESSO_PARCIAL(30),

	VAZIO(40),

	VAZIO_POR_VALIDACAO(50);

	private int value;

	private RetornoEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static RetornoEnum fromValue(int value) {
		for (RetornoEnum tipo : RetornoEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}
		// Unmatched codes such as 60 return NENHUM.
		return NENHUM;
	}
	
}
