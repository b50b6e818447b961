/*
 * Stand-in for the com.chronos.calc tax library, written for this project (the library is served
 * by no registry). Only the members the project calls.
 */
package com.chronos.calc.enuns;

/**
 * CSOSN (Simples Nacional).
 */
public enum Csosn {
    Csosn101("101"), Csosn102("102"), Csosn103("103"), Csosn201("201"), Csosn202("202"), Csosn203("203"),
    Csosn300("300"), Csosn400("400"), Csosn500("500"), Csosn900("900");

    private final String codigo;

    Csosn(String codigo) {
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }

    /**
     * Returns the CSOSN with this code, or null when none has it.
     */
    public static Csosn valueOfCodigo(String codigo) {
        for (Csosn csosn : values()) {
            if (csosn.codigo.equals(codigo)) {
                return csosn;
            }
        }
        return null;
    }
}
