package br.com.norterel.servico.comum;
import br.com.norterel.modelo.comum.IDocumentoFiscal;
import br.com.norterel.modelo.erp.fiscal.Df;
import br.com.norterel.modelo.erp.fiscal.DfItem;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoICMS;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoICMSInterestadual;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoICMSST;
import br.com.norterel.modelo.erp.fiscal.dto.TributacaoConsultaDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum;
import br.com.norterel.modelo.erp.uniao.FecopAliquota;
import com.chronos.calc.dto.TributosProduto;
import com.chronos.calc.enuns.TipoOperacao;
import com.chronos.calc.enuns.TipoPessoa;
import java.util.List;
import org.springframework.transaction.annotation.Transactional;

import static br.com.norterel.modelo.erp.fiscal.enumerador.TipoTributoEnum.COFINS;
import static br.com.norterel.modelo.erp.fiscal.enumerador.TipoTributoEnum.ICMS;
import static br.com.norterel.modelo.erp.fiscal.enumerador.TipoTributoEnum.ICMS_ST;
import static br.com.norterel.modelo.erp.fiscal.enumerador.TipoTributoEnum.IPI;
import static br.com.norterel.modelo.erp.fiscal.enumerador.TipoTributoEnum.PIS;
import static br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum.ALIQUOTA_INTERESTADUAL;
import static br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO;
import static br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum.ALIQUOTA_PERC;
import static br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST;
import static br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum.PERCENTUAL_MVAICMS_ST;
import static br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO;
import static java.util.Objects.nonNull;

/**
 * Each CST/CSOSN handler builds an item's ICMS, ICMS-ST and interstate tax groups from the
 * configured tax attributes, links each group to the item in both directions, then configures and
 * calculates IPI, PIS and COFINS.
 */
@Transactional
public abstract class DfValidacao<T extends IDocumentoFiscal> {

    // 201 - Tributada pelo Simples Nacional com permissão de crédito e com cobrança do ICMS por substituição tributária
    private void setCamposCstIcms201(Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos, FecopAliquota fecopAliquota) {
        // Optional lookup: regraIcms is null when no SN credit rate is configured, and the ICMS
        // group is then left off the item.
        TributacaoConsultaDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS, TributoAtributoEnum.ALIQUOTA_CALCULO_CREDITO_SN, "Produto %s sem configuração de ICMS");
        // Rate and modality for ICMS-ST use the required lookup; MVA and base reduction use the
        // optional one.
        TributacaoConsultaDTO regraIcmsst = getTributacaoConsultaDTO(df, dfItem, tributos, ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de ICMS-ST", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO modalidadeBaseCalculoIcmsst = getTributacaoConsultaDTO(df, dfItem, tributos, ICMS_ST, MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST, String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", dfItem.getProduto().getNome(), "ICMS-ST"));
        TributacaoConsultaDTO percReducaoBaseCalculoIcmsst = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS_ST, PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS-ST");
        TributacaoConsultaDTO percentualMVAIcmsst = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS_ST, PERCENTUAL_MVAICMS_ST, "Produto %s sem configuração de ICMS-ST");

        DfItemTributoICMS dfItemTributoICMS = null;
        if (nonNull(regraIcms)) {
            dfItemTributoICMS = new DfItemTributoICMS();
            dfItemTributoICMS.setPerccreditoSN(regraIcms.getAtributoValor());
            // Both sides of the item/group link are set so the relation is consistent from either
            // end.
            dfItem.setDfItemTributoICMS(dfItemTributoICMS);
            dfItemTributoICMS.setDfItem(dfItem);
        }

        DfItemTributoICMSST dfItemTributoICMSST = null;
        TributacaoConsultaDTO aliquotaInterna = null;
        TributacaoConsultaDTO aliquotaInterestadual = null;

        if (nonNull(regraIcmsst)) {
            dfItemTributoICMSST = new DfItemTributoICMSST();
            dfItemTributoICMSST.setAliquota(regraIcmsst.getAtributoValor());
            // The modality is stored as a numeric attribute and is truncated to int.
            dfItemTributoICMSST.setModalidadeBC(modalidadeBaseCalculoIcmsst.getAtributoValor().intValue());
            dfItemTributoICMSST.setPercReducaoBC(percReducaoBaseCalculoIcmsst.getAtributoValor());
            dfItemTributoICMSST.setPercMargemValorAdicional(percentualMVAIcmsst.getAtributoValor());

            // FCP percent is recorded only for interstate operations that have a FECOP rate.
            if (fecopAliquota != null && getTipoOperacao(df) == TipoOperacao.OperacaoInterestadual) {
                dfItemTributoICMSST.setPercFCP(fecopAliquota.getAliquota());
            }

            dfItem.setDfItemTributoICMSST(dfItemTributoICMSST);
            dfItemTributoICMSST.setDfItem(dfItem);
        }

        TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df, dfItem, tributos, IPI, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df, dfItem, tributos, PIS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df, dfItem, tributos, COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));

        // IPI, PIS and COFINS are configured after the ICMS groups are attached and before the
        // product totals are built and calculated.
        configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);

        // This handler never looks up the internal or interstate rates, so both are always passed
        // as null.
        TributosProduto tributosProduto = getTributosProduto(dfItem, aliquotaInterna, aliquotaInterestadual);

        calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
    }

    // 500 - ICMS cobrado anteriormente por substituição tributária (substituído) ou por antecipação
    private void setCamposCstIcms500(Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos, FecopAliquota fecopAliquota) {
        TributacaoConsultaDTO aliquotaInterna = null;
        TributacaoConsultaDTO aliquotaInterestadual = null;

        // In CSOSN 500 the ST group is always created and attached to the item, even when no
        // retained values are filled in.
        DfItemTributoICMSST dfItemTributoICMSST = new DfItemTributoICMSST();

        TributacaoConsultaDTO regraIcmsst = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");
        // Both operation codes are compared via getCodigo(). The branch runs only for an
        // interstate operation whose recipient's CPF/CNPJ resolves to an individual.
        if (TipoOperacao.OperacaoInterestadual.getCodigo() == getTipoOperacao(df).getCodigo() && TipoPessoa.Fisica == getTipoPessoa(df.getDfDestinatario().getCpfCnpj())) {
            aliquotaInterna = getTributacaoConsultaDTO(df, dfItem, tributos, ICMS_ST, ALIQUOTA_INTERNA_DESTINO, String.format("Produto %s sem configuração de alíquota interna de destino", dfItem.getProduto().getNome()));
            aliquotaInterestadual = getTributacaoConsultaDTO(df, dfItem, tributos, ICMS_ST, ALIQUOTA_INTERESTADUAL, String.format("Produto %s sem configuração de alíquota interestadual", dfItem.getProduto().getNome()));

            dfItemTributoICMSST.setPercFCPRetido(fecopAliquota.getAliquota());
            dfItemTributoICMSST.setAliquota(regraIcmsst.getAtributoValor());

            DfItemTributoICMSInterestadual dfItemTributoICMSInterestadual = new DfItemTributoICMSInterestadual();
            dfItemTributoICMSInterestadual.setPercUFDestino(aliquotaInterestadual.getAtributoValor());
            dfItemTributoICMSInterestadual.setPercFCPUFDestino(fecopAliquota.getAliquota());
            // The full 100% of the interstate share is assigned to the destination state.
            dfItemTributoICMSInterestadual.setPercInterestadualPartilha(100D);
            dfItemTributoICMSInterestadual.setPercInterestadual(aliquotaInterestadual.getAtributoValor());
            dfItem.setDfItemTributoICMSInterestadual(dfItemTributoICMSInterestadual);
            dfItemTributoICMSInterestadual.setDfItem(dfItem);
        }

        TributacaoConsultaDTO valorBCICMSSTRetido = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS_ST, TributoAtributoEnum.BASE_DE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO valorICMSSTRetido = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS_ST, TributoAtributoEnum.VALOR, "Produto %s sem configuração de ICMS");

        // Retained ST values are recorded only when the rate, the retained base and the retained
        // amount are all configured; otherwise the group keeps none of them.
        if (nonNull(regraIcmsst) && nonNull(valorBCICMSSTRetido) && nonNull(valorICMSSTRetido)) {
            // The consumer-final percent reuses the ICMS-ST rate.
            dfItemTributoICMSST.setPercConsumidorFinal(regraIcmsst.getAtributoValor());
            dfItemTributoICMSST.setValorBCRetido(valorBCICMSSTRetido.getAtributoValor());
            dfItemTributoICMSST.setValorRetido(valorICMSSTRetido.getAtributoValor());
        }

        dfItem.setDfItemTributoICMSST(dfItemTributoICMSST);
        dfItemTributoICMSST.setDfItem(dfItem);

        TributacaoConsultaDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO percReducaoBaseCalculoEfetivo = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS, PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");
        // Queries the same tax and attribute as regraIcms, and is dereferenced below only inside
        // the nonNull(regraIcms) branch.
        TributacaoConsultaDTO aliquotaICMSEfetiva = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS, ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");

        if (nonNull(regraIcms)) {

            DfItemTributoICMS dfItemTributoICMS = new DfItemTributoICMS();

            // Falls back to 0 when no reduction is configured, so the effective base then equals
            // the full item total.
            double valorPercReducaoBaseCalculoEfetivo = calculaPercReducaoBCEfetiva(percReducaoBaseCalculoEfetivo);

            dfItemTributoICMS.setPercReducaoBCEfetiva(valorPercReducaoBaseCalculoEfetivo);
            // Effective base is the item total minus the reduction percent. Example: total 200.00
            // with a 40% reduction gives 200 - 200 * 0.40 = 120.00.
            dfItemTributoICMS.setValorBCEfetiva(dfItem.getValorTotal() - (dfItem.getValorTotal() * (valorPercReducaoBaseCalculoEfetivo / 100)));
            dfItemTributoICMS.setAliquotaEfetiva(calculaAliquotaEfetiva(aliquotaICMSEfetiva, valorPercReducaoBaseCalculoEfetivo));
            dfItemTributoICMS.setValorEfetivo(calculaValorEfetivo(dfItemTributoICMS.getValorBCEfetiva(), aliquotaICMSEfetiva.getAtributoValor()));

            dfItem.setDfItemTributoICMS(dfItemTributoICMS);
            dfItemTributoICMS.setDfItem(dfItem);

        }

        TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df, dfItem, tributos, IPI, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df, dfItem, tributos, PIS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df, dfItem, tributos, COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));

        configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);

        TributosProduto tributosProduto = getTributosProduto(dfItem, aliquotaInterna, aliquotaInterestadual);

        calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
    }

    // 900 - Outros
    private void setCamposCstIcms900(Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos, FecopAliquota fecopAliquota) {
        TributacaoConsultaDTO modalidadeBaseCalculoIcms = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO percReducaoBaseCalculo = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS, PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");
        // Modality and rate are checked together because the ICMS group is optional for CSOSN 900.
        this.verificaGrupoOpcional900(modalidadeBaseCalculoIcms, regraIcms, "Produto %s sem configuração de ICMS");

        TributacaoConsultaDTO modalidadeBaseCalculoIcmsSt = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS_ST, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST, "Produto %s sem configuração de ICMS-ST");
        TributacaoConsultaDTO percentualMVAIcmsst = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS_ST, PERCENTUAL_MVAICMS_ST, "Produto %s sem configuração de ICMS-ST");
        TributacaoConsultaDTO percReducaoBaseCalculoIcmsst = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS_ST, PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS-ST");
        // Unlike the other ICMS-ST attributes, the rate goes through the required lookup.
        TributacaoConsultaDTO regraIcmsst = getTributacaoConsultaDTO(df, dfItem, tributos, ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de ICMS-ST", dfItem.getProduto().getNome()));
        // The same pairing check is applied to the ICMS-ST group.
        this.verificaGrupoOpcional900(modalidadeBaseCalculoIcmsSt, regraIcmsst, "Produto %s sem configuração de ICMS-ST");

        TributacaoConsultaDTO aliquotaCalculoCreditoSN = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, ICMS, TributoAtributoEnum.ALIQUOTA_CALCULO_CREDITO_SN, "Produto %s sem configuração de ICMS");

        DfItemTributoICMS dfItemTributoICMS = null;
        if (nonNull(regraIcms)) {
            dfItemTributoICMS = new DfItemTributoICMS();
            // Reads the modality without a null check, so a configured ICMS rate must come with a
            // configured modality.
            dfItemTributoICMS.setModalidadeBC(modalidadeBaseCalculoIcms.getAtributoValor().intValue());
            // Reduction and SN credit percents are optional, so they are set only when configured.
            if (nonNull(percReducaoBaseCalculo)) dfItemTributoICMS.setPercReducaoBC(percReducaoBaseCalculo.getAtributoValor());
            dfItemTributoICMS.setAliquota(regraIcms.getAtributoValor());
            if (nonNull(aliquotaCalculoCreditoSN)) dfItemTributoICMS.setPerccreditoSN(aliquotaCalculoCreditoSN.getAtributoValor());

            dfItem.setDfItemTributoICMS(dfItemTributoICMS);
            dfItemTributoICMS.setDfItem(dfItem);
        }

        DfItemTributoICMSST dfItemTributoICMSST = null;
        if (nonNull(regraIcmsst)) {
            dfItemTributoICMSST = new DfItemTributoICMSST();
            // Same precondition as for ICMS: an ST rate must come with an ST modality.
            dfItemTributoICMSST.setModalidadeBC(modalidadeBaseCalculoIcmsSt.getAtributoValor().intValue());
            // MVA and base reduction are optional for ST and are set only when configured.
            if (nonNull(percentualMVAIcmsst)) dfItemTributoICMSST.setPercMargemValorAdicional(percentualMVAIcmsst.getAtributoValor());
            if (nonNull(percReducaoBaseCalculoIcmsst)) dfItemTributoICMSST.setPercReducaoBC(percReducaoBaseCalculoIcmsst.getAtributoValor());
            dfItemTributoICMSST.setAliquota(regraIcmsst.getAtributoValor());
        }

        TributacaoConsultaDTO aliquotaInterna = null;
        TributacaoConsultaDTO aliquotaInterestadual = null;
        // FCP applies only to interstate operations with a configured FECOP rate. The ST group is
        // created on demand so the FCP percent has a holder even without an ST rate.
        if (fecopAliquota != null && getTipoOperacao(df) == TipoOperacao.OperacaoInterestadual) {
            dfItemTributoICMSST = (dfItemTributoICMSST != null) ? dfItemTributoICMSST : new DfItemTributoICMSST();

            aliquotaInterna = getTributacaoConsultaDTO(df, dfItem, tributos, ICMS_ST, ALIQUOTA_INTERNA_DESTINO, String.format("Produto %s sem configuração de alíquota interna de destino", dfItem.getProduto().getNome()));
            aliquotaInterestadual = getTributacaoConsultaDTO(df, dfItem, tributos, ICMS_ST, ALIQUOTA_INTERESTADUAL, String.format("Produto %s sem configuração de alíquota interestadual", dfItem.getProduto().getNome()));

            // the ICMS group is optional for CSOSN 900
            if (dfItemTributoICMS != null) dfItemTributoICMS.setPercFCP(fecopAliquota.getAliquota());
            dfItemTributoICMSST.setPercFCP(fecopAliquota.getAliquota());
        }

        dfItem.setDfItemTributoICMSST(dfItemTributoICMSST);
        dfItemTributoICMSST.setDfItem(dfItem);

        TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df, dfItem, tributos, IPI, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df, dfItem, tributos, PIS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df, dfItem, tributos, COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));

        configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);

        // Both rates are non-null only when the interstate FCP branch above ran.
        TributosProduto tributosProduto = getTributosProduto(dfItem, aliquotaInterna, aliquotaInterestadual);

        calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
    }

    /**
     * Attaches an empty ICMS group linked in both directions; no values are filled in here.
     */
    private void setCamposCstIcms00ImportacaoXML(Df df, DfItem dfItem) {
        DfItemTributoICMS dfItemTributoICMS = new DfItemTributoICMS();
        dfItem.setDfItemTributoICMS(dfItemTributoICMS);
        dfItemTributoICMS.setDfItem(dfItem);
    }

    private void setCamposCstIcms10ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms20ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms30ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms40_41_50ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms51ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms60ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms70ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms90ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms101ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms102ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms201ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms500ImportacaoXML(Df df, DfItem dfItem) {}

    private void setCamposCstIcms900ImportacaoXML(Df df, DfItem dfItem) {}

    /**
     * Returns 0 when either the attribute or its value is null; otherwise returns the configured
     * percent unchanged.
     */
    private double calculaPercReducaoBCEfetiva(TributacaoConsultaDTO percReducaoBaseCalculoEfetivo) {
        return nonNull(percReducaoBaseCalculoEfetivo) && nonNull(percReducaoBaseCalculoEfetivo.getAtributoValor()) ? percReducaoBaseCalculoEfetivo.getAtributoValor() : 0;
    }
}
