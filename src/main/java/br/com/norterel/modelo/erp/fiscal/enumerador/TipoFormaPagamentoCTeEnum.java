/*
 * Three payment forms coded 0, 1 and 9; fromValue returns the matching constant, so 9 gives OUTROS
 * while 2 through 8 throw TipoFormaPagamentoCTeException.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoFormaPagamentoCTeException;

public enum TipoFormaPagamentoCTeEnum {
	
	PAGO (0),
	A_PAGAR (1),
	OUTROS (9);
	
	
	private int value;

	private TipoFormaPagamentoCTeEnum(int value) {
		
		this.value = value;
	}
	
	public int getValue() {
		
		return value;
	}
	
	public static TipoFormaPagamentoCTeEnum fromValue(int value) {
		
		for(TipoFormaPagamentoCTeEnum tipo : TipoFormaPagamentoCTeEnum.values()) {
			
			if(value == tipo.getValue()) {
				
				return tipo;
			}
		}
		
		throw new TipoFormaPagamentoCTeException("O Tipo de Forma de Pagamento selecionada não é válida.");
	}
}
