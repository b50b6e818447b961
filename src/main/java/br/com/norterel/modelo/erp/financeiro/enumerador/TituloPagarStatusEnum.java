/*
 * Lists the statuses of a payable title, with codes in steps of 100 from 100 to 700 and a display
 * label each, and converts between code, label and constant. Lookups scan values() in declaration
 * order. fromValue, fromName and converterParaValor throw TituloPagarStatusException when nothing
 * matches, while exists reports the same label test as a boolean.
 */
package br.com.norterel.modelo.erp.financeiro.enumerador;

import br.com.norterel.framework.exception.financeiro.TituloPagarStatusException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TituloPagarStatusEnum implements IEnumBase {

    ABERTO(100, "Aberto"),
    AUTORIZADO(200, "Autorizado"),
    PAGO(300, "Pago"),
    ESTORNADO(400, "Estornado"),
    SEM_MOVIMENTACAO(500, "Sem movimentação"),
    CANCELADO(600,"Cancelado"),
    RASCUNHO(700, "Rascunho");

    private int value;
    private String descricao;

    TituloPagarStatusEnum(int value){
        this.value = value;
    }

    TituloPagarStatusEnum(int value, String descricao){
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

    public static TituloPagarStatusEnum fromValue(int value){

        for (TituloPagarStatusEnum tipo: TituloPagarStatusEnum.values()) {
            if(value == tipo.getValue()){
                return tipo;
            }
        }
        throw new TituloPagarStatusException("Status do titulo informado não é válido.");
    }

    /**
     * Matches against the label, not the constant's name(): fromName("Pago") returns PAGO, but
     * fromName("PAGO") throws. A null name raises NullPointerException.
     */
    public static TituloPagarStatusEnum fromName(String name){
        for (TituloPagarStatusEnum tipo: TituloPagarStatusEnum.values()) {
            if(name.equals(tipo.getDescricao())){
                return tipo;
            }
        }
        throw new TituloPagarStatusException("Status do titulo informado não é válido.");
    }

    /**
     * Applies the same exact label test as fromName without throwing, so a caller can check a
     * label before calling fromName. exists("Cancelado") is true and exists("cancelado") is false.
     */
    public static boolean exists(String value){
        for (TituloPagarStatusEnum tipo : values()) {
            if(value.equals(tipo.getDescricao())){
                return true;
            }
        }
        return false;
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return TituloPagarStatusEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {

        for (TituloPagarStatusEnum tipo: TituloPagarStatusEnum.values()) {
            if(value.equals(tipo.getDescricao())){
                return tipo.value;
            }
        }
        throw new TituloPagarStatusException("Status do titulo informado não é válido.");
    }

}
