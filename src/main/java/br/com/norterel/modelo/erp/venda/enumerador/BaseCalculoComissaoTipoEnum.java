/*
 * Maps commission calculation base types to numeric codes 10 to 50 and to descriptions, and
 * converts in both directions. An unknown code or description throws
 * BaseCalculoComissaoTipoException.
 */
package br.com.norterel.modelo.erp.venda.enumerador;

import br.com.norterel.framework.exception.venda.BaseCalculoComissaoTipoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum BaseCalculoComissaoTipoEnum implements IEnumBase {

	VALOR_DOCUMENTO_ITEM_DOCUMENTO(10, "Valor do Documento/Item do Documento"),
	VALOR_GORJETA_TAXA_SERVICO(20, "Valor da Gorjeta/Taxa de Serviço"),
	VALOR_FRETE(30, "Valor do Frete"),
	PRODUTO_SERVICO_ESPECIFICO(40, "Produto/Serviço Específico"),
	FORMA_PAGAMENTO_ESPECIFICA(50, "Forma de Pagamento Específica");

	private int value;
    private String descricao;

	BaseCalculoComissaoTipoEnum(int value, String descricao) {
		this.value = value;
		this.descricao = descricao;
	}

	public int getValue(){
		return value;
	}

	/**
	 * Linear scan over the five constants; a code such as 15 or 0 throws instead of returning
	 * null.
	 */
	public static BaseCalculoComissaoTipoEnum fromValue(int value) {
		for (BaseCalculoComissaoTipoEnum status : values()) {
			if(value == status.getValue()) {
				return status;
			}
		}
		throw new BaseCalculoComissaoTipoException("Tipo de Base de Calculo da Comissão não é válido.");
	}

	public String getDescricao() {
	    return this.descricao;
    }

    /**
     * Instance method that ignores its own constant. A null Integer throws NullPointerException
     * when it is unboxed for fromValue.
     */
    public String converterParaDescricao(Integer value){
	    return BaseCalculoComissaoTipoEnum.fromValue( value ).descricao;
    }

    /**
     * Needs the full description, case and accents included: "Valor do Frete" gives 30, while
     * "valor do frete" throws. A null value throws NullPointerException.
     */
    public Integer converterParaValor(String value){
        for( BaseCalculoComissaoTipoEnum tipoEnum : BaseCalculoComissaoTipoEnum.values() ){
            if( value.equals( tipoEnum.getDescricao() ) ) return tipoEnum.value;
        }
        throw new BaseCalculoComissaoTipoException("Tipo de Base de Calculo da Comissão não é válido.");
    }
}
