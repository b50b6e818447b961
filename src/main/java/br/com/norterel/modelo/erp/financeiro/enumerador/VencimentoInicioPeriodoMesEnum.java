/*
 * Maps four options for where a due-date period starts in the month (none, start, fortnight and
 * end of month) to the codes 10 through 40 with labels. It converts between code, label and
 * constant. Lookups scan values() in order and throw TipoPeriodoException when nothing matches.
 */
package br.com.norterel.modelo.erp.financeiro.enumerador;

import br.com.norterel.framework.exception.financeiro.TipoPeriodoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum VencimentoInicioPeriodoMesEnum implements IEnumBase {

    NENHUM(10, "Nenhum"),
    INICIO_MES(20, "Início do Mês"),
    QUINZENA(30, "Quinzena"),
    FINAL_MES(40, "Final do Mês");

    private int value;
    private String descricao;

    VencimentoInicioPeriodoMesEnum(int value){
        this.value = value;
    }

    VencimentoInicioPeriodoMesEnum(int value, String descricao){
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
     * fromValue(30) returns QUINZENA, while codes between the steps, such as 25, throw.
     */
    public static VencimentoInicioPeriodoMesEnum fromValue(int value){

        for (VencimentoInicioPeriodoMesEnum tipo: VencimentoInicioPeriodoMesEnum.values()) {
            if(value == tipo.getValue()){
                return tipo;
            }
        }
        throw new TipoPeriodoException("Tipo de Data de Início do Período de Vencimento inválida.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return VencimentoInicioPeriodoMesEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {

        for (VencimentoInicioPeriodoMesEnum tipo: VencimentoInicioPeriodoMesEnum.values()) {
            // Null input matches nothing because the stored label is the receiver of equals.
            // "Início do Mês" gives 20, but the unaccented "Inicio do Mes" throws.
            if(tipo.getDescricao().equals(value)){
                return tipo.value;
            }
        }
        throw new TipoPeriodoException("Tipo de Data de Início do Período de Vencimento inválida.");
    }
}
