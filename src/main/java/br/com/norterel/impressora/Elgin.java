/*
 * Bematech variant whose constructor swaps in a different full-cut sequence; the QR code and
 * status methods return empty arrays.
 */
package br.com.norterel.impressora;

public class Elgin extends Bematech  {

    public byte[] comandoQrCode() {
        return new byte[0];
    }

    public byte[] lerStatus() {
        return new byte[0];
    }

    public Elgin(String impressora, Integer colunas) {
        super(impressora, colunas);
        super.getComando().setCorteTotal("" + (char) 29 + (char) 86 + (char) 0);
    }
    
    
}
