package br.com.norterel.servico.erp.adm;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.fiscal.dto.ProdutoDocumentoFiscalDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributacaoConsultaNomeDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorICMSDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorICMSInterestadualDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorICMSSTDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.IndicadorIEEnum;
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
 * Spring service that fills, per ICMS CST, the ICMS, ICMS-ST, interstate, IPI, PIS and COFINS
 * fields of a ProdutoDocumentoFiscalDTO, then hands them to calculaImpostos.
 */
@Service
public class ProdutoServico extends ServicoCtrl<Produto, ProdutoCtrl, ProdutoRepositorio, ProdutoCtrlRepositorio> {

    /**
     * Método utilizado para setar os campos para o cst 60 icms ST
     */
    private void setCamposCstIcms60(Long idProduto, Estabelecimento estabelecimento, ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
                                     List<TributacaoConsultaNomeDTO> tributos, FecopAliquota fecopAliquota) {

        // Both stay null unless the interstate branch for a natural-person recipient runs, and
        // getTributosProduto then receives null for each.
        TributacaoConsultaNomeDTO aliquotaInterna = null;
        TributacaoConsultaNomeDTO aliquotaInterestadual = null;

        // Created unconditionally, so CST 60 always attaches an ICMS-ST object to the document,
        // even when no ICMS-ST rule or retained values exist.
        TributoValorICMSSTDTO tributoValorICMSST = new TributoValorICMSSTDTO();


        // Optional lookup, so the result can be null. Its message still holds the raw %s because
        // it is not formatted with the product name.
        TributacaoConsultaNomeDTO regraIcmsst = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");

        // The person type comes from the recipient's CPF/CNPJ. The interstate fields are only
        // filled when the operation is interstate and the recipient is Fisica.
        if (TipoOperacao.OperacaoInterestadual == getTipoOperacao(produtoDocumentoFiscal) && TipoPessoa.Fisica == getTipoPessoa(produtoDocumentoFiscal.getCpfCnpjDestinatario())) {
            aliquotaInterna = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO, String.format("Produto %s sem configuração de alíquota interna de destino", produtoDocumentoFiscal.getProduto().getNome()));

            aliquotaInterestadual = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL, String.format("Produto %s sem configuração de alíquota interestadual", produtoDocumentoFiscal.getProduto().getNome()));

            //Tributo ICMS-ST para operações interestaduais destinadas a pessoa física
            tributoValorICMSST.setPercFCPRetido(fecopAliquota.getAliquota());

            tributoValorICMSST.setAliquota(regraIcmsst.getAtributoValor());

            //Tributo interestadual
            TributoValorICMSInterestadualDTO tributoValorICMSInterestadual = new TributoValorICMSInterestadualDTO();

            tributoValorICMSInterestadual.setPercUFDestino(aliquotaInterestadual.getAtributoValor());
            tributoValorICMSInterestadual.setPercFCPUFDestino(fecopAliquota.getAliquota());
            // The partition share is fixed at 100 percent, whatever the configured rates are.
            tributoValorICMSInterestadual.setPercInterestadualPartilha(100d);
            tributoValorICMSInterestadual.setPercInterestadual(aliquotaInterestadual.getAtributoValor());
            produtoDocumentoFiscal.setTributoValorICMSInterestadual(tributoValorICMSInterestadual);
        }

        TributacaoConsultaNomeDTO valorBCICMSSTRetido = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.BASE_DE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO valorICMSSTRetido = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.VALOR, "Produto %s sem configuração de ICMS");
        // The retained base, the retained value and the final-consumer percentage are copied only
        // as a set, when all three attributes are configured. If any is missing, none of them is
        // copied.
        if (Objects.nonNull(regraIcmsst) && Objects.nonNull(valorBCICMSSTRetido) && Objects.nonNull(valorICMSSTRetido)) {
            tributoValorICMSST.setPercConsumidorFinal(regraIcmsst.getAtributoValor());
            tributoValorICMSST.setValorBCRetido(valorBCICMSSTRetido.getAtributoValor());
            tributoValorICMSST.setValorRetido(valorICMSSTRetido.getAtributoValor());
        }

        produtoDocumentoFiscal.setTributoValorICMSST(tributoValorICMSST);

        // Reads the same ICMS ALIQUOTA_PERC attribute as aliquotaICMSEfetiva, so both hold the
        // same rate.
        TributacaoConsultaNomeDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");

        TributacaoConsultaNomeDTO percReducaoBaseCalculoEfetivo = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");

        TributacaoConsultaNomeDTO aliquotaICMSEfetiva = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");

        TributoValorICMSDTO tributoValorICMS = null;

        if (Objects.nonNull(regraIcms)) {

            // Worked example: a rate of 18, a reduction of 40 and a total of 1000 give an
            // effective rate of 0.18 × 0.40 × 100 = 7.2 and an effective base of 1000 − 400 = 600.
            tributoValorICMS = new TributoValorICMSDTO();

            tributoValorICMS.setPercReducaoBCEfetiva(percReducaoBaseCalculoEfetivo.getAtributoValor());

            //%IE x %R
            tributoValorICMS.setAliquotaEfetiva(aliquotaICMSEfetiva.getAtributoValor().doubleValue() / 100d * (percReducaoBaseCalculoEfetivo.getAtributoValor().doubleValue() / 100d) * 100d); //IE x (%R)

            //Base calculo = Valor efetiva
            tributoValorICMS.setValorBCEfetiva(produtoDocumentoFiscal.getValorTotal() - (produtoDocumentoFiscal.getValorTotal() * (percReducaoBaseCalculoEfetivo.getAtributoValor() / 100d))); //BC-%R

            //Valor Efetiva
            tributoValorICMS.setValorEfetivo(calculaValorEfetivo(tributoValorICMS.getValorBCEfetiva(), aliquotaICMSEfetiva.getAtributoValor()));

            // Attached only when an ICMS rate is configured. Otherwise the document's ICMS DTO is
            // left as it was.
            produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);
        }

        // Unlike the optional lookups above, these take a message already formatted with the
        // product name.
        TributacaoConsultaNomeDTO regraIpi = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,  String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,  String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));

        // Runs before getTributosProduto, so the IPI, PIS and COFINS settings are already on the
        // document when the calculation input is built.
        configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);

        TributosProduto tributosProduto = getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);

        //Gera os valores para listagem e organiza os impostos
        calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);

    }

    /**
     * Método utilizado para setar os campos para o cst 70 icms e icms ST
     */
    private void setCamposCstIcms70(Long idProduto, Estabelecimento estabelecimento, ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
                                    List<TributacaoConsultaNomeDTO> tributos, FecopAliquota fecopAliquota) {

        // In CST 70 the ICMS rate, both calculation-base modalities and the ICMS base reduction
        // use the same lookup as IPI, PIS and COFINS. The ICMS-ST MVA and base reduction use the
        // optional lookup.
        TributacaoConsultaNomeDTO regraIcms = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de ICMS", produtoDocumentoFiscal.getProduto().getNome()));

        TributacaoConsultaNomeDTO regraIcmsst = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de ICMS-ST", produtoDocumentoFiscal.getProduto().getNome()));

        TributacaoConsultaNomeDTO modalidadeBaseCalculoIcmsst = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST, String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", produtoDocumentoFiscal.getProduto().getNome(), "ICMS-ST"));

        TributacaoConsultaNomeDTO percMargemvalorAdicionadoICMSST = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERCENTUAL_MVAICMS_ST, "Produto %s sem configuração de ICMS");

        TributacaoConsultaNomeDTO percentualReducaoBCICMSST = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");

        TributacaoConsultaNomeDTO modalidadeBaseCalculo = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS, String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", produtoDocumentoFiscal.getProduto().getNome(), "ICMS"));

        TributacaoConsultaNomeDTO regraPercReducaoIcms = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, String.format("Produto %s sem configuração de redução da base de cálculo", produtoDocumentoFiscal.getProduto().getNome()));

        TributoValorICMSDTO tributoValorICMS = new TributoValorICMSDTO();
        // The modality is stored as a numeric attribute and truncated to int here.
        tributoValorICMS.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());
        tributoValorICMS.setAliquota(regraIcms.getAtributoValor());
        tributoValorICMS.setPercReducaoBC(regraPercReducaoIcms.getAtributoValor());
        // Attached before the FCP branch below. The later setPercFCP on this same object still
        // reaches the document.
        produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);

        TributoValorICMSSTDTO tributoValorICMSST = null;

        TributacaoConsultaNomeDTO aliquotaInterna = null;
        TributacaoConsultaNomeDTO aliquotaInterestadual = null;

        // When no ICMS-ST rule is present, no ICMS-ST object is built and the document's ICMS-ST
        // field is not touched.
        if (Objects.nonNull(regraIcmsst)) {

            tributoValorICMSST = new TributoValorICMSSTDTO();
            tributoValorICMSST.setAliquota(regraIcmsst.getAtributoValor());
            tributoValorICMSST.setModalidadeBC(modalidadeBaseCalculoIcmsst.getAtributoValor().intValue());

            // MVA and ST base reduction are copied only when both the record and its value are
            // present. Otherwise they keep the DTO's defaults.
            if (Objects.nonNull(percMargemvalorAdicionadoICMSST) && Objects.nonNull(percMargemvalorAdicionadoICMSST.getAtributoValor())) {
                tributoValorICMSST.setPercMargemValorAdicional(percMargemvalorAdicionadoICMSST.getAtributoValor());
            }

            if (Objects.nonNull(percentualReducaoBCICMSST) && Objects.nonNull(percentualReducaoBCICMSST.getAtributoValor())) {
                tributoValorICMSST.setPercReducaoBC(percentualReducaoBCICMSST.getAtributoValor());
            }

            //Contribuinte icms tribulta Fecop
            if (TipoOperacao.OperacaoInterestadual == getTipoOperacao(produtoDocumentoFiscal) && (produtoDocumentoFiscal.getIndicadorIe().equals(IndicadorIEEnum.CONTRIBUINTE_ICMS.getValue()) || produtoDocumentoFiscal.getIndicadorIe().equals(IndicadorIEEnum.CONTRIBUINTE_ISENTO.getValue()))) {
                // Reached only on interstate operations where the IE indicator matches the code of
                // CONTRIBUINTE_ICMS or CONTRIBUINTE_ISENTO. Only here are the destination internal
                // rate and the interstate rate loaded.
                aliquotaInterna = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO, String.format("Produto %s sem configuração de alíquota interna de destino", produtoDocumentoFiscal.getProduto().getNome()));
                aliquotaInterestadual = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL, String.format("Produto %s sem configuração de alíquota interestadual", produtoDocumentoFiscal.getProduto().getNome()));
                //Fecop
                tributoValorICMSST.setPercFCP(fecopAliquota.getAliquota());
                // The same FCP percentage goes on both the ICMS and the ICMS-ST values.
                tributoValorICMS.setPercFCP(fecopAliquota.getAliquota());

            }

            produtoDocumentoFiscal.setTributoValorICMSST(tributoValorICMSST);
        }

        TributacaoConsultaNomeDTO regraIpi = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,  String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,  String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));

        configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);

        // Outside the contributor interstate branch, both rates are still null here.
        TributosProduto tributosProduto = getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);
        //Gera os valores para listagem e organiza os impostos
        calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
    }


}
