/*
 * Lists payment species with an integer code and a display label each, and converts between code,
 * label and constant. Codes run in steps of ten from 10 to 160, plus 990 for OUTROS, so numbers
 * between the steps find no constant. Both lookups scan values() in order and throw
 * EspecieException when nothing matches.
 */
package br.com.norterel.modelo.erp.financeiro.enumerador;

import br.com.norterel.framework.exception.financeiro.EspecieException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum EspecieEnum implements IEnumBase {

    DINHEIRO(10, "Dinheiro"),
    CARTAO_DE_CREDITO(20, "Cartão de Crédito"),
    CARTAO_DE_DEBITO(30, "Cartão de Débito"),
    CARTAO_MAQUINA(40, "Cartão(Máquina)"),
    CARTAO_MANUAL(50, "Cartão(Manual)"),
    PRIVATE_LABEL(60,"Private Label"),
    GIFT_CARD(70,"Grift Card"),
    BOLETO_BANCARIO(80,"Boleto Bancário"),
    DEBITO_AUTOMATICO(90,"Débito Automático"),
    TRANSFERENCIA_BANCARIA(100,"Transferência Bancária"),
    CHEQUE_A_VISTA(110,"Cheque à Vista"),
    CHEQUE_A_PRAZO(120,"Cheque à Prazo"),
    CREDITO(130,"Tipo Crédito"),
    PIX_TEF(140,"PIX TEF"),
    PIX_ONLINE(150,"PIX Online"),
    PIX_MANUAL(160, "PIX Manual"),
    OUTROS(990,"Outros");

    private int value;
    private String descricao;

    EspecieEnum(int value) {
        this.value = value;
    }

    EspecieEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public String getDescricao() {
        return this.descricao;
    }

    /**
     * fromValue(140) returns PIX_TEF, while fromValue(145) or fromValue(170) throws.
     */
    public static EspecieEnum fromValue(int value) {

        for (EspecieEnum tipo : EspecieEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new EspecieException("Espécie inválida.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return EspecieEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (EspecieEnum tipo : EspecieEnum.values()) {
            // The label is compared exactly as stored, accents and parentheses included, so
            // "Cartão(Máquina)" gives 40 and "Cartao(Maquina)" throws.
            if(value.equals(tipo.getDescricao())){
                return tipo.value;
            }
        }
        throw new EspecieException("Espécie inválida.");
    }
}
