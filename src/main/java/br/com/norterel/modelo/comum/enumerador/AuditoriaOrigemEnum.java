/*
 * Enumerates three origins with int codes and names: ERP and POS copy both from the matching
 * SistemaEnum constant, and AMBOS uses 30.
 */
package br.com.norterel.modelo.comum.enumerador;

import br.com.norterel.framework.exception.comum.AuditoriaOrigemException;

public enum AuditoriaOrigemEnum implements IEnumBase {

    /**
     * If a SistemaEnum code ever equalled 30, fromValue would return whichever of the two
     * constants is declared first.
     */
    ERP(SistemaEnum.ERP.getCodigo().intValue(), SistemaEnum.ERP.getNome()), POS(SistemaEnum.POS.getCodigo().intValue(), SistemaEnum.POS.getNome()), AMBOS(30, "Ambos");

    private int value;
    private String descricao;

    AuditoriaOrigemEnum(int value) {
        this.value = value;
    }

    AuditoriaOrigemEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public static AuditoriaOrigemEnum fromValue(int value) {
        for (AuditoriaOrigemEnum tipo : AuditoriaOrigemEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new AuditoriaOrigemException("Tipo informado não é válido.");
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }

    /**
     * Ignores the receiver; a null argument throws NullPointerException on unboxing, and an
     * unknown code throws AuditoriaOrigemException from fromValue.
     */
    @Override
    public String converterParaDescricao(Integer value) {
        return fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        return null;
    }
}
