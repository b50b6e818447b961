/*
 * Stand-in for the com.chronos.calc tax library, written for this project (the library is served
 * by no registry). Only the members the project calls.
 */
package com.chronos.calc.enuns;

/**
 * Destination of the operation, as the NF-e idDest (1 internal, 2 interstate, 3 abroad).
 */
public enum TipoOperacao {
    OperacaoInterna(1), OperacaoInterestadual(2), OperacaoExterior(3);

    private final int codigo;

    TipoOperacao(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }
}
