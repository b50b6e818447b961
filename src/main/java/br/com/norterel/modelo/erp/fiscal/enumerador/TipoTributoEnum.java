/*
 * Lists tax kinds, each with a numeric code spaced by ten and a display label. The IEnumBase
 * methods convert between code and label. fromValue is the single code lookup, and
 * converterParaDescricao builds on it. converterParaValor works the other way, searching by label.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoTributoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoTributoEnum implements IEnumBase {
    ICMS(10, "ICMS"),
    IPI(20, "IPI"),
    PIS(30, "PIS"),
    COFINS(40, "COFINS"),
    ISS(50, "ISS"),
    II(60, "II"),
    IRPJ(70, "IRPJ"),
    INSS(80, "INSS"),
    CSLL(90, "CSLL"),
    ICMS_ST(100, "ICMS-ST"),
    PIS_ST(110, "PIS-ST"),
    COFINS_ST(120, "COFINS-ST"),
    FECOP_ST(130, "FECOP-ST");
    private int value;
    private String descricao;

    TipoTributoEnum(int value) {
        this.value = value;
    }

    TipoTributoEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Any code that is not a multiple of ten from 10 to 130, for example 105, throws
     * TipoTributoException.
     */
    public static TipoTributoEnum fromValue(int value) {
        for (TipoTributoEnum tipo : TipoTributoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TipoTributoException("Tipo de tributo informado não é válido.");
    }

    /**
     * Delegates to fromValue, so an unknown code throws TipoTributoException. A null Integer fails
     * with NullPointerException while being unboxed to int, before the lookup runs.
     */
    @Override
    public String converterParaDescricao(Integer value) {
        return TipoTributoEnum.fromValue(value).descricao;
    }

    /**
     * Reverse lookup by exact, case-sensitive label. "ICMS-ST" returns 100, while "ICMS_ST" or
     * "icms" throws TipoTributoException. The receiver constant plays no part, and a null argument
     * throws NullPointerException at value.equals.
     */
    @Override
    public Integer converterParaValor(String value) {
        for(TipoTributoEnum tipo : TipoTributoEnum.values()) {
            if(value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new TipoTributoException("Tipo de tributo informado não é válido.");
    }
}
