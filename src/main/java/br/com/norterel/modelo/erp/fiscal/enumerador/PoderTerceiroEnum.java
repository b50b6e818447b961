/*
 * Maps third-party possession codes 10, 20 and 30 to their labels and back. fromValue resolves a
 * code, converterParaDescricao reads the label through getDescricao, and converterParaValor
 * searches by label. Input that matches nothing throws PoderTerceiroException.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.PoderTerceiroException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum PoderTerceiroEnum implements IEnumBase {

    N_A(10, "N/A"),
    DE_TERCEIRO(20, "De Terceiro"),
    EM_TERCEIRO(30, "Em Terceiro");

    private int value;
    private String descricao;

    PoderTerceiroEnum(int value) {
        this.value = value;
    }

    PoderTerceiroEnum(int value, String text) {
        this.value = value;
        this.descricao = text;
    }

    public int getValue() {
        return this.value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Linear search over values(): 20 yields DE_TERCEIRO, and values between the steps of ten,
     * such as 25, throw.
     */
    public static PoderTerceiroEnum fromValue(int value) {
        for (PoderTerceiroEnum tipo : PoderTerceiroEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new PoderTerceiroException("Poder terceiro informado não é válido.");

    }

    @Override
    public String converterParaDescricao(Integer value) {
        // A null Integer throws NullPointerException while being unboxed for fromValue.
        return PoderTerceiroEnum.fromValue(value).getDescricao();
    }

    @Override
    public Integer converterParaValor(String value) {
        for (PoderTerceiroEnum tipo : PoderTerceiroEnum.values()) {
            // Requires the exact label, so "N/A" gives 10. A null argument throws
            // NullPointerException.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new PoderTerceiroException("Poder terceiro informado não é válido.");
    }

}
