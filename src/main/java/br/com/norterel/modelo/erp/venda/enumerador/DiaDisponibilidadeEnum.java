/*
 * Maps day-availability choices to codes 10, 20 and 30 with descriptions. Unknown codes or
 * descriptions throw DiaDisponibilidadeException rather than returning null.
 */
package br.com.norterel.modelo.erp.venda.enumerador;

import br.com.norterel.framework.exception.venda.DiaDisponibilidadeException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum DiaDisponibilidadeEnum implements IEnumBase {

	AMBOS(10, "Ambos"),
	DIA_UTIL(20, "Dia Útil"),
	DIA_NAO_UTIL(30, "Dia Não Útil");

	private int value;
    private String descricao;

    DiaDisponibilidadeEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

	public int getValue(){
		return value;
	}

	/**
	 * For example, 20 gives DIA_UTIL, while 0 or 40 throws.
	 */
	public static DiaDisponibilidadeEnum fromValue(int value) {
		for (DiaDisponibilidadeEnum tipo : values()) {
			if(value == tipo.getValue()) {
				return tipo;
			}
		}
		throw new DiaDisponibilidadeException("Dia de disponibilidade não é válido.");
	}

	public String getDescricao() {
	    return this.descricao;
    }

    /**
     * Ignores the constant it is invoked on; a null argument fails when it is unboxed.
     */
    public String converterParaDescricao(Integer value){
	    return DiaDisponibilidadeEnum.fromValue( value ).descricao;
    }

    /**
     * Needs the exact description: "Dia Não Útil" gives 30, but "Dia Nao Util" without accents
     * throws.
     */
    public Integer converterParaValor(String value){
        for( DiaDisponibilidadeEnum tipo : DiaDisponibilidadeEnum.values() ){
            if( value.equals( tipo.getDescricao() ) ) return tipo.value;
        }
        throw new DiaDisponibilidadeException("Dia de disponibilidade não é válido.");
    }
}
