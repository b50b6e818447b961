package br.com.norterel.servico.comum;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.IDocumentoFiscal;
import br.com.norterel.modelo.erp.adm.TipoFrete;
import br.com.norterel.modelo.erp.adm.enumerador.ResponsavelPagamentoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.ResponsavelTransporteEnum;
import br.com.norterel.modelo.erp.fiscal.Df;
import br.com.norterel.modelo.erp.fiscal.DfItem;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoCOFINS;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoIPI;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoPIS;
import br.com.norterel.modelo.erp.fiscal.DfNfeInfoTransporte;
import br.com.norterel.modelo.erp.fiscal.dto.TributacaoConsultaDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.CstIcmsEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.ModalidadeDoFreteEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.PISCOFINSEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoOperacaoFiscalEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum;
import br.com.norterel.modelo.erp.uniao.EnquadramentoLegalIpi;
import com.chronos.calc.dto.TributosProduto;
import com.chronos.calc.enuns.Csosn;
import com.chronos.calc.enuns.Cst;
import com.chronos.calc.enuns.CstIpi;
import com.chronos.calc.enuns.CstPisCofins;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;
import org.springframework.transaction.annotation.Transactional;

/**
 * Base for fiscal document validation. The helpers here turn tax rule lookups into an item's IPI,
 * PIS and COFINS groups, pick the NF-e freight mode and build the input for the tax calculator.
 */
@Transactional
public abstract class DfValidacao<T extends IDocumentoFiscal> {

    private double calculaAliquotaEfetiva(TributacaoConsultaDTO aliquotaICMSEfetiva, double valorPercReducaoBaseCalculoEfetivo) {
        // A reduction of 0 counts as factor 1, meaning no reduction. Any other value is used as
        // the fraction of the base that is kept. With a rate of 18 and a reduction of 0 the result
        // is 18; with a rate of 18 and a reduction of 40 the result is 18/100 * 0.40 * 100 = 7.2.
        double calc = valorPercReducaoBaseCalculoEfetivo == 0 ? 1 : valorPercReducaoBaseCalculoEfetivo / 100;
        return (aliquotaICMSEfetiva.getAtributoValor() / 100) * calc * 100;
    }

    private double calculaValorEfetivo(Double valor, Double aliquota) {
        // new BigDecimal(double) keeps the exact binary value. Dividing that by 100 always ends in
        // a finite decimal, so divide without a scale cannot throw. For example, 10.25 at 5% gives
        // 0.5125, which rounds HALF_EVEN to 0.51. A null argument throws NullPointerException on
        // unboxing.
        return new BigDecimal(valor).multiply(new BigDecimal(aliquota).divide(new BigDecimal("100"))).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
    }

    /**
     * Both groups absent or both present passes. Exactly one of the two present throws with the
     * given message.
     */
    private void verificaGrupoOpcional900(TributacaoConsultaDTO modalidadeBaseCalculo, TributacaoConsultaDTO regra, String mensagem) {
        if (!Objects.nonNull(modalidadeBaseCalculo) && !Objects.nonNull(regra)) {
            return;
        }

        if (Objects.nonNull(modalidadeBaseCalculo) && Objects.nonNull(regra)) {
            return;
        }

        throw new ValidacaoException(mensagem);
    }

    private void preencheModalidadeFrete(TipoFrete tipoFrete, DfNfeInfoTransporte dfNfeInfoTransporte) {
        // With no freight type there is no transport.
        if (Objects.isNull(tipoFrete)) {
            dfNfeInfoTransporte.setModalidadeDoFrete(ModalidadeDoFreteEnum.SEM_OCORRENCIA_TRANSPORTE.getValue());
            return;
        }

        // Only matching pairs of payer and carrier map to CIF, FOB or third party. SEM_FRETE payer
        // with EMITENTE or DESTINATARIO carrier maps to the sender or recipient mode. A pair that
        // matches no branch leaves the modalidade as it was. A null responsible value throws.
        if (tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.EMITENTE.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.EMITENTE.getValue())) {
            dfNfeInfoTransporte.setModalidadeDoFrete(ModalidadeDoFreteEnum.CIF.getValue());
        } else if (tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.DESTINATARIO.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.DESTINATARIO.getValue())) {
            dfNfeInfoTransporte.setModalidadeDoFrete(ModalidadeDoFreteEnum.FOB.getValue());
        } else if (tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.TERCEIROS.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.TERCEIROS.getValue())) {
            dfNfeInfoTransporte.setModalidadeDoFrete(ModalidadeDoFreteEnum.CONTRATACAO_DO_FRETE_TERCEIROS.getValue());
        } else if (tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.SEM_FRETE.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.EMITENTE.getValue())) {
            dfNfeInfoTransporte.setModalidadeDoFrete(ModalidadeDoFreteEnum.POR_CONTA_REMETENTE.getValue());
        } else if (tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.SEM_FRETE.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.DESTINATARIO.getValue())) {
            dfNfeInfoTransporte.setModalidadeDoFrete(ModalidadeDoFreteEnum.POR_CONTA_DESTINATARIO.getValue());
        } else if (tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.SEM_FRETE.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.SEM_FRETE.getValue())
                || tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.SEM_FRETE.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.TERCEIROS.getValue())
                || tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.DESTINATARIO.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.SEM_FRETE.getValue())
                || tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.EMITENTE.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.SEM_FRETE.getValue())
                || tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.TERCEIROS.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.DESTINATARIO.getValue())
                || tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.TERCEIROS.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.EMITENTE.getValue())
                || tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.TERCEIROS.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.SEM_FRETE.getValue())
                || tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.DESTINATARIO.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.TERCEIROS.getValue())
                || tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.EMITENTE.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.TERCEIROS.getValue())
                || tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.EMITENTE.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.DESTINATARIO.getValue())
                || tipoFrete.getResponsavelPagamento().equals(ResponsavelPagamentoEnum.DESTINATARIO.getValue())
                && tipoFrete.getResponsavelTransporte().equals(ResponsavelTransporteEnum.EMITENTE.getValue())) {
            // Reached by any of the mixed pairs above. && binds tighter than ||, so each payer and
            // carrier pair is tested as a unit.
            dfNfeInfoTransporte.setModalidadeDoFrete(ModalidadeDoFreteEnum.SEM_OCORRENCIA_TRANSPORTE.getValue());
        }
    }

    /**
     * Runs in order IPI, PIS, COFINS. If a later step throws, the groups set by the earlier steps
     * stay attached to the item.
     */
    private void configuraImpostos(Df df, DfItem dfItem, TributacaoConsultaDTO regraIpi, TributacaoConsultaDTO regraPis, TributacaoConsultaDTO regraCofins) {
        configuraIPI(df, dfItem, null, regraIpi);
        configuraPIS(df, dfItem, null, regraPis);
        configuraCofins(df, dfItem, null, regraCofins);
    }

    private void configuraIPI(Df df, DfItem dfItem, TributosProduto tributosProduto, TributacaoConsultaDTO regraIpi) {
        // This checks the CST already on the item, not the CST in regraIpi. It throws before
        // anything is attached.
        validaTipoOperacaoCstIPI(df, dfItem);

        DfItemTributoIPI dfItemTributoIPI = new DfItemTributoIPI();
        EnquadramentoLegalIpi enquadramentoLegalIpi = new EnquadramentoLegalIpi();
        // regraIpi must not be null.
        enquadramentoLegalIpi.setId(regraIpi.getIdEnqIPI());
        enquadramentoLegalIpi.setCodigo(regraIpi.getCodigoEnqIPI());
        dfItemTributoIPI.setEnquadramentoLegalIPI(enquadramentoLegalIpi);

        // The rate is copied only for a taxable CST whose rule is a percentage. Otherwise the
        // aliquota is not set.
        if (DfItemTributoIPIValidacao.ehCstIPITributavel(regraIpi.getCodigoCstipi()) && regraIpi.getAtributoTipo().equals(TributoAtributoEnum.ALIQUOTA_PERC.getValue())) {
            dfItemTributoIPI.setAliquota(regraIpi.getAtributoValor());
        }

        // The link is set in both directions so the item and its IPI group refer to each other.
        dfItemTributoIPI.setDfItem(dfItem);
        dfItem.setDfItemTributoIPI(dfItemTributoIPI);
    }

    private void validaTipoOperacaoCstIPI(Df df, DfItem dfItem) {
        Integer cstIpi = Integer.valueOf(dfItem.getCstIpi().getCodigo());
        // IPI rule: an outgoing document needs a CST at or above CstIpi.Cst50, and an incoming one
        // needs a CST below it. Other operation types are not checked. A non-numeric code throws
        // NumberFormatException.
        if ((df.getTipoOperacao().equals(TipoOperacaoFiscalEnum.SAIDA.getValue()) && cstIpi < Integer.valueOf(CstIpi.Cst50.getCodigo()))
                || (df.getTipoOperacao().equals(TipoOperacaoFiscalEnum.ENTRADA.getValue()) && cstIpi >= Integer.valueOf(CstIpi.Cst50.getCodigo()))) {
            throw new ValidacaoException(String.format("Tipo da operação não compatível com o CST/IPI (%s) do produto %s", CstIpi.valueOfCodigo(dfItem.getCstIpi().getCodigo()).getDescricao(), dfItem.getProduto().getNome()));
        }
    }

    private void configuraPIS(Df df, DfItem dfItem, TributosProduto tributosProduto, TributacaoConsultaDTO regraPis) {
        validaTipoOperacaoCstPisCofins(df, dfItem);

        DfItemTributoPIS dfItemTributoPIS = new DfItemTributoPIS();
        // The rate is copied only for the taxed-by-rate and other-operations CST groups.
        if (PISCOFINSEnum.validaCodigo(regraPis.getCodigoCstpis(), PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo())
                || PISCOFINSEnum.validaCodigo(regraPis.getCodigoCstpis(), PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo())) {
            dfItemTributoPIS.setAliquota(regraPis.getAtributoValor());
        }
        dfItem.setDfItemTributoPIS(dfItemTributoPIS);
        dfItemTributoPIS.setDfItem(dfItem);
    }

    private void configuraCofins(Df df, DfItem dfItem, TributosProduto tributosProduto, TributacaoConsultaDTO regraCofins) {
        validaTipoOperacaoCstPisCofins(df, dfItem);

        DfItemTributoCOFINS dfItemTributoCOFINS = new DfItemTributoCOFINS();

        if (PISCOFINSEnum.validaCodigo(regraCofins.getCodigoCstcofins(), PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo())
                || PISCOFINSEnum.validaCodigo(regraCofins.getCodigoCstcofins(), PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo())) {
            dfItemTributoCOFINS.setAliquota(regraCofins.getAtributoValor());
        }
        dfItem.setDfItemTributoCOFINS(dfItemTributoCOFINS);
        dfItemTributoCOFINS.setDfItem(dfItem);
    }

    private void validaTipoOperacaoCstPisCofins(Df df, DfItem dfItem) {
        Integer cstPis = Integer.valueOf(dfItem.getCstPis().getCodigo());
        // PIS/COFINS uses the opposite direction from IPI. An outgoing document needs a CST below
        // CstPisCofins.Cst50, and an incoming one needs a CST at or above it.
        if ((df.getTipoOperacao().equals(TipoOperacaoFiscalEnum.SAIDA.getValue()) && cstPis >= Integer.valueOf(CstPisCofins.Cst50.getCodigo()))
                || (df.getTipoOperacao().equals(TipoOperacaoFiscalEnum.ENTRADA.getValue()) && cstPis < Integer.valueOf(CstPisCofins.Cst50.getCodigo()))) {
            // Integer.valueOf drops the leading zero, so it is put back for the lookup. For
            // example, "01" becomes 1 and then "01" again.
            throw new ValidacaoException(String.format("Tipo da operação não compatível com o CST/PIS/COFINS (%s) do produto %s", CstPisCofins.valueOfCodigo(cstPis.toString().length() > 1 ? cstPis.toString() : "0".concat(cstPis.toString())).getDescricao(), dfItem.getProduto().getNome()));
        }
        Integer cstCofins = Integer.valueOf(dfItem.getCstCofins().getCodigo());
        if ((df.getTipoOperacao().equals(TipoOperacaoFiscalEnum.SAIDA.getValue()) && cstCofins >= Integer.valueOf(CstPisCofins.Cst50.getCodigo()))
                || (df.getTipoOperacao().equals(TipoOperacaoFiscalEnum.ENTRADA.getValue()) && cstCofins < Integer.valueOf(CstPisCofins.Cst50.getCodigo()))) {
            throw new ValidacaoException(String.format("Tipo da operação não compatível com o CST/PIS/COFINS (%s) do produto %s", CstPisCofins.valueOfCodigo(cstCofins.toString().length() > 1 ? cstCofins.toString() : "0".concat(cstCofins.toString())).getDescricao(), dfItem.getProduto().getNome()));
        }
    }

    private TributosProduto getTributosProduto(DfItem dfItem, TributacaoConsultaDTO percentualDifalInterno, TributacaoConsultaDTO percentualDifalInterestadual) {
        TributosProduto tributosProduto = new TributosProduto();
        // Quantity is fixed at 1 and the value is the item total, so the calculator works on the
        // whole line.
        tributosProduto.setQuantidadeProduto(BigDecimal.ONE);
        // The total is required, while freight and discount are optional. BigDecimal.valueOf uses
        // the double's decimal string, so 10.005 rounds HALF_UP to 10.01.
        tributosProduto.setValorProduto(BigDecimal.valueOf(dfItem.getValorTotal()).setScale(2, RoundingMode.HALF_UP));
        if (Objects.nonNull(dfItem.getValorFrete())) {
            tributosProduto.setFrete(BigDecimal.valueOf(dfItem.getValorFrete()).setScale(2, RoundingMode.HALF_UP));
        }
        if (Objects.nonNull(dfItem.getValorDesconto())) {
            tributosProduto.setDesconto(BigDecimal.valueOf(dfItem.getValorDesconto()).setScale(2, RoundingMode.HALF_UP));
        }

        // Codes known to CstIcmsEnum go in as CST. Any other code is treated as a CSOSN.
        if (Objects.nonNull(dfItem.getCstIcms()) && Objects.nonNull(CstIcmsEnum.fromCodigo(dfItem.getCstIcms().getCodigo()))) {
            tributosProduto.setCst(Cst.valueOfCodigo(dfItem.getCstIcms().getCodigo()));
        } else {
            tributosProduto.setCsosn(Csosn.valueOfCodigo(dfItem.getCstIcms().getCodigo()));
        }

        if (Objects.nonNull(dfItem.getDfItemTributoICMS())) {
            if (Objects.nonNull(dfItem.getDfItemTributoICMS().getAliquota())) {
                tributosProduto.setPercentualIcms(BigDecimal.valueOf(dfItem.getDfItemTributoICMS().getAliquota()));
            }
            if (Objects.nonNull(dfItem.getDfItemTributoICMS().getPercReducaoBC())) {
                tributosProduto.setPercentualReducao(BigDecimal.valueOf(dfItem.getDfItemTributoICMS().getPercReducaoBC()));
            }
            if (Objects.nonNull(dfItem.getDfItemTributoICMS().getPerccreditoSN())) {
                tributosProduto.setPercentualCredito(BigDecimal.valueOf(dfItem.getDfItemTributoICMS().getPerccreditoSN()));
            }
            if (Objects.nonNull(dfItem.getDfItemTributoICMS().getPercDiferimento())) {
                tributosProduto.setPercentualDiferimento(BigDecimal.valueOf(dfItem.getDfItemTributoICMS().getPercDiferimento()));
            }

            if (Objects.nonNull(dfItem.getDfItemTributoICMS().getPercFCP())) {
                tributosProduto.setPercentualFcp(BigDecimal.valueOf(dfItem.getDfItemTributoICMS().getPercFCP()));
            }
        }

        if (Objects.nonNull(dfItem.getDfItemTributoICMSST())) {
            if (Objects.nonNull(dfItem.getDfItemTributoICMSST().getAliquota())) {
                tributosProduto.setPercentualIcmsSt(BigDecimal.valueOf(dfItem.getDfItemTributoICMSST().getAliquota()));
            }
            if (Objects.nonNull(dfItem.getDfItemTributoICMSST().getPercMargemValorAdicional())) {
                tributosProduto.setPercentualMva(BigDecimal.valueOf(dfItem.getDfItemTributoICMSST().getPercMargemValorAdicional()));
            }
            if (Objects.nonNull(dfItem.getDfItemTributoICMSST().getPercReducaoBC())) {
                tributosProduto.setPercentualReducaoSt(BigDecimal.valueOf(dfItem.getDfItemTributoICMSST().getPercReducaoBC()));
            }
            if (Objects.nonNull(dfItem.getDfItemTributoICMSST().getPercFCPRetido())) {
                // Retained FCP fills both the ST and the plain FCP percentages. This replaces the
                // ICMS group's FCP set above.
                tributosProduto.setPercentualFcpSt(BigDecimal.valueOf(dfItem.getDfItemTributoICMSST().getPercFCPRetido()));

                tributosProduto.setPercentualFcp(BigDecimal.valueOf(dfItem.getDfItemTributoICMSST().getPercFCPRetido()));
            }
            // These two checks run after the retained one, so the ST group's own FCP wins for the
            // ST percentage.
            if (Objects.nonNull(dfItem.getDfItemTributoICMSST().getPercFCP()) && !dfItem.getCstIcms().getCodigo().equals(Cst.Cst70.getCodigo())) {
                tributosProduto.setPercentualFcpSt(BigDecimal.valueOf(dfItem.getDfItemTributoICMSST().getPercFCP()));
            }

            // For CST 70 the plain FCP comes from the ICMS group, so that group must be present
            // here.
            if (Objects.nonNull(dfItem.getDfItemTributoICMSST().getPercFCP()) && dfItem.getCstIcms().getCodigo().equals(Cst.Cst70.getCodigo())) {
                tributosProduto.setPercentualFcpSt(BigDecimal.valueOf(dfItem.getDfItemTributoICMSST().getPercFCP()));

                tributosProduto.setPercentualFcp(BigDecimal.valueOf(dfItem.getDfItemTributoICMS().getPercFCP()));
            }
        }

        if (Objects.nonNull(dfItem.getCstIpi())) {
            tributosProduto.setCstIpi(CstIpi.valueOfCodigo((dfItem.getCstIpi().getCodigo())));
        }

        // Expects the IPI group and its aliquota to be filled, as configuraIPI does for percentage
        // rules on a taxable CST.
        if (DfItemTributoIPIValidacao.ehCstIPITributavel(dfItem.getCstIpi().getCodigo())) {
            tributosProduto.setPercentualIpi(BigDecimal.valueOf(dfItem.getDfItemTributoIPI().getAliquota()));
        }

        if (Objects.nonNull(dfItem.getCstPis())) {
            tributosProduto.setCstPisCofins(CstPisCofins.valueOfCodigo((dfItem.getCstPis().getCodigo())));
        }

        if (PISCOFINSEnum.validaCodigo(dfItem.getCstPis().getCodigo(), PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo())
                || PISCOFINSEnum.validaCodigo(dfItem.getCstPis().getCodigo(), PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo())) {
            tributosProduto.setPercentualPis(BigDecimal.valueOf(dfItem.getDfItemTributoPIS().getAliquota()));
        }

        // The calculator holds a single PIS/COFINS CST, so when both are present the COFINS code
        // replaces the PIS one.
        if (Objects.nonNull(dfItem.getCstCofins())) {
            tributosProduto.setCstPisCofins(CstPisCofins.valueOfCodigo((dfItem.getCstCofins().getCodigo())));
        }
        if (PISCOFINSEnum.validaCodigo(dfItem.getCstCofins().getCodigo(), PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo())
                || PISCOFINSEnum.validaCodigo(dfItem.getCstCofins().getCodigo(), PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo())) {
            tributosProduto.setPercentualCofins(BigDecimal.valueOf(dfItem.getDfItemTributoCOFINS().getAliquota()));
        }

        // DIFAL percentages are passed only when a rule was found. Otherwise the calculator gets
        // none.
        if (Objects.nonNull(percentualDifalInterno)) {
            tributosProduto.setPercentualDifalInterna(BigDecimal.valueOf(percentualDifalInterno.getAtributoValor()));
        }

        if (Objects.nonNull(percentualDifalInterestadual)) {
            tributosProduto.setPercentualDifalInterestadual(BigDecimal.valueOf(percentualDifalInterestadual.getAtributoValor()));
        }

        // These percentages are passed as stored, with no rounding.
        if (Objects.nonNull(dfItem.getDfItensLei2741())) {
            tributosProduto.setPercentualFederal(dfItem.getDfItensLei2741().getPercentualNacionalPercentual());
            tributosProduto.setPercentualFederalImportados(dfItem.getDfItensLei2741().getPercentualImportadorFederal());
            tributosProduto.setPercentualEstadual(dfItem.getDfItensLei2741().getPercentualEstadual());
            tributosProduto.setPercentualMunicipal(dfItem.getDfItensLei2741().getPercentualMunicipal());
        }

        return tributosProduto;
    }
}
