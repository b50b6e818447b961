/*
 * Maps period kinds to the codes 10, 20 and 30 with display labels, and converts between code,
 * label and constant. It throws TipoPeriodoException when a lookup finds nothing.
 */
package br.com.norterel.modelo.erp.financeiro.enumerador;

import br.com.norterel.framework.exception.financeiro.TipoPeriodoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoPeriodoEnum implements IEnumBase {

    DIARIO(10, "Diário"),
    MENSAL(20, "Mensal"),
    ANUAL(30, "Anual");

    private int value;
    private String descricao;

    TipoPeriodoEnum(int value){
        this.value = value;
    }

    TipoPeriodoEnum(int value, String descricao){
        this.value = value;
        this.descricao = descricao;
    }

    @Override
    public int getValue(){
        return value;
    }

    @Override
    public String getDescricao(){
        return descricao;
    }

    /**
     * fromValue(20) returns MENSAL, and any number other than 10, 20 or 30 throws.
     */
    public static TipoPeriodoEnum fromValue(int value){

        for (TipoPeriodoEnum tipo: TipoPeriodoEnum.values()) {
            if(value == tipo.getValue()){
                return tipo;
            }
        }
        throw new TipoPeriodoException("Período sem registro.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return TipoPeriodoEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {

        for (TipoPeriodoEnum tipo: TipoPeriodoEnum.values()) {
            // The stored label is the receiver of equals, so a null argument simply matches
            // nothing and ends in TipoPeriodoException rather than NullPointerException.
            if(tipo.getDescricao().equals(value)){
                return tipo.value;
            }
        }
        throw new TipoPeriodoException("Período sem registro.");
    }


}
