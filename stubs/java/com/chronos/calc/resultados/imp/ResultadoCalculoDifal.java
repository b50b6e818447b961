/*
 * Stand-in for the com.chronos.calc tax library, written for this project (the library is served
 * by no registry). Only the members the project calls.
 */
package com.chronos.calc.resultados.imp;

import java.math.BigDecimal;

/**
 * Diferencial de alíquota (EC 87/2015): base and the difference owed to the destination UF.
 */
public class ResultadoCalculoDifal {

    private final BigDecimal baseCalculo;
    private final BigDecimal valor;

    public ResultadoCalculoDifal(BigDecimal baseCalculo, BigDecimal valor) {
        this.baseCalculo = baseCalculo;
        this.valor = valor;
    }

    public BigDecimal getBaseCalculo() {
        return baseCalculo;
    }

    public BigDecimal getValor() {
        return valor;
    }
}
