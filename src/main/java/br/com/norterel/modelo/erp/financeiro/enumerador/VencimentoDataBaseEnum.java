/*
 * Maps two options, labelled as the document's issue date (code 10) and the system date (code 20),
 * to their codes, and converts between code, label and constant. Failed lookups throw
 * TipoPeriodoException with a message about the due-date base.
 */
package br.com.norterel.modelo.erp.financeiro.enumerador;

import br.com.norterel.framework.exception.financeiro.TipoPeriodoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum VencimentoDataBaseEnum implements IEnumBase {

    DATA_EMISSAO_DOCUMENTO(10, "Data de Emissão do Documento"),
    DATA_SISTEMA(20, "Data do Sistema");

    private int value;
    private String descricao;

    VencimentoDataBaseEnum(int value){
        this.value = value;
    }

    VencimentoDataBaseEnum(int value, String descricao){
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
     * fromValue(20) returns DATA_SISTEMA, and any other code except 10 throws.
     */
    public static VencimentoDataBaseEnum fromValue(int value){

        for (VencimentoDataBaseEnum tipo: VencimentoDataBaseEnum.values()) {
            if(value == tipo.getValue()){
                return tipo;
            }
        }
        throw new TipoPeriodoException("Tipo de Data Base do Vencimento inválida.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return VencimentoDataBaseEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {

        for (VencimentoDataBaseEnum tipo: VencimentoDataBaseEnum.values()) {
            // The stored label is the receiver of equals, so a null argument matches nothing and
            // ends in TipoPeriodoException. The match is exact, so "data do sistema" in lower case
            // throws.
            if(tipo.getDescricao().equals(value)){
                return tipo.value;
            }
        }
        throw new TipoPeriodoException("Tipo de Data Base do Vencimento inválida.");
    }
}
