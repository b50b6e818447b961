package br.com.norterel.servico.erp.adm;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.fiscal.dto.ProdutoDocumentoFiscalDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributacaoConsultaNomeDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorICMSDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorICMSSTDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoTributoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum;
import br.com.norterel.modelo.erp.sistema.ProdutoCtrl;
import br.com.norterel.modelo.erp.uniao.FecopAliquota;
import br.com.norterel.repositorio.erp.adm.ProdutoRepositorio;
import br.com.norterel.repositorio.erp.sistema.ProdutoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;
import com.chronos.calc.enuns.TipoOperacao;
import java.util.List;
import java.util.Objects;
import org.springframework.stereotype.Service;

/**
 * Service for Produto built on ServicoCtrl. The methods shown fill the tax values of one document
 * item according to its ICMS CST.
 */
@Service
public class ProdutoServico extends ServicoCtrl<Produto, ProdutoCtrl, ProdutoRepositorio, ProdutoCtrlRepositorio> {

    /**
     * Fills ICMS, ICMS-ST, IPI, PIS and COFINS values for an item under CST 90. All ICMS and
     * ICMS-ST rules come from optional lookups, while IPI, PIS and COFINS use the lookup that
     * takes a product-named message. fecopAliquota may be null, in which case no FCP rate is set.
     */
    private void setCamposCstIcms90(Long idProduto,
                                    Estabelecimento estabelecimento,
                                    ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
                                    List<TributacaoConsultaNomeDTO> tributos,
                                    FecopAliquota fecopAliquota) {

        var regraIcms =
                getTributacaoConsultaDTONaoObrigatorias(
                        idProduto,
                        estabelecimento.getId(),
                        tributos,
                        TipoTributoEnum.ICMS,
                        TributoAtributoEnum.ALIQUOTA_PERC,
                        "Produto %s sem configuração de ICMS");

        var regraIcmsst =
                getTributacaoConsultaDTONaoObrigatorias(
                        idProduto,
                        estabelecimento.getId(),
                        tributos,
                        TipoTributoEnum.ICMS_ST,
                        TributoAtributoEnum.ALIQUOTA_PERC,
                        "Produto %s sem configuração de ICMS");

        var modalidadeBaseCalculoIcmsst =
                getTributacaoConsultaDTONaoObrigatorias(
                        idProduto,
                        estabelecimento.getId(),
                        tributos,
                        TipoTributoEnum.ICMS_ST,
                        TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST,
                        "Produto %s sem configuração de ICMS");

        var modalidadeBaseCalculo =
                getTributacaoConsultaDTONaoObrigatorias(
                        idProduto,
                        estabelecimento.getId(),
                        tributos,
                        TipoTributoEnum.ICMS,
                        TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS,
                        "Produto %s sem configuração de ICMS");

        var regraPercReducaoIcms =
                getTributacaoConsultaDTONaoObrigatorias(
                        idProduto,
                        estabelecimento.getId(),
                        tributos,
                        TipoTributoEnum.ICMS,
                        TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO,
                        "Produto %s sem configuração de ICMS");

        var percentualMVAIcmsst =
                getTributacaoConsultaDTONaoObrigatorias(
                        idProduto,
                        estabelecimento.getId(),
                        tributos,
                        TipoTributoEnum.ICMS_ST,
                        TributoAtributoEnum.PERCENTUAL_MVAICMS_ST,
                        "Produto %s sem configuração de ICMS");

        var regraPercReducaoIcmsSt =
                getTributacaoConsultaDTONaoObrigatorias(
                        idProduto,
                        estabelecimento.getId(),
                        tributos,
                        TipoTributoEnum.ICMS_ST,
                        TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO,
                        "Produto %s sem configuração de ICMS");

        var motivoDesoneracaoICMS = getTributacaoConsultaDTONaoObrigatorias(
                idProduto,
                estabelecimento.getId(),
                tributos,
                TipoTributoEnum.ICMS,
                TributoAtributoEnum.MOTIVO_DESONERACAO,
                "Produto %s sem configuração de ICMS");


        TributoValorICMSDTO tributoValorICMS = null;
        TributacaoConsultaNomeDTO aliquotaInterna = null;
        TributacaoConsultaNomeDTO aliquotaInterestadual = null;
        // The ICMS-ST rate alone does not enable this block. Without an ICMS rate no ICMS values
        // are built, produtoDocumentoFiscal keeps whatever TributoValorICMS it already had, and
        // the FCP rate is never written to ICMS in either operation type.
        if (Objects.nonNull(regraIcms)) {
            tributoValorICMS = new TributoValorICMSDTO();
            // Once an ICMS rate is configured, the base-calculation mode and the base reduction
            // are read without null checks, so both must be configured for the same product and
            // establishment. intValue drops any fraction of the stored mode, e.g. 3.0 becomes 3.
            tributoValorICMS.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());
            tributoValorICMS.setAliquota(regraIcms.getAtributoValor());
            tributoValorICMS.setPercReducaoBC(regraPercReducaoIcms.getAtributoValor());

            // When a reason is configured, the desonerated value is set to null and only the
            // reason code is taken from the rule, read from its type rather than its value.
            if (Objects.nonNull(motivoDesoneracaoICMS)){
                tributoValorICMS.setMotivoDesoneracao(motivoDesoneracaoICMS.getAtributoTipo().intValue());
                tributoValorICMS.setValorDesonerado(null);
            }

            // The FCP rate goes on ICMS only for internal operations with an FCP rate supplied.
            // The destination internal and interstate rates are then fetched with the lookup that
            // takes a message naming the product, unlike the optional lookups above.
            if (fecopAliquota != null && TipoOperacao.OperacaoInterna == this.getTipoOperacao(produtoDocumentoFiscal)) {
                aliquotaInterna = this.getTributacaoConsultaDTO(
                        idProduto,
                        estabelecimento.getId(),
                        tributos,
                        TipoTributoEnum.ICMS,
                        TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
                        String.format("Produto %s sem configuração de alíquota interna de destino", produtoDocumentoFiscal.getProduto().getNome()));

                aliquotaInterestadual = this.getTributacaoConsultaDTO(
                        idProduto,
                        estabelecimento.getId(),
                        tributos,
                        TipoTributoEnum.ICMS,
                        TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
                        String.format("Produto %s sem configuração de alíquota interestadual", produtoDocumentoFiscal.getProduto().getNome()));

                tributoValorICMS.setPercFCP(fecopAliquota.getAliquota());
            }
            produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);
        }

        TributoValorICMSSTDTO tributoValorICMSST = null;
        // This block does not depend on the ICMS block. It runs whenever an ICMS-ST rate exists,
        // even if no ICMS rate is configured.
        if (Objects.nonNull(regraIcmsst)) {
            tributoValorICMSST = new TributoValorICMSSTDTO();
            tributoValorICMSST.setAliquota(regraIcmsst.getAtributoValor());
            // As with ICMS, the ICMS-ST mode, MVA and reduction are dereferenced without null
            // checks once an ICMS-ST rate exists, so all three must be configured with it.
            tributoValorICMSST.setModalidadeBC(modalidadeBaseCalculoIcmsst.getAtributoValor().intValue());
            tributoValorICMSST.setPercMargemValorAdicional(percentualMVAIcmsst.getAtributoValor());
            tributoValorICMSST.setPercReducaoBC(regraPercReducaoIcmsSt.getAtributoValor());

            // The ICMS branch sets aliquotaInterna and aliquotaInterestadual only for internal
            // operations and this branch only for interstate ones, so at most one pair is ever
            // assigned. Here they come from the ICMS_ST rules instead of the ICMS ones.
            if (fecopAliquota != null && TipoOperacao.OperacaoInterestadual == this.getTipoOperacao(produtoDocumentoFiscal)) {
                aliquotaInterna = this.getTributacaoConsultaDTO(
                        idProduto,
                        estabelecimento.getId(),
                        tributos,
                        TipoTributoEnum.ICMS_ST,
                        TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
                        String.format("Produto %s sem configuração de alíquota interna de destino", produtoDocumentoFiscal.getProduto().getNome()));

                aliquotaInterestadual = this.getTributacaoConsultaDTO(
                        idProduto,
                        estabelecimento.getId(),
                        tributos,
                        TipoTributoEnum.ICMS_ST,
                        TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
                        String.format("Produto %s sem configuração de alíquota interestadual", produtoDocumentoFiscal.getProduto().getNome()));

                // In interstate operations the same FCP rate is written to ICMS-ST and also to
                // ICMS when an ICMS rule exists.
                tributoValorICMSST.setPercFCP(fecopAliquota.getAliquota());
                // the ICMS values only exist when an ICMS rule is configured
                if (tributoValorICMS != null) {
                    tributoValorICMS.setPercFCP(fecopAliquota.getAliquota());
                }
            }
            produtoDocumentoFiscal.setTributoValorICMSST(tributoValorICMSST);
        }

        // The same IPI, PIS and COFINS sequence repeats in every CST method. The PIS and COFINS
        // rules are passed again to calculaImpostos after configuraImpostos.
        var regraIpi = this.getTributacaoConsultaDTO(
                idProduto,
                estabelecimento.getId(),
                tributos,
                TipoTributoEnum.IPI,
                TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));

        var regraPis = this.getTributacaoConsultaDTO(
                idProduto,
                estabelecimento.getId(),
                tributos,
                TipoTributoEnum.PIS,
                TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));

        var regraCofins = this.getTributacaoConsultaDTO(
                idProduto,
                estabelecimento.getId(),
                tributos,
                TipoTributoEnum.COFINS,
                TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));

        // IPI, PIS and COFINS are configured only after the ICMS and ICMS-ST values are attached
        // to produtoDocumentoFiscal, which is what the steps below receive.
        configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);

        // Both rates stay null unless an FCP rate was supplied and the operation type matched the
        // branch that fetched them.
        var tributosProduto = getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);

        calculaImpostos(
                estabelecimento,
                produtoDocumentoFiscal,
                regraPis,
                regraCofins,
                tributosProduto);


    }

    /**
     * Fills values for CST 101. ICMS carries only the SN credit percentage, no ICMS-ST values are
     * built, and no destination rates are passed on.
     */
    private void setCamposCstIcms101(Long idProduto,
                                     Estabelecimento estabelecimento,
                                     ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
                                     List<TributacaoConsultaNomeDTO> tributos) {

        var regraIcms =
                getTributacaoConsultaDTONaoObrigatorias(
                        idProduto,
                        estabelecimento.getId(),
                        tributos,
                        TipoTributoEnum.ICMS,
                        TributoAtributoEnum.ALIQUOTA_CALCULO_CREDITO_SN,
                        "Produto %s sem configuração de ICMS");

        // Without the credit rate, no ICMS values are attached and the item keeps its previous
        // TributoValorICMS.
        TributoValorICMSDTO tributoValorICMS = null;
        if (Objects.nonNull(regraIcms)) {
            tributoValorICMS = new TributoValorICMSDTO();
            tributoValorICMS.setPerccreditoSN(regraIcms.getAtributoValor());
            produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);
        }

        var regraIpi = this.getTributacaoConsultaDTO(
                idProduto,
                estabelecimento.getId(),
                tributos,
                TipoTributoEnum.IPI,
                TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));

        var regraPis = this.getTributacaoConsultaDTO(
                idProduto,
                estabelecimento.getId(),
                tributos,
                TipoTributoEnum.PIS,
                TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));

        var regraCofins = this.getTributacaoConsultaDTO(
                idProduto,
                estabelecimento.getId(),
                tributos,
                TipoTributoEnum.COFINS,
                TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));

        configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);

        var tributosProduto = getTributosProduto(produtoDocumentoFiscal, null, null);

        calculaImpostos(
                estabelecimento,
                produtoDocumentoFiscal,
                regraPis,
                regraCofins,
                tributosProduto);
    }

    /**
     * CST 102 attaches no ICMS or ICMS-ST values at all. Only IPI, PIS and COFINS are configured
     * before calculation.
     */
    private void setCamposCstIcms102(Long idProduto, Estabelecimento estabelecimento,
                                     ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
                                     List<TributacaoConsultaNomeDTO> tributos) {
        var regraIpi = this.getTributacaoConsultaDTO(
                idProduto,
                estabelecimento.getId(),
                tributos,
                TipoTributoEnum.IPI,
                TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));

        var regraPis = this.getTributacaoConsultaDTO(
                idProduto,
                estabelecimento.getId(),
                tributos,
                TipoTributoEnum.PIS,
                TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));

        var regraCofins = this.getTributacaoConsultaDTO(
                idProduto,
                estabelecimento.getId(),
                tributos,
                TipoTributoEnum.COFINS,
                TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));

        configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);

        var tributosProduto = getTributosProduto(produtoDocumentoFiscal, null, null);

        calculaImpostos(
                estabelecimento,
                produtoDocumentoFiscal,
                regraPis,
                regraCofins,
                tributosProduto);
    }

    /**
     * Fills values for CST 201: the SN credit percentage on ICMS plus ICMS-ST, with FCP on ICMS-ST
     * for interstate operations only.
     */
    private void setCamposCstIcms201(Long idProduto,
                                     Estabelecimento estabelecimento,
                                     ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
                                     List<TributacaoConsultaNomeDTO> tributos,
                                     FecopAliquota fecopAliquota) {

        var regraIcms =
                getTributacaoConsultaDTONaoObrigatorias(
                        idProduto,
                        estabelecimento.getId(),
                        tributos,
                        TipoTributoEnum.ICMS,
                        TributoAtributoEnum.ALIQUOTA_CALCULO_CREDITO_SN,
                        "Produto %s sem configuração de ICMS");

        // Unlike CST 90, the ICMS-ST rate and its base-calculation mode use the lookup that takes
        // a product-named message. The ICMS credit rate, reduction and MVA stay optional.
        var regraIcmsst =
                getTributacaoConsultaDTO(
                        idProduto,
                        estabelecimento.getId(),
                        tributos,
                        TipoTributoEnum.ICMS_ST,
                        TributoAtributoEnum.ALIQUOTA_PERC,
                        String.format("Produto %s sem configuração de ICMS-ST", produtoDocumentoFiscal.getProduto().getNome()));

        var modalidadeBaseCalculoIcmsst =
                this.getTributacaoConsultaDTO(
                        idProduto,
                        estabelecimento.getId(),
                        tributos,
                        TipoTributoEnum.ICMS_ST,
                        TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST,
                        String.format("Produto %s sem configuração da modalidade da base de cálculo do %s",
                                produtoDocumentoFiscal.getProduto().getNome(),
                                "ICMS-ST"));

        // Although fetched with the optional lookup, the reduction and MVA rules are dereferenced
        // unconditionally once the ICMS-ST rate is present, so they must exist whenever ICMS-ST is
        // configured.
        var percReducaoBaseCalculoIcmsst =
                getTributacaoConsultaDTONaoObrigatorias(
                        idProduto,
                        estabelecimento.getId(),
                        tributos,
                        TipoTributoEnum.ICMS_ST,
                        TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO,
                        "Produto %s sem configuração de ICMS-ST");

        var percentualMVAIcmsst =
                getTributacaoConsultaDTONaoObrigatorias(
                        idProduto,
                        estabelecimento.getId(),
                        tributos,
                        TipoTributoEnum.ICMS_ST,
                        TributoAtributoEnum.PERCENTUAL_MVAICMS_ST,
                        "Produto %s sem configuração de ICMS-ST");

        TributoValorICMSDTO tributoValorICMS = null;
        if (Objects.nonNull(regraIcms)) {
            tributoValorICMS = new TributoValorICMSDTO();
            tributoValorICMS.setPerccreditoSN(regraIcms.getAtributoValor());
            produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);
        }

        TributoValorICMSSTDTO tributoValorICMSST = null;
        TributacaoConsultaNomeDTO aliquotaInterna = null;
        TributacaoConsultaNomeDTO aliquotaInterestadual = null;
        if (Objects.nonNull(regraIcmsst)) {
            tributoValorICMSST = new TributoValorICMSSTDTO();
            tributoValorICMSST.setAliquota(regraIcmsst.getAtributoValor());
            tributoValorICMSST.setModalidadeBC(modalidadeBaseCalculoIcmsst.getAtributoValor().intValue());
            tributoValorICMSST.setPercReducaoBC(percReducaoBaseCalculoIcmsst.getAtributoValor());
            tributoValorICMSST.setPercMargemValorAdicional(percentualMVAIcmsst.getAtributoValor());

            // Here FCP applies only to ICMS-ST and only in interstate operations. Under this CST,
            // ICMS carries just the SN credit percentage.
            if (fecopAliquota != null && TipoOperacao.OperacaoInterestadual == this.getTipoOperacao(produtoDocumentoFiscal)) {
                tributoValorICMSST.setPercFCP(fecopAliquota.getAliquota());
            }
            produtoDocumentoFiscal.setTributoValorICMSST(tributoValorICMSST);
        }

        var regraIpi = this.getTributacaoConsultaDTO(
                idProduto,
                estabelecimento.getId(),
                tributos,
                TipoTributoEnum.IPI,
                TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));

        var regraPis = this.getTributacaoConsultaDTO(
                idProduto,
                estabelecimento.getId(),
                tributos,
                TipoTributoEnum.PIS,
                TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));

        var regraCofins = this.getTributacaoConsultaDTO(
                idProduto,
                estabelecimento.getId(),
                tributos,
                TipoTributoEnum.COFINS,
                TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));

        configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);

        // aliquotaInterna and aliquotaInterestadual are never assigned in this method, so
        // getTributosProduto always receives null for both here, even when an FCP rate is applied
        // to ICMS-ST.
        var tributosProduto = getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);

        calculaImpostos(
                estabelecimento,
                produtoDocumentoFiscal,
                regraPis,
                regraCofins,
                tributosProduto);

    }

}
