/*
 * Maps the three calculation base types to codes 10, 20 and 30 with descriptions. Lookups by code
 * or by description throw BaseCalculoTipoException when nothing matches.
 */
package br.com.norterel.modelo.erp.venda.enumerador;

import br.com.norterel.framework.exception.venda.BaseCalculoTipoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum BaseCalculoTipoEnum implements IEnumBase {

	QUANTIDADE_ITEM( 10, "Quantidade do Item" ),
	VALOR_ITEM( 20, "Valor do Item" ),
	VALOR_CABECALHO( 30, "Valor do Cabeçalho" );

	private int value;
	private String descricao;

	BaseCalculoTipoEnum(int value, String descricao) {
		this.value = value;
		this.descricao = descricao;
	}

	public int getValue() {
		return value;
	}

	/**
	 * For example, 20 gives VALOR_ITEM, and 25 throws rather than returning null.
	 */
	public static BaseCalculoTipoEnum fromValue(int value) {
		for ( BaseCalculoTipoEnum status : values() ) {
			if ( value == status.getValue() ) {
				return status;
			}
		}
		throw new BaseCalculoTipoException("Tipo de Base de Calculo não é válido.");
	}

	public String getDescricao() {
		return this.descricao;
	}

	/**
	 * Does not depend on the constant it is called on; a null argument fails on unboxing before
	 * any lookup.
	 */
	public String converterParaDescricao( Integer value ) {
		return BaseCalculoTipoEnum.fromValue( value ).descricao;
	}

    /**
     * Compares against the exact description, so "Valor do Cabeçalho" gives 30 but the same text
     * without the accent throws.
     */
    public Integer converterParaValor(String value){
        for( BaseCalculoTipoEnum tipoEnum : BaseCalculoTipoEnum.values() ){
            if( value.equals( tipoEnum.getDescricao() ) ) return tipoEnum.value;
        }
        throw new BaseCalculoTipoException("Tipo de Base de Calculo não é válido.");
    }
}
