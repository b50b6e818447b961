/*
 * Five CT-e emission types with the sparse codes 1, 4, 5, 7 and 8; fromValue returns the constant
 * with the exact code and throws TipoEmissaoCTeException for gaps such as 2, 3 or 6.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoEmissaoCTeException;

public enum TipoEmissaoCTeEnum {

	NORMAL(1),
	EPEC_PELA_SVC (4), 
	CONTINGENCIA_FSDA (5),
	AUTORIZAÇAO_SVC_RS (7),
	AUTORIZACAO_SVC_SP (8);
	
	private int value;

	private TipoEmissaoCTeEnum(int value) {
		
		this.value = value;
	}
		
	public int getValue() {
		
		return value;
	}
	
	public static TipoEmissaoCTeEnum fromValue(int value) {
		
		for(TipoEmissaoCTeEnum tipo : TipoEmissaoCTeEnum.values()) {
			
			if(value == tipo.getValue()) {
				
				return tipo;
				
			}
		}
		
		throw new TipoEmissaoCTeException("O Tipo de Emissão selecionada não é válida.");
	}
	
}
