/*
 * Stand-in for the com.chronos.calc tax library, written for this project (the library is served
 * by no registry). Only the members the project calls.
 */
package com.chronos.calc.dto;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * Result of one item. Money values have two decimals; a value that does not apply is zero. The Lei
 * 12.741 totals are null when their rate was not given.
 */
@Getter
@Setter
public class Imposto {

    private Icms icms;
    private Ipi ipi;
    private PisCofins pis;
    private PisCofins cofins;

    private BigDecimal tributacaoFederal;
    private BigDecimal tributacaoFederalImp;
    private BigDecimal tributacaoEstadual;
    private BigDecimal tributacaoMunicipal;

    /**
     * ICMS of the operation, ICMS-ST, Simples Nacional credit, deferral, FCP and DIFAL origin.
     */
    @Getter
    @Setter
    public static class Icms {
        private BigDecimal valorBcIcms = BigDecimal.ZERO;
        private BigDecimal percentualIcms = BigDecimal.ZERO;
        private BigDecimal valorIcms = BigDecimal.ZERO;
        /** ICMS before deferral and the deferred part (CST 51). */
        private BigDecimal valorIcmsOperacao = BigDecimal.ZERO;
        private BigDecimal valorIcmsDeferido = BigDecimal.ZERO;
        /** Simples Nacional credit (CSOSN 101, 201, 900). */
        private BigDecimal valorCredito = BigDecimal.ZERO;
        private BigDecimal valorBaseCalcST = BigDecimal.ZERO;
        private BigDecimal percentualIcmsST = BigDecimal.ZERO;
        private BigDecimal valorIcmsST = BigDecimal.ZERO;
        /** Operation value that is the base of DIFAL and FCP. */
        private BigDecimal valorBcDifal = BigDecimal.ZERO;
        /** Interstate ICMS of the origin UF in an interstate DIFAL operation. */
        private BigDecimal valorIcmsOrigem = BigDecimal.ZERO;
        private BigDecimal fcp = BigDecimal.ZERO;
    }

    @Getter
    @Setter
    public static class Ipi {
        private BigDecimal valorBcIpi = BigDecimal.ZERO;
        private BigDecimal valorIpi = BigDecimal.ZERO;
    }

    /**
     * PIS or COFINS.
     */
    @Getter
    @Setter
    public static class PisCofins {
        private BigDecimal baseCalculo = BigDecimal.ZERO;
        private BigDecimal valor = BigDecimal.ZERO;
    }
}
