/*
 * Maps the indicators for the recipient's state registration to codes 1, 2 and 9 and their labels,
 * converting between code, constant and label. Unmatched input raises IndicadorIEException.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.IndicadorIEException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

/**
 * Representa o Indicador da IE do destinatário
 */
public enum IndicadorIEEnum implements IEnumBase {

    CONTRIBUINTE_ICMS(1, "Contribuinte ICMS"),
    CONTRIBUINTE_ISENTO(2, "Contribuinte Isento"),
    /**
     * Codes skip from 2 to 9, so 3 through 8 are invalid and throw in fromValue.
     */
    NAO_CONTRIBUINTE(9, "Não Contribuinte"); 

    private int value;
    private String descricao;

    /**
     * Sets only the code, so descricao stays null.
     */
    IndicadorIEEnum(int value) {
        this.value = value;
    }

    IndicadorIEEnum(int value, String descricao) {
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
     * Obtém o indicador da Inscrição Estadual através de seu valor inteiro.
     *
     * @param value Valor referente ao Indicador da Inscrição Estadual
     * @return IndicadorIEEnum
     */
    public static IndicadorIEEnum fromValue(int value) {
        // Linear scan in declaration order. For example, 9 returns NAO_CONTRIBUINTE after 1 and 2
        // are checked.
        for (IndicadorIEEnum tipo : IndicadorIEEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new IndicadorIEException("Indicador da Inscrição Estadual não é válido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // Unboxing a null Integer throws NullPointerException before the lookup runs.
        return IndicadorIEEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (IndicadorIEEnum tipo : IndicadorIEEnum.values()) {
            // A null label throws NullPointerException on equals; any other text must equal a
            // label exactly.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }

        throw new IndicadorIEException("Indicador da Inscrição Estadual não é válido.");
    }
    
}
