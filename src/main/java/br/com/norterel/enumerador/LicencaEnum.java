/*
 * Maps each licence tier to two integer codes, value and ref, with a lookup in each direction.
 */
package br.com.norterel.enumerador;

import br.com.norterel.exception.LicencaException;

public enum LicencaEnum {
	
	PRO (10, 2001), 
	STANDARD  (20, 3001), 
	LIGHT (30, 4001), 
	SUPER_LIGHT (40, 5001), 
	;
	
	private int value;
	private int ref;
	
	public int getValue() {
		return value;
	}
	
	public int getRef() {
		return ref;
	}

	LicencaEnum(final int value, final int ref) {
		this.value = value;
		this.ref = ref;
	}
	/**
	 * Scans the constants in order and returns the first whose value matches, so 20 gives
	 * STANDARD, while an unknown code such as 15 throws LicencaException.
	 */
	public static LicencaEnum fromValue(final int value) {
		for(LicencaEnum licenca : LicencaEnum.values()){
			if( value == licenca.getValue()){
				return licenca;
			}
		}

		throw new LicencaException("Tipo não informado.");
	}

	/**
	 * Uses the same scan on ref, so 2001 gives PRO and 2500 throws.
	 */
	public static LicencaEnum fromRef(final int ref) {
		for(LicencaEnum tipo : LicencaEnum.values()){
			if( ref == tipo.getRef()){
				return tipo;
			}
		}

		throw new LicencaException("Tipo não informado.");
	}
	

}
