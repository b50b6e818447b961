/*
 * Maps the four inventory-date indicators to integer codes 0 to 3 and their full labels,
 * converting in both directions. fromValue is the single integer lookup, and
 * converterParaDescricao delegates to it, while converterParaValor scans the labels itself. Every
 * unmatched input raises ExportacaoInventarioIndicadorDataException, which must be unchecked
 * because no throws clause is declared.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.ExportacaoInventarioIndicadorDataException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

/**
 * Enumerador de indicadores de data do inventário nas exportações fiscais.
 */
public enum ExportacaoInventarioIndicadorDataEnum implements IEnumBase {

    LEVANTADO_NO_ULTIMO_DIA_DO_ANO_CIVIL_COINCIDENTE_COM_A_DATA_DO_BALANCO(0, "Levantado no último dia do ano civil, coincidente com a data do balanço"),
    LEVANTADO_NO_ULTIMO_DIA_DO_ANO_CIVIL_DIVERGENTE_DA_DATA_DO_BALANCO(1, "Levantado no último dia do ano civil, divergente da data do balanço"),
    LEVANTADO_NA_DATA_DO_BALANCO_DIVERGENTE_DO_ULTIMO_DIA_DO_ANO_CIVIL(2, "Levantado na data do balanço, divergente do último dia do ano civil"),
    LEVANTADO_EM_DATA_DIVERGENTE_DA_DATA_DO_ULTIMO_BALANCO_E_DIVERGENTE_DO_ULTIMO_DIA_DO_ANO_CIVIL(3, "Levantado em data divergente da data do último balanço e divergente do último dia do ano civil");

    private int value;
    private String descricao;

    /**
     * Sets only the code, so descricao stays null and converterParaValor would never match such a
     * constant.
     */
    ExportacaoInventarioIndicadorDataEnum(int value) {
        this.value = value;
    }

    ExportacaoInventarioIndicadorDataEnum(int value, String descricao) {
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
     * Obtém o indicador de data do inventário através de seu valor inteiro.
     *
     * @param value Valor referente ao Indicador de Data do Inventário
     * @return ExportacaoInventarioIndicadorDataEnum
     */
    public static ExportacaoInventarioIndicadorDataEnum fromValue(int value) {
        // Linear scan in declaration order. The codes are contiguous, so any int outside 0 to 3,
        // such as -1 or 4, reaches the throw below.
        for (ExportacaoInventarioIndicadorDataEnum tipo : ExportacaoInventarioIndicadorDataEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new ExportacaoInventarioIndicadorDataException("Tipo de indicador informado não é válido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // The Integer argument is unboxed before the lookup, so null throws NullPointerException
        // instead of the domain exception.
        return ExportacaoInventarioIndicadorDataEnum.fromValue(value).getDescricao();
    }

    @Override
    public Integer converterParaValor(String value) {
        for (ExportacaoInventarioIndicadorDataEnum tipo : ExportacaoInventarioIndicadorDataEnum.values()) {
            // Labels must match character for character, including accents and commas, so trimmed
            // or differently cased text throws.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }

        throw new ExportacaoInventarioIndicadorDataException("Tipo de indicador informado não é válido.");
    }

}
