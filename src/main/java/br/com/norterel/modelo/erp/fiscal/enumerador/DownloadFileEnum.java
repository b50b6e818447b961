/*
 * Codes downloadable file kinds: XML 10, DANFE 20, CCE 30 and DFE 40. fromValue maps a code back
 * to its constant and throws DownloadFileException for any other number.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.DownloadFileException;

public enum DownloadFileEnum {
    XML(10), DANFE(20), CCE(30), DFE(40);

    private int value;

    private DownloadFileEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static DownloadFileEnum fromValue(int value) {
        for (DownloadFileEnum tipo : values()) {
            if(value == tipo.getValue()) return tipo;
        }
        throw new DownloadFileException("O tipo de arquivo informado não é válido.");
    }
}
