/*
 * Commission rule tiers, each with a numeric code and a display name used in error messages.
 */
package br.com.norterel.servico.comum.comissao;

import br.com.norterel.framework.exception.fiscal.TipoRegraComissaoException;

public enum TipoRegraComissaoEnum {

    /**
     * Codes step by ten, and the declaration order matches the order in which calcularComissao
     * tries the tiers.
     */
    MODALIDADE(10, "Modalidade"),
    VENDEDOR(20, "Vendedor"),
    PRODUTO_GRUPO(30, "Grupo de produto"),
    PRODUTO(40, "Produto");
    private int value;
    private String nome;

    TipoRegraComissaoEnum(int value) {
        this.value = value;
    }

    TipoRegraComissaoEnum(int value, String nome) {
        this.value = value;
        this.nome = nome;
    }

    public int getValue(){
        return value;
    }

    public String getNome() {
        return nome;
    }

    /**
     * Linear search by code; an unknown code such as 25 throws TipoRegraComissaoException instead
     * of returning null.
     */
    public static TipoRegraComissaoEnum fromValue(int value){
        for (TipoRegraComissaoEnum tipo:TipoRegraComissaoEnum.values()){
            if(value==tipo.getValue()){
                return tipo;
            }
        }
        throw new TipoRegraComissaoException("Tipo de regra de comissão selecionado não é válido.");
    }
}
