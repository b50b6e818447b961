package br.com.norterel.servico.comum;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.IDocumentoFiscal;
import br.com.norterel.modelo.comum.enumerador.UFEnum;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.erp.adm.PessoaEndereco;
import br.com.norterel.modelo.erp.adm.dto.EstabelecimentoFiscalDTO;
import br.com.norterel.modelo.erp.fiscal.Df;
import br.com.norterel.modelo.erp.fiscal.DfItem;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoCOFINS;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoIPI;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoPIS;
import br.com.norterel.modelo.erp.fiscal.dto.TributacaoConsultaDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.PISCOFINSEnum;
import br.com.norterel.modelo.erp.uniao.Fecop;
import br.com.norterel.modelo.erp.uniao.FecopAliquota;
import br.com.norterel.servico.erp.adm.PessoaServico;
import br.com.norterel.servico.erp.uniao.FecopServico;

import com.chronos.calc.CalcTributacao;
import com.chronos.calc.TributaNFe;
import com.chronos.calc.TributacaoException;
import com.chronos.calc.dto.Imposto;
import com.chronos.calc.dto.TributosProduto;
import com.chronos.calc.enuns.Crt;
import com.chronos.calc.enuns.Csosn;
import com.chronos.calc.enuns.Cst;
import com.chronos.calc.enuns.TipoOperacao;
import com.chronos.calc.enuns.TipoPessoa;
import com.chronos.calc.resultados.imp.ResultadoCalculoDifal;
import com.chronos.calc.resultados.imp.ResultadoCalculoFcp;
import com.chronos.calc.resultados.imp.ResultadoCalculoFcpSt;
import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public abstract class DfValidacao<T extends IDocumentoFiscal>
{
    @Autowired
    private PessoaServico pessoaServico;
    @Autowired
    private FecopServico fecopServico;
    
    /**
     * A recognised UF on both sides gives internal when the two siglas match and interstate
     * otherwise. If either sigla is not recognised by UFEnum, the operation is treated as foreign,
     * even when only the emitter's UF is unknown.
     */
    private TipoOperacao getTipoOperacao(final Df df) {
        TipoOperacao tipo = TipoOperacao.OperacaoInterestadual;
        final String ufEmitente = df.getDfEmitente().getUfSigla();
        final String ufDestinatario = df.getDfDestinatario().getUfSigla();
        if (!Objects.isNull(UFEnum.fromSigla(ufEmitente)) && !Objects.isNull(UFEnum.fromSigla(ufDestinatario))) {
            if (ufEmitente.equals(ufDestinatario)) {
                tipo = TipoOperacao.OperacaoInterna;
            }
        }
        else {
            tipo = TipoOperacao.OperacaoExterior;
        }
        return tipo;
    }
    
    private void validaParamSequenciaModeloDf(final List<EstabelecimentoFiscalDTO> estabelecimentoFiscal) {
        // Rejects an empty list, and any establishment that has neither a parameter id nor a
        // sequence id. An entry with only one of the two set passes.
        if ((Objects.nonNull(estabelecimentoFiscal) && estabelecimentoFiscal.size() == 0) || estabelecimentoFiscal.stream().filter(es -> es.getDfParametroId() == null && es.getDfSequenciaId() == null).count() > 0L) {
            throw new ValidacaoException("A Sequência ou paramêtro, não estão configuradas para o ESTABELECIMENTO selecionado, adicione-os por gentilieza!");
        }
    }
    
    /**
     * A missing document defaults to Juridica. Only dots and hyphens are removed before the length
     * test, so any other separator still counts toward the length. For example, "123.456.789-09"
     * becomes 11 characters and gives Fisica, while exactly 14 remaining characters give Juridica.
     */
    private TipoPessoa getTipoPessoa(String cpfCnpj) {
        TipoPessoa tipo = TipoPessoa.Juridica;
        if (Objects.nonNull(cpfCnpj)) {
            cpfCnpj = cpfCnpj.trim().replaceAll("\\.", "").replaceAll("-", "");
            if (cpfCnpj.length() != 14) {
                tipo = TipoPessoa.Fisica;
            }
        }
        return tipo;
    }
    
    private Imposto getImposto(final Df df, final TributosProduto tributosProduto) {
        final TributaNFe tributaNFe = new TributaNFe(tributosProduto);
        Imposto imposto = null;
        try {
            // The person type comes from the emitter's CPF/CNPJ, not the recipient's, and the CRT
            // comes from the document's tax regime code.
            imposto = tributaNFe.tributarNfe(Crt.valueOfCodigo(df.getDfe().getRegimeTributario()), this.getTipoOperacao(df), this.getTipoPessoa(df.getDfEmitente().getCpfCnpj()));
        }
        catch (TributacaoException e) {
            // Calculation failures are rethrown as AplicacaoException, with the message built from
            // the library exception.
            throw new AplicacaoException(ExceptionUtilitario.montarMensagemErro(e));
        }
        return imposto;
    }
    
    /**
     * Fills only the ICMS groups that exist on the item and leaves absent groups untouched. Fields
     * whose source value is missing are set to null rather than zero.
     */
    private void calculaImpostoCstIcms(final DfItem dfItem, final Imposto imposto, final ResultadoCalculoFcpSt resultadoCalculoFcpSt) {
        if (Objects.nonNull(dfItem.getDfItemTributoICMS())) {
            dfItem.getDfItemTributoICMS().setValorBC((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcms())) ? Double.valueOf(imposto.getIcms().getValorBcIcms().doubleValue()) : null);
            // The rate is stored only when the ICMS base is positive, so a zero base leaves the
            // rate null.
            dfItem.getDfItemTributoICMS().setAliquota((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBcIcms()) && imposto.getIcms().getValorBcIcms().compareTo(BigDecimal.ZERO) > 0) ? Double.valueOf(imposto.getIcms().getPercentualIcms().doubleValue()) : null);
            dfItem.getDfItemTributoICMS().setValor((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcms())) ? Double.valueOf(imposto.getIcms().getValorIcms().doubleValue()) : null);
            // For the credit, deferred and operation values, a zero or negative result is stored
            // as null, not 0.0.
            dfItem.getDfItemTributoICMS().setValorcreditoSN((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorCredito()) && imposto.getIcms().getValorCredito().compareTo(BigDecimal.ZERO) > 0) ? Double.valueOf(imposto.getIcms().getValorCredito().doubleValue()) : null);
            dfItem.getDfItemTributoICMS().setValorDiferido((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcmsDeferido()) && imposto.getIcms().getValorIcmsDeferido().compareTo(BigDecimal.ZERO) > 0) ? Double.valueOf(imposto.getIcms().getValorIcmsDeferido().doubleValue()) : null);
            dfItem.getDfItemTributoICMS().setValorOperacao((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcmsOperacao()) && imposto.getIcms().getValorIcmsOperacao().compareTo(BigDecimal.ZERO) > 0) ? Double.valueOf(imposto.getIcms().getValorIcmsOperacao().doubleValue()) : null);
            dfItem.getDfItemTributoICMS().setValorBCFCP((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBcDifal())) ? Double.valueOf(imposto.getIcms().getValorBcDifal().doubleValue()) : null);
            dfItem.getDfItemTributoICMS().setValorFCP((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcmsOrigem())) ? Double.valueOf(imposto.getIcms().getValorIcmsOrigem().doubleValue()) : null);
        }
        if (Objects.nonNull(dfItem.getDfItemTributoICMSST())) {
            dfItem.getDfItemTributoICMSST().setValorBC((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBaseCalcST())) ? Double.valueOf(imposto.getIcms().getValorBaseCalcST().doubleValue()) : null);
            dfItem.getDfItemTributoICMSST().setAliquota((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBaseCalcST())) ? Double.valueOf(imposto.getIcms().getPercentualIcmsST().doubleValue()) : null);
            // A non-negative ST value is kept as it is. Otherwise the value becomes 0.0 when an ST
            // base exists.
            dfItem.getDfItemTributoICMSST().setValor((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcmsST()) && imposto.getIcms().getValorIcmsST().compareTo(BigDecimal.ZERO) >= 0) ? imposto.getIcms().getValorIcmsST().doubleValue() : ((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBaseCalcST())) ? Double.valueOf(0.0) : null).doubleValue());
            // CST 30/90 and CSOSN 201/202/203/900 take their FCP-ST base and value from the
            // separate FCP-ST calculation. When that calculation was not run, these fields become
            // null.
            if (dfItem.getCstIcms().getCodigo().equals(Cst.Cst30.getCodigo()) || dfItem.getCstIcms().getCodigo().equals(Cst.Cst90.getCodigo()) || dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn201.getCodigo()) || dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn202.getCodigo()) || dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn203.getCodigo()) || dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn900.getCodigo())) {
                dfItem.getDfItemTributoICMSST().setValorBCFCP((Objects.nonNull(resultadoCalculoFcpSt) && Objects.nonNull(resultadoCalculoFcpSt.getBaseCalculo())) ? Double.valueOf(resultadoCalculoFcpSt.getBaseCalculo().doubleValue()) : null);
                dfItem.getDfItemTributoICMSST().setValorFCP((Objects.nonNull(resultadoCalculoFcpSt) && Objects.nonNull(resultadoCalculoFcpSt.getValor())) ? Double.valueOf(resultadoCalculoFcpSt.getValor().doubleValue()) : null);
            }
            // This is the exact complement of the previous condition. Every other code takes its
            // FCP fields from the Imposto result instead.
            if (!dfItem.getCstIcms().getCodigo().equals(Cst.Cst30.getCodigo()) && !dfItem.getCstIcms().getCodigo().equals(Cst.Cst90.getCodigo()) && !dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn201.getCodigo()) && !dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn202.getCodigo()) && !dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn203.getCodigo()) && !dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn900.getCodigo())) {
                dfItem.getDfItemTributoICMSST().setValorBCFCP((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBcDifal()) && !imposto.getIcms().getValorBcDifal().equals(BigDecimal.ZERO)) ? Double.valueOf(imposto.getIcms().getValorBcDifal().doubleValue()) : null);
                dfItem.getDfItemTributoICMSST().setValorFCP((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getFcp()) && imposto.getIcms().getFcp().compareTo(BigDecimal.ZERO) > 0) ? Double.valueOf(imposto.getIcms().getFcp().doubleValue()) : null);
            }
            // CST 60 and CSOSN 500 also fill the retained FCP fields. Only positive base and FCP
            // values are kept.
            if (dfItem.getCstIcms().getCodigo().equals(Cst.Cst60.getCodigo()) || dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn500.getCodigo())) {
                dfItem.getDfItemTributoICMSST().setValorBCFCPRetido((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBcDifal()) && imposto.getIcms().getValorBcDifal().compareTo(BigDecimal.ZERO) > 0) ? Double.valueOf(imposto.getIcms().getValorBcDifal().doubleValue()) : null);
                dfItem.getDfItemTributoICMSST().setValorFCPRetido((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getFcp()) && imposto.getIcms().getFcp().compareTo(BigDecimal.ZERO) > 0) ? Double.valueOf(imposto.getIcms().getFcp().doubleValue()) : null);
            }
        }
        // Several fields here are set twice, and the later assignment is what remains. The
        // destination base ends as the DIFAL base, the destination value ends as the FCP value,
        // and the sender value ends as the origin ICMS value instead of 0.0.
        if (Objects.nonNull(dfItem.getDfItemTributoICMSInterestadual())) {
            dfItem.getDfItemTributoICMSInterestadual().setValorBCUFDestino((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBaseCalcST())) ? Double.valueOf(imposto.getIcms().getValorBaseCalcST().doubleValue()) : null);
            dfItem.getDfItemTributoICMSInterestadual().setValorUFDestino((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcmsST())) ? Double.valueOf(imposto.getIcms().getValorIcmsST().doubleValue()) : null);
            dfItem.getDfItemTributoICMSInterestadual().setValorUFRemetente(0.0);
            dfItem.getDfItemTributoICMSInterestadual().setValorBCFCPUFDestino((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBcDifal())) ? Double.valueOf(imposto.getIcms().getValorBcDifal().doubleValue()) : null);
            dfItem.getDfItemTributoICMSInterestadual().setValorBCUFDestino((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBcDifal())) ? Double.valueOf(imposto.getIcms().getValorBcDifal().doubleValue()) : null);
            dfItem.getDfItemTributoICMSInterestadual().setValorFCPUFDestino((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getFcp())) ? Double.valueOf(imposto.getIcms().getFcp().doubleValue()) : null);
            dfItem.getDfItemTributoICMSInterestadual().setValorUFDestino((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getFcp())) ? Double.valueOf(imposto.getIcms().getFcp().doubleValue()) : null);
            dfItem.getDfItemTributoICMSInterestadual().setValorUFRemetente((Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcmsOrigem())) ? Double.valueOf(imposto.getIcms().getValorIcmsOrigem().doubleValue()) : null);
        }
    }
    
    /**
     * Every tax group on the item is filled from one Imposto computed for the whole item. The
     * item's tax records are changed in place.
     */
    private void calculaImpostos(final Df df, final TributacaoConsultaDTO regraPis, final TributacaoConsultaDTO regraCofins, final DfItem dfItem, final TributosProduto tributosProduto) {
        final Imposto imposto = this.getImposto(df, tributosProduto);
        CalcTributacao calcTributacao = null;
        ResultadoCalculoFcpSt resultadoCalculoFcpSt = null;
        // The separate FCP-ST calculation runs only when an FCP-ST percentage is present. With no
        // percentage, resultadoCalculoFcpSt stays null for every code.
        if (tributosProduto.getPercentualFcpSt() != null && (dfItem.getCstIcms().getCodigo().equals(Cst.Cst30.getCodigo()) || dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn201.getCodigo()) || dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn202.getCodigo()) || dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn203.getCodigo()))) {
            calcTributacao = new CalcTributacao(tributosProduto);
            resultadoCalculoFcpSt = (ResultadoCalculoFcpSt) calcTributacao.calcularFcpSt();
        }
        ResultadoCalculoDifal resultadoCalculoDifal = null;
        ResultadoCalculoFcp resultadoCalculoFcp = null;
        // For CST 90 and CSOSN 900, a fresh calculator is built. Its FCP-ST result replaces any
        // earlier one and is the only result passed on.
        if (tributosProduto.getPercentualFcpSt() != null && (dfItem.getCstIcms().getCodigo().equals(Cst.Cst90.getCodigo()) || dfItem.getCstIcms().getCodigo().equals(Csosn.Csosn900.getCodigo()))) {
            calcTributacao = new CalcTributacao(tributosProduto);
            resultadoCalculoDifal = (ResultadoCalculoDifal) calcTributacao.calculaDifalFcp();
            resultadoCalculoFcp = (ResultadoCalculoFcp) calcTributacao.calcularFcp();
            resultadoCalculoFcpSt = (ResultadoCalculoFcpSt) calcTributacao.calcularFcpSt();
        }
        // All five steps read the same Imposto. Their order matters only where a step writes
        // fields that another step also writes.
        this.calculaImpostoCstIcms(dfItem, imposto, resultadoCalculoFcpSt);
        this.calculaImpostoIPI(dfItem.getDfItemTributoIPI(), imposto);
        this.calculaImpostoPIS(regraPis, dfItem.getDfItemTributoPIS(), imposto);
        this.calculaImpostoCofins(regraCofins, dfItem.getDfItemTributoCOFINS(), imposto);
        this.configuraValorIbpt(dfItem, imposto);
    }
    
    /**
     * The federal, import, state and municipal totals are copied only when the item carries a
     * DfItensLei2741 record. A missing total is stored as null.
     */
    private void configuraValorIbpt(final DfItem dfItem, final Imposto imposto) {
        if (Objects.nonNull(dfItem.getDfItensLei2741())) {
            dfItem.getDfItensLei2741().setValorNacionalFederal(Objects.nonNull(imposto.getTributacaoFederal()) ? imposto.getTributacaoFederal() : null);
            dfItem.getDfItensLei2741().setValorImportadorFederal(Objects.nonNull(imposto.getTributacaoFederalImp()) ? imposto.getTributacaoFederalImp() : null);
            dfItem.getDfItensLei2741().setValorEstadual(Objects.nonNull(imposto.getTributacaoEstadual()) ? imposto.getTributacaoEstadual() : null);
            dfItem.getDfItensLei2741().setValorMunicipal(Objects.nonNull(imposto.getTributacaoMunicipal()) ? imposto.getTributacaoMunicipal() : null);
        }
    }
    
    /**
     * The IPI base is kept only when the IPI value is positive, and is 0.0 otherwise. A missing
     * IPI value is stored as 0.0.
     */
    private void calculaImpostoIPI(final DfItemTributoIPI dfItemTributoIPI, final Imposto imposto) {
        dfItemTributoIPI.setValorBC((Objects.nonNull(imposto.getIpi()) && Objects.nonNull(imposto.getIpi().getValorBcIpi()) && imposto.getIpi().getValorIpi().compareTo(BigDecimal.ZERO) > 0) ? imposto.getIpi().getValorBcIpi().doubleValue() : 0.0);
        dfItemTributoIPI.setValor((Objects.nonNull(imposto.getIpi()) && Objects.nonNull(imposto.getIpi().getValorIpi())) ? imposto.getIpi().getValorIpi().doubleValue() : 0.0);
    }
    
    /**
     * PIS is filled only for CSTs in the taxed-by-rate or other-operations groups. For any other
     * CST, the existing base and value are left unchanged.
     */
    private void calculaImpostoPIS(final TributacaoConsultaDTO regraPis, final DfItemTributoPIS dfItemTributoPIS, final Imposto imposto) {
        if (PISCOFINSEnum.validaCodigo(regraPis.getCodigoCstpis(), PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo()) || PISCOFINSEnum.validaCodigo(regraPis.getCodigoCstpis(), PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo())) {
            dfItemTributoPIS.setValorBaseCalculo((Objects.nonNull(imposto.getPis()) && Objects.nonNull(imposto.getPis().getBaseCalculo())) ? imposto.getPis().getBaseCalculo().doubleValue() : 0.0);
            dfItemTributoPIS.setValor((Objects.nonNull(imposto.getPis()) && Objects.nonNull(imposto.getPis().getValor())) ? imposto.getPis().getValor().doubleValue() : 0.0);
        }
    }
    
    /**
     * COFINS follows the same CST rule as PIS. It falls back to 0.0 only when the whole COFINS
     * result is missing.
     */
    private void calculaImpostoCofins(final TributacaoConsultaDTO regraCofins, final DfItemTributoCOFINS dfItemTributoCOFINS, final Imposto imposto) {
        if (PISCOFINSEnum.validaCodigo(regraCofins.getCodigoCstcofins(), PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo()) || PISCOFINSEnum.validaCodigo(regraCofins.getCodigoCstcofins(), PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo())) {
            dfItemTributoCOFINS.setValorBaseCalculo((Objects.nonNull(imposto.getCofins()) ? imposto.getCofins().getBaseCalculo().doubleValue() : 0.0));
            dfItemTributoCOFINS.setValor((Objects.nonNull(imposto.getCofins()) ? imposto.getCofins().getValor().doubleValue() : 0.0));
        }
    }
    
    /**
     * Uses the UF of the first fiscal address and the first rate registered for that UF. It never
     * returns null: with no address, no UF or no rates, it returns an empty FecopAliquota.
     */
    private FecopAliquota getAliquotaFecop(final Long pessoaId) {
        final List<PessoaEndereco> enderecos = this.pessoaServico.listarEnderecoFiscalPorId(pessoaId);
        Fecop fecop = new Fecop();
        if (Objects.nonNull(enderecos) && !enderecos.isEmpty()) {
            fecop = (Objects.nonNull(enderecos.get(0).getUf()) ? this.fecopServico.buscarAliquotaFecop(enderecos.get(0).getUf()) : new Fecop());
        }
        return (Objects.nonNull(fecop) && Objects.nonNull(fecop.getFecopAliquotas()) && !fecop.getFecopAliquotas().isEmpty()) ? (FecopAliquota) fecop.getFecopAliquotas().get(0) : new FecopAliquota();
    }
}
