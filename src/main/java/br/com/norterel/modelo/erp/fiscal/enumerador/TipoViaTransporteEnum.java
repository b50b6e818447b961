/*
 * Assigns each transport route type a numeric code from 1 to 12. fromValue maps a stored code back
 * to its constant.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoViaTransporteException;

public enum TipoViaTransporteEnum {
    MARITIMA(1),
    FLUVIAL(2),
    LACUSTRE(3),
    AEREA(4),
    POSTAL(5),
    FERROVIARIA(6),
    RODOVIARIA(7),
    CONDUTO_REDE_TRANSMISSAO(8),
    MEIOS_PROPRIOS(9),
    ENTRADA_SAIDA_FICTA(10),
    CORIER(11),
    HANDCARY(12);

    private int value;

    private TipoViaTransporteEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the twelve constants by stored code. Zero, negatives and values above 12 throw
     * TipoViaTransporteException, so a returned constant is never null.
     */
    public static TipoViaTransporteEnum fromValue(int value) {
        for (TipoViaTransporteEnum tipo : TipoViaTransporteEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TipoViaTransporteException("O Tipo de Transporte selecionado não é válido.");
    }
}
