/*
 * Three import intermediation modes coded 1 to 3; fromValue returns the matching constant and
 * throws TipoIntermediacaoException for other codes, so 0 and 4 are both rejected.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoIntermediacaoException;

public enum TipoIntermediacaoEnum {
	
	IMPORTACAO_POR_CONTA_PROPRIA (1),
	IMPORTACAO_POR_CONTA_E_ORDEM (2),
	IMPORTACAO_POR_ENCOMENDA (3);


	private int value;

	private TipoIntermediacaoEnum(int value) {

		this.value = value;
	}

	public int getValue() {

		return value;
	}

	public static TipoIntermediacaoEnum fromValue(int value) {

		for(TipoIntermediacaoEnum tipo : TipoIntermediacaoEnum.values()) {

			if(value == tipo.getValue()) {

				return tipo;
			}
		}

		throw new TipoIntermediacaoException("O Tipo de dia intermediação selecionado não é válido.");
	}

}
