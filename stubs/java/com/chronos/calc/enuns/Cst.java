/*
 * Stand-in for the com.chronos.calc tax library, written for this project (the library is served
 * by no registry). Only the members the project calls.
 */
package com.chronos.calc.enuns;

/**
 * CST do ICMS (regime normal).
 */
public enum Cst {
    Cst00("00"), Cst10("10"), Cst20("20"), Cst30("30"), Cst40("40"), Cst41("41"), Cst50("50"), Cst51("51"),
    Cst60("60"), Cst70("70"), Cst90("90");

    private final String codigo;

    Cst(String codigo) {
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }

    /**
     * Returns the CST with this code, or null when none has it.
     */
    public static Cst valueOfCodigo(String codigo) {
        for (Cst cst : values()) {
            if (cst.codigo.equals(codigo)) {
                return cst;
            }
        }
        return null;
    }
}
