/*
 * Wraps a list of PrinterLine objects; the no-argument constructor leaves that list null until
 * setLines is called.
 */
package br.com.norterel.comum;

import java.util.List;

public class RetornoEmbarcada {

    private List<PrinterLine> lines;

    public RetornoEmbarcada(){}

    public RetornoEmbarcada(List<PrinterLine> lines) {
        this.lines = lines;
    }

    public List<PrinterLine> getLines() {
        return lines;
    }

    public void setLines(List<PrinterLine> lines) {
        this.lines = lines;
    }
}
