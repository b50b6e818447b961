/*
 * Six delivery-type constants with the consecutive codes 0 to 5; fromValue returns the matching
 * constant and throws TipoEntregaCTeException for any code outside that range, for example 6.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoEntregaCTeException;

public enum TipoEntregaCTeEnum {
	
	SEM_DATA (0),
	COM_DATA (1),
	NO_PERIODO (2),
	SEM_HORA (3),
	COM_HORA (4), 
	NO_INTERVALO (5);
	
	private int value;

	private TipoEntregaCTeEnum(int value) {
		
		this.value = value;
	}
	
	public int getValue() {
		
		return value;
	}
	
	public static TipoEntregaCTeEnum fromValue(int value) {
		
		for(TipoEntregaCTeEnum tipo : TipoEntregaCTeEnum.values()) {
			
			if(value == tipo.getValue()) {
				
				return tipo;
			}
		}
		
		throw new TipoEntregaCTeException("O Tipo de Entrega selecionada não é válida.");
	}

}
