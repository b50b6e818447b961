/*
 * Maps discount types to codes 10 to 40 with descriptions and converts between them. Any code or
 * description outside the four constants throws DescontoTipoException.
 */
package br.com.norterel.modelo.erp.venda.enumerador;

import br.com.norterel.framework.exception.venda.DescontoTipoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum DescontoTipoEnum implements IEnumBase {

	PERCENTUAL(10, "Percentual"),
	VALOR(20, "Valor"),
	SUBSTITUICAO_VALOR_DIRETA(30, "Substituição de Valor (Direta)"),
	SUBSTITUICAO_VALOR_TABELA_PRECO(40, "Substituição de Valor (Tabela de Preço)");

    private int value;
    private String descricao;

    DescontoTipoEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

	public int getValue(){
		return value;
	}

	/**
	 * Scans the constants in declaration order; for example, 30 gives SUBSTITUICAO_VALOR_DIRETA
	 * and 35 throws.
	 */
	public static DescontoTipoEnum fromValue(int value) {
		for (DescontoTipoEnum status : values()) {
			if(value == status.getValue()) {
				return status;
			}
		}
        throw new DescontoTipoException("Tipo de Desconto não é válido.");
	}

	public String getDescricao() {
	    return this.descricao;
    }

    /**
     * An instance method whose own constant plays no part; a null value throws
     * NullPointerException on unboxing.
     */
    public String converterParaDescricao(Integer value){
	    return DescontoTipoEnum.fromValue( value ).descricao;
    }

    /**
     * An exact, case-sensitive description match, so "Substituição de Valor (Direta)" gives 30. A
     * null value throws NullPointerException.
     */
    public Integer converterParaValor(String value){
        for( DescontoTipoEnum tipoEnum : DescontoTipoEnum.values() ){
            if( value.equals( tipoEnum.getDescricao() ) ) return tipoEnum.value;
        }
        throw new DescontoTipoException("Tipo de Desconto não é válido.");
    }
}
