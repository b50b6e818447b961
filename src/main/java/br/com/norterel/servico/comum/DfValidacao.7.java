package br.com.norterel.servico.comum;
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
import com.chronos.calc.enuns.TipoOperacao;
import com.chronos.calc.enuns.TipoPessoa;
import java.util.List;
import java.util.Objects;
import org.springframework.transaction.annotation.Transactional;

/**
 * Abstract base that fills a fiscal document item's tax entities (ICMS, ICMS-ST, interstate ICMS)
 * for each ICMS CST from the configured rules in listaTributacao, then configures and computes
 * IPI, PIS and COFINS. Results of getTributacaoConsultaDTONaoObrigatorias are null-checked before
 * use; results of getTributacaoConsultaDTO are used directly.
 */
@Transactional
public abstract class DfValidacao<T extends IDocumentoFiscal> {

    /**
     * CST 30: the ICMS-ST rate and base calculation mode are looked up with
     * getTributacaoConsultaDTO, while MVA and base reduction are applied only when configured.
     */
    private void setCamposCstIcms30(Df costumerFinalTypeAndIeExemptType, DfItem dfItem, List<TributacaoConsultaDTO> listaTributacao, FecopAliquota fecopAliquota) {
        TributacaoConsultaDTO regraIcmsst = getTributacaoConsultaDTO(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC,
            String.format("Produto %s sem configuração de ICMS-ST", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO modalidadeBaseCalculoIcmsst = getTributacaoConsultaDTO(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.ICMS_ST, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST,
            String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", dfItem.getProduto().getNome(), "ICMS-ST"));
        TributacaoConsultaDTO percMVAICMSST = getTributacaoConsultaDTONaoObrigatorias(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERCENTUAL_MVAICMS_ST, "Produto %s sem configuração de ICMS-ST");
        TributacaoConsultaDTO percReducaoBCICMSST = getTributacaoConsultaDTONaoObrigatorias(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS-ST");
        TributacaoConsultaDTO motivoDesoneracaoICMS = getTributacaoConsultaDTONaoObrigatorias(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");
        DfItemTributoICMSST icmsst = new DfItemTributoICMSST();
        icmsst.setAliquota(regraIcmsst.getAtributoValor());
        // The mode is stored as a number, so intValue drops any fraction of the rule value.
        icmsst.setModalidadeBC(modalidadeBaseCalculoIcmsst.getAtributoValor().intValue());
        if(Objects.nonNull(percMVAICMSST))
            icmsst.setPercMargemValorAdicional(percMVAICMSST.getAtributoValor());
        if(Objects.nonNull(percReducaoBCICMSST))
            icmsst.setPercReducaoBC(percReducaoBCICMSST.getAtributoValor());
        TributacaoConsultaDTO aliquotaInterna = null;
        TributacaoConsultaDTO aliquotaInterestadual = null;
        // Destination rates and the FCP percentage are read only for interstate operations that
        // have a FecopAliquota. Otherwise aliquotaInterna and aliquotaInterestadual stay null and
        // reach getTributosProduto as null.
        if(Objects.nonNull(fecopAliquota)) {
            if (TipoOperacao.OperacaoInterestadual == getTipoOperacao(costumerFinalTypeAndIeExemptType)){
                aliquotaInterna = getTributacaoConsultaDTO(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao, TipoTributoEnum.ICMS_ST,
                    TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO, String.format("Produto %s sem configuração de alíquota interna de destino", dfItem.getProduto().getNome()));
                aliquotaInterestadual = getTributacaoConsultaDTO(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao, TipoTributoEnum.ICMS_ST,
                    TributoAtributoEnum.ALIQUOTA_INTERESTADUAL, String.format("Produto %s sem configuração de alíquota interestadual", dfItem.getProduto().getNome()));
                icmsst.setPercFCP(fecopAliquota.getAliquota());
            }
        }
        // The item and its ICMS-ST entity are linked both ways before configuraImpostos and
        // calculaImpostos run on the item.
        dfItem.setDfItemTributoICMSST(icmsst);
        icmsst.setDfItem(dfItem);
        DfItemTributoICMS icms = null;
        if(Objects.nonNull(motivoDesoneracaoICMS)) {
            icms = new DfItemTributoICMS();
            icms.setMotivoDesoneracao(motivoDesoneracaoICMS.getAtributoTipo());
        }
        TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));
        configuraImpostos(costumerFinalTypeAndIeExemptType, dfItem, regraIpi, regraPis, regraCofins);
        TributosProduto tributosProduto = getTributosProduto(dfItem, aliquotaInterna, aliquotaInterestadual);
        calculaImpostos(costumerFinalTypeAndIeExemptType, regraPis, regraCofins, dfItem, tributosProduto);
    }

    /**
     * CST 40/41/50: no ICMS rate or base is set here, and the desoneration motive is read only if
     * configured.
     */
    private void setCamposCstIcms40_41_50(Df costumerFinalTypeAndIeExemptType, DfItem dfItem, List<TributacaoConsultaDTO> listaTributacao) {
        TributacaoConsultaDTO motivoDesoneracaoICMS = getTributacaoConsultaDTONaoObrigatorias(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.ICMS, TributoAtributoEnum.MOTIVO_DESONERACAO, String.format("Produto %s sem configuração do motivo de desoneração ICMS", dfItem.getProduto().getNome()));
        DfItemTributoICMS icms = null;
        if(Objects.nonNull(motivoDesoneracaoICMS)) {
            icms = new DfItemTributoICMS();
            icms.setMotivoDesoneracao(motivoDesoneracaoICMS.getAtributoTipo());
        }
        TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));
        configuraImpostos(costumerFinalTypeAndIeExemptType, dfItem, regraIpi, regraPis, regraCofins);
        // No destination or interstate rates apply to these CSTs, so both are passed as null.
        TributosProduto tributosProduto = getTributosProduto(dfItem, null, null);
        calculaImpostos(costumerFinalTypeAndIeExemptType, regraPis, regraCofins, dfItem, tributosProduto);
    }

    /**
     * CST 51: every ICMS lookup is optional, and the ICMS entity is filled and attached only when
     * an ICMS rate rule exists.
     */
    private void setCamposCstIcms51(Df costumerFinalTypeAndIeExemptType, DfItem dfItem, List<TributacaoConsultaDTO> listaTributacao, FecopAliquota fecopAliquota) {
        TributacaoConsultaDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO modalidadeBaseCalculo = getTributacaoConsultaDTONaoObrigatorias(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO percentualReducaoBaseCalculo = getTributacaoConsultaDTONaoObrigatorias(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO percentualDiferimento = getTributacaoConsultaDTONaoObrigatorias(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.ICMS, TributoAtributoEnum.PERCENTUAL_DIFERIMENTO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO aliquotaInterna = null;
        TributacaoConsultaDTO aliquotaInterestadual = null;
        DfItemTributoICMS icms = new DfItemTributoICMS();
        if(Objects.nonNull(regraIcms)) {
            icms.setAliquota(regraIcms.getAtributoValor());
            // Inside this block the mode and base reduction results are dereferenced without a
            // null check, unlike the deferral percentage.
            icms.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());
            icms.setPercReducaoBC(percentualReducaoBaseCalculo.getAtributoValor());
            if(Objects.nonNull(percentualDiferimento))
                icms.setPercDiferimento(percentualDiferimento.getAtributoValor());
            if(Objects.nonNull(fecopAliquota)) {
                // FCP and destination rates apply here only to an internal operation with a
                // recipient whose CPF/CNPJ resolves to TipoPessoa.Fisica. The lookups use ICMS,
                // not ICMS_ST as in CST 30 and 60.
                if (TipoOperacao.OperacaoInterna == getTipoOperacao(costumerFinalTypeAndIeExemptType) &&
                    TipoPessoa.Fisica == getTipoPessoa(costumerFinalTypeAndIeExemptType.getDfDestinatario().getCpfCnpj())){
                    aliquotaInterna = getTributacaoConsultaDTO(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao, TipoTributoEnum.ICMS,
                        TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO, String.format("Produto %s sem configuração de alíquota interna de destino", dfItem.getProduto().getNome()));
                    aliquotaInterestadual = getTributacaoConsultaDTO(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao, TipoTributoEnum.ICMS,
                        TributoAtributoEnum.ALIQUOTA_INTERESTADUAL, String.format("Produto %s sem configuração de alíquota interestadual", dfItem.getProduto().getNome()));
                    icms.setPercFCP(fecopAliquota.getAliquota());
                }
            }
            // When regraIcms is null this method attaches no ICMS entity to the item.
            dfItem.setDfItemTributoICMS(icms);
            icms.setDfItem(dfItem);
        }
        TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));
        configuraImpostos(costumerFinalTypeAndIeExemptType, dfItem, regraIpi, regraPis, regraCofins);
        TributosProduto tributosProduto = getTributosProduto(dfItem, aliquotaInterna, aliquotaInterestadual);
        calculaImpostos(costumerFinalTypeAndIeExemptType, regraPis, regraCofins, dfItem, tributosProduto);
    }

    /**
     * CST 60: an ICMS-ST entity is always attached to the item, even when none of its values are
     * configured.
     */
    private void setCamposCstIcms60(Df costumerFinalTypeAndIeExemptType, DfItem dfItem, List<TributacaoConsultaDTO> listaTributacao, FecopAliquota fecopAliquota) {
        TributacaoConsultaDTO aliquotaInterna = null;
        TributacaoConsultaDTO aliquotaInterestadual = null;
        DfItemTributoICMSST icmsst = new DfItemTributoICMSST();
        TributacaoConsultaDTO regraIcmsst = getTributacaoConsultaDTONaoObrigatorias(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");
        // Operations are compared by their codes. Destination and interstate rates are looked up,
        // and the interstate entity is built, only for interstate operations.
        if (TipoOperacao.OperacaoInterestadual.getCodigo() == getTipoOperacao(costumerFinalTypeAndIeExemptType).getCodigo()) {
            aliquotaInterna = getTributacaoConsultaDTO(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao, TipoTributoEnum.ICMS_ST,
                TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO, String.format("Produto %s sem configuração de alíquota interna de destino", dfItem.getProduto().getNome()));
            aliquotaInterestadual = getTributacaoConsultaDTO(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao, TipoTributoEnum.ICMS_ST,
                TributoAtributoEnum.ALIQUOTA_INTERESTADUAL, String.format("Produto %s sem configuração de alíquota interestadual", dfItem.getProduto().getNome()));
            if(Objects.nonNull(fecopAliquota)) {
                icmsst.setPercFCPRetido(fecopAliquota.getAliquota());
            }
            if(Objects.nonNull(regraIcmsst)) {
                icmsst.setAliquota(regraIcmsst.getAtributoValor());
            }
            DfItemTributoICMSInterestadual icmsInterestadual = new DfItemTributoICMSInterestadual();
            // The same configured interstate rate fills both the destination UF percentage and the
            // interstate percentage.
            icmsInterestadual.setPercUFDestino(aliquotaInterestadual.getAtributoValor());
            if(Objects.nonNull(fecopAliquota)) {
                icmsInterestadual.setPercFCPUFDestino(fecopAliquota.getAliquota());
            }
            // The interstate share is fixed at 100 percent, not read from any rule.
            icmsInterestadual.setPercInterestadualPartilha(100.0);
            icmsInterestadual.setPercInterestadual(aliquotaInterestadual.getAtributoValor());
            dfItem.setDfItemTributoICMSInterestadual(icmsInterestadual);
            icmsInterestadual.setDfItem(dfItem);
        }
        TributacaoConsultaDTO valorBCICMSSTRetido = getTributacaoConsultaDTONaoObrigatorias(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.ICMS_ST, TributoAtributoEnum.BASE_DE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO valorICMSSTRetido = getTributacaoConsultaDTONaoObrigatorias(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.ICMS_ST, TributoAtributoEnum.VALOR, "Produto %s sem configuração de ICMS");
        // Retained ST values are copied only when the rate, retained base and retained value are
        // all configured. A partial configuration leaves all three retained fields unset.
        if(Objects.nonNull(regraIcmsst) && Objects.nonNull(valorBCICMSSTRetido) && Objects.nonNull(valorICMSSTRetido)) {
            icmsst.setPercConsumidorFinal(regraIcmsst.getAtributoValor());
            icmsst.setValorBCRetido(valorBCICMSSTRetido.getAtributoValor());
            icmsst.setValorRetido(valorICMSSTRetido.getAtributoValor());
        }
        dfItem.setDfItemTributoICMSST(icmsst);
        icmsst.setDfItem(dfItem);
        TributacaoConsultaDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");
        TributacaoConsultaDTO percReducaoBaseCalculoEfetivo = getTributacaoConsultaDTONaoObrigatorias(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");
        // This uses the same ICMS / ALIQUOTA_PERC key as regraIcms, and its value is dereferenced
        // inside the regraIcms block below.
        TributacaoConsultaDTO aliquotaICMSEfetiva = getTributacaoConsultaDTONaoObrigatorias(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
                TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");

        if(Objects.nonNull(regraIcms)) {
            DfItemTributoICMS icms = new DfItemTributoICMS();
            // The effective ICMS fields are filled only when an ICMS rate rule exists.
            double valorPercReducaoBaseCalculoEfetivo = calculaPercReducaoBCEfetiva(percReducaoBaseCalculoEfetivo);
            icms.setPercReducaoBCEfetiva(valorPercReducaoBaseCalculoEfetivo);
            // The effective base is the item total minus the reduction percentage. For example, a
            // total of 200 with a reduction of 20 gives 200 - 40 = 160.
            icms.setValorBCEfetiva(dfItem.getValorTotal() - ((dfItem.getValorTotal() * (valorPercReducaoBaseCalculoEfetivo / 100))));
            icms.setAliquotaEfetiva(calculaAliquotaEfetiva(aliquotaICMSEfetiva, valorPercReducaoBaseCalculoEfetivo));
            // The effective value is derived from the effective base just set, so
            // setValorBCEfetiva must run first.
            icms.setValorEfetivo(calculaValorEfetivo(icms.getValorBCEfetiva(), aliquotaICMSEfetiva.getAtributoValor()));
            dfItem.setDfItemTributoICMS(icms);
            icms.setDfItem(dfItem);
        }
        TributacaoConsultaDTO regraIpi = getTributacaoConsultaDTO(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraPis = getTributacaoConsultaDTO(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", dfItem.getProduto().getNome()));
        TributacaoConsultaDTO regraCofins = getTributacaoConsultaDTO(costumerFinalTypeAndIeExemptType, dfItem, listaTributacao,
            TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", dfItem.getProduto().getNome()));
        configuraImpostos(costumerFinalTypeAndIeExemptType, dfItem, regraIpi, regraPis, regraCofins);
        // aliquotaInterna and aliquotaInterestadual are non-null here only on the interstate path
        // above.
        TributosProduto tributosProduto = getTributosProduto(dfItem, aliquotaInterna, aliquotaInterestadual);
        calculaImpostos(costumerFinalTypeAndIeExemptType, regraPis, regraCofins, dfItem, tributosProduto);
    }
}
