/*
 * Gives numeric result codes for licence checks, which can be converted back from an int.
 */
package br.com.norterel.enumerador;

import br.com.norterel.exception.LicencaException;

public enum LicencaRetornoEnum {
	NENHUMA (0), 
	LICENCIADO (10), 
	NAO_LICENCIADO (20), 
	LICENCA_VALIDA (30), 
	LICENCA_INVALIDA (40), 
	VERSAO_INCOMPATIVEL (50), 
	LICENCA_SERVER_UNAUTHORIZED (60), 
	LICENCA_SERVER_OFF (60), 
	OUTROS (100), 
	;
	
	private int value;
	public int getValue() {
		return value;
	}
	LicencaRetornoEnum(final int value) {
		this.value = value;
	}
	
	/**
	 * Returns the first constant in declaration order with a matching value, so 60 always yields
	 * LICENCA_SERVER_UNAUTHORIZED and never LICENCA_SERVER_OFF. Unmatched codes throw
	 * LicencaException.
	 */
	public static LicencaRetornoEnum fromValue(final int value) {
		for(LicencaRetornoEnum tipo : LicencaRetornoEnum.values()){
			if( value == tipo.getValue()){
				return tipo;
			}
		}

		throw new LicencaException("Tipo não informado.");
	}
	

}
