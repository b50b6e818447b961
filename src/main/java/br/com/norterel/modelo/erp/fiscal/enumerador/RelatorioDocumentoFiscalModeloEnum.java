/*
 * Identifies the fiscal-document report layouts by the codes 10, 20 and 30, and looks a layout up
 * from its code with a stream search that throws on a miss.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.adm.AplicacaoException;

import java.util.Arrays;

public enum  RelatorioDocumentoFiscalModeloEnum {

    SINTETICO(10),
    ANALITICO(20),
    ANALITICO_COM_TOTALIZADOR_POR_CFOP(30);

    private Integer value;

    RelatorioDocumentoFiscalModeloEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * Calls equals on each boxed code, so a null argument matches nothing and throws
     * AplicacaoException instead of NullPointerException. For example, 20 yields ANALITICO.
     */
    public static RelatorioDocumentoFiscalModeloEnum fromValue(Integer value) {
        return Arrays.stream(values())
                .filter(f -> f.value.equals(value))
                .findFirst()
                .orElseThrow(() -> new AplicacaoException("Modelo não encontrado."));
    }

}
