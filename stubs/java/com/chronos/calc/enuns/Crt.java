/*
 * Stand-in for the com.chronos.calc tax library, written for this project (the library is served
 * by no registry). Only the members the project calls.
 */
package com.chronos.calc.enuns;

/**
 * Código de regime tributário of the NF-e (CRT 1, 2 and 3).
 */
public enum Crt {
    SimplesNacional(1, "Simples Nacional"),
    SimplesNacionalExcesso(2, "Simples Nacional - excesso de sublimite de receita bruta"),
    RegimeNormal(3, "Regime Normal");

    private final Integer codigo;
    private final String descricao;

    Crt(Integer codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the regime with this code, or null when none has it.
     */
    public static Crt valueOfCodigo(Integer codigo) {
        for (Crt crt : values()) {
            if (crt.codigo.equals(codigo)) {
                return crt;
            }
        }
        return null;
    }
}
