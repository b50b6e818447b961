/*
 * Maps each menu tree level to an int code, with 99 for actions kept hidden, and converts codes
 * back to constants.
 */
package br.com.norterel.framework.security.menu;

import br.com.norterel.framework.exception.estoque.TipoException;

public enum TipoOperacaoMenuEnum {

	MODULO(0),
	SUBMODULO(1),
	MENU(2),
	ACAO(3),
	CAMPO(4),
	ACAO_NAO_VISIVEL(99);
	
	private int value;
	
	private TipoOperacaoMenuEnum(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return this.value;
	}
	
	public String getString() {
		return value + "";
	}
	
	/**
	 * Scans values() in order; a code with no constant, such as 5, throws TipoException rather
	 * than returning null.
	 */
	public static TipoOperacaoMenuEnum fromValue(int value){
		for(TipoOperacaoMenuEnum tipo : TipoOperacaoMenuEnum.values()){
			if(value == tipo.getValue()){
				return tipo;
			}
		}
		throw new TipoException("Tipo do menu é inválido.");
	}
}
