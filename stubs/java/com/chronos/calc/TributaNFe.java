/*
 * Stand-in for the com.chronos.calc tax library, written for this project (the library is served
 * by no registry). Only the members the project calls.
 */
package com.chronos.calc;

import static com.chronos.calc.CalcTributacao.percentual;

import com.chronos.calc.dto.Imposto;
import com.chronos.calc.dto.TributosProduto;
import com.chronos.calc.enuns.Crt;
import com.chronos.calc.enuns.Csosn;
import com.chronos.calc.enuns.Cst;
import com.chronos.calc.enuns.TipoOperacao;
import com.chronos.calc.enuns.TipoPessoa;

import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

/**
 * Taxes of one NF-e item: ICMS by CST (regime normal) or CSOSN (Simples Nacional), ICMS-ST, FCP,
 * DIFAL origin, IPI, PIS, COFINS and the Lei 12.741 totals.
 */
public class TributaNFe {

    /** Codes with ICMS of the own operation. */
    private static final Set<Cst> CST_PROPRIO = EnumSet.of(Cst.Cst00, Cst.Cst10, Cst.Cst20, Cst.Cst51, Cst.Cst70, Cst.Cst90);
    /** Codes with ICMS-ST charged on this operation. */
    private static final Set<Cst> CST_ST = EnumSet.of(Cst.Cst10, Cst.Cst30, Cst.Cst70, Cst.Cst90);
    /** Codes whose base may be reduced. */
    private static final Set<Cst> CST_REDUCAO = EnumSet.of(Cst.Cst20, Cst.Cst51, Cst.Cst70, Cst.Cst90);
    private static final Set<Csosn> CSOSN_ST = EnumSet.of(Csosn.Csosn201, Csosn.Csosn202, Csosn.Csosn203, Csosn.Csosn900);
    private static final Set<Csosn> CSOSN_CREDITO = EnumSet.of(Csosn.Csosn101, Csosn.Csosn201, Csosn.Csosn900);

    private final TributosProduto tributos;

    public TributaNFe(TributosProduto tributos) {
        this.tributos = tributos;
    }

    /**
     * A natural person is taken as a final consumer, so the IPI joins the ICMS base. DIFAL origin
     * is computed only for interstate operations given both DIFAL rates.
     */
    public Imposto tributarNfe(Crt crt, TipoOperacao tipoOperacao, TipoPessoa tipoPessoa) throws TributacaoException {
        if (Objects.isNull(crt)) {
            throw new TributacaoException("Regime tributário não informado.");
        }
        if (Objects.isNull(tributos.getValorProduto())) {
            throw new TributacaoException("Valor do produto não informado.");
        }
        boolean simplesNacional = Crt.SimplesNacional == crt;
        if (simplesNacional && Objects.isNull(tributos.getCsosn())) {
            throw new TributacaoException("CSOSN não informado para o regime " + crt.getDescricao() + ".");
        }
        if (!simplesNacional && Objects.isNull(tributos.getCst())) {
            throw new TributacaoException("CST do ICMS não informado para o regime " + crt.getDescricao() + ".");
        }
        CalcTributacao calc = new CalcTributacao(tributos);
        boolean consumidorFinal = TipoPessoa.Fisica == tipoPessoa;

        Imposto imposto = new Imposto();
        Imposto.Icms icms = simplesNacional ? icmsSimples(calc, consumidorFinal) : icmsNormal(calc, consumidorFinal);
        // The rates are reported as given, also for codes that do not apply them.
        if (Objects.nonNull(tributos.getPercentualIcms())) {
            icms.setPercentualIcms(tributos.getPercentualIcms());
        }
        if (Objects.nonNull(tributos.getPercentualIcmsSt())) {
            icms.setPercentualIcmsST(tributos.getPercentualIcmsSt());
        }
        icmsFcpDifal(calc, icms, tipoOperacao, consumidorFinal);
        imposto.setIcms(icms);

        Imposto.Ipi ipi = new Imposto.Ipi();
        if (Objects.nonNull(tributos.getPercentualIpi())) {
            ipi.setValorBcIpi(calc.valorOperacao());
            ipi.setValorIpi(calc.valorIpi());
        }
        imposto.setIpi(ipi);
        imposto.setPis(contribuicao(calc, tributos.getPercentualPis()));
        imposto.setCofins(contribuicao(calc, tributos.getPercentualCofins()));

        BigDecimal valor = calc.valorOperacao();
        imposto.setTributacaoFederal(aproximado(valor, tributos.getPercentualFederal()));
        imposto.setTributacaoFederalImp(aproximado(valor, tributos.getPercentualFederalImportados()));
        imposto.setTributacaoEstadual(aproximado(valor, tributos.getPercentualEstadual()));
        imposto.setTributacaoMunicipal(aproximado(valor, tributos.getPercentualMunicipal()));
        return imposto;
    }

    private Imposto.Icms icmsNormal(CalcTributacao calc, boolean consumidorFinal) {
        Imposto.Icms icms = new Imposto.Icms();
        Cst cst = tributos.getCst();
        BigDecimal icmsProprio = BigDecimal.ZERO;
        if (CST_PROPRIO.contains(cst) && Objects.nonNull(tributos.getPercentualIcms())) {
            BigDecimal base = CST_REDUCAO.contains(cst) ? calc.baseIcmsProprio(consumidorFinal) : calc.baseOperacao(consumidorFinal);
            icmsProprio = percentual(base, tributos.getPercentualIcms());
            icms.setValorBcIcms(base);
            icms.setValorIcms(icmsProprio);
            if (Objects.nonNull(tributos.getPercentualDiferimento())) {
                // Deferral: the ICMS of the operation less the deferred share is what is due now.
                BigDecimal deferido = percentual(icmsProprio, tributos.getPercentualDiferimento());
                icms.setValorIcmsOperacao(icmsProprio);
                icms.setValorIcmsDeferido(deferido);
                icms.setValorIcms(icmsProprio.subtract(deferido));
            }
        } else if (Cst.Cst30 == cst) {
            // CST 30 charges no own ICMS, but ST still deducts what the own operation would owe.
            icmsProprio = calc.icmsProprio(consumidorFinal);
        }
        if (CST_ST.contains(cst)) {
            icmsSt(calc, icms, icmsProprio);
        }
        return icms;
    }

    private Imposto.Icms icmsSimples(CalcTributacao calc, boolean consumidorFinal) {
        Imposto.Icms icms = new Imposto.Icms();
        Csosn csosn = tributos.getCsosn();
        if (CSOSN_CREDITO.contains(csosn) && Objects.nonNull(tributos.getPercentualCredito())) {
            icms.setValorCredito(percentual(calc.baseOperacao(consumidorFinal), tributos.getPercentualCredito()));
        }
        if (Csosn.Csosn900 == csosn && Objects.nonNull(tributos.getPercentualIcms())) {
            BigDecimal base = calc.baseIcmsProprio(consumidorFinal);
            icms.setValorBcIcms(base);
            icms.setValorIcms(percentual(base, tributos.getPercentualIcms()));
        }
        if (CSOSN_ST.contains(csosn)) {
            icmsSt(calc, icms, calc.icmsProprio(consumidorFinal));
        }
        return icms;
    }

    /**
     * ICMS-ST: the ST base times the ST rate, less the own ICMS. The result is not clamped, so it
     * can be negative when the own ICMS exceeds it.
     */
    private void icmsSt(CalcTributacao calc, Imposto.Icms icms, BigDecimal icmsProprio) {
        if (Objects.isNull(tributos.getPercentualIcmsSt())) {
            return;
        }
        BigDecimal base = calc.baseIcmsSt();
        icms.setValorBaseCalcST(base);
        icms.setValorIcmsST(percentual(base, tributos.getPercentualIcmsSt()).subtract(icmsProprio));
    }

    /**
     * FCP on the operation value at the FCP rate; in an interstate operation with both DIFAL
     * rates, the ICMS of the origin at the interstate rate on the same base.
     */
    private void icmsFcpDifal(CalcTributacao calc, Imposto.Icms icms, TipoOperacao tipoOperacao, boolean consumidorFinal) {
        boolean difal = TipoOperacao.OperacaoInterestadual == tipoOperacao && Objects.nonNull(tributos.getPercentualDifalInterna())
                && Objects.nonNull(tributos.getPercentualDifalInterestadual());
        if (!difal && Objects.isNull(tributos.getPercentualFcp())) {
            return;
        }
        BigDecimal base = calc.baseOperacao(consumidorFinal || difal);
        icms.setValorBcDifal(base);
        icms.setFcp(percentual(base, tributos.getPercentualFcp()));
        if (difal) {
            icms.setValorIcmsOrigem(percentual(base, tributos.getPercentualDifalInterestadual()));
        }
    }

    private Imposto.PisCofins contribuicao(CalcTributacao calc, BigDecimal percentual) {
        Imposto.PisCofins contribuicao = new Imposto.PisCofins();
        if (Objects.nonNull(percentual)) {
            contribuicao.setBaseCalculo(calc.valorOperacao());
            contribuicao.setValor(percentual(calc.valorOperacao(), percentual));
        }
        return contribuicao;
    }

    /**
     * Lei 12.741/2012: approximate tax on the operation value, null without a rate.
     */
    private BigDecimal aproximado(BigDecimal valor, BigDecimal percentual) {
        return Objects.isNull(percentual) ? null : percentual(valor, percentual);
    }
}
