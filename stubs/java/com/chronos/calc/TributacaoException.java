/*
 * Stand-in for the com.chronos.calc tax library, written for this project (the library is served
 * by no registry). Only the members the project calls.
 */
package com.chronos.calc;

/**
 * Raised when the input does not allow the calculation (regime, CST or value missing).
 */
public class TributacaoException extends Exception {

    private static final long serialVersionUID = 1L;

    public TributacaoException(String mensagem) {
        super(mensagem);
    }
}
