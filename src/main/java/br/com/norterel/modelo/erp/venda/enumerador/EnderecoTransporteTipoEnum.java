/*
 * Maps delivery and pickup address types to codes 10 and 20.
 */
package br.com.norterel.modelo.erp.venda.enumerador;

import br.com.norterel.framework.exception.adm.AplicacaoException;

public enum EnderecoTransporteTipoEnum {

	ENTREGA( 10 ),
	RETIRADA( 20 );

	private int value;

	EnderecoTransporteTipoEnum(int value) {
		this.value = value;
	}

	public int getValue(){
		return value;
	}

	/**
	 * Any code other than 10 or 20 throws AplicacaoException instead of returning null.
	 */
	public static EnderecoTransporteTipoEnum fromValue(int value) {
		for (EnderecoTransporteTipoEnum tipo : values()) {
			if(value == tipo.getValue()) {
				return tipo;
			}
		}
        throw new AplicacaoException("Tipo de endereço não é válido.");
	}
}
