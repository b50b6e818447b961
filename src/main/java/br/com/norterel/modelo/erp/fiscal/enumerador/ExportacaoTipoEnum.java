/*
 * Maps each export type to an integer code and a label, converting in both directions. The lookups
 * are linear scans over values() that throw ExportacaoTipoException when nothing matches.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.ExportacaoTipoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

/**
 * Enumera os tipos de exportações existentes
 */
public enum ExportacaoTipoEnum implements IEnumBase {

    EFD_ICMS_IPI(10, "EFD ICMS/IPI"),
    EFD_PIS_COFINS(20, "EFD PIS/COFINS"),
    SEF_II(30, "SEF II"),
    SINTEGRA(40, "Sintegra"),
    /**
     * Codes are not contiguous: they step by 10 from 10 to 40, then FORTES_AC jumps to 100, so
     * fromValue(50) through fromValue(99) all throw.
     */
    FORTES_AC(100, "Fortes AC");

    private int value;
    private String descricao;

    /**
     * Sets only the code, leaving descricao null.
     */
    ExportacaoTipoEnum(int value) {
        this.value = value;
    }

    ExportacaoTipoEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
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
     * Obtém o tipo da exportação através de seu valor inteiro.
     *
     * @param value Valor referente ao Tipo de Exportação
     * @return ExportacaoTipoEnum
     */
    public static ExportacaoTipoEnum fromValue(int value) {
        for (ExportacaoTipoEnum tipo : ExportacaoTipoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new ExportacaoTipoException("Tipo informado não é válido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // Unboxes the Integer, so null throws NullPointerException. A valid code such as 100
        // returns "Fortes AC".
        return ExportacaoTipoEnum.fromValue(value).getDescricao();
    }

    @Override
    public Integer converterParaValor(String value) {
        for (ExportacaoTipoEnum tipo : ExportacaoTipoEnum.values()) {
            // Case-sensitive match: "SINTEGRA" fails, while "Sintegra" returns 40.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }

        throw new ExportacaoTipoException("Tipo informado não é válido.");
    }
}
