/*
 * Fills a TributosProduto with one unit of a product and chosen rates, runs TributaNFe.tributarNfe
 * under a regime, operation type and buyer type, and compares the Imposto fields with amounts
 * worked by hand. FCP-ST and DIFAL are read by calling CalcTributacao on the same input. Within a
 * test the same TributosProduto is reused, with one field changed at a time to show its effect.
 * Expected values carry two decimals because BigDecimal equality also compares scale.
 */
package com.chronos.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.chronos.calc.dto.Imposto;
import com.chronos.calc.dto.TributosProduto;
import com.chronos.calc.enuns.Crt;
import com.chronos.calc.enuns.Csosn;
import com.chronos.calc.enuns.Cst;
import com.chronos.calc.enuns.TipoOperacao;
import com.chronos.calc.enuns.TipoPessoa;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * Regras do cálculo de um item, em casos calculados à mão.
 */
public class TributaNFeTest {

    /**
     * Built from strings so the scale is exactly as written, such as 180.00 with scale 2, which
     * the rounded results must match.
     */
    private static BigDecimal v(String valor) {
        return new BigDecimal(valor);
    }

    private static TributosProduto item(String valor) {
        TributosProduto tributos = new TributosProduto();
        // Quantity 1 and no freight or discount, so the operation value equals the unit value.
        tributos.setQuantidadeProduto(BigDecimal.ONE);
        tributos.setValorProduto(v(valor));
        return tributos;
    }

    /**
     * CST 00: R$ 1.000,00, ICMS 18%, IPI 10%, PIS 1,65%, COFINS 7,6%, IBPT federal 13,45%.
     * Para uma empresa o IPI fica fora da base: BC 1.000,00, ICMS 180,00, IPI 100,00, PIS 16,50,
     * COFINS 76,00, federal 134,50. Para o consumidor final o IPI entra: BC 1.100,00, ICMS 198,00.
     */
    @Test
    public void cst00TributaAOperacaoEOIpiSoEntraNaBaseDoConsumidorFinal() throws Exception {
        TributosProduto tributos = item("1000.00");
        tributos.setCst(Cst.Cst00);
        tributos.setPercentualIcms(v("18"));
        tributos.setPercentualIpi(v("10"));
        tributos.setPercentualPis(v("1.65"));
        tributos.setPercentualCofins(v("7.6"));
        tributos.setPercentualFederal(v("13.45"));

        // Juridica means the buyer is not a final consumer, so the ICMS base leaves the IPI out.
        Imposto empresa = new TributaNFe(tributos).tributarNfe(Crt.RegimeNormal, TipoOperacao.OperacaoInterna, TipoPessoa.Juridica);
        assertEquals(v("1000.00"), empresa.getIcms().getValorBcIcms());
        assertEquals(v("180.00"), empresa.getIcms().getValorIcms());
        assertEquals(v("100.00"), empresa.getIpi().getValorIpi());
        assertEquals(v("16.50"), empresa.getPis().getValor());
        assertEquals(v("76.00"), empresa.getCofins().getValor());
        assertEquals(v("134.50"), empresa.getTributacaoFederal());
        // No state rate was set, so the approximate state tax stays null rather than zero.
        assertNull(empresa.getTributacaoEstadual());
        // CST 00 is not an ST code, so no ST is computed.
        assertEquals(0, empresa.getIcms().getValorIcmsST().signum());

        // Same input, now Fisica: the IPI of 100.00 joins the ICMS base.
        Imposto consumidor = new TributaNFe(tributos).tributarNfe(Crt.RegimeNormal, TipoOperacao.OperacaoInterna, TipoPessoa.Fisica);
        assertEquals(v("1100.00"), consumidor.getIcms().getValorBcIcms());
        assertEquals(v("198.00"), consumidor.getIcms().getValorIcms());
    }

    /**
     * CST 10 com MVA: R$ 1.000,00, IPI 10%, ICMS 18%, MVA 40%, ICMS-ST 18%, FCP-ST 2%, venda a
     * empresa. ICMS próprio 180,00; base ST (1.000 + 100) x 1,40 = 1.540,00; ICMS-ST 1.540 x 18% =
     * 277,20 - 180,00 = 97,20; FCP-ST 1.540 x 2% = 30,80. Com 10% de redução da base ST: 1.386,00,
     * ICMS-ST 249,48 - 180,00 = 69,48.
     */
    @Test
    public void cst10CobraStSobreABaseComMvaMenosOIcmsProprio() throws Exception {
        TributosProduto tributos = item("1000.00");
        tributos.setCst(Cst.Cst10);
        tributos.setPercentualIcms(v("18"));
        tributos.setPercentualIpi(v("10"));
        tributos.setPercentualMva(v("40"));
        tributos.setPercentualIcmsSt(v("18"));
        tributos.setPercentualFcpSt(v("2"));

        // The ST base always includes the IPI, while the own ICMS deducted for a company is on
        // 1,000.00 only, giving 180.00 and not 198.00.
        Imposto imposto = new TributaNFe(tributos).tributarNfe(Crt.RegimeNormal, TipoOperacao.OperacaoInterna, TipoPessoa.Juridica);
        assertEquals(v("180.00"), imposto.getIcms().getValorIcms());
        assertEquals(v("1540.00"), imposto.getIcms().getValorBaseCalcST());
        assertEquals(v("97.20"), imposto.getIcms().getValorIcmsST());
        // FCP-ST is read from the calculator on the same input.
        assertEquals(v("30.80"), new CalcTributacao(tributos).calcularFcpSt().getValor());

        tributos.setPercentualReducaoSt(v("10"));
        imposto = new TributaNFe(tributos).tributarNfe(Crt.RegimeNormal, TipoOperacao.OperacaoInterna, TipoPessoa.Juridica);
        // Only the ST base is reduced; the own ICMS deducted stays 180.00, since CST 10 takes no
        // reduction of its own base.
        assertEquals(v("1386.00"), imposto.getIcms().getValorBaseCalcST());
        assertEquals(v("69.48"), imposto.getIcms().getValorIcmsST());
    }

    /**
     * Simples Nacional, CSOSN 101 com crédito de 2,56% sobre R$ 1.000,00: crédito 25,60 e nenhum
     * ICMS destacado. O regime do Simples sem CSOSN e o regime normal sem CST são recusados.
     */
    @Test
    public void csosn101DaCreditoSemDestacarIcmsERegimeSemCodigoERecusado() throws Exception {
        TributosProduto tributos = item("1000.00");
        tributos.setCsosn(Csosn.Csosn101);
        tributos.setPercentualIcms(v("18"));
        tributos.setPercentualCredito(v("2.56"));

        Imposto imposto = new TributaNFe(tributos).tributarNfe(Crt.SimplesNacional, TipoOperacao.OperacaoInterna, TipoPessoa.Juridica);
        // CSOSN 101 yields only the credit; the 18% ICMS rate set above is reported, but no ICMS
        // is computed from it.
        assertEquals(v("25.60"), imposto.getIcms().getValorCredito());
        assertEquals(0, imposto.getIcms().getValorIcms().signum());
        assertEquals(0, imposto.getIcms().getValorBcIcms().signum());

        try {
            // CST was never set, so the same input fails under the normal regime; the message
            // names the regime by its description.
            new TributaNFe(tributos).tributarNfe(Crt.RegimeNormal, TipoOperacao.OperacaoInterna, TipoPessoa.Juridica);
            fail("regime normal sem CST");
        } catch (TributacaoException e) {
            assertEquals("CST do ICMS não informado para o regime Regime Normal.", e.getMessage());
        }
        // Swaps the CSOSN for a CST, so the Simples regime now lacks its code.
        tributos.setCsosn(null);
        tributos.setCst(Cst.Cst00);
        try {
            new TributaNFe(tributos).tributarNfe(Crt.SimplesNacional, TipoOperacao.OperacaoInterna, TipoPessoa.Juridica);
            fail("Simples sem CSOSN");
        } catch (TributacaoException e) {
            assertEquals("CSOSN não informado para o regime Simples Nacional.", e.getMessage());
        }
    }

    /**
     * DIFAL interestadual a consumidor final: R$ 1.000,00, alíquota interestadual 12%, interna do
     * destino 18%, FCP 2%. Base 1.000,00; ICMS da origem 120,00; FCP 20,00; DIFAL 180,00 - 120,00 =
     * 60,00. Numa operação interna não há ICMS da origem; o DIFAL nunca fica negativo.
     */
    @Test
    public void difalInterestadualEhADiferencaEntreAsAliquotas() throws Exception {
        TributosProduto tributos = item("1000.00");
        tributos.setCst(Cst.Cst00);
        tributos.setPercentualIcms(v("12"));
        tributos.setPercentualFcp(v("2"));
        tributos.setPercentualDifalInterna(v("18"));
        tributos.setPercentualDifalInterestadual(v("12"));

        // With no IPI rate, the consumer's base is 1,000.00; being interstate with both DIFAL
        // rates, the origin ICMS is computed on that base.
        Imposto imposto = new TributaNFe(tributos).tributarNfe(Crt.RegimeNormal, TipoOperacao.OperacaoInterestadual, TipoPessoa.Fisica);
        assertEquals(v("120.00"), imposto.getIcms().getValorIcms());
        assertEquals(v("1000.00"), imposto.getIcms().getValorBcDifal());
        assertEquals(v("120.00"), imposto.getIcms().getValorIcmsOrigem());
        assertEquals(v("20.00"), imposto.getIcms().getFcp());
        assertEquals(v("60.00"), new CalcTributacao(tributos).calculaDifalFcp().getValor());

        Imposto interna = new TributaNFe(tributos).tributarNfe(Crt.RegimeNormal, TipoOperacao.OperacaoInterna, TipoPessoa.Fisica);
        // In an internal operation FCP is still computed because its rate is set, but no origin
        // ICMS is, so the field is expected to read zero.
        assertEquals(0, interna.getIcms().getValorIcmsOrigem().signum());

        tributos.setPercentualDifalInterna(v("7"));
        // An internal rate of 7% below the interstate 12% gives 70.00 - 120.00 = -50.00, which is
        // clamped to zero.
        assertEquals(0, new CalcTributacao(tributos).calculaDifalFcp().getValor().signum());
    }
}
