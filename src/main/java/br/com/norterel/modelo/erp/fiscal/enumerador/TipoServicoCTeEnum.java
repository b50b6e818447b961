/*
 * Assigns each CT-e service type a numeric code from 0 to 4. fromValue turns a stored code back
 * into its constant.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoServicoCTeException;

public enum TipoServicoCTeEnum {
    NORMAL(0),
    SUBCONTRATACAO(1),
    REDESPACHO(2),
    REDESPACHO_INTERMEDIARIO(3),
    SERVICO_VICULADO_A_MULTIMODAL(4);

    private int value;

    private TipoServicoCTeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Looks up the constant whose stored code equals the argument. Any value outside 0 to 4, for
     * instance 5, throws TipoServicoCTeException instead of returning null.
     */
    public static TipoServicoCTeEnum fromValue(int value) {
        for (TipoServicoCTeEnum tipo : TipoServicoCTeEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TipoServicoCTeException("O Tipo de Serviço selecionado não é válido.");
    }
}
