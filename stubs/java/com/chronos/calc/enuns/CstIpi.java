/*
 * Stand-in for the com.chronos.calc tax library, written for this project (the library is served
 * by no registry). Only the members the project calls.
 */
package com.chronos.calc.enuns;

/**
 * CST do IPI: 00 to 49 are entries, 50 to 99 exits.
 */
public enum CstIpi {
    Cst00("00", "Entrada com recuperação de crédito"),
    Cst01("01", "Entrada tributada com alíquota zero"),
    Cst02("02", "Entrada isenta"),
    Cst03("03", "Entrada não-tributada"),
    Cst04("04", "Entrada imune"),
    Cst05("05", "Entrada com suspensão"),
    Cst49("49", "Outras entradas"),
    Cst50("50", "Saída tributada"),
    Cst51("51", "Saída tributada com alíquota zero"),
    Cst52("52", "Saída isenta"),
    Cst53("53", "Saída não-tributada"),
    Cst54("54", "Saída imune"),
    Cst55("55", "Saída com suspensão"),
    Cst99("99", "Outras saídas");

    private final String codigo;
    private final String descricao;

    CstIpi(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the CST with this code, or null when none has it.
     */
    public static CstIpi valueOfCodigo(String codigo) {
        for (CstIpi cst : values()) {
            if (cst.codigo.equals(codigo)) {
                return cst;
            }
        }
        return null;
    }
}
