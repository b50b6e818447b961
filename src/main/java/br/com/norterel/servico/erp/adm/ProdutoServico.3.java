package br.com.norterel.servico.erp.adm;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.fiscal.dto.ProdutoDocumentoFiscalDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributacaoConsultaNomeDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorICMSDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorICMSSTDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.ModalidadeBCSTEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoTributoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum;
import br.com.norterel.modelo.erp.sistema.ProdutoCtrl;
import br.com.norterel.modelo.erp.uniao.FecopAliquota;
import br.com.norterel.repositorio.erp.adm.ProdutoRepositorio;
import br.com.norterel.repositorio.erp.sistema.ProdutoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;
import com.chronos.calc.dto.TributosProduto;
import com.chronos.calc.enuns.TipoOperacao;
import com.chronos.calc.enuns.TipoPessoa;
import java.util.List;
import java.util.Objects;
import org.springframework.stereotype.Service;

/**
 * Fills each product line of a fiscal document with its tax attributes, according to the product's
 * ICMS CST. A value from a mandatory lookup is used directly. A value from a NaoObrigatorias
 * lookup may be null and is checked before use.
 */
@Service
public class ProdutoServico extends ServicoCtrl<Produto, ProdutoCtrl, ProdutoRepositorio, ProdutoCtrlRepositorio> {

    /**
     * Rejects a product that has both an ICMS-ST base modality and an MVA percentage when that
     * modality is not margin of added value. If either attribute is missing, nothing is checked.
     */
    private void validaModalidadeBCST(TributacaoConsultaNomeDTO modalidadeBaseCalculoIcmsst, TributacaoConsultaNomeDTO percMVAICMSST, ProdutoDocumentoFiscalDTO produtoDocumentoFiscal) {
        // The attribute value is truncated with intValue and compared with equals on boxed values
        // rather than with ==, so equal values always match.
        if (Objects.nonNull(modalidadeBaseCalculoIcmsst) && Objects.nonNull(percMVAICMSST) && (!Integer.valueOf(modalidadeBaseCalculoIcmsst.getAtributoValor().intValue()).equals(ModalidadeBCSTEnum.MARGEM_VALOR_AGREGADO.getValue()))) {
            throw new ValidacaoException(String.format("Informada modalidade de determinação da BC da ST diferente de MVA para o produto %s", produtoDocumentoFiscal.getProduto().getNome()));
        }
    }

    /**
     * CST 20 path. The ICMS rate, base modality and base reduction percentage are mandatory. The
     * desoneration reason is optional, and the message passed with each lookup names the product.
     */
    private void setCamposCstIcms20(Long idProduto, Estabelecimento estabelecimento, ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, List<TributacaoConsultaNomeDTO> tributos, FecopAliquota fecopAliquota) {
        TributacaoConsultaNomeDTO regraIcms = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de ICMS", produtoDocumentoFiscal.getProduto().getNome()));

        TributacaoConsultaNomeDTO modalidadeBaseCalculo = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS, String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", produtoDocumentoFiscal.getProduto().getNome(), "ICMS"));

        TributacaoConsultaNomeDTO percentualReducaoBaseCalculo = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, String.format("Produto %s sem configuração de redução da base de cálculo", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO motivoDesoneracaoICMS = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.MOTIVO_DESONERACAO, "Produto %s sem configuração de ICMS");

        TributoValorICMSDTO tributoValorICMS = new TributoValorICMSDTO();
        tributoValorICMS.setAliquota(regraIcms.getAtributoValor());
        // The modality is stored as an integer code, so a fractional attribute value is truncated.
        // For example, 3.9 becomes 3.
        tributoValorICMS.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());
        tributoValorICMS.setPercReducaoBC(percentualReducaoBaseCalculo.getAtributoValor());
        if (Objects.nonNull(motivoDesoneracaoICMS)) {
            tributoValorICMS.setMotivoDesoneracao(motivoDesoneracaoICMS.getAtributoValor().intValue());
        }

        TributacaoConsultaNomeDTO aliquotaInterna = null;
        TributacaoConsultaNomeDTO aliquotaInterestadual = null;

        // The destination internal and interstate rates are needed only for an internal operation
        // to an individual (CPF) when a FecopAliquota exists. In every other case both stay null
        // and reach getTributosProduto as null.
        if (fecopAliquota != null) {
            if (TipoOperacao.OperacaoInterna == getTipoOperacao(produtoDocumentoFiscal) && TipoPessoa.Fisica == getTipoPessoa(produtoDocumentoFiscal.getCpfCnpjDestinatario())) {
                aliquotaInterna = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO, String.format("Produto %s sem configuração de alíquota interna de destino", produtoDocumentoFiscal.getProduto().getNome()));
                aliquotaInterestadual = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL, String.format("Produto %s sem configuração de alíquota interestadual", produtoDocumentoFiscal.getProduto().getNome()));
                tributoValorICMS.setPercFCP(fecopAliquota.getAliquota());
            }
        }

        // The ICMS block is placed on the document before the remaining lookups. If IPI, PIS or
        // COFINS is missing, the document still holds the ICMS values.
        produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);

        // IPI, PIS and COFINS rates are mandatory in every CST path.
        TributacaoConsultaNomeDTO regraIpi = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));

        // The order matters. The taxes are configured on the DTO first, then the DTO and the FCP
        // rates are passed to getTributosProduto, and its result feeds calculaImpostos.
        configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);
        TributosProduto tributosProduto = getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);
        calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
    }

    /**
     * CST 30 path. The ICMS-ST rate and base modality are mandatory, while MVA and base reduction
     * are optional.
     */
    private void setCamposCstIcms30(Long idProduto, Estabelecimento estabelecimento, ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, List<TributacaoConsultaNomeDTO> tributos, FecopAliquota fecopAliquota) {
        TributacaoConsultaNomeDTO regraIcmsst = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de ICMS-ST", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO modalidadeBaseCalculoIcmsst = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST, String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", produtoDocumentoFiscal.getProduto().getNome(), "ICMS-ST"));
        TributacaoConsultaNomeDTO percMVAICMSST = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERCENTUAL_MVAICMS_ST, "Produto %s sem configuração de ICMS-ST");
        TributacaoConsultaNomeDTO percReducaoBCICMSST = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS-ST");
        TributacaoConsultaNomeDTO motivoDesoneracaoICMS = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");

        TributoValorICMSSTDTO tributoValorICMSST = new TributoValorICMSSTDTO();
        tributoValorICMSST.setAliquota(regraIcmsst.getAtributoValor());
        tributoValorICMSST.setModalidadeBC(modalidadeBaseCalculoIcmsst.getAtributoValor().intValue());

        // Optional attributes that are absent are left unset on the DTO instead of being written
        // as zero.
        if (Objects.nonNull(percMVAICMSST)) {
            tributoValorICMSST.setPercMargemValorAdicional(percMVAICMSST.getAtributoValor());
        }
        if (Objects.nonNull(percReducaoBCICMSST)) {
            tributoValorICMSST.setPercReducaoBC(percReducaoBCICMSST.getAtributoValor());
        }

        TributacaoConsultaNomeDTO aliquotaInterna = null;
        TributacaoConsultaNomeDTO aliquotaInterestadual = null;
        // Unlike CST 20 and 51, FCP applies here to interstate operations whatever the recipient
        // type. Both rates are read from ICMS_ST, not ICMS.
        if (fecopAliquota != null) {
            if (TipoOperacao.OperacaoInterestadual == getTipoOperacao(produtoDocumentoFiscal)) {
                aliquotaInterna = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO, String.format("Produto %s sem configuração de alíquota interna de destino", produtoDocumentoFiscal.getProduto().getNome()));
                aliquotaInterestadual = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL, String.format("Produto %s sem configuração de alíquota interestadual", produtoDocumentoFiscal.getProduto().getNome()));
                tributoValorICMSST.setPercFCP(fecopAliquota.getAliquota());
            }
        }
        // The ICMS-ST block is attached before the IPI, PIS and COFINS lookups. A failure in those
        // lookups leaves the document already carrying it.
        produtoDocumentoFiscal.setTributoValorICMSST(tributoValorICMSST);

        TributoValorICMSDTO tributoValorICMS = null;
        if (Objects.nonNull(motivoDesoneracaoICMS)) {
            tributoValorICMS = new TributoValorICMSDTO();
            tributoValorICMS.setMotivoDesoneracao(motivoDesoneracaoICMS.getAtributoTipo());
        }

        TributacaoConsultaNomeDTO regraIpi = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));

        configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);
        TributosProduto tributosProduto = getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);
        calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
    }

    /**
     * CST 40, 41 and 50 path. No ICMS rate, modality or reduction is read, and only the
     * desoneration reason is looked up.
     */
    private void setCamposCstIcms40_41_50(Long idProduto, Estabelecimento estabelecimento, ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, List<TributacaoConsultaNomeDTO> tributos) {
        TributacaoConsultaNomeDTO motivoDesoneracaoICMS = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.MOTIVO_DESONERACAO, String.format("Produto %s sem configuração do motivo de desoneração ICMS", produtoDocumentoFiscal.getProduto().getNome()));

        TributoValorICMSDTO tributoValorICMS = null;
        if (Objects.nonNull(motivoDesoneracaoICMS)) {
            tributoValorICMS = new TributoValorICMSDTO();
            tributoValorICMS.setMotivoDesoneracao(motivoDesoneracaoICMS.getAtributoTipo());
        }

        TributacaoConsultaNomeDTO regraIpi = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));

        configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);
        // No FCP rates apply to these CSTs, so both are passed as null.
        TributosProduto tributosProduto = getTributosProduto(produtoDocumentoFiscal, null, null);
        calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
    }

    /**
     * CST 51 path. Every ICMS attribute is optional here, and the ICMS block is filled and
     * attached only when an ICMS rate exists.
     */
    private void setCamposCstIcms51(Long idProduto, Estabelecimento estabelecimento, ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, List<TributacaoConsultaNomeDTO> tributos, FecopAliquota fecopAliquota) {
        TributacaoConsultaNomeDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");

        TributacaoConsultaNomeDTO modalidadeBaseCalculo = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO percentualReducaoBaseCalculo = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO percentualDiferimento = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.PERCENTUAL_DIFERIMENTO, "Produto %s sem configuração de ICMS");

        TributacaoConsultaNomeDTO aliquotaInterna = null;
        TributacaoConsultaNomeDTO aliquotaInterestadual = null;

        TributoValorICMSDTO tributoValorICMS = new TributoValorICMSDTO();
        if (Objects.nonNull(regraIcms)) {
            tributoValorICMS.setAliquota(regraIcms.getAtributoValor());
            // Once a rate is configured, modality and base reduction must be configured too,
            // because they are read here without a null check.
            tributoValorICMS.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());
            tributoValorICMS.setPercReducaoBC(percentualReducaoBaseCalculo.getAtributoValor());
            if (Objects.nonNull(percentualDiferimento)) {
                tributoValorICMS.setPercDiferimento(percentualDiferimento.getAtributoValor());
            }
            // The FCP rates are looked up only inside the rate branch, so a product with no ICMS
            // rate always passes null rates to getTributosProduto.
            if (fecopAliquota != null) {
                if (TipoOperacao.OperacaoInterna == getTipoOperacao(produtoDocumentoFiscal) && TipoPessoa.Fisica == getTipoPessoa(produtoDocumentoFiscal.getCpfCnpjDestinatario())) {
                    aliquotaInterna = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO, String.format("Produto %s sem configuração de alíquota interna de destino", produtoDocumentoFiscal.getProduto().getNome()));
                    aliquotaInterestadual = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL, String.format("Produto %s sem configuração de alíquota interestadual", produtoDocumentoFiscal.getProduto().getNome()));
                    tributoValorICMS.setPercFCP(fecopAliquota.getAliquota());
                }
            }

            // Without a rate, setTributoValorICMS is never called and the document keeps whatever
            // ICMS value it already had.
            produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);
        }

        TributacaoConsultaNomeDTO regraIpi = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));

        configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);
        TributosProduto tributosProduto = getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);
        calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
    }

}
