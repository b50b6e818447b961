package br.com.norterel.servico.comum;

import static br.com.norterel.modelo.erp.fiscal.enumerador.IndicadorIEEnum.CONTRIBUINTE_ICMS;
import static br.com.norterel.modelo.erp.fiscal.enumerador.IndicadorIEEnum.CONTRIBUINTE_ISENTO;
import static com.chronos.calc.enuns.TipoOperacao.OperacaoInterestadual;
import static com.chronos.calc.enuns.TipoOperacao.OperacaoInterna;
import static java.lang.String.format;
import static java.util.Objects.nonNull;

import br.com.norterel.modelo.comum.IDocumentoFiscal;
import br.com.norterel.modelo.erp.fiscal.Df;
import br.com.norterel.modelo.erp.fiscal.DfItem;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoICMS;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoICMSInterestadual;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoICMSST;
import br.com.norterel.modelo.erp.fiscal.dto.TributacaoConsultaDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoTributoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum;
import br.com.norterel.modelo.erp.uniao.FecopAliquota;
import com.chronos.calc.dto.TributosProduto;
import java.util.List;
import java.util.Objects;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public abstract class DfValidacao<T extends IDocumentoFiscal> {

    /**
     * CST 70. The ICMS rate, the ICMS base modality and the ICMS base reduction are required
     * lookups that are dereferenced without null checks, so getTributacaoConsultaDTO must return a
     * value for them. The ICMS-ST MVA and base reduction are optional and are copied only when
     * both the rule and its value exist.
     */
    private void setCamposCstIcms70(Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos, FecopAliquota fecopAliquota) {
        TributacaoConsultaDTO regraIcms = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de ICMS", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraIcmsst = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de ICMS-ST", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO modalidadeBaseCalculoIcmsst = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST, format("Produto %s sem configuração da modalidade da base de cálculo do %s", dfItem.getProduto().getNome(), "ICMS-ST"));
        TributacaoConsultaDTO percMargemvalorAdicionadoICMSST = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERCENTUAL_MVAICMS_ST, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO percentualReducaoBCICMSST = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO modalidadeBaseCalculo = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS, format("Produto %s sem configuração da modalidade da base de cálculo do %s", dfItem.getProduto().getNome(), "ICMS"));
        TributacaoConsultaDTO regraPercReducaoIcms = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, format("Produto %s sem configuração de redução da base de cálculo", dfItem.getProduto().getNome()));

        DfItemTributoICMS dfItemTributoICMS = new DfItemTributoICMS();
        dfItemTributoICMS.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());
        dfItemTributoICMS.setAliquota(regraIcms.getAtributoValor());
        dfItemTributoICMS.setPercReducaoBC(regraPercReducaoIcms.getAtributoValor());
        // Both sides of the item/ICMS link are set, so the group can be reached from the item and
        // the item from the group.
        dfItem.setDfItemTributoICMS(dfItemTributoICMS);
        dfItemTributoICMS.setDfItem(dfItem);

        // These stay null unless the interstate branch below runs, and getTributosProduto then
        // receives nulls.
        DfItemTributoICMSST dfItemTributoICMSST = null;
        TributacaoConsultaDTO aliquotaInterna = null;
        TributacaoConsultaDTO aliquotaInterestadual = null;


        if(nonNull(regraIcmsst)) {
            dfItemTributoICMSST = new DfItemTributoICMSST();
            dfItemTributoICMSST.setAliquota(regraIcmsst.getAtributoValor());
            // The ICMS-ST base modality is dereferenced without a check, so it must be configured
            // whenever the ICMS-ST rate is.
            dfItemTributoICMSST.setModalidadeBC(modalidadeBaseCalculoIcmsst.getAtributoValor().intValue());

            if(nonNull(percMargemvalorAdicionadoICMSST) && nonNull(percMargemvalorAdicionadoICMSST.getAtributoValor()))
                dfItemTributoICMSST.setPercMargemValorAdicional(percMargemvalorAdicionadoICMSST.getAtributoValor());

            if(nonNull(percentualReducaoBCICMSST) && nonNull(percentualReducaoBCICMSST.getAtributoValor()))
                dfItemTributoICMSST.setPercReducaoBC(percentualReducaoBCICMSST.getAtributoValor());

            // Only interstate operations to a recipient flagged as ICMS contributor or as exempt
            // look up destination and interstate rates. In this branch fecopAliquota and the
            // recipient's IE indicator must be non-null, because both are dereferenced. The same
            // FCP rate goes to the ICMS and the ICMS-ST groups.
            if(OperacaoInterestadual == getTipoOperacao(df) && (df.getDfDestinatario().getIndicadorIE().equals(CONTRIBUINTE_ICMS.getValue()) || df.getDfDestinatario().getIndicadorIE().equals(CONTRIBUINTE_ISENTO.getValue())) ) {
                aliquotaInterna = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO, format("Produto %s sem configuração de alíquota interna de destino", dfItem.getProduto().getNome()));
                aliquotaInterestadual = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL, format("Produto %s sem configuração de alíquota interestadual", dfItem.getProduto().getNome()));
                dfItemTributoICMSST.setPercFCP(fecopAliquota.getAliquota());
                dfItemTributoICMS.setPercFCP(fecopAliquota.getAliquota());
            }

            dfItem.setDfItemTributoICMSST(dfItemTributoICMSST);
            dfItemTributoICMSST.setDfItem(dfItem);
        }

        TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));
        // IPI, PIS and COFINS are required for every CST handled here. Configuration has to come
        // before calculaImpostos, which receives the PIS and COFINS rules again.
        configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);

        TributosProduto tributosProduto = getTributosProduto(dfItem, aliquotaInterna, aliquotaInterestadual);
        calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
    }

    /**
     * CST 90. Every ICMS and ICMS-ST attribute here is optional, and a group is built only when
     * its rate rule exists. Once a rate exists, its base modality is dereferenced without a check.
     * For ICMS-ST the MVA and base reduction are dereferenced the same way, so those must be
     * configured together with the rate.
     */
    private void setCamposCstIcms90(Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos, FecopAliquota fecopAliquota) {
		TributacaoConsultaDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");
		TributacaoConsultaDTO regraIcmsst = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");
		TributacaoConsultaDTO modalidadeBaseCalculoIcmsst = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST, "Produto %s sem configuração de ICMS");
		TributacaoConsultaDTO modalidadeBaseCalculo = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS, "Produto %s sem configuração de ICMS");
		TributacaoConsultaDTO regraPercReducaoIcms = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");
		TributacaoConsultaDTO percentualMVAIcmsst = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERCENTUAL_MVAICMS_ST, "Produto %s sem configuração de ICMS");
		TributacaoConsultaDTO regraPercReducaoIcmsSt = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");
		TributacaoConsultaDTO motivoDesoneracaoICMS = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.MOTIVO_DESONERACAO, "Produto %s sem configuração de ICMS");

        DfItemTributoICMS dfItemTributoICMS = null;
        TributacaoConsultaDTO aliquotaInterna = null;
        TributacaoConsultaDTO aliquotaInterestadual = null;

        if(nonNull(regraIcms)) {
			dfItemTributoICMS = new DfItemTributoICMS();
			dfItemTributoICMS.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());
			dfItemTributoICMS.setAliquota(regraIcms.getAtributoValor());

			// A missing reduction, whether from an absent rule or an absent value, is stored as 0
			// rather than null.
			if(nonNull(regraPercReducaoIcms) && nonNull(regraPercReducaoIcms.getAtributoValor()))
				dfItemTributoICMS.setPercReducaoBC(regraPercReducaoIcms.getAtributoValor());
			else
				dfItemTributoICMS.setPercReducaoBC(0D);

			// The reason code is read from the rule's type, not from its value, and the exempted
			// amount is reset to null.
			if(nonNull(motivoDesoneracaoICMS)) {
				dfItemTributoICMS.setMotivoDesoneracao(motivoDesoneracaoICMS.getAtributoTipo().intValue());
				dfItemTributoICMS.setValorDesonerado(null);
			}

			// Internal operations with an FCP rate look up the ICMS destination and interstate
			// rates. The interstate branch below looks up the ICMS-ST ones instead. The two
			// operation types exclude each other, so at most one pair of rates is set.
			if(Objects.nonNull(fecopAliquota) && OperacaoInterna == getTipoOperacao(df)) {
                aliquotaInterna = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO, format("Produto %s sem configuração de alíquota interna de destino", dfItem.getProduto().getNome()));
                aliquotaInterestadual = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL, format("Produto %s sem configuração de alíquota interestadual", dfItem.getProduto().getNome()));
                dfItemTributoICMS.setPercFCP(fecopAliquota.getAliquota());
            }

			dfItem.setDfItemTributoICMS(dfItemTributoICMS);
			dfItemTributoICMS.setDfItem(dfItem);
        }

        DfItemTributoICMSST dfItemTributoICMSST = null;

		if(nonNull(regraIcmsst)) {
			dfItemTributoICMSST = new DfItemTributoICMSST();
			dfItemTributoICMSST.setAliquota(regraIcmsst.getAtributoValor());
			dfItemTributoICMSST.setModalidadeBC(modalidadeBaseCalculoIcmsst.getAtributoValor().intValue());
			dfItemTributoICMSST.setPercMargemValorAdicional(percentualMVAIcmsst.getAtributoValor());
			dfItemTributoICMSST.setPercReducaoBC(regraPercReducaoIcmsSt.getAtributoValor());

			if(Objects.nonNull(fecopAliquota) && OperacaoInterestadual == getTipoOperacao(df)) {
				aliquotaInterna = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO, format("Produto %s sem configuração de alíquota interna de destino", dfItem.getProduto().getNome()));
				aliquotaInterestadual = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL, format("Produto %s sem configuração de alíquota interestadual", dfItem.getProduto().getNome()));
				dfItemTributoICMSST.setPercFCP(fecopAliquota.getAliquota());
                dfItemTributoICMS.setPercFCP(fecopAliquota.getAliquota());

                // The interstate group is created only for interstate operations that have an FCP
                // rate and an ICMS-ST rule.
                DfItemTributoICMSInterestadual dfItemTributoICMSInterestadual = new DfItemTributoICMSInterestadual();
                dfItemTributoICMSInterestadual.setPercUFDestino(aliquotaInterestadual.getAtributoValor());

                if(Objects.nonNull(fecopAliquota))
                    dfItemTributoICMSInterestadual.setPercFCPUFDestino(fecopAliquota.getAliquota());

                // The destination share is fixed at 100.0 percent.
                dfItemTributoICMSInterestadual.setPercInterestadualPartilha(100.0D);
                dfItemTributoICMSInterestadual.setPercInterestadual(aliquotaInterestadual.getAtributoValor());
                dfItem.setDfItemTributoICMSInterestadual(dfItemTributoICMSInterestadual);
                dfItemTributoICMSInterestadual.setDfItem(dfItem);
			}

			dfItem.setDfItemTributoICMSST(dfItemTributoICMSST);
			dfItemTributoICMSST.setDfItem(dfItem);
		}

		// These lookups run even when no ICMS group was built, so IPI, PIS and COFINS remain
		// mandatory for CST 90.
		TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
		TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));
		configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);

		TributosProduto tributosProduto = getTributosProduto(dfItem, aliquotaInterna, aliquotaInterestadual);
        calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
	}

    /**
     * CST 101. Only the Simples Nacional credit rate is read, and it is optional, so the item may
     * end up with no ICMS group. No ICMS-ST group or interstate rates apply, so getTributosProduto
     * receives nulls.
     */
    private void setCamposCstIcms101(Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos) {

        TributacaoConsultaDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(df, dfItem, tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_CALCULO_CREDITO_SN, "Produto %s sem configuração de ICMS");

        DfItemTributoICMS dfItemTributoICMS = null;

        if(nonNull(regraIcms)){
            dfItemTributoICMS = new DfItemTributoICMS();
            dfItemTributoICMS.setPerccreditoSN(regraIcms.getAtributoValor());
            dfItem.setDfItemTributoICMS(dfItemTributoICMS);
            dfItemTributoICMS.setDfItem(dfItem);
        }

        TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));
        configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);

        TributosProduto tributosProduto = getTributosProduto(dfItem, null, null);
        calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
    }

    /**
     * CST 102. No ICMS group is created. Only IPI, PIS and COFINS are configured and calculated,
     * with no destination or interstate rates.
     */
    private void setCamposCstIcms102(Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos) {
        TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(df, dfItem, tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));
        configuraImpostos(df, dfItem, regraIpi, regraPis, regraCofins);

        TributosProduto tributosProduto = getTributosProduto(dfItem, null, null);
        calculaImpostos(df, regraPis, regraCofins, dfItem, tributosProduto);
    }

}
