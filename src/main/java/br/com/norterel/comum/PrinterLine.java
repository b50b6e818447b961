/*
 * Holds one line for a printer: a PrinterCommandEnum, a list of text values and a list of
 * PrintWeightEnum weights, reached through plain getters and setters. RetornoEmbarcada groups a
 * list of these lines.
 */
package br.com.norterel.comum;

import br.com.norterel.enumerador.PrintWeightEnum;
import br.com.norterel.enumerador.PrinterCommandEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrinterLine implements Serializable {

    private PrinterCommandEnum command;

    private List<String> values;

    private List<PrintWeightEnum> valuesWeight;

    /**
     * All three fields stay null until the setters are called.
     */
    public PrinterLine(){

    }

    public PrinterLine(PrinterCommandEnum command, List<String> values, List<PrintWeightEnum> valuesWeight) {
        this.command = command;
        this.values = values;
        this.valuesWeight = valuesWeight;
    }

    /**
     * Defaults the command to LEFT and the weights to one WEAK entry; that weight list is
     * immutable, so adding to it throws UnsupportedOperationException.
     */
    public PrinterLine(List<String> values) {
        this.command = PrinterCommandEnum.LEFT;
        this.values = values;
        this.valuesWeight = Collections.singletonList(PrintWeightEnum.WEAK);
    }

    /**
     * Values start as an empty, growable ArrayList, while the weights get the same fixed
     * one-element WEAK list as above.
     */
    public PrinterLine(PrinterCommandEnum command) {
        this.command = command;
        this.values = new ArrayList<>();
        this.valuesWeight = Collections.singletonList(PrintWeightEnum.WEAK);
    }

    public PrinterCommandEnum getCommand() {
        return command;
    }

    public void setCommand(PrinterCommandEnum command) {
        this.command = command;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this line.
     */
    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public List<PrintWeightEnum> getValuesWeight() {
        return valuesWeight;
    }

    public void setValuesWeight(List<PrintWeightEnum> valuesWeight) {
        this.valuesWeight = valuesWeight;
    }
}
