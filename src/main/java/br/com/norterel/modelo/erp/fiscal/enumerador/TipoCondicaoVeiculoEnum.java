/*
 * Three vehicle condition constants coded 1 to 3; fromValue converts a code back or throws
 * TipoCondicaoVeiculoException. Code 0 is not valid here, so an int left at its default of 0 is
 * rejected.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoCondicaoVeiculoException;

public enum TipoCondicaoVeiculoEnum {
	
	ACABADO (1),
	INACABADO (2), 
	SEMIACABADO (3);
	
	
	
	private int value;

	private TipoCondicaoVeiculoEnum (int value) {
		
		this.value = value;
	}
		
	
	public int getValue() {
		
		return value;
	}
	
	public static TipoCondicaoVeiculoEnum fromValue(int value) {
		
		for(TipoCondicaoVeiculoEnum tipo : TipoCondicaoVeiculoEnum.values()) {
			
			if(value == tipo.getValue()) {
				
				return tipo;
				
			}
		}
		
		throw new TipoCondicaoVeiculoException("O Tipo de Condição do Veículo selecionada não é válida.");
	}

}
