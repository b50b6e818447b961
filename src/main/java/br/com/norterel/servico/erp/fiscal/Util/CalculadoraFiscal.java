/*
 * Computes tax bases and tax amounts for the single fiscal document item given at construction.
 * The ICMS base is chosen by the item's CST through a BaseCalculo subclass, while the IPI, PIS and
 * COFINS bases are the item's total value converted through a double. Each amount method first
 * obtains its base and then multiplies it by the tax's rate, read as a percentage from the item's
 * tax record.
 */
package br.com.norterel.servico.erp.fiscal.Util;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.erp.fiscal.DfItem;
import br.com.norterel.modelo.erp.fiscal.enumerador.CstIcmsEnum;
import br.com.norterel.servico.erp.fiscal.Util.BaseCalculo.BaseCalculo;
import br.com.norterel.servico.erp.fiscal.Util.BaseCalculo.BaseCalculoCST_00;

import java.math.BigDecimal;

public class CalculadoraFiscal {

    private DfItem dfItem;

    public CalculadoraFiscal(DfItem dfItem) {
        this.dfItem = dfItem;
    }

    public BigDecimal calcularBCIcms() {
        CstIcmsEnum cst = CstIcmsEnum.fromCodigo(dfItem.getCstIcms().getCodigo());
        BaseCalculo baseCalculo = null;
        // Only CST 00 has a base class here; any other CST throws AplicacaoException, and
        // calcularIcms fails the same way because it calls this first.
        switch (cst) {
            case CST_00:
                baseCalculo = new BaseCalculoCST_00(dfItem);
                break;
            default:
                throw new AplicacaoException("Cálculo do CST " + cst + " não implementado ");
        }
        return baseCalculo.calcular();
    }

    public BigDecimal calcularIcms() {
        BigDecimal baseCalculo = calcularBCIcms();
        BigDecimal aliquota = BigDecimal.valueOf(dfItem.getDfItemTributoICMS().getAliquota().doubleValue());
        // The rate is divided by 100 to four decimal places, so 18 becomes 0.1800 and a base of
        // 200.0 gives 36.00000; the product itself is not rescaled or rounded. HALF_DOWN only
        // matters for rates with more than four decimals once divided.
        BigDecimal resultado = baseCalculo.multiply(aliquota.divide(BigDecimal.valueOf(100), 4, BigDecimal.ROUND_HALF_DOWN));
        return resultado;
    }

    public BigDecimal calcularBCIpi() {
        // Same conversion as the generic BaseCalculo: the total goes through doubleValue and
        // BigDecimal.valueOf, so the scale follows the double's shortest decimal form, e.g. 200
        // gives 200.0.
        return BigDecimal.valueOf(dfItem.getValorTotal().doubleValue());
    }

    public BigDecimal calcularIpi() {
        BigDecimal baseCalculo = calcularBCIpi();
        BigDecimal aliquota = BigDecimal.valueOf(dfItem.getDfItemTributoIPI().getAliquota().doubleValue());
        BigDecimal resultado = baseCalculo.multiply(aliquota.divide(BigDecimal.valueOf(100), 4, BigDecimal.ROUND_HALF_DOWN));
        return resultado;
    }

    public BigDecimal calcularBCPis() {
        return BigDecimal.valueOf(dfItem.getValorTotal().doubleValue());
    }

    public BigDecimal calcularPis() {
        BigDecimal baseCalculo = calcularBCPis();
        BigDecimal aliquota = BigDecimal.valueOf(dfItem.getDfItemTributoPIS().getAliquota().doubleValue());
        BigDecimal resultado = baseCalculo.multiply(aliquota.divide(BigDecimal.valueOf(100), 4, BigDecimal.ROUND_HALF_DOWN));
        return resultado;
    }

    public BigDecimal calcularBCCofins() {
        return BigDecimal.valueOf(dfItem.getValorTotal().doubleValue());
    }

    public BigDecimal calcularCofins() {
        BigDecimal baseCalculo = calcularBCCofins();
        BigDecimal aliquota = BigDecimal.valueOf(dfItem.getDfItemTributoCOFINS().getAliquota().doubleValue());
        BigDecimal resultado = baseCalculo.multiply(aliquota.divide(BigDecimal.valueOf(100), 4, BigDecimal.ROUND_HALF_DOWN));
        return resultado;
    }
}
