/*
 * Stand-in for the com.chronos.calc tax library, written for this project (the library is served
 * by no registry). Only the members the project calls.
 */
package com.chronos.calc;

import com.chronos.calc.dto.TributosProduto;
import com.chronos.calc.resultados.imp.ResultadoCalculoDifal;
import com.chronos.calc.resultados.imp.ResultadoCalculoFcp;
import com.chronos.calc.resultados.imp.ResultadoCalculoFcpSt;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

/**
 * Calculation of one item from its values and rates. Bases and values are rounded to two decimals
 * (HALF_UP); a value is computed from the rounded base, as the NF-e does.
 */
public class CalcTributacao {

    private static final BigDecimal CEM = BigDecimal.valueOf(100);

    private final TributosProduto tributos;

    public CalcTributacao(TributosProduto tributos) {
        this.tributos = tributos;
    }

    /**
     * FCP-ST: the ICMS-ST base times the FCP-ST rate.
     */
    public ResultadoCalculoFcpSt calcularFcpSt() {
        BigDecimal base = baseIcmsSt();
        return new ResultadoCalculoFcpSt(base, percentual(base, tributos.getPercentualFcpSt()));
    }

    /**
     * DIFAL for a final consumer: the base times the destination's internal rate, less the base
     * times the interstate rate (never below zero).
     */
    public ResultadoCalculoDifal calculaDifalFcp() {
        BigDecimal base = baseOperacao(true);
        BigDecimal difal = percentual(base, tributos.getPercentualDifalInterna())
                .subtract(percentual(base, tributos.getPercentualDifalInterestadual()));
        return new ResultadoCalculoDifal(base, difal.max(BigDecimal.ZERO));
    }

    /**
     * FCP: the operation value (IPI included, as for a final consumer) times the FCP rate.
     */
    public ResultadoCalculoFcp calcularFcp() {
        BigDecimal base = baseOperacao(true);
        return new ResultadoCalculoFcp(base, percentual(base, tributos.getPercentualFcp()));
    }

    /**
     * Unit value times quantity, plus freight, less discount.
     */
    BigDecimal valorOperacao() {
        BigDecimal quantidade = Objects.requireNonNullElse(tributos.getQuantidadeProduto(), BigDecimal.ONE);
        return moeda(tributos.getValorProduto().multiply(quantidade)
                .add(zeroSeNulo(tributos.getFrete()))
                .subtract(zeroSeNulo(tributos.getDesconto())));
    }

    /**
     * Operation value, with the IPI when it makes part of the ICMS base (sale to a final consumer,
     * CF art. 155, par. 2, XI).
     */
    BigDecimal baseOperacao(boolean comIpi) {
        return comIpi ? valorOperacao().add(valorIpi()) : valorOperacao();
    }

    BigDecimal valorIpi() {
        return percentual(valorOperacao(), tributos.getPercentualIpi());
    }

    /**
     * Base of the own ICMS: the base less the reduction percentage.
     */
    BigDecimal baseIcmsProprio(boolean comIpi) {
        return reduzir(baseOperacao(comIpi), tributos.getPercentualReducao());
    }

    /**
     * ICMS of the own operation, the amount the ICMS-ST deducts.
     */
    BigDecimal icmsProprio(boolean comIpi) {
        return percentual(baseIcmsProprio(comIpi), tributos.getPercentualIcms());
    }

    /**
     * ICMS-ST base: operation value plus IPI, raised by the MVA and lowered by the ST reduction.
     */
    BigDecimal baseIcmsSt() {
        BigDecimal mva = BigDecimal.ONE.add(fracao(tributos.getPercentualMva()));
        return reduzir(moeda(baseOperacao(true).multiply(mva)), tributos.getPercentualReducaoSt());
    }

    static BigDecimal percentual(BigDecimal base, BigDecimal percentual) {
        return moeda(base.multiply(fracao(percentual)));
    }

    static BigDecimal moeda(BigDecimal valor) {
        return valor.setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal reduzir(BigDecimal base, BigDecimal percentualReducao) {
        return moeda(base.subtract(base.multiply(fracao(percentualReducao))));
    }

    private static BigDecimal fracao(BigDecimal percentual) {
        return zeroSeNulo(percentual).divide(CEM);
    }

    private static BigDecimal zeroSeNulo(BigDecimal valor) {
        return Objects.isNull(valor) ? BigDecimal.ZERO : valor;
    }
}
