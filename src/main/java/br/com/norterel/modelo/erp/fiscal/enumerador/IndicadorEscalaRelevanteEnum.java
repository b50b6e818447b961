package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.IndicadorEscalaRelevanteException;

/**
 * Enum que define indicador que se o fabricante é enquadrado como produção em
 * Escala Relevante.
 */
public enum IndicadorEscalaRelevanteEnum {

    /**
     * There is no description and no IEnumBase, so only the int code converts. 10 and 20 are the
     * only accepted values.
     */
    PRODUZIDO_EM_ESCALA_RELEVANTE(10), PRODUZIDO_EM_ESCALA_NAO_RELEVANTE(20);

    private int value;

    IndicadorEscalaRelevanteEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Indicador que se o fabricante é enquadrado como produção em Escala
     * Relevante.
     *
     * <li>10 - Produzido em Escala Relevante.
     * <li>20 - Produzido em Escala não Relevante.
     *
     * @param value inteiro representando um dos tipos possíveis.
     * @return IndicadorEscalaRelevanteEnum com o tipo
     */
    public static IndicadorEscalaRelevanteEnum fromValue(int value) {
        // Every other int throws IndicadorEscalaRelevanteException, and no path returns null.
        for (IndicadorEscalaRelevanteEnum tipo : IndicadorEscalaRelevanteEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new IndicadorEscalaRelevanteException("O Tipo de Indicador de Escala Relevante não é válido.");
    }
}
