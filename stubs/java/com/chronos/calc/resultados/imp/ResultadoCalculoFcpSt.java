/*
 * Stand-in for the com.chronos.calc tax library, written for this project (the library is served
 * by no registry). Only the members the project calls.
 */
package com.chronos.calc.resultados.imp;

import java.math.BigDecimal;

/**
 * FCP retido por substituição tributária: base (the ICMS-ST base) and value.
 */
public class ResultadoCalculoFcpSt {

    private final BigDecimal baseCalculo;
    private final BigDecimal valor;

    public ResultadoCalculoFcpSt(BigDecimal baseCalculo, BigDecimal valor) {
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
