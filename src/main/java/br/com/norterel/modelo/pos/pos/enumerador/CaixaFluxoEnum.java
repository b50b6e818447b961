/*
 * Cash-register flow types, each with a numeric code from 10 to 60 in steps of 10 and a
 * description. fromValue maps a stored code back to its constant.
 */
package br.com.norterel.modelo.pos.pos.enumerador;

import br.com.norterel.modelo.pos.pos.exception.CaixaFluxoException;

/**
 * Enumerador com valores de constantes para o caixa
 */
public enum CaixaFluxoEnum {

    ABRIR(10, "Abertura"),
    FECHAR(20, "Fechamento"),
    SANGRIA(30,"Sangria"),
    SUPRIMENTO(40, "Suprimento"),
    LANCAMENTO(50, "Lançamento"),
    OUTROS(60, "Outros");


    private int value;
    private String descricao;

    CaixaFluxoEnum(int value){
        this.value = value;
    }

    CaixaFluxoEnum(int value, String descricao){
        this.value = value;
        this.descricao = descricao;
    }

    public int getValue() {
        return value;
    }

    public String getDescricao() {
      return descricao;
    }

    /**
     * fromValue(30) returns SANGRIA. A code with no matching constant, such as 35 or 0, throws
     * CaixaFluxoException instead of returning null.
     */
    public static CaixaFluxoEnum fromValue(int value) {
        for(CaixaFluxoEnum tipo : CaixaFluxoEnum.values()) {

            if(value == tipo.getValue()) {
                return tipo;
            }

        }

        throw new CaixaFluxoException("Tipo selecionado não é válido.");
    }
}
