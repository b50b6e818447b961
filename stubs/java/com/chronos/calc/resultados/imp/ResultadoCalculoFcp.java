/*
 * Stand-in for the com.chronos.calc tax library, written for this project (the library is served
 * by no registry). Only the members the project calls.
 */
package com.chronos.calc.resultados.imp;

import java.math.BigDecimal;

/**
 * Fundo de Combate à Pobreza of the operation: base and value.
 */
public class ResultadoCalculoFcp {

    private final BigDecimal baseCalculo;
    private final BigDecimal valor;

    public ResultadoCalculoFcp(BigDecimal baseCalculo, BigDecimal valor) {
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
