/*
 * Six fuel types whose codes are not contiguous: 1, 2 and 3, then 16, 17 and 18. fromValue matches
 * codes exactly, so 4 through 15 throw TipoCombustivelException just as 0 or 19 do.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoCombustivelException;

public enum TipoCombustivelEnum {


	ALCOOL(1),
	GASOLINA (2),
	DIESEL (3),
	ALCOOL_GASOLINA (16),
	GASOLINA_ALCOOL_GNV (17),
	GASOLINA_ELETRICO (18);



	private int value;

	private TipoCombustivelEnum (int value) {

		this.value = value;
	}


	public int getValue() {

		return value;
	}

	
	public static TipoCombustivelEnum fromValue(int value) {
		
		for(TipoCombustivelEnum tipo : TipoCombustivelEnum.values()) {
			
			if(value == tipo.getValue()) {
				
				return tipo;
				
			}
		}
		
		throw new TipoCombustivelException("O Tipo de Combústivel selecionado não é válido.");
	}

}
