/*
 * Stand-in for the com.chronos.calc tax library, written for this project (the library is served
 * by no registry). Only the members the project calls.
 */
package com.chronos.calc.dto;

import com.chronos.calc.enuns.Csosn;
import com.chronos.calc.enuns.Cst;
import com.chronos.calc.enuns.CstIpi;
import com.chronos.calc.enuns.CstPisCofins;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * Input of one item: money values, the CSTs and the rates in percent (18 means 18%). A rate left
 * null is not applied.
 */
@Getter
@Setter
public class TributosProduto {

    private BigDecimal quantidadeProduto;
    private BigDecimal valorProduto;
    private BigDecimal frete;
    private BigDecimal desconto;

    private Cst cst;
    private Csosn csosn;
    private CstIpi cstIpi;
    private CstPisCofins cstPisCofins;

    private BigDecimal percentualIcms;
    private BigDecimal percentualReducao;
    private BigDecimal percentualCredito;
    private BigDecimal percentualDiferimento;
    private BigDecimal percentualFcp;
    private BigDecimal percentualIcmsSt;
    private BigDecimal percentualMva;
    private BigDecimal percentualReducaoSt;
    private BigDecimal percentualFcpSt;
    private BigDecimal percentualIpi;
    private BigDecimal percentualPis;
    private BigDecimal percentualCofins;
    private BigDecimal percentualDifalInterna;
    private BigDecimal percentualDifalInterestadual;

    /** Lei 12.741/2012 approximate rates. */
    private BigDecimal percentualFederal;
    private BigDecimal percentualFederalImportados;
    private BigDecimal percentualEstadual;
    private BigDecimal percentualMunicipal;
}
