/*
 * Holds the federal tax-regime codes 10 Lucro Real, 20 Lucro Presumido, 30 Lucro Arbitrado and 40
 * Simples Nacional with their descriptions. Both conversion directions are linear scans over
 * values(). A code or description that matches no constant throws CrtFederalException.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.CrtFederalException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum CrtFederalEnum implements IEnumBase {
    LUCROREAL(10, "Lucro Real"),
    LUCROPRESUMIDO(20, "Lucro Presumido"),
    LUCROARBITRADO(30, "Lucro Arbitrado"),
    SIMPLESNACIONAL(40, "Simples Nacional");

    private int value;
    private String descricao;

    private CrtFederalEnum(int value) {
        this.value = value;
    }

    private CrtFederalEnum(int value, String descricao) {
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
     * Codes are multiples of ten, so fromValue(1) throws here even though CrtEstadualEnum accepts
     * 1.
     */
    public static CrtFederalEnum fromValue(int value) {
        for (CrtFederalEnum tipo : values()) {
            if (value == tipo.getValue()) return tipo;
        }
        throw new CrtFederalException("CRT Federal deve ser informado!");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // A null Integer throws NullPointerException on unboxing.
        return fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (CrtFederalEnum tipo : values()) {
            // Case-sensitive exact match; "lucro real" is rejected and a null argument throws
            // NullPointerException.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new CrtFederalException("CRT Federal deve ser informado!");
    }
}
