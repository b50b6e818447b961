/*
 * Error codes spaced by 10, from 0 to 80, resolved back to constants by a linear scan.
 */
package br.com.norterel.modelo.erp.integracao.enumerador;

public enum ErroEnum {
	
	NENHUM(0),

	CODIGO(10),

	ESTABELECIMENTO(20),

	AUTENTICACAO(30),

	PROCESSAR(40),
	
	ERRO(50),

	EXCHANGE(60),

	IMPORTAR(70),

	VAZIO(80);

	private int value;

	private ErroEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static ErroEnum fromValue(int value) {
		for (ErroEnum tipo : ErroEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}
		// Unknown codes such as 15 fall back to NENHUM rather than throwing.
		return NENHUM;
	}
	
}
