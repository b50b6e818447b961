/*
 * Six transport modes with the consecutive codes 1 to 6; fromValue turns a stored code back into
 * its constant, for example 6 gives MULTIMODAL, and throws TipoModalidadeCTeException for anything
 * else.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoModalidadeCTeException;

public enum TipoModalidadeCTeEnum {

	RODOVIARIO(1),
	AEREO (2),
	AQUAVIARIO (3),
	FERROVIARIO (4),
	DUTOVIARIO (5),
	MULTIMODAL (6);

	private int value;

	private TipoModalidadeCTeEnum(int value) {

		this.value = value;
	}


	public int getValue() {

		return value;
	}

	
	public static TipoModalidadeCTeEnum fromValue(int value) {
		
		for(TipoModalidadeCTeEnum tipo : TipoModalidadeCTeEnum.values()) {
			
			if(value == tipo.getValue()) {
				
				return tipo;
				
			}
		}
		
		throw new TipoModalidadeCTeException("O Tipo de Modalidade selecionada não é válida.");
	}
	
}
