/*
 * Two operation directions coded 0 and 1, with two reverse lookups: fromValue throws
 * TipoOperacaoFiscalException on an unknown code, while thisExist returns null instead. Callers
 * can therefore choose between failing at once and checking the result themselves.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoOperacaoFiscalException;

public enum TipoOperacaoFiscalEnum {
    ENTRADA(0),
    SAIDA(1);

    private int value;

    private TipoOperacaoFiscalEnum(int value) {

        this.value = value;
    }


    public int getValue() {

        return value;
    }


    /**
     * With 1 this returns SAIDA; with 2 the loop finds nothing and the exception is thrown.
     */
    public static TipoOperacaoFiscalEnum fromValue(int value) {

        for(TipoOperacaoFiscalEnum tipo : TipoOperacaoFiscalEnum.values()) {

            if(value == tipo.getValue()) {

                return tipo;
            }
        }

        throw new TipoOperacaoFiscalException("O Tipo de Operação selecionado não é válido.");
    }
    // Igual a fromValue, mas retorna null quando nenhum tipo tem o valor informado.
    public static TipoOperacaoFiscalEnum thisExist(int value) {

        for(TipoOperacaoFiscalEnum tipo : TipoOperacaoFiscalEnum.values()) {
            if(value == tipo.getValue()) {

                return tipo;
            }
        }
        return null;
    }
}
