/*
 * Reuses the Bematech setup for the given printer and columns, replacing only the full-cut command
 * string in the shared Comando.
 */
package br.com.norterel.impressora;

import br.com.norterel.comum.Comando;

public class Epson extends Bematech {

    private Comando comando;
    private char ESC = 0x1B;
    private char LF = 0x0A;
    private char SI = 0x0F;
    public Epson(String impressora, Integer colunas) {
        super(impressora, colunas);
        super.getComando().setCorteTotal("\u001DV\000");
    }

}
