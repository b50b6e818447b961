/*
 * Fills the tax groups of one fiscal-document item (ICMS, ICMS-ST, interstate ICMS, IPI, PIS and
 * COFINS) from a list of configured tax-rule rows, then has the chronos calc library compute the
 * amounts and writes them back. setTributacaoDocumentoItem takes the item's codes from the first
 * row, checks the CFOP and the tax regime against the operation, and dispatches on the CST or
 * CSOSN code to one builder method. Each builder looks up required and optional attributes in the
 * rows that belong to the product's tax group for the establishment, fills the ICMS and ICMS-ST
 * DTOs, and then always calls configuraImpostos, getTributosProduto and calculaImpostos in that
 * order. All working state lives in the ProdutoDocumentoFiscalDTO passed in, which every step
 * changes in place, so the product, the operation type, the UFs and the IE indicator must be on it
 * before the call.
 */
package br.com.norterel.servico.comum;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.UFEnum;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.PessoaDocumento;
import br.com.norterel.modelo.erp.adm.PessoaEndereco;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.adm.dto.ProdutoDTO;
import br.com.norterel.modelo.erp.adm.enumerador.DocumentoTipoEnum;
import br.com.norterel.modelo.erp.fiscal.EstabelecimentoConfigFiscal;
import br.com.norterel.modelo.erp.fiscal.ProdutoTributacaoGrupo;
import br.com.norterel.modelo.erp.fiscal.dto.ProdutoDocumentoFiscalDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributacaoConsultaNomeDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorCofinsDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorICMSDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorICMSInterestadualDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorICMSSTDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorIPIDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorPISDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.CstIcmsEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.IndicadorIEEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.ModalidadeBCSTEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.PISCOFINSEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoOperacaoFiscalEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoTributoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum;
import br.com.norterel.modelo.erp.uniao.Fecop;
import br.com.norterel.modelo.erp.uniao.FecopAliquota;
import br.com.norterel.modelo.erp.uniao.dto.CestDTO;
import br.com.norterel.modelo.erp.uniao.dto.CfopDTO;
import br.com.norterel.modelo.erp.uniao.dto.CstCofinsDTO;
import br.com.norterel.modelo.erp.uniao.dto.CstPisDTO;
import br.com.norterel.modelo.erp.uniao.dto.CsticmsDTO;
import br.com.norterel.modelo.erp.uniao.dto.CstipiDTO;
import br.com.norterel.modelo.erp.uniao.dto.EnquadramentoLegalIpiDTO;
import br.com.norterel.modelo.erp.uniao.dto.NcmDTO;
import br.com.norterel.modelo.erp.uniao.dto.OrigemMercadoriaDTO;
import br.com.norterel.modelo.erp.uniao.dto.SimpProdutoDTO;
import br.com.norterel.servico.erp.adm.PessoaServico;
import br.com.norterel.servico.erp.adm.ProdutoServico;
import br.com.norterel.servico.erp.uniao.FecopServico;

import com.chronos.calc.CalcTributacao;
import com.chronos.calc.TributaNFe;
import com.chronos.calc.TributacaoException;
import com.chronos.calc.dto.Imposto;
import com.chronos.calc.dto.TributosProduto;
import com.chronos.calc.enuns.Crt;
import com.chronos.calc.enuns.Csosn;
import com.chronos.calc.enuns.Cst;
import com.chronos.calc.enuns.CstIpi;
import com.chronos.calc.enuns.CstPisCofins;
import com.chronos.calc.enuns.TipoOperacao;
import com.chronos.calc.enuns.TipoPessoa;
import com.chronos.calc.resultados.imp.ResultadoCalculoDifal;
import com.chronos.calc.resultados.imp.ResultadoCalculoFcp;
import com.chronos.calc.resultados.imp.ResultadoCalculoFcpSt;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service whose only fields are injected collaborators; every method keeps its working data
 * in the DTO argument rather than in the instance, so one shared bean can serve concurrent calls
 * as long as each call has its own DTO.
 */
@Service
public class DfCaculaItem {

    @Autowired
    private PessoaServico pessoaServico;

    @Autowired
    private FecopServico fecopServico;

    /**
     * Used on every attribute lookup: getProdutoTributacaoGrupo loads the product through it each
     * time to find the tax group of the establishment.
     */
    @Autowired
    private ProdutoServico produtoServico;

    /**
     * Entry point for one item. It throws AplicacaoException when the list of rules is empty,
     * ValidacaoException when the CFOP, regime or CST combination fails, and otherwise leaves the
     * DTO with its tax groups and computed values filled. The product on the DTO must already be
     * set, for example through setProdutoDocumentoItem, because nearly every error message reads
     * its name.
     */
    public void setTributacaoDocumentoItem(final Long idProduto, final Estabelecimento estabelecimento,
                                           final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, final List<TributacaoConsultaNomeDTO> tributos,
                                           final FecopAliquota fecopAliquota) {
        // Only the first row supplies the item-level codes (CSTs, origin, NCM, CEST, CFOP); the
        // per-attribute rates are searched later over the whole list.
        TributacaoConsultaNomeDTO tributo = tributos.stream().findFirst().orElse(null);
        if (Objects.isNull(tributo)) {
            throw new AplicacaoException(String.format("Produto %s sem configuração de regra fiscal.", produtoDocumentoFiscal.getProduto().getNome()));
        }
        // Must run before validaCfop and the CST decision, because those read the CFOP and ICMS
        // code that this call copies onto the DTO.
        setCamposDocumentoItem(produtoDocumentoFiscal, tributo);
        validaCfop(produtoDocumentoFiscal);
        // A code that CstIcmsEnum recognises is treated as a normal-regime CST; any other code is
        // read as a Simples Nacional CSOSN, so exactly one of cst and csosn is meant to be set.
        CstIcmsEnum cstIcmsEnum = CstIcmsEnum.fromCodigo(tributo.getCodigoCsticms());
        Cst cst = null;
        Csosn csosn = null;
        if (Objects.nonNull(cstIcmsEnum)) {
            cst = Cst.valueOfCodigo(tributo.getCodigoCsticms());
        } else {
            csosn = Csosn.valueOfCodigo(tributo.getCodigoCsticms());
        }
        // Besides checking the pairing, this stores the establishment's CRT on the DTO, which
        // getImposto later needs to pick the calculation regime; skipping it would leave the
        // regime unset.
        validaCodigoIcmsRegimeTributario(estabelecimento, produtoDocumentoFiscal, cst, csosn);
        // With neither a CST nor a CSOSN resolved, no branch runs and the item keeps only the
        // codes copied above.
        if (Objects.nonNull(cst)) {
            setCamposCst(idProduto, estabelecimento, cst, produtoDocumentoFiscal, tributos, fecopAliquota);
        } else if (Objects.nonNull(csosn)) {
            setCamposCsosn(idProduto, estabelecimento, csosn, produtoDocumentoFiscal, tributos, fecopAliquota);
        }
    }

    /**
     * Copies the code groups of the chosen rule row onto the item. The four CST groups are always
     * replaced; origin, NCM, CEST, the SIMP product and CFOP are replaced only when the row has an
     * id for them, so an item that already had one keeps it when the row leaves it blank.
     */
    private void setCamposDocumentoItem(final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, final TributacaoConsultaNomeDTO tributo) {
        produtoDocumentoFiscal.setCstipi(new CstipiDTO(tributo.getIdCstipi(), tributo.getNomeCstipi(), tributo.getCodigoCstipi()));
        produtoDocumentoFiscal.setCstPis(new CstPisDTO(tributo.getIdCstpis(), tributo.getNomeCstpis(), tributo.getCodigoCstpis()));
        produtoDocumentoFiscal.setCstCofins(new CstCofinsDTO(tributo.getIdCstcofins(), tributo.getNomeCstcofins(), tributo.getCodigoCstcofins()));
        produtoDocumentoFiscal.setCsticms(new CsticmsDTO(tributo.getIdCstIcms(), tributo.getNomeCstIcms(), tributo.getCodigoCsticms()));
        if (Objects.nonNull(tributo.getIdOrigem())) {
            produtoDocumentoFiscal.setOrigemMercadoria(new OrigemMercadoriaDTO(tributo.getIdOrigem(), tributo.getNomeOrigem(), tributo.getCodigoOrigem()));
        }
        if (Objects.nonNull(tributo.getIdNcm())) {
            produtoDocumentoFiscal.setNcm(new NcmDTO(tributo.getIdNcm(), tributo.getNomeNcm(), tributo.getCodigoNcm()));
        }
        if (Objects.nonNull(tributo.getIdCest())) {
            produtoDocumentoFiscal.setCest(new CestDTO(tributo.getIdCest(), tributo.getNomeCest()));
        }
        if (Objects.nonNull(tributo.getIdSimp())) {
            produtoDocumentoFiscal.setSimpProduto(new SimpProdutoDTO(tributo.getIdSimp(), tributo.getNomeSimp()));
        }
        if (Objects.nonNull(tributo.getIdCfop())) {
            produtoDocumentoFiscal.setCfop(new CfopDTO(tributo.getIdCfop(), tributo.getNomeCfop(), tributo.getCodigoCfop()));
        }
    }

    /**
     * Enforces that normal-regime establishments use CSTs and Simples Nacional ones use CSOSNs,
     * and records the CRT on the item as a side effect.
     */
    private void validaCodigoIcmsRegimeTributario(final Estabelecimento estabelecimento,
                                                  final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, final Cst cst, final Csosn csosn) {
        // Picks the first fiscal configuration whose status is not 1L. At least one such
        // configuration must exist, since Optional.get throws NoSuchElementException on an empty
        // result.
        EstabelecimentoConfigFiscal estabelecimentoConfigFiscal = estabelecimento.getEstabelecimentoConfigFiscais().stream()
                .filter(ec -> !ec.getStatus().equals(1L)).findFirst().get();
        Integer codigoRegimeTributario = estabelecimentoConfigFiscal.getCrtEstadual();
        // Saved before the checks so the regime is on the item even when a later validation in
        // this method does not fire.
        produtoDocumentoFiscal.setRegimeTributario(codigoRegimeTributario);
        // A CST code under the Simples Nacional CRT is rejected; the message names the regime
        // through Crt.valueOfCodigo and the product by name.
        if (Objects.nonNull(cst) && Crt.SimplesNacional.getCodigo().equals(codigoRegimeTributario)) {
            throw new ValidacaoException(String.format("Regime Tributário %s não corresponde ao CST/CSOSN ICMS do produto %s",
                    Crt.valueOfCodigo(codigoRegimeTributario).getDescricao(), produtoDocumentoFiscal.getProduto().getNome()));
        }
        // A CSOSN is rejected under the two non-Simples CRTs, Simples Nacional with excess and
        // normal regime; under plain Simples Nacional it passes.
        if (Objects.nonNull(csosn) && (Crt.SimplesNacionalExcesso.getCodigo().equals(codigoRegimeTributario) || Crt.RegimeNormal.getCodigo().equals(codigoRegimeTributario))) {
            throw new ValidacaoException(String.format("Regime Tributário %s não corresponde ao CST/CSOSN ICMS do produto %s",
                    Crt.valueOfCodigo(codigoRegimeTributario).getDescricao(), produtoDocumentoFiscal.getProduto().getCodigo()));
        }
    }

    /**
     * Checks the CFOP's first digit twice: once against the entry/exit direction of the document
     * and once against whether the operation is internal, interstate or foreign. The item must
     * carry a CFOP at this point, from the rule row or set earlier, since its code is read without
     * a null check.
     */
    private void validaCfop(final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal) {
        CfopDTO cfop = produtoDocumentoFiscal.getCfop();
        // Turns the CFOP code into its digits; only the first one is used, e.g. "5102" gives 5.
        int[] digitos = cfop.getCodigo().chars().map(Character::getNumericValue).toArray();
        // Entries need a first digit of 3 or lower and exits one above 3. Example: an ENTRADA with
        // CFOP 5102 has digit 5 > 3 and throws; a SAIDA with 1102 has digit 1 ≤ 3 and throws; a
        // SAIDA with 5102 passes.
        if ((produtoDocumentoFiscal.getTipoOperacao().equals(TipoOperacaoFiscalEnum.ENTRADA.getValue()) && digitos[0] > 3)
                || (produtoDocumentoFiscal.getTipoOperacao().equals(TipoOperacaoFiscalEnum.SAIDA.getValue()) && digitos[0] <= 3)) {
            throw new ValidacaoException(String.format("Tipo de operação(ENTRADA ou SAÍDA) não compatível com o CFOP ( %s - %s ) do produto %s",
                    produtoDocumentoFiscal.getCfop().getCodigo(), produtoDocumentoFiscal.getCfop().getNome(), produtoDocumentoFiscal.getProduto().getNome()));
        }
        // Since && binds tighter than ||, each line is its own case: internal needs 1 or 5,
        // interstate 2 or 6, foreign 3 or 7. Example: emitter UF SP and recipient RJ give an
        // interstate operation, so CFOP 5102 throws while 6102 passes.
        if (TipoOperacao.OperacaoInterna == getTipoOperacao(produtoDocumentoFiscal) && (digitos[0] != 1 && digitos[0] != 5)
                || (TipoOperacao.OperacaoInterestadual == getTipoOperacao(produtoDocumentoFiscal) && (digitos[0] != 2 && digitos[0] != 6))
                || (TipoOperacao.OperacaoExterior == getTipoOperacao(produtoDocumentoFiscal) && (digitos[0] != 3 && digitos[0] != 7))) {
            throw new ValidacaoException(String.format("Tipo de operação de destino não compatível com o CFOP ( %s - %s ) do produto %s",
                    cfop.getCodigo(), cfop.getNome(), produtoDocumentoFiscal.getProduto().getNome()));
        }
    }

    /**
     * Routes each normal-regime CST to its builder; CST 40, 41 and 50 share one builder and take
     * no FCP rate. A Cst constant without a case here falls through the switch and leaves the item
     * untouched.
     */
    private void setCamposCst(final Long idProduto, final Estabelecimento estabelecimento, final Cst cst,
                              final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, final List<TributacaoConsultaNomeDTO> tributos,
                              final FecopAliquota fecopAliquota) {
        switch (cst) {
            case Cst00 -> setCamposCstIcms00(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
            case Cst10 -> setCamposCstIcms10(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
            case Cst20 -> setCamposCstIcms20(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
            case Cst30 -> setCamposCstIcms30(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
            case Cst40, Cst41, Cst50 ->
                    setCamposCstIcms40_41_50(idProduto, estabelecimento, produtoDocumentoFiscal, tributos);
            case Cst51 -> setCamposCstIcms51(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
            case Cst60 -> setCamposCstIcms60(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
            case Cst70 -> setCamposCstIcms70(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
            case Cst90 -> setCamposCstIcms90(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
        }
    }

    /**
     * Routes each CSOSN to its builder: 102, 103, 300 and 400 share the one with no ICMS group,
     * and 201 to 203 share the one with ST. As with CSTs, a constant without a case does nothing.
     */
    private void setCamposCsosn(final Long idProduto, final Estabelecimento estabelecimento, final Csosn csosn,
                                final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, final List<TributacaoConsultaNomeDTO> tributos,
                                final FecopAliquota fecopAliquota) {
        switch (csosn) {
            case Csosn101 -> setCamposCstIcms101(idProduto, estabelecimento, produtoDocumentoFiscal, tributos);
            case Csosn102, Csosn103, Csosn300, Csosn400 ->
                    setCamposCstIcms102(idProduto, estabelecimento, produtoDocumentoFiscal, tributos);
            case Csosn201, Csosn202, Csosn203 ->
                    setCamposCstIcms201(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
            case Csosn500 ->
                    setCamposCstIcms500(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
            case Csosn900 ->
                    setCamposCstIcms900(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
        }
    }

    /**
     * CST 00. The ICMS rate and base-calculation mode are required, and the FCP percentage with
     * the two DIFAL rates is added only for an internal sale to a natural person when an FCP rate
     * was supplied.
     */
    private void setCamposCstIcms00(final Long idProduto, final Estabelecimento estabelecimento, final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
                                    final List<TributacaoConsultaNomeDTO> tributos, final FecopAliquota fecopAliquota) {
        TributoValorICMSDTO tributoValorICMS = new TributoValorICMSDTO();
        TributacaoConsultaNomeDTO aliquotaInternaDestino = null;
        TributacaoConsultaNomeDTO aliquotaInterestadual = null;
        // Both DIFAL rates become required here, so a missing interstate or internal-destination
        // rate throws AplicacaoException only for this kind of sale, not for others.
        if (Objects.nonNull(fecopAliquota) && TipoOperacao.OperacaoInterna == getTipoOperacao(produtoDocumentoFiscal) &&
                TipoPessoa.Fisica == getTipoPessoa(produtoDocumentoFiscal.getCpfCnpjDestinatario())) {
            aliquotaInternaDestino = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                    TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
                    String.format("Produto %s sem configuração de alíquota interna de destino", produtoDocumentoFiscal.getProduto().getNome()));
            aliquotaInterestadual = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                    TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
                    String.format("Produto %s sem configuração de alíquota interestadual", produtoDocumentoFiscal.getProduto().getNome()));
            tributoValorICMS.setPercFCP(fecopAliquota.getAliquota());
        }
        // getTributacaoConsultaDTO throws with the given message when the product's tax group has
        // no such attribute, so a CST 00 item cannot proceed without an ICMS rate.
        TributacaoConsultaNomeDTO regraIcms = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de ICMS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO modalidadeBaseCalculo = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS,
                String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", produtoDocumentoFiscal.getProduto().getNome(),
                        TipoTributoEnum.ICMS.name()));
        // The base mode is stored as an int, so a configured value of 3.0 becomes mode 3; any
        // fractional part is dropped by intValue.
        tributoValorICMS.setAliquota(regraIcms.getAtributoValor());
        tributoValorICMS.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());
        produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);
        TributacaoConsultaNomeDTO regraIpi = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));
        // configuraImpostos has to come first: it fills the IPI, PIS and COFINS DTOs that
        // getTributosProduto reads, and the tributosProduto built next is what calculaImpostos
        // hands to the library.
        this.configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);
        TributosProduto tributosProduto = this.getTributosProduto(produtoDocumentoFiscal, aliquotaInternaDestino, aliquotaInterestadual);
        this.calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
    }

    /**
     * CST 10, taxed ICMS plus ICMS-ST. The ICMS rate, both base modes and the ST rate are
     * required; MVA and ST base reduction are optional. For interstate sales to a contributor or
     * exempt contributor it also loads the ST DIFAL rates and the FCP percentage.
     */
    private void setCamposCstIcms10(final Long idProduto, final Estabelecimento estabelecimento, final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
                                    final List<TributacaoConsultaNomeDTO> tributos, final FecopAliquota fecopAliquota) {
        TributacaoConsultaNomeDTO aliquotaInterna = null;
        TributacaoConsultaNomeDTO aliquotaInterestadual = null;
        TributoValorICMSDTO tributoValorICMS = new TributoValorICMSDTO();
        TributoValorICMSSTDTO tributoValorICMSST = new TributoValorICMSSTDTO();
        // The ST rate is required here, so the null check on it further down always finds a value.
        TributacaoConsultaNomeDTO regraIcmsst = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de ICMS-ST", produtoDocumentoFiscal.getProduto().getNome()));
        if (
        // a operação é interestadual
                TipoOperacao.OperacaoInterestadual == getTipoOperacao(produtoDocumentoFiscal)
                        // e o destinatário é contribuinte
                        && (produtoDocumentoFiscal.getIndicadorIe().equals(IndicadorIEEnum.CONTRIBUINTE_ICMS.getValue())
                        // ou contribuinte isento
                        || produtoDocumentoFiscal.getIndicadorIe().equals(IndicadorIEEnum.CONTRIBUINTE_ISENTO.getValue()))) {
            // Inside this branch fecopAliquota is read without a null check, so callers must pass
            // a non-null FCP rate for interstate operations to contributors. getIndicadorIe() is
            // also dereferenced by the condition and must be set beforehand; validaIndicadorIEDf
            // is what fills it.
            aliquotaInterna = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                    TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
                    String.format("Produto %s sem configuração de alíquota interna de destino", produtoDocumentoFiscal.getProduto().getNome()));
            aliquotaInterestadual = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                    TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
                    String.format("Produto %s sem configuração de alíquota interestadual", produtoDocumentoFiscal.getProduto().getNome()));
            tributoValorICMS.setPercFCP(fecopAliquota.getAliquota());
            tributoValorICMSST.setPercFCP(fecopAliquota.getAliquota());
            tributoValorICMSST.setAliquota(regraIcmsst.getAtributoValor());
        }
        TributacaoConsultaNomeDTO regraIcms = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de ICMS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO modalidadeBaseCalculoIcms = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS,
                String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", produtoDocumentoFiscal.getProduto().getNome(),
                        TipoTributoEnum.ICMS.name()));
        TributacaoConsultaNomeDTO modalidadeBaseCalculoIcmsst = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST,
                String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", produtoDocumentoFiscal.getProduto().getNome(),
                        "ICMS-ST"));
        // Optional lookups return null instead of throwing; the message argument only matters for
        // the required variant.
        TributacaoConsultaNomeDTO percMVAICMSST = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERCENTUAL_MVAICMS_ST, "Produto %s sem configuração de ICMS-ST");
        TributacaoConsultaNomeDTO percReducaoBCICMSST = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS-ST");
        // Rejects an MVA percentage combined with any base mode other than margin of added value,
        // before any value is copied into the ST DTO.
        validaModalidadeBCST(modalidadeBaseCalculoIcmsst, percMVAICMSST, produtoDocumentoFiscal);
        tributoValorICMS.setAliquota(regraIcms.getAtributoValor());
        tributoValorICMS.setModalidadeBC(modalidadeBaseCalculoIcms.getAtributoValor().intValue());
        produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);
        if (Objects.nonNull(regraIcmsst)) {
            tributoValorICMSST.setAliquota(regraIcmsst.getAtributoValor());
        }
        if (Objects.nonNull(modalidadeBaseCalculoIcmsst)) {
            tributoValorICMSST.setModalidadeBC(modalidadeBaseCalculoIcmsst.getAtributoValor().intValue());
        }
        if (Objects.nonNull(percMVAICMSST)) {
            tributoValorICMSST.setPercMargemValorAdicional(percMVAICMSST.getAtributoValor());
        }
        if (Objects.nonNull(percReducaoBCICMSST)) {
            tributoValorICMSST.setPercReducaoBC(percReducaoBCICMSST.getAtributoValor());
        }
        // The ST group is attached even when only required fields were filled, so
        // getTributosProduto always sees an ST rate for CST 10.
        produtoDocumentoFiscal.setTributoValorICMSST(tributoValorICMSST);
        TributacaoConsultaNomeDTO regraIpi = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));
        this.configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);
        TributosProduto tributosProduto = this.getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);
        this.calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
    }

    /**
     * Throws only when both the ST base mode and an MVA percentage exist and the mode, truncated
     * to int, differs from ModalidadeBCSTEnum.MARGEM_VALOR_AGREGADO. With no MVA configured, any
     * mode passes; with no mode, the check is skipped.
     */
    private void validaModalidadeBCST(TributacaoConsultaNomeDTO modalidadeBaseCalculoIcmsst, TributacaoConsultaNomeDTO percMVAICMSST, ProdutoDocumentoFiscalDTO produtoDocumentoFiscal) {
        if (Objects.nonNull(modalidadeBaseCalculoIcmsst) && Objects.nonNull(percMVAICMSST) &&
                !Integer.valueOf(modalidadeBaseCalculoIcmsst.getAtributoValor().intValue()).equals(ModalidadeBCSTEnum.MARGEM_VALOR_AGREGADO.getValue())) {
            throw new ValidacaoException(String.format("Informada modalidade de determinação da BC da ST diferente de MVA para o produto %s",
                    produtoDocumentoFiscal.getProduto().getNome()));
        }
    }


    /**
     * CST 20, ICMS with a reduced base. The rate, base mode and base reduction percentage are
     * required; the exemption reason is optional. FCP and DIFAL rates follow the same internal,
     * natural-person rule as CST 00.
     */
    private void setCamposCstIcms20(final Long idProduto, final Estabelecimento estabelecimento, final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
                                    final List<TributacaoConsultaNomeDTO> tributos, final FecopAliquota fecopAliquota) {
        TributacaoConsultaNomeDTO regraIcms = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de ICMS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO modalidadeBaseCalculo = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS,
                String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", produtoDocumentoFiscal.getProduto().getNome(),
                        TipoTributoEnum.ICMS.name()));
        // Unlike CST 00, the reduction percentage is mandatory here and is what getTributosProduto
        // passes as the ICMS reduction.
        TributacaoConsultaNomeDTO percentualReducaoBaseCalculo = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO,
                String.format("Produto %s sem configuração de redução da base de cálculo", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO motivoDesoneracaoICMS = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
                tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.MOTIVO_DESONERACAO, "Produto %s sem configuração de ICMS");
        TributoValorICMSDTO tributoValorICMS = new TributoValorICMSDTO();
        tributoValorICMS.setAliquota(regraIcms.getAtributoValor());
        tributoValorICMS.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());
        tributoValorICMS.setPercReducaoBC(percentualReducaoBaseCalculo.getAtributoValor());
        // The exemption reason code is truncated to int; without one the DTO keeps its default.
        if (Objects.nonNull(motivoDesoneracaoICMS)) {
            tributoValorICMS.setMotivoDesoneracao(motivoDesoneracaoICMS.getAtributoValor().intValue());
        }
        TributacaoConsultaNomeDTO aliquotaInterna = null;
        TributacaoConsultaNomeDTO aliquotaInterestadual = null;
        // Same gate as CST 00: FCP rate present, emitter and recipient in the same UF, and a
        // recipient document that getTipoPessoa reads as a natural person.
        if (fecopAliquota != null && TipoOperacao.OperacaoInterna == this.getTipoOperacao(produtoDocumentoFiscal) &&
                TipoPessoa.Fisica == this.getTipoPessoa(produtoDocumentoFiscal.getCpfCnpjDestinatario())) {
            aliquotaInterna = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                    TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
                    String.format("Produto %s sem configuração de alíquota interna de destino", produtoDocumentoFiscal.getProduto().getNome()));
            aliquotaInterestadual = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                    TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
                    String.format("Produto %s sem configuração de alíquota interestadual", produtoDocumentoFiscal.getProduto().getNome()));
            tributoValorICMS.setPercFCP(fecopAliquota.getAliquota());
        }
        // Set after the FCP branch so the DTO attached to the item already carries percFCP when
        // getTributosProduto reads it.
        produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);
        TributacaoConsultaNomeDTO regraIpi = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));
        this.configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);
        TributosProduto tributosProduto = this.getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);
        this.calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
    }

    /**
     * CST 30, exempt ICMS with ST. The ST rate and ST base mode are required; MVA, ST base
     * reduction and the ICMS exemption reason are optional. An ICMS group is created only to carry
     * the exemption reason.
     */
    private void setCamposCstIcms30(final Long idProduto, final Estabelecimento estabelecimento,
                                    final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, final List<TributacaoConsultaNomeDTO> tributos, final FecopAliquota fecopAliquota) {
        TributacaoConsultaNomeDTO regraIcmsst = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de ICMS-ST", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO modalidadeBaseCalculoIcmsst = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST,
                String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", produtoDocumentoFiscal.getProduto().getNome(),
                        "ICMS-ST"));
        TributacaoConsultaNomeDTO percMVAICMSST = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERCENTUAL_MVAICMS_ST, "Produto %s sem configuração de ICMS-ST");
        TributacaoConsultaNomeDTO percReducaoBCICMSST = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS-ST");
        TributacaoConsultaNomeDTO motivoDesoneracaoICMS = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.MOTIVO_DESONERACAO, "Produto %s sem configuração de ICMS");
        TributoValorICMSSTDTO tributoValorICMSST = new TributoValorICMSSTDTO();
        tributoValorICMSST.setAliquota(regraIcmsst.getAtributoValor());
        tributoValorICMSST.setModalidadeBC(modalidadeBaseCalculoIcmsst.getAtributoValor().intValue());
        if (Objects.nonNull(percMVAICMSST)) {
            tributoValorICMSST.setPercMargemValorAdicional(percMVAICMSST.getAtributoValor());
        }
        if (Objects.nonNull(percReducaoBCICMSST)) {
            tributoValorICMSST.setPercReducaoBC(percReducaoBCICMSST.getAtributoValor());
        }
        TributacaoConsultaNomeDTO aliquotaInterna = null;
        TributacaoConsultaNomeDTO aliquotaInterestadual = null;
        // Unlike CST 10 and 70, the interstate FCP branch here does not look at the recipient's IE
        // indicator; a non-null FCP rate on an interstate operation is enough.
        if (fecopAliquota != null && TipoOperacao.OperacaoInterestadual == this.getTipoOperacao(produtoDocumentoFiscal)) {
            aliquotaInterna = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                    TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
                    String.format("Produto %s sem configuração de alíquota interna de destino", produtoDocumentoFiscal.getProduto().getNome()));
            aliquotaInterestadual = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                    TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
                    String.format("Produto %s sem configuração de alíquota interestadual", produtoDocumentoFiscal.getProduto().getNome()));
            // This percFCP on the ST group is what getTributosProduto turns into the FCP-ST
            // percentage that calculaImpostos feeds to calcularFcpSt for CST 30.
            tributoValorICMSST.setPercFCP(fecopAliquota.getAliquota());
        }
        produtoDocumentoFiscal.setTributoValorICMSST(tributoValorICMSST);
        // Without an exemption reason no ICMS group is set, and calculaImpostoCstIcms then skips
        // the ICMS write-back.
        TributoValorICMSDTO tributoValorICMS = null;
        if (Objects.nonNull(motivoDesoneracaoICMS)) {
            tributoValorICMS = new TributoValorICMSDTO();
            tributoValorICMS.setMotivoDesoneracao(motivoDesoneracaoICMS.getAtributoValor().intValue());
            produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);
        }
        TributacaoConsultaNomeDTO regraIpi = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));
        this.configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);
        TributosProduto tributosProduto = this.getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);
        this.calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
    }

    /**
     * CST 40, 41 and 50 share this builder: only the optional exemption reason for ICMS, then the
     * required IPI, PIS and COFINS rates; no FCP or DIFAL rate is ever passed on.
     */
    private void setCamposCstIcms40_41_50(final Long idProduto, final Estabelecimento estabelecimento,
                                          final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, final List<TributacaoConsultaNomeDTO> tributos) {
        TributacaoConsultaNomeDTO motivoDesoneracaoICMS = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.MOTIVO_DESONERACAO,
                String.format("Produto %s sem configuração do motivo de desoneração ICMS", produtoDocumentoFiscal.getProduto().getNome()));
        TributoValorICMSDTO tributoValorICMS = null;
        if (Objects.nonNull(motivoDesoneracaoICMS)) {
            tributoValorICMS = new TributoValorICMSDTO();
            tributoValorICMS.setMotivoDesoneracao(motivoDesoneracaoICMS.getAtributoValor().intValue());
            produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);
        }
        TributacaoConsultaNomeDTO regraIpi = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));
        this.configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);
        // The null DIFAL arguments mean the library receives no internal or interstate DIFAL
        // percentage for these codes.
        TributosProduto tributosProduto = this.getTributosProduto(produtoDocumentoFiscal, null, null);
        this.calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
    }

    /**
     * CST 51, deferral. Every ICMS attribute is optional here, but the ICMS group is built only
     * when the ICMS rate exists, and then the base mode and base reduction must exist too, since
     * their values are read without a null check.
     */
    private void setCamposCstIcms51(final Long idProduto, final Estabelecimento estabelecimento, final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
                                    final List<TributacaoConsultaNomeDTO> tributos, final FecopAliquota fecopAliquota) {
        TributacaoConsultaNomeDTO regraIcms = this.getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC,
                "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO modalidadeBaseCalculo = this.getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS,
                "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO percentualReducaoBaseCalculo = this.getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO,
                "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO percentualDiferimento = this.getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.PERCENTUAL_DIFERIMENTO,
                "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO aliquotaInterna = null;
        TributacaoConsultaNomeDTO aliquotaInterestadual = null;
        TributoValorICMSDTO tributoValorICMS = new TributoValorICMSDTO();
        if (Objects.nonNull(regraIcms)) {
            tributoValorICMS.setAliquota(regraIcms.getAtributoValor());
            tributoValorICMS.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());
            tributoValorICMS.setPercReducaoBC(percentualReducaoBaseCalculo.getAtributoValor());
            // The deferral percentage is optional; when set, getTributosProduto passes it as
            // percentualDiferimento and the library's deferred value comes back through
            // setValorDiferido.
            if (Objects.nonNull(percentualDiferimento)) {
                tributoValorICMS.setPercDiferimento(percentualDiferimento.getAtributoValor());
            }
            // Same internal, natural-person FCP gate as CST 00 and 20, but only reached when an
            // ICMS rate is configured.
            if (fecopAliquota != null && TipoOperacao.OperacaoInterna == this.getTipoOperacao(produtoDocumentoFiscal) &&
                    TipoPessoa.Fisica == this.getTipoPessoa(produtoDocumentoFiscal.getCpfCnpjDestinatario())) {
                aliquotaInterna = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                        TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
                        String.format("Produto %s sem configuração de alíquota interna de destino", produtoDocumentoFiscal.getProduto().getNome()));
                aliquotaInterestadual = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                        TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
                        String.format("Produto %s sem configuração de alíquota interestadual", produtoDocumentoFiscal.getProduto().getNome()));
                tributoValorICMS.setPercFCP(fecopAliquota.getAliquota());
            }
            produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);
        }
        TributacaoConsultaNomeDTO regraIpi = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.IPI,
                TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.PIS,
                TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.COFINS,
                TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));
        this.configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);
        TributosProduto tributosProduto = this.getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);
        this.calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
    }

    /**
     * CST 60, ICMS already collected by ST. For an interstate sale to a natural person it builds
     * the retained FCP and an interstate ICMS group; it fills the retained ST base and amount when
     * all three are configured, and an effective ICMS group when an ICMS rate exists.
     */
    private void setCamposCstIcms60(final Long idProduto, final Estabelecimento estabelecimento, final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
                                    final List<TributacaoConsultaNomeDTO> tributos, final FecopAliquota fecopAliquota) {
        TributacaoConsultaNomeDTO aliquotaInterna = null;
        TributacaoConsultaNomeDTO aliquotaInterestadual = null;
        TributoValorICMSSTDTO tributoValorICMSST = new TributoValorICMSSTDTO();
        // The ST rate is optional here, but the interstate branch below reads it without a null
        // check, so it must be configured whenever that branch runs, as must fecopAliquota.
        TributacaoConsultaNomeDTO regraIcmsst = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");

        // a operação é interestadual
        if (TipoOperacao.OperacaoInterestadual == getTipoOperacao(produtoDocumentoFiscal) &&
                // e o destinatário é pessoa física
                TipoPessoa.Fisica == getTipoPessoa(produtoDocumentoFiscal.getCpfCnpjDestinatario())) {

            // Entered for an interstate operation whose recipient document is not 14 characters
            // after stripping; both ST DIFAL rates then become required.
            aliquotaInterna = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                    TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
                    String.format("Produto %s sem configuração de alíquota interna de destino", produtoDocumentoFiscal.getProduto().getNome()));
            aliquotaInterestadual = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                    TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
                    String.format("Produto %s sem configuração de alíquota interestadual", produtoDocumentoFiscal.getProduto().getNome()));
            // The retained FCP percentage is copied by getTributosProduto into both the FCP and
            // the FCP-ST percentages of the library input.
            tributoValorICMSST.setPercFCPRetido(fecopAliquota.getAliquota());
            tributoValorICMSST.setAliquota(regraIcmsst.getAtributoValor());

            // The destination share is fixed at 100.0, matching the zero sender value written
            // later in calculaImpostoCstIcms; its presence also makes calculaImpostos run the
            // DIFAL calculation.
            TributoValorICMSInterestadualDTO tributoValorICMSInterestadual = new TributoValorICMSInterestadualDTO();
            // Both the destination UF rate and the interstate rate are taken from the interstate
            // attribute row; the internal-destination rate goes only to the library input as the
            // internal DIFAL percentage.
            tributoValorICMSInterestadual.setPercUFDestino(aliquotaInterestadual.getAtributoValor());
            tributoValorICMSInterestadual.setPercFCPUFDestino(fecopAliquota.getAliquota());
            tributoValorICMSInterestadual.setPercInterestadualPartilha(100.0);
            tributoValorICMSInterestadual.setPercInterestadual(aliquotaInterestadual.getAtributoValor());
            produtoDocumentoFiscal.setTributoValorICMSInterestadual(tributoValorICMSInterestadual);
        }

        // The retained base and retained value are read from the ST rows as fixed amounts rather
        // than being computed.
        TributacaoConsultaNomeDTO valorBCICMSSTRetido = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.BASE_DE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO valorICMSSTRetido = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.VALOR, "Produto %s sem configuração de ICMS");
        // All three must be present; otherwise the ST DTO carries only what the interstate branch
        // set, if anything.
        if (Objects.nonNull(regraIcmsst) && Objects.nonNull(valorBCICMSSTRetido) && Objects.nonNull(valorICMSSTRetido)) {
            tributoValorICMSST.setPercConsumidorFinal(regraIcmsst.getAtributoValor());
            tributoValorICMSST.setValorBCRetido(valorBCICMSSTRetido.getAtributoValor());
            tributoValorICMSST.setValorRetido(valorICMSSTRetido.getAtributoValor());
        }
        produtoDocumentoFiscal.setTributoValorICMSST(tributoValorICMSST);

        // regraIcms and aliquotaICMSEfetiva are the same lookup (ICMS, ALIQUOTA_PERC), so both are
        // null or both are set, and the check on regraIcms also guards the effective rate.
        TributacaoConsultaNomeDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO percReducaoBaseCalculoEfetivo = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO aliquotaICMSEfetiva = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");
        TributoValorICMSDTO tributoValorICMS = null;
        if (Objects.nonNull(regraIcms)) {
            tributoValorICMS = new TributoValorICMSDTO();
            // The reduction percentage must exist whenever an ICMS rate does, because its value is
            // read here without a null check.
            tributoValorICMS.setPercReducaoBCEfetiva(percReducaoBaseCalculoEfetivo.getAtributoValor());
            // The effective rate is the configured rate, applied to the effective base below.
            tributoValorICMS.setAliquotaEfetiva(aliquotaICMSEfetiva.getAtributoValor());
            // Effective base is the item total minus the reduction. Example: total 200.00 with 10
            // percent reduction gives 200 - 200 × 0.10 = 180.00.
            tributoValorICMS.setValorBCEfetiva(produtoDocumentoFiscal.getValorTotal() - produtoDocumentoFiscal.getValorTotal()
                    * (percReducaoBaseCalculoEfetivo.getAtributoValor() / 100.0));
            // Continuing the example, an effective rate of 12 gives calculaValorEfetivo(180.0,
            // 12.0) = 21.60.
            tributoValorICMS.setValorEfetivo(this.calculaValorEfetivo(tributoValorICMS.getValorBCEfetiva(), aliquotaICMSEfetiva.getAtributoValor()));
            produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);
        }
        TributacaoConsultaNomeDTO regraIpi = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.PIS,
                TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.COFINS,
                TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));
        this.configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);
        TributosProduto tributosProduto = this.getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);
        this.calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
    }

    /**
     * CST 70, reduced ICMS with ST. ICMS rate, ICMS base mode, ICMS reduction, ST rate and ST base
     * mode are all required; MVA and ST reduction are optional and also skipped when their value
     * is null.
     */
    private void setCamposCstIcms70(final Long idProduto, final Estabelecimento estabelecimento, final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
                                    final List<TributacaoConsultaNomeDTO> tributos, final FecopAliquota fecopAliquota) {
        TributacaoConsultaNomeDTO regraIcms = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de ICMS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraIcmsst = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de ICMS-ST", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO modalidadeBaseCalculoIcmsst = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST,
                String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", produtoDocumentoFiscal.getProduto().getNome(),
                        "ICMS-ST"));
        TributacaoConsultaNomeDTO percMargemvalorAdicionadoICMSST = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERCENTUAL_MVAICMS_ST, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO percentualReducaoBCICMSST = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO modalidadeBaseCalculo = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS,
                String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", produtoDocumentoFiscal.getProduto().getNome(),
                        TipoTributoEnum.ICMS.name()));
        TributacaoConsultaNomeDTO regraPercReducaoIcms = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO,
                String.format("Produto %s sem configuração de redução da base de cálculo", produtoDocumentoFiscal.getProduto().getNome()));
        // The ICMS group is attached before the ST branch because that branch may add percFCP to
        // the same object.
        TributoValorICMSDTO tributoValorICMS = new TributoValorICMSDTO();
        tributoValorICMS.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());
        tributoValorICMS.setAliquota(regraIcms.getAtributoValor());
        tributoValorICMS.setPercReducaoBC(regraPercReducaoIcms.getAtributoValor());
        produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);

        TributoValorICMSSTDTO tributoValorICMSST = null;
        TributacaoConsultaNomeDTO aliquotaInterna = null;
        TributacaoConsultaNomeDTO aliquotaInterestadual = null;
        // The ST rate is required above, so this block always runs for CST 70.
        if (Objects.nonNull(regraIcmsst)) {
            tributoValorICMSST = new TributoValorICMSSTDTO();
            tributoValorICMSST.setAliquota(regraIcmsst.getAtributoValor());
            tributoValorICMSST.setModalidadeBC(modalidadeBaseCalculoIcmsst.getAtributoValor().intValue());
            if (Objects.nonNull(percMargemvalorAdicionadoICMSST) && Objects.nonNull(percMargemvalorAdicionadoICMSST.getAtributoValor())) {
                tributoValorICMSST.setPercMargemValorAdicional(percMargemvalorAdicionadoICMSST.getAtributoValor());
            }
            if (Objects.nonNull(percentualReducaoBCICMSST) && Objects.nonNull(percentualReducaoBCICMSST.getAtributoValor())) {
                tributoValorICMSST.setPercReducaoBC(percentualReducaoBCICMSST.getAtributoValor());
            }
            // a operação é interestadual
            if (TipoOperacao.OperacaoInterestadual == getTipoOperacao(produtoDocumentoFiscal) &&
                    // e o destinatário é contribuinte
                    (produtoDocumentoFiscal.getIndicadorIe().equals(IndicadorIEEnum.CONTRIBUINTE_ICMS.getValue())
                            // ou contribuinte isento
                            || produtoDocumentoFiscal.getIndicadorIe().equals(IndicadorIEEnum.CONTRIBUINTE_ISENTO.getValue()))) {

                // Interstate sales to a contributor or exempt contributor load the ST DIFAL rates;
                // fecopAliquota and the IE indicator must be non-null here.
                aliquotaInterna = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                        TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
                        String.format("Produto %s sem configuração de alíquota interna de destino", produtoDocumentoFiscal.getProduto().getNome()));
                aliquotaInterestadual = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                        TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
                        String.format("Produto %s sem configuração de alíquota interestadual", produtoDocumentoFiscal.getProduto().getNome()));
                tributoValorICMSST.setPercFCP(fecopAliquota.getAliquota());

                // The ICMS percFCP is set alongside the ST one because getTributosProduto, for CST
                // 70 only, reads the FCP percentage from the ICMS group when the ST group has
                // percFCP.
                tributoValorICMS.setPercFCP(fecopAliquota.getAliquota());
            }
            produtoDocumentoFiscal.setTributoValorICMSST(tributoValorICMSST);
        }
        TributacaoConsultaNomeDTO regraIpi = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.PIS,
                TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.COFINS,
                TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));
        this.configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);
        var tributosProduto = this.getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);
        this.calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
    }

    /**
     * CST 90, others. Every attribute is optional; the ICMS group exists only with an ICMS rate
     * and the ST group only with an ST rate. The two FCP branches are mutually exclusive, internal
     * for ICMS and interstate for ST, so the DIFAL rates set in one are never replaced by the
     * other.
     */
    private void setCamposCstIcms90(final Long idProduto, final Estabelecimento estabelecimento, final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
                                    final List<TributacaoConsultaNomeDTO> tributos, final FecopAliquota fecopAliquota) {
        TributacaoConsultaNomeDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS,
                TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO regraIcmsst = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO modalidadeBaseCalculoIcmsst = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST,
                "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO modalidadeBaseCalculo = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO regraPercReducaoIcms = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO percentualMVAIcmsst = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERCENTUAL_MVAICMS_ST, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO regraPercReducaoIcmsSt = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO motivoDesoneracaoICMS = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.MOTIVO_DESONERACAO, "Produto %s sem configuração de ICMS");

        TributoValorICMSDTO tributoValorICMS = null;
        TributacaoConsultaNomeDTO aliquotaInterna = null;
        TributacaoConsultaNomeDTO aliquotaInterestadual = null;
        // With an ICMS rate, the base mode and base reduction must also be configured, as both are
        // read without null checks.
        if (Objects.nonNull(regraIcms)) {
            tributoValorICMS = new TributoValorICMSDTO();
            tributoValorICMS.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());
            tributoValorICMS.setAliquota(regraIcms.getAtributoValor());
            tributoValorICMS.setPercReducaoBC(regraPercReducaoIcms.getAtributoValor());
            if (Objects.nonNull(motivoDesoneracaoICMS)) {
                tributoValorICMS.setMotivoDesoneracao(motivoDesoneracaoICMS.getAtributoValor().intValue());
                // An exemption reason clears the exempted value, leaving no stale amount next to
                // the new reason.
                tributoValorICMS.setValorDesonerado(null);
            }
            // Only the internal case is checked here; the recipient type and IE indicator play no
            // part for CST 90.
            if (fecopAliquota != null && TipoOperacao.OperacaoInterna == this.getTipoOperacao(produtoDocumentoFiscal)) {
                aliquotaInterna = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                        TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
                        String.format("Produto %s sem configuração de alíquota interna de destino", produtoDocumentoFiscal.getProduto().getNome()));
                aliquotaInterestadual = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                        TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
                        String.format("Produto %s sem configuração de alíquota interestadual", produtoDocumentoFiscal.getProduto().getNome()));
                tributoValorICMS.setPercFCP(fecopAliquota.getAliquota());
            }
            produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);
        }

        TributoValorICMSSTDTO tributoValorICMSST = null;
        // With an ST rate, the ST base mode, MVA and ST reduction are all needed, since each value
        // is read directly.
        if (Objects.nonNull(regraIcmsst)) {
            tributoValorICMSST = new TributoValorICMSSTDTO();
            tributoValorICMSST.setAliquota(regraIcmsst.getAtributoValor());
            tributoValorICMSST.setModalidadeBC(modalidadeBaseCalculoIcmsst.getAtributoValor().intValue());
            tributoValorICMSST.setPercMargemValorAdicional(percentualMVAIcmsst.getAtributoValor());
            tributoValorICMSST.setPercReducaoBC(regraPercReducaoIcmsSt.getAtributoValor());
            // In an interstate FCP case the ST DIFAL rates are loaded and percFCP goes to the ST
            // group and, if it exists, the ICMS group.
            if (fecopAliquota != null && TipoOperacao.OperacaoInterestadual == this.getTipoOperacao(produtoDocumentoFiscal)) {
                aliquotaInterna = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                        TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
                        String.format("Produto %s sem configuração de alíquota interna de destino", produtoDocumentoFiscal.getProduto().getNome()));
                aliquotaInterestadual = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                        TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
                        String.format("Produto %s sem configuração de alíquota interestadual", produtoDocumentoFiscal.getProduto().getNome()));
                tributoValorICMSST.setPercFCP(fecopAliquota.getAliquota());

                if (Objects.nonNull(tributoValorICMS)) {
                    tributoValorICMS.setPercFCP(fecopAliquota.getAliquota());
                }
            }
            produtoDocumentoFiscal.setTributoValorICMSST(tributoValorICMSST);
        }
        TributacaoConsultaNomeDTO regraIpi = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.IPI,
                TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.PIS,
                TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.COFINS,
                TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));
        this.configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);
        TributosProduto tributosProduto = this.getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);
        this.calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
    }

    /**
     * CSOSN 101, Simples Nacional with credit. The only ICMS attribute is the optional credit
     * rate; without it no ICMS group is attached and no credit is computed.
     */
    private void setCamposCstIcms101(final Long idProduto, final Estabelecimento estabelecimento,
                                     final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, final List<TributacaoConsultaNomeDTO> tributos) {
        TributacaoConsultaNomeDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS,
                TributoAtributoEnum.ALIQUOTA_CALCULO_CREDITO_SN, "Produto %s sem configuração de ICMS");
        TributoValorICMSDTO tributoValorICMS = null;
        if (Objects.nonNull(regraIcms)) {
            tributoValorICMS = new TributoValorICMSDTO();
            // The credit rate reaches the library as percentualCredito, and a positive result
            // comes back as valorcreditoSN.
            tributoValorICMS.setPerccreditoSN(regraIcms.getAtributoValor());
            produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);
        }
        TributacaoConsultaNomeDTO regraIpi = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.IPI,
                TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.PIS,
                TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.COFINS,
                TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));
        this.configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);
        TributosProduto tributosProduto = this.getTributosProduto(produtoDocumentoFiscal, null, null);
        this.calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
    }

    /**
     * CSOSN 102, 103, 300 and 400: no ICMS attribute is read at all; only the required IPI, PIS
     * and COFINS rates are configured and calculated.
     */
    private void setCamposCstIcms102(final Long idProduto, final Estabelecimento estabelecimento,
                                     final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, final List<TributacaoConsultaNomeDTO> tributos) {
        TributacaoConsultaNomeDTO regraIpi = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));
        this.configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);
        TributosProduto tributosProduto = this.getTributosProduto(produtoDocumentoFiscal, null, null);
        this.calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
    }

    /**
     * CSOSN 201 to 203, Simples Nacional with ST. The credit rate is optional, the ST rate and ST
     * base mode are required, reduction and MVA optional. No DIFAL rates are loaded, so the
     * library receives none for these codes.
     */
    private void setCamposCstIcms201(final Long idProduto, final Estabelecimento estabelecimento,
                                     final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, final List<TributacaoConsultaNomeDTO> tributos, final FecopAliquota fecopAliquota) {
        TributacaoConsultaNomeDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS,
                TributoAtributoEnum.ALIQUOTA_CALCULO_CREDITO_SN, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO regraIcmsst = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de ICMS-ST", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO modalidadeBaseCalculoIcmsst = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST,
                String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", produtoDocumentoFiscal.getProduto().getNome(),
                        "ICMS-ST"));
        TributacaoConsultaNomeDTO percReducaoBaseCalculoIcmsst = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS-ST");
        TributacaoConsultaNomeDTO percentualMVAIcmsst = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERCENTUAL_MVAICMS_ST, "Produto %s sem configuração de ICMS-ST");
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
            if (Objects.nonNull(percReducaoBaseCalculoIcmsst)) {
                tributoValorICMSST.setPercReducaoBC(percReducaoBaseCalculoIcmsst.getAtributoValor());
            }
            if (Objects.nonNull(percentualMVAIcmsst)) {
                tributoValorICMSST.setPercMargemValorAdicional(percentualMVAIcmsst.getAtributoValor());
            }
            // Only the FCP-ST percentage is added for interstate operations with an FCP rate;
            // calculaImpostos then runs calcularFcpSt for these codes.
            if (fecopAliquota != null && TipoOperacao.OperacaoInterestadual == this.getTipoOperacao(produtoDocumentoFiscal)) {
                tributoValorICMSST.setPercFCP(fecopAliquota.getAliquota());
            }
            produtoDocumentoFiscal.setTributoValorICMSST(tributoValorICMSST);
        }
        TributacaoConsultaNomeDTO regraIpi = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.IPI,
                TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.PIS,
                TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.COFINS,
                TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));
        this.configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);
        TributosProduto tributosProduto = this.getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);
        this.calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
    }

    /**
     * CSOSN 500 follows the same steps as CST 60: interstate natural-person FCP and interstate
     * group, retained ST amounts from configuration, and an effective ICMS group when an ICMS rate
     * exists.
     */
    private void setCamposCstIcms500(final Long idProduto, final Estabelecimento estabelecimento, final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
                                     final List<TributacaoConsultaNomeDTO> tributos, final FecopAliquota fecopAliquota) {
        TributacaoConsultaNomeDTO aliquotaInterna = null;
        TributacaoConsultaNomeDTO aliquotaInterestadual = null;
        TributoValorICMSSTDTO tributoValorICMSST = new TributoValorICMSSTDTO();
        TributacaoConsultaNomeDTO regraIcmsst = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");

        // a operação é interestadual
        if (TipoOperacao.OperacaoInterestadual == this.getTipoOperacao(produtoDocumentoFiscal) &&
                // e o destinatário é pessoa física
                TipoPessoa.Fisica == this.getTipoPessoa(produtoDocumentoFiscal.getCpfCnpjDestinatario())) {

            // Both ST DIFAL rates are required in this branch, and fecopAliquota and the ST rate
            // must be non-null, as they are read directly.
            aliquotaInterna = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                    TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
                    String.format("Produto %s sem configuração de alíquota interna de destino", produtoDocumentoFiscal.getProduto().getNome()));
            aliquotaInterestadual = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                    TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
                    String.format("Produto %s sem configuração de alíquota interestadual", produtoDocumentoFiscal.getProduto().getNome()));
            tributoValorICMSST.setPercFCPRetido(fecopAliquota.getAliquota());
            tributoValorICMSST.setAliquota(regraIcmsst.getAtributoValor());

            // Same fixed 100 percent destination share as CST 60, paired with the zero sender
            // value set on write-back.
            TributoValorICMSInterestadualDTO tributoValorICMSInterestadual = new TributoValorICMSInterestadualDTO();
            tributoValorICMSInterestadual.setPercUFDestino(aliquotaInterestadual.getAtributoValor());
            tributoValorICMSInterestadual.setPercFCPUFDestino(fecopAliquota.getAliquota());
            tributoValorICMSInterestadual.setPercInterestadualPartilha(100.0);
            tributoValorICMSInterestadual.setPercInterestadual(aliquotaInterestadual.getAtributoValor());
            produtoDocumentoFiscal.setTributoValorICMSInterestadual(tributoValorICMSInterestadual);
        }

        TributacaoConsultaNomeDTO valorBCICMSSTRetido = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST,
                TributoAtributoEnum.BASE_DE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO valorICMSSTRetido = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST,
                TributoAtributoEnum.VALOR, "Produto %s sem configuração de ICMS");
        // Retained ST base and value are copied only when the ST rate and both amounts are
        // configured.
        if (Objects.nonNull(regraIcmsst) && Objects.nonNull(valorBCICMSSTRetido) && Objects.nonNull(valorICMSSTRetido)) {
            tributoValorICMSST.setPercConsumidorFinal(regraIcmsst.getAtributoValor());
            tributoValorICMSST.setValorBCRetido(valorBCICMSSTRetido.getAtributoValor());
            tributoValorICMSST.setValorRetido(valorICMSSTRetido.getAtributoValor());
        }
        produtoDocumentoFiscal.setTributoValorICMSST(tributoValorICMSST);

        TributacaoConsultaNomeDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS,
                TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO percReducaoBaseCalculoEfetivo = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO aliquotaICMSEfetiva = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");
        // As in CST 60, the two ICMS rate lookups are identical, so this check also guarantees the
        // effective rate; the reduction must be configured alongside it.
        TributoValorICMSDTO tributoValorICMS = null;
        if (Objects.nonNull(regraIcms)) {
            tributoValorICMS = new TributoValorICMSDTO();
            tributoValorICMS.setPercReducaoBCEfetiva(percReducaoBaseCalculoEfetivo.getAtributoValor());
            tributoValorICMS.setAliquotaEfetiva(aliquotaICMSEfetiva.getAtributoValor());
            // Example: total 50.00 with 20 percent reduction gives an effective base of 40.00; at
            // 18 percent, calculaValorEfetivo gives 7.20.
            tributoValorICMS.setValorBCEfetiva(produtoDocumentoFiscal.getValorTotal() - produtoDocumentoFiscal.getValorTotal()
                    * (percReducaoBaseCalculoEfetivo.getAtributoValor() / 100.0));
            tributoValorICMS.setValorEfetivo(this.calculaValorEfetivo(tributoValorICMS.getValorBCEfetiva(), aliquotaICMSEfetiva.getAtributoValor()));
            produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);
        }
        TributacaoConsultaNomeDTO regraIpi = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.PIS,
                TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.COFINS,
                TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));
        this.configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);
        TributosProduto tributosProduto = this.getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);
        this.calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
    }

    /**
     * CSOSN 900. The ICMS base mode and rate must come as a pair, the ST rate is required and its
     * base mode must accompany it, and the remaining ICMS and ST attributes are optional.
     */
    private void setCamposCstIcms900(final Long idProduto, final Estabelecimento estabelecimento, final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
                                     final List<TributacaoConsultaNomeDTO> tributos, final FecopAliquota fecopAliquota) {
        TributacaoConsultaNomeDTO modalidadeBaseCalculoIcms = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO percReducaoBaseCalculo = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS,
                TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");
        // Passes when both the ICMS base mode and rate are missing or both are present; only one
        // of the two raises ValidacaoException.
        this.verificaGrupoOpcional900(modalidadeBaseCalculoIcms, regraIcms, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO modalidadeBaseCalculoIcmsSt = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST, "Produto %s sem configuração de ICMS-ST");
        TributacaoConsultaNomeDTO percentualMVAIcmsst = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERCENTUAL_MVAICMS_ST, "Produto %s sem configuração de ICMS-ST");
        TributacaoConsultaNomeDTO percReducaoBaseCalculoIcmsst = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS-ST");
        TributacaoConsultaNomeDTO regraIcmsst = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de ICMS-ST", produtoDocumentoFiscal.getProduto().getNome()));
        // Because the ST rate was looked up as required, this check in practice demands the ST
        // base mode.
        this.verificaGrupoOpcional900(modalidadeBaseCalculoIcmsSt, regraIcmsst, "Produto %s sem configuração de ICMS-ST");
        TributacaoConsultaNomeDTO aliquotaCalculoCreditoSN = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_CALCULO_CREDITO_SN, "Produto %s sem configuração de ICMS");
        TributoValorICMSDTO tributoValorICMS = null;
        // The ICMS group gets the base mode, the rate and, when configured, the base reduction and
        // the credit rate.
        if (Objects.nonNull(regraIcms)) {
            tributoValorICMS = new TributoValorICMSDTO();
            tributoValorICMS.setModalidadeBC(modalidadeBaseCalculoIcms.getAtributoValor().intValue());
            if (Objects.nonNull(percReducaoBaseCalculo)) {
                tributoValorICMS.setPercReducaoBC(percReducaoBaseCalculo.getAtributoValor());
            }
            tributoValorICMS.setAliquota(regraIcms.getAtributoValor());
            if (Objects.nonNull(aliquotaCalculoCreditoSN)) {
                tributoValorICMS.setPerccreditoSN(aliquotaCalculoCreditoSN.getAtributoValor());
            }
            produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);
        }

        TributoValorICMSSTDTO tributoValorICMSST = null;
        if (Objects.nonNull(regraIcmsst)) {
            tributoValorICMSST = new TributoValorICMSSTDTO();
            tributoValorICMSST.setModalidadeBC(modalidadeBaseCalculoIcmsSt.getAtributoValor().intValue());
            if (Objects.nonNull(percentualMVAIcmsst)) {
                tributoValorICMSST.setPercMargemValorAdicional(percentualMVAIcmsst.getAtributoValor());
            }
            if (Objects.nonNull(percReducaoBaseCalculoIcmsst)) {
                tributoValorICMSST.setPercReducaoBC(percReducaoBaseCalculoIcmsst.getAtributoValor());
            }
            tributoValorICMSST.setAliquota(regraIcmsst.getAtributoValor());
        }

        TributacaoConsultaNomeDTO aliquotaInterna = null;
        TributacaoConsultaNomeDTO aliquotaInterestadual = null;
        // Interstate operations with an FCP rate load the ST DIFAL rates and set percFCP on the ST
        // group and, when present, on the ICMS group.
        if (fecopAliquota != null && TipoOperacao.OperacaoInterestadual == this.getTipoOperacao(produtoDocumentoFiscal)) {
            tributoValorICMSST = tributoValorICMSST != null ? tributoValorICMSST : new TributoValorICMSSTDTO();
            aliquotaInterna = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                    TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
                    String.format("Produto %s sem configuração de alíquota interna de destino", produtoDocumentoFiscal.getProduto().getNome()));
            aliquotaInterestadual = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                    TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
                    String.format("Produto %s sem configuração de alíquota interestadual", produtoDocumentoFiscal.getProduto().getNome()));
            if (Objects.nonNull(tributoValorICMS)) {
                tributoValorICMS.setPercFCP(fecopAliquota.getAliquota());
            }

            tributoValorICMSST.setPercFCP(fecopAliquota.getAliquota());
        }
        // Set even when null, which clears any ST group the item carried before this call.
        produtoDocumentoFiscal.setTributoValorICMSST(tributoValorICMSST);
        TributacaoConsultaNomeDTO regraIpi = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
                TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
                String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.PIS,
                TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = this.getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.COFINS,
                TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));
        this.configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);
        TributosProduto tributosProduto = this.getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);
        this.calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
    }

    /**
     * Returns the first row that matches the tax type, the attribute type and the product's
     * tax-group id for the establishment, or null when none matches. The product must have a tax
     * group for the establishment whenever a row of that type and attribute exists, otherwise
     * reading its id fails.
     */
    private TributacaoConsultaNomeDTO getTributacaoConsultaDTONaoObrigatorias(final Long idProduto, final Long idEstabelecimento, final List<TributacaoConsultaNomeDTO> tributos,
                                                                               final TipoTributoEnum tipoTributoEnum, final TributoAtributoEnum tributoAtributoEnum, final String mensagem) {
        // Each call reloads the product through produtoServico, so one builder performs one
        // product lookup per attribute.
        ProdutoTributacaoGrupo produtoTributacaoGrupo = getProdutoTributacaoGrupo(idProduto, idEstabelecimento);
        return tributos.stream().filter(p -> p.getTipoTributo().equals(tipoTributoEnum.getValue()) && p.getAtributoTipo().equals(tributoAtributoEnum.getValue())
                && p.getIdGrupoTributacao().equals(produtoTributacaoGrupo.getId())).findFirst().orElse(null);
    }

    /**
     * Same filter as the optional variant, but a missing row throws AplicacaoException with the
     * given message instead of returning null.
     */
    private TributacaoConsultaNomeDTO getTributacaoConsultaDTO(final Long idProduto, final Long idEstabelecimento, final List<TributacaoConsultaNomeDTO> tributos,
                                                               final TipoTributoEnum tipoTributoEnum, final TributoAtributoEnum tributoAtributoEnum, final String mensagem) {
        ProdutoTributacaoGrupo produtoTributacaoGrupo = getProdutoTributacaoGrupo(idProduto, idEstabelecimento);
        return tributos.stream().filter(p -> p.getTipoTributo().equals(tipoTributoEnum.getValue()) && p.getAtributoTipo().equals(tributoAtributoEnum.getValue())
                && p.getIdGrupoTributacao().equals(produtoTributacaoGrupo.getId())).findFirst()
                .orElseThrow(() -> new AplicacaoException(mensagem));
    }

    /**
     * First tax group whose establishment id equals the given one, or null when the product has
     * none for that establishment.
     */
    private ProdutoTributacaoGrupo getProdutoTributacaoGrupo(final Long idProduto, final Long idEstabelecimento) {
        Produto produto = this.getProduto(idProduto);
        return produto.getProdutoTributacaoGrupos().stream().filter(ptg -> ptg.getEstabelecimento().getId().equals(idEstabelecimento)).findFirst().orElse(null);
    }

    private ProdutoDocumentoFiscalDTO getTributacaoConsultaDTO(final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
                                                               final TipoTributoEnum tipoTributoEnum, final TributoAtributoEnum tributoAtributoEnum, final String mensagem) {
        if (produtoDocumentoFiscal.getTipoTributo().equals(tipoTributoEnum.getValue()) && produtoDocumentoFiscal.getAtributoTipo().equals(tributoAtributoEnum.getValue())) {
            return produtoDocumentoFiscal;
        }
        throw new AplicacaoException(mensagem);
    }

    private FecopAliquota getAliquotaFecop(final Long pessoaId) {
        List<PessoaEndereco> enderecos = pessoaServico.listarEnderecoFiscalPorId(pessoaId);
        Fecop fecop = new Fecop();
        if (Objects.nonNull(enderecos) && !enderecos.isEmpty()) {
            fecop = Objects.nonNull(enderecos.get(0).getUf()) ? fecopServico.buscarAliquotaFecop(enderecos.get(0).getUf()) : new Fecop();
        }
        return Objects.nonNull(fecop) && Objects.nonNull(fecop.getFecopAliquotas()) && !fecop.getFecopAliquotas().isEmpty() ? fecop.getFecopAliquotas().get(0)
                : new FecopAliquota();
    }

    private Produto getProduto(final Long produtoId) {
        return produtoServico.buscarPorId(produtoId);
    }

    /**
     * Converts the item's DTOs into the library input: quantity one with the item total as the
     * unit value, freight and discount when present, the CST or CSOSN, ICMS and ST percentages,
     * IPI, PIS and COFINS rates and DIFAL rates. It must run after configuraImpostos, whose DTOs
     * it reads.
     */
    private TributosProduto getTributosProduto(final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, final TributacaoConsultaNomeDTO percentualDifalInterno,
                                               final TributacaoConsultaNomeDTO percentualDifalInterestadual) {
        TributosProduto tributosProduto = new TributosProduto();
        // Quantity is fixed at one because the item total already includes the quantity.
        tributosProduto.setQuantidadeProduto(BigDecimal.ONE);
        // BigDecimal.valueOf goes through the decimal string of the double, so 10.005 becomes
        // 10.005 and rounds HALF_UP to 10.01.
        tributosProduto.setValorProduto(BigDecimal.valueOf(produtoDocumentoFiscal.getValorTotal()).setScale(2, RoundingMode.HALF_UP));
        if (Objects.nonNull(produtoDocumentoFiscal.getValorFrete())) {
            tributosProduto.setFrete(BigDecimal.valueOf(produtoDocumentoFiscal.getValorFrete()).setScale(2, RoundingMode.HALF_UP));
        }
        if (Objects.nonNull(produtoDocumentoFiscal.getValorDesconto())) {
            tributosProduto.setDesconto(BigDecimal.valueOf(produtoDocumentoFiscal.getValorDesconto()).setScale(2, RoundingMode.HALF_UP));
        }
        // The ICMS code is always on the item by now, because setCamposDocumentoItem sets it; an
        // unrecognised CST code is treated as a CSOSN, as in the dispatch.
        if (Objects.nonNull(produtoDocumentoFiscal.getCsticms()) && Objects.nonNull(CstIcmsEnum.fromCodigo(produtoDocumentoFiscal.getCsticms().getCodigo()))) {
            tributosProduto.setCst(Cst.valueOfCodigo(produtoDocumentoFiscal.getCsticms().getCodigo()));
        } else {
            tributosProduto.setCsosn(Csosn.valueOfCodigo(produtoDocumentoFiscal.getCsticms().getCodigo()));
        }
        // Each ICMS percentage is copied only when present, so CSOSN 102-type items send no ICMS
        // rate at all.
        if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMS())) {
            if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMS().getAliquota())) {
                tributosProduto.setPercentualIcms(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMS().getAliquota()));
            }
            if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMS().getPercReducaoBC())) {
                tributosProduto.setPercentualReducao(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMS().getPercReducaoBC()));
            }
            if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMS().getPerccreditoSN())) {
                tributosProduto.setPercentualCredito(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMS().getPerccreditoSN()));
            }
            if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMS().getPercDiferimento())) {
                tributosProduto.setPercentualDiferimento(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMS().getPercDiferimento()));
            }
            if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMS().getPercFCP())) {
                tributosProduto.setPercentualFcp(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMS().getPercFCP()));
            }
        }
        // The ST group maps to the ST rate, MVA and ST reduction; its FCP fields are resolved in
        // the three steps below, where later steps override earlier ones.
        if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST())) {
            if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST().getAliquota())) {
                tributosProduto.setPercentualIcmsSt(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMSST().getAliquota()));
            }
            if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST().getPercMargemValorAdicional())) {
                tributosProduto.setPercentualMva(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMSST().getPercMargemValorAdicional()));
            }
            if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST().getPercReducaoBC())) {
                tributosProduto.setPercentualReducaoSt(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMSST().getPercReducaoBC()));
            }
            // A retained FCP (CST 60 or CSOSN 500) is sent both as FCP-ST and as plain FCP.
            if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST().getPercFCPRetido())) {
                tributosProduto.setPercentualFcpSt(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMSST().getPercFCPRetido()));

                tributosProduto.setPercentualFcp(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMSST().getPercFCPRetido()));

            }
            // For every code except CST 70, the ST percFCP becomes the FCP-ST percentage and
            // replaces a retained value set just above.
            if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST().getPercFCP())
                    && !produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst70.getCodigo())) {
                tributosProduto.setPercentualFcpSt(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMSST().getPercFCP()));
            }
            // For CST 70 the FCP percentage also comes from the ICMS group; the CST 70 builder
            // sets percFCP on both groups together, so that value is present here.
            if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST().getPercFCP())
                    && produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst70.getCodigo())) {
                tributosProduto.setPercentualFcpSt(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMSST().getPercFCP()));
                tributosProduto.setPercentualFcp(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMS().getPercFCP()));
            }
        }
        // The IPI CST is passed as is; the IPI rate is added only for a taxable CST and comes from
        // the DTO configuraIPI filled.
        if (Objects.nonNull(produtoDocumentoFiscal.getCstipi())) {
            tributosProduto.setCstIpi(CstIpi.valueOfCodigo(produtoDocumentoFiscal.getCstipi().getCodigo()));
        }
        if (DfItemTributoIPIValidacao.ehCstIPITributavel(produtoDocumentoFiscal.getCstipi().getCodigo())) {
            tributosProduto.setPercentualIpi(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorIPI().getAliquotaBCProduto()));
        }
        // PIS and COFINS share a single CST field in the library input; the COFINS code, written
        // second, is the one that remains.
        if (Objects.nonNull(produtoDocumentoFiscal.getCstPis())) {
            tributosProduto.setCstPisCofins(CstPisCofins.valueOfCodigo(produtoDocumentoFiscal.getCstPis().getCodigo()));
        }
        // PIS and COFINS rates are sent only for codes in the taxed-at-rate or other-operations
        // groups, matching the checks in configuraPIS and configuraCofins.
        if (PISCOFINSEnum.validaCodigo(produtoDocumentoFiscal.getCstPis().getCodigo(), PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo())
                || PISCOFINSEnum.validaCodigo(produtoDocumentoFiscal.getCstPis().getCodigo(), PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo())) {
            tributosProduto.setPercentualPis(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorPIS().getAliquota()));
        }
        if (Objects.nonNull(produtoDocumentoFiscal.getCstCofins())) {
            tributosProduto.setCstPisCofins(CstPisCofins.valueOfCodigo(produtoDocumentoFiscal.getCstCofins().getCodigo()));
        }
        if (PISCOFINSEnum.validaCodigo(produtoDocumentoFiscal.getCstCofins().getCodigo(), PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo())
                || PISCOFINSEnum.validaCodigo(produtoDocumentoFiscal.getCstCofins().getCodigo(), PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo())) {
            tributosProduto.setPercentualCofins(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorCofins().getAliquota()));
        }
        // DIFAL percentages come straight from the attribute rows the builder loaded, and stay
        // unset when the builder passed null.
        if (Objects.nonNull(percentualDifalInterno)) {
            tributosProduto.setPercentualDifalInterna(BigDecimal.valueOf(percentualDifalInterno.getAtributoValor()));
        }
        if (Objects.nonNull(percentualDifalInterestadual)) {
            tributosProduto.setPercentualDifalInterestadual(BigDecimal.valueOf(percentualDifalInterestadual.getAtributoValor()));
        }
        return tributosProduto;
    }

    /**
     * Builds the IPI, PIS and COFINS DTOs in that order; each first checks the CST against the
     * entry or exit direction, so a mismatch throws before any value is set.
     */
    private void configuraImpostos(final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, final TributacaoConsultaNomeDTO regraIpi,
                                   final TributacaoConsultaNomeDTO regraPis, final TributacaoConsultaNomeDTO regraCofins) {
        this.configuraIPI(produtoDocumentoFiscal, null, regraIpi);
        this.configuraPIS(produtoDocumentoFiscal, null, regraPis);
        this.configuraCofins(produtoDocumentoFiscal, null, regraCofins);
    }

    /**
     * Replaces the item's IPI group with a new one carrying the legal framework of the rule row
     * and, for a taxable CST, its rate.
     */
    private void configuraIPI(final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, final TributosProduto tributosProduto,
                              final TributacaoConsultaNomeDTO regraIpi) {
        this.validaTipoOperacaoCstIPI(produtoDocumentoFiscal);
        TributoValorIPIDTO tributoValorIPI = new TributoValorIPIDTO();
        EnquadramentoLegalIpiDTO enquadramentoLegalIpi = new EnquadramentoLegalIpiDTO();
        enquadramentoLegalIpi.setId(regraIpi.getIdEnqIPI());
        enquadramentoLegalIpi.setNome(regraIpi.getNomeEnqIPI());
        enquadramentoLegalIpi.setCodigo(regraIpi.getCodigoEnqIPI());
        tributoValorIPI.setEnquadramentoLegalIPI(enquadramentoLegalIpi);
        // Every caller looks regraIpi up by ALIQUOTA_PERC, so in this class the second condition
        // holds and the rate depends on the CST alone.
        if (DfItemTributoIPIValidacao.ehCstIPITributavel(regraIpi.getCodigoCstipi())
                && regraIpi.getAtributoTipo().equals(TributoAtributoEnum.ALIQUOTA_PERC.getValue())) {
            tributoValorIPI.setAliquotaBCProduto(regraIpi.getAtributoValor());
        }
        produtoDocumentoFiscal.setTributoValorIPI(tributoValorIPI);
    }

    /**
     * Exits need an IPI CST at or above the code of CstIpi.Cst50 and entries one below it.
     * Example: CST 00 on a SAIDA throws, while CST 53 on a SAIDA passes.
     */
    private void validaTipoOperacaoCstIPI(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal) {
        // The code is parsed as an integer, so "00" becomes 0; a non-numeric code throws
        // NumberFormatException.
        Integer cstIpi = Integer.valueOf(produtoDocumentoFiscal.getCstipi().getCodigo());
        if ((produtoDocumentoFiscal.getTipoOperacao().equals(TipoOperacaoFiscalEnum.SAIDA.getValue()) &&
                cstIpi < Integer.valueOf(CstIpi.Cst50.getCodigo()))
                || (produtoDocumentoFiscal.getTipoOperacao().equals(TipoOperacaoFiscalEnum.ENTRADA.getValue()) &&
                cstIpi >= Integer.valueOf(CstIpi.Cst50.getCodigo()))) {
            throw new ValidacaoException(String.format("Tipo da operação não compatível com o CST/IPI (%s) do produto %s",
                    CstIpi.valueOfCodigo(produtoDocumentoFiscal.getCstipi().getCodigo()).getDescricao(),
                    produtoDocumentoFiscal.getProduto().getNome()));
        }
    }

    /**
     * Replaces the PIS group; the rate is set only for the taxed-at-rate and other-operations
     * groups, leaving it null for the rest.
     */
    private void configuraPIS(final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, final TributosProduto tributosProduto, final TributacaoConsultaNomeDTO regraPis) {
        this.validaTipoOperacaoCstPisCofins(produtoDocumentoFiscal);
        TributoValorPISDTO tributoValorPIS = new TributoValorPISDTO();
        if (PISCOFINSEnum.validaCodigo(regraPis.getCodigoCstpis(), PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo())
                || PISCOFINSEnum.validaCodigo(regraPis.getCodigoCstpis(), PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo())) {
            tributoValorPIS.setAliquota(regraPis.getAtributoValor());
        }
        produtoDocumentoFiscal.setTributoValorPIS(tributoValorPIS);
    }

    /**
     * Same logic as configuraPIS, applied to the COFINS CST of the rule row.
     */
    private void configuraCofins(final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, final TributosProduto tributosProduto, final TributacaoConsultaNomeDTO regraCofins) {
        this.validaTipoOperacaoCstPisCofins(produtoDocumentoFiscal);
        TributoValorCofinsDTO dfItemTributoCOFINS = new TributoValorCofinsDTO();
        if (PISCOFINSEnum.validaCodigo(regraCofins.getCodigoCstcofins(), PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo())
                || PISCOFINSEnum.validaCodigo(regraCofins.getCodigoCstcofins(), PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo())) {
            dfItemTributoCOFINS.setAliquota(regraCofins.getAtributoValor());
        }
        produtoDocumentoFiscal.setTributoValorCofins(dfItemTributoCOFINS);
    }

    /**
     * PIS and COFINS use the opposite split to IPI: exits need a CST below the code of
     * CstPisCofins.Cst50 and entries one at or above it. Example: CST 01 on a SAIDA passes; CST 50
     * on a SAIDA throws.
     */
    private void validaTipoOperacaoCstPisCofins(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal) {
        Integer cstPis = Integer.valueOf(produtoDocumentoFiscal.getCstPis().getCodigo());
        if ((produtoDocumentoFiscal.getTipoOperacao().equals(TipoOperacaoFiscalEnum.SAIDA.getValue()) &&
                cstPis >= Integer.valueOf(CstPisCofins.Cst50.getCodigo()))
                || (produtoDocumentoFiscal.getTipoOperacao().equals(TipoOperacaoFiscalEnum.ENTRADA.getValue()) &&
                cstPis < Integer.valueOf(CstPisCofins.Cst50.getCodigo()))) {
            // Integer parsing drops the leading zero, so the code is padded back before lookup:
            // "01" becomes 1, then "1", then "01".
            throw new ValidacaoException(String.format("Tipo da operação não compatível com o CST/PIS/COFINS (%s) do produto %s",
                    CstPisCofins.valueOfCodigo(cstPis.toString().length() > 1 ? cstPis.toString() : "0".concat(cstPis.toString())).getDescricao(),
                    produtoDocumentoFiscal.getProduto().getNome()));
        }
        Integer cstCofins = Integer.valueOf(produtoDocumentoFiscal.getCstCofins().getCodigo());
        if ((produtoDocumentoFiscal.getTipoOperacao().equals(TipoOperacaoFiscalEnum.SAIDA.getValue()) &&
                cstCofins >= Integer.valueOf(CstPisCofins.Cst50.getCodigo()))
                || (produtoDocumentoFiscal.getTipoOperacao().equals(TipoOperacaoFiscalEnum.ENTRADA.getValue()) &&
                cstCofins < Integer.valueOf(CstPisCofins.Cst50.getCodigo()))) {
            // Same check and zero padding for the COFINS CST, so both codes must match the
            // direction independently.
            throw new ValidacaoException(String.format("Tipo da operação não compatível com o CST/PIS/COFINS (%s) do produto %s",
                    CstPisCofins.valueOfCodigo(cstCofins.toString().length() > 1 ? cstCofins.toString() : "0".concat(cstCofins.toString())).getDescricao(),
                    produtoDocumentoFiscal.getProduto().getNome()));
        }
    }

    /**
     * Builds a stateful predicate for Stream.filter that keeps only the first element of each key,
     * e.g. one element per id. It uses a ConcurrentHashMap so that parallel streams can share it;
     * the map belongs to this one predicate, so reuse across streams keeps the keys already seen,
     * and a null key throws NullPointerException from the map.
     */
    public static <T> Predicate<T> chaveDistinta(Function<? super T, Object> extrairChave) {
        Map<Object, Boolean> map = new ConcurrentHashMap<>();
        // putIfAbsent returns null only the first time a key is stored, so duplicates after the
        // first are filtered out.
        return t -> map.putIfAbsent(extrairChave.apply(t), Boolean.TRUE) == null;
    }

    /**
     * Runs the main library calculation and, depending on the ICMS code, the extra FCP-ST and
     * DIFAL calculations, then copies the results into the ICMS, IPI, PIS and COFINS DTOs.
     */
    private void calculaImpostos(final Estabelecimento estabelecimento, final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
                                 final TributacaoConsultaNomeDTO regraPis, final TributacaoConsultaNomeDTO regraCofins, final TributosProduto tributosProduto) {
        // The main calculation runs first; errors in it surface before any extra calculation.
        var imposto = this.getImposto(produtoDocumentoFiscal, tributosProduto);
        CalcTributacao calcTributacao = null;
        ResultadoCalculoFcpSt resultadoCalculoFcpSt = null;

        // CST 30 and CSOSN 201 to 203 get a separate FCP-ST result, but only when
        // getTributosProduto produced an FCP-ST percentage.
        if (tributosProduto.getPercentualFcpSt() != null && ((produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst30.getCodigo()))
                || produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn201.getCodigo())
                || produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn202.getCodigo())
                || produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn203.getCodigo()))) {
            calcTributacao = new CalcTributacao(tributosProduto);
            resultadoCalculoFcpSt = calcTributacao.calcularFcpSt();
        }
        ResultadoCalculoDifal resultadoCalculoDifal = null;
        ResultadoCalculoFcp resultadoCalculoFcp = null;

        // CST 90 and CSOSN 900 with an FCP-ST percentage also compute DIFAL with FCP; the FCP-ST
        // result here replaces nothing because the previous block does not match these codes.
        if (tributosProduto.getPercentualFcpSt() != null &&  ((produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst90.getCodigo()))
                || produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn900.getCodigo()))) {
            calcTributacao = new CalcTributacao(tributosProduto);
            resultadoCalculoDifal = calcTributacao.calculaDifalFcp();
            resultadoCalculoFcp = calcTributacao.calcularFcp();
            resultadoCalculoFcpSt = calcTributacao.calcularFcpSt();
        }
        // The interstate group (CST 60 and CSOSN 500 to a natural person) takes the DIFAL owed to
        // the destination UF.
        if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSInterestadual())) {
            resultadoCalculoDifal = new CalcTributacao(tributosProduto).calculaDifalFcp();
        }

        // The ICMS write-back receives the optional extra results; null values make it fall back
        // to, or write null from, the main result.
        this.calculaImpostoCstIcms(produtoDocumentoFiscal, imposto, resultadoCalculoFcpSt, resultadoCalculoDifal);
        this.calculaImpostoIPI(produtoDocumentoFiscal.getTributoValorIPI(), imposto);
        this.calculaImpostoPIS(regraPis, produtoDocumentoFiscal.getTributoValorPIS(), imposto);
        this.calculaImpostoCofins(regraCofins, produtoDocumentoFiscal.getTributoValorCofins(), imposto);
    }

    /**
     * Runs the library's complete item calculation, with the regime, the operation type and the
     * recipient type as input.
     */
    private Imposto getImposto(final ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, final TributosProduto tributosProduto) {
        TributaNFe tributaNFe = new TributaNFe(tributosProduto);
        Imposto imposto;
        try {
            // The CRT comes from the value that validaCodigoIcmsRegimeTributario stored; the person
            // type is the recipient's, from its CPF/CNPJ.
            // Calculation errors surface as AplicacaoException carrying the library's message.
            imposto = tributaNFe.tributarNfe(Crt.valueOfCodigo(produtoDocumentoFiscal.getRegimeTributario()), this.getTipoOperacao(produtoDocumentoFiscal), this.getTipoPessoa(produtoDocumentoFiscal.getCpfCnpjDestinatario()));
        } catch (TributacaoException e) {
            throw new AplicacaoException(ExceptionUtilitario.montarMensagemErro(e));
        }
        return imposto;
    }

    /**
     * Classifies the operation from the two UFs on the item; the result drives both CFOP
     * validation and the FCP and DIFAL branches.
     */
    private TipoOperacao getTipoOperacao(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal) {
        TipoOperacao tipo = TipoOperacao.OperacaoInterestadual;
        String ufEmitente = produtoDocumentoFiscal.getUfEmitente();
        String ufDestinatario = produtoDocumentoFiscal.getUfDestinatario();
        // If either code is not a UF known to UFEnum, the operation counts as foreign; otherwise
        // equal codes mean internal and different ones interstate. Example: SP to SP is internal,
        // SP to RJ interstate.
        if (Objects.isNull(UFEnum.fromSigla(ufEmitente)) || Objects.isNull(UFEnum.fromSigla(ufDestinatario))) {
            tipo = TipoOperacao.OperacaoExterior;
        } else if (ufEmitente.equals(ufDestinatario)) {
            tipo = TipoOperacao.OperacaoInterna;
        }
        return tipo;
    }

    /**
     * A null document defaults to a legal entity; any non-null document is a natural person unless
     * it has 14 characters after stripping.
     */
    private TipoPessoa getTipoPessoa(String cpfCnpj) {
        TipoPessoa tipo = TipoPessoa.Juridica;
        if (Objects.nonNull(cpfCnpj)) {
            // Dots, hyphens and slashes are removed; any other separator stays and counts towards
            // the length.
            cpfCnpj = cpfCnpj.trim().replaceAll("\\.", "").replaceAll("-", "").replaceAll("/", "");
            // somente documentos com 14 caracteres são tratados como CNPJ
            if (cpfCnpj.length() != 14) {
                // Example: "111.111.111-11" strips to 11 characters and becomes Fisica;
                // "11.111.111/1111-11" strips to 14 and stays Juridica; an empty string has length
                // 0 and becomes Fisica.
                tipo = TipoPessoa.Fisica;
            }
        }
        return tipo;
    }

    /**
     * Copies the main result and the optional FCP-ST and DIFAL results into the groups that the
     * builder attached; groups left null are skipped.
     */
    private void calculaImpostoCstIcms(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, Imposto imposto, ResultadoCalculoFcpSt resultadoCalculoFcpSt, ResultadoCalculoDifal resultadoCalculoDifal) {
        if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMS())) {
            // The base and the value are copied only when the library reported an ICMS value, and
            // are null otherwise.
            produtoDocumentoFiscal.getTributoValorICMS().setValorBC(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcms()) ? imposto.getIcms().getValorBcIcms().doubleValue() : null);
            produtoDocumentoFiscal.getTributoValorICMS().setValor(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcms()) ? imposto.getIcms().getValorIcms().doubleValue() : null);
            // Credit, deferred and operation values are kept only when strictly positive, so a
            // zero result is stored as null.
            produtoDocumentoFiscal.getTributoValorICMS().setValorcreditoSN(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorCredito()) && imposto.getIcms().getValorCredito().compareTo(BigDecimal.ZERO) > 0 ? imposto.getIcms().getValorCredito().doubleValue() : null);
            produtoDocumentoFiscal.getTributoValorICMS().setValorDiferido(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcmsDeferido()) && imposto.getIcms().getValorIcmsDeferido().compareTo(BigDecimal.ZERO) > 0        ? imposto.getIcms().getValorIcmsDeferido().doubleValue() : null);
            produtoDocumentoFiscal.getTributoValorICMS().setValorOperacao(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcmsOperacao()) && imposto.getIcms().getValorIcmsOperacao().compareTo(BigDecimal.ZERO) > 0          ? imposto.getIcms().getValorIcmsOperacao().doubleValue() : null);

            // The ICMS FCP base is the library's DIFAL base.
            produtoDocumentoFiscal.getTributoValorICMS().setValorBCFCP(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBcDifal()) ? imposto.getIcms().getValorBcDifal().doubleValue() : null);
            produtoDocumentoFiscal.getTributoValorICMS().setValorFCP(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getFcp()) ? imposto.getIcms().getFcp().doubleValue() : null);
        }
        // ST write-back: the base and value come from the main result, and FCP values from the
        // dedicated FCP-ST result or the main one depending on the code.
        if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST())) {
            produtoDocumentoFiscal.getTributoValorICMSST().setValorBC(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBaseCalcST()) ? imposto.getIcms().getValorBaseCalcST().doubleValue() : null);
            // The configured ST rate is replaced by the library's rate when the ST base is
            // positive, and by null otherwise; getTributosProduto has already read the configured
            // rate.
            produtoDocumentoFiscal.getTributoValorICMSST().setAliquota(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBaseCalcST()) && imposto.getIcms().getValorBaseCalcST().compareTo(BigDecimal.ZERO) > 0        ? imposto.getIcms().getPercentualIcmsST().doubleValue() : null);
            produtoDocumentoFiscal.getTributoValorICMSST().setValor(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcmsST()) ? imposto.getIcms().getValorIcmsST().doubleValue() : null);
            // For CST 30 and 90 and CSOSN 201 to 203 and 900, FCP-ST base and value come from
            // calcularFcpSt; when that calculation did not run, both become null.
            if (produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst30.getCodigo())
                    || produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst90.getCodigo())
                    || produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn201.getCodigo())
                    || produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn202.getCodigo())
                    || produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn203.getCodigo())
                    || produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn900.getCodigo())
            ) {
                produtoDocumentoFiscal.getTributoValorICMSST().setValorBCFCP(Objects.nonNull(resultadoCalculoFcpSt) && Objects.nonNull(resultadoCalculoFcpSt.getBaseCalculo()) ? resultadoCalculoFcpSt.getBaseCalculo().doubleValue() : null);

                produtoDocumentoFiscal.getTributoValorICMSST().setValorFCP(Objects.nonNull(resultadoCalculoFcpSt) && Objects.nonNull(resultadoCalculoFcpSt.getValor()) ? resultadoCalculoFcpSt.getValor().doubleValue() : null);
            }
            // Every other code takes FCP-ST from the main result: the DIFAL base and a strictly
            // positive FCP.
            if (!(produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst30.getCodigo())
                    || produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst90.getCodigo())
                    || produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn201.getCodigo())
                    || produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn202.getCodigo())
                    || produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn203.getCodigo())
                    || produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn900.getCodigo())
            )) {
                produtoDocumentoFiscal.getTributoValorICMSST().setValorBCFCP(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBcDifal()) ? imposto.getIcms().getValorBcDifal().doubleValue() : null);
                produtoDocumentoFiscal.getTributoValorICMSST().setValorFCP(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getFcp()) && imposto.getIcms().getFcp().compareTo(BigDecimal.ZERO) > 0 ? imposto.getIcms().getFcp().doubleValue() : null);
            }
            // CST 60 and CSOSN 500 also record the retained FCP base and value from the main
            // result, each only when positive.
            if (produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst60.getCodigo()) || produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn500.getCodigo())) {
                produtoDocumentoFiscal.getTributoValorICMSST().setValorBCFCPRetido(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBcDifal()) && imposto.getIcms().getValorBcDifal().compareTo(BigDecimal.ZERO) > 0 ? imposto.getIcms().getValorBcDifal().doubleValue() : null);
                produtoDocumentoFiscal.getTributoValorICMSST().setValorFCPRetido(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getFcp())         && imposto.getIcms().getFcp().compareTo(BigDecimal.ZERO) > 0 ? imposto.getIcms().getFcp().doubleValue() : null);
            }
        }
        // Fills the interstate group built for CST 60 and CSOSN 500 to a natural person.
        if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSInterestadual())) {
            // The ST base and ST amount written here are replaced below, because the destination
            // base and destination value setters run again later with the DIFAL base and DIFAL
            // result.
            produtoDocumentoFiscal.getTributoValorICMSInterestadual().setValorBCUFDestino(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBaseCalcST()) ? imposto.getIcms().getValorBaseCalcST().doubleValue() : null);
            produtoDocumentoFiscal.getTributoValorICMSInterestadual().setValorUFDestino(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcmsST()) ? imposto.getIcms().getValorIcmsST().doubleValue() : null);
            // The sender gets nothing, consistent with the 100 percent destination share set by
            // the builders.
            produtoDocumentoFiscal.getTributoValorICMSInterestadual().setValorUFRemetente(0.0);

            produtoDocumentoFiscal.getTributoValorICMSInterestadual().setValorBCFCPUFDestino(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBcDifal()) ? imposto.getIcms().getValorBcDifal().doubleValue() : null);
            produtoDocumentoFiscal.getTributoValorICMSInterestadual().setValorBCUFDestino(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBcDifal()) ? imposto.getIcms().getValorBcDifal().doubleValue() : null);

            produtoDocumentoFiscal.getTributoValorICMSInterestadual().setValorFCPUFDestino(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getFcp()) ? imposto.getIcms().getFcp().doubleValue() : null);
            // Written last, so the destination value is the DIFAL result from calculaImpostos, or
            // null when there is none.
            produtoDocumentoFiscal.getTributoValorICMSInterestadual().setValorUFDestino(Objects.nonNull(resultadoCalculoDifal) && Objects.nonNull(resultadoCalculoDifal.getValor()) ? resultadoCalculoDifal.getValor().doubleValue() : null);
        }
    }

    /**
     * IPI values default to 0.0 rather than null: the base is kept only when the IPI value is
     * positive, and the value whenever the library returned one.
     */
    private void calculaImpostoIPI(TributoValorIPIDTO tributoValorIPI, Imposto imposto) {
        tributoValorIPI.setValorBCProduto(Objects.nonNull(imposto.getIpi()) && Objects.nonNull(imposto.getIpi().getValorBcIpi())
        && imposto.getIpi().getValorIpi().compareTo(BigDecimal.ZERO) > 0 ? imposto.getIpi().getValorBcIpi().doubleValue() : Double.valueOf(0.0));
        tributoValorIPI.setValor(Objects.nonNull(imposto.getIpi()) && Objects.nonNull(imposto.getIpi().getValorIpi()) ? imposto.getIpi().getValorIpi().doubleValue() : Double.valueOf(0.0));
    }

    /**
     * PIS values are written only for the taxed-at-rate and other-operations groups; other codes
     * keep the fields of the new DTO from configuraPIS, and missing library values become 0.0.
     */
    private void calculaImpostoPIS(TributacaoConsultaNomeDTO regraPis, TributoValorPISDTO tributoValorPIS, Imposto imposto) {
        if (PISCOFINSEnum.validaCodigo(regraPis.getCodigoCstpis(), PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo())
                || PISCOFINSEnum.validaCodigo(regraPis.getCodigoCstpis(), PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo())) {
            tributoValorPIS.setValorBC(Objects.nonNull(imposto.getPis()) && Objects.nonNull(imposto.getPis().getBaseCalculo()) ? imposto.getPis().getBaseCalculo().doubleValue() : 0.0);
            tributoValorPIS.setValor(Objects.nonNull(imposto.getPis()) && Objects.nonNull(imposto.getPis().getValor()) ? imposto.getPis().getValor().doubleValue() : 0.0);
        }
    }

    /**
     * COFINS write-back for the same two groups; the base and value are read directly once the
     * library returned a COFINS result, and 0.0 is used when it returned none.
     */
    private void calculaImpostoCofins(TributacaoConsultaNomeDTO regraCofins, TributoValorCofinsDTO tributoValorCofins, Imposto imposto) {
        if (PISCOFINSEnum.validaCodigo(regraCofins.getCodigoCstcofins(), PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo())
                || PISCOFINSEnum.validaCodigo(regraCofins.getCodigoCstcofins(), PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo())) {
            tributoValorCofins.setValorBC(Objects.nonNull(imposto.getCofins()) ? imposto.getCofins().getBaseCalculo().doubleValue() : 0.0);
            tributoValorCofins.setValor(Objects.nonNull(imposto.getCofins()) ? imposto.getCofins().getValor().doubleValue() : 0.0);
        }
    }

    /**
     * Multiplies the base by the rate as a percentage and rounds up to cents. Example: 33.33 ×
     * 7/100 = 2.3331, which rounds UP to 2.34.
     */
    private Double calculaValorEfetivo(final Double valor, final Double aliquota) {
        // Dividing by 100 always gives a terminating decimal, so divide without a MathContext
        // cannot throw here.
        return new BigDecimal(valor).multiply(new BigDecimal(aliquota).divide(new BigDecimal("100"))).setScale(2, RoundingMode.UP).doubleValue();
    }

    /**
     * Both-or-neither rule for a CSOSN 900 group: neither present passes, both present passes, and
     * exactly one present throws ValidacaoException with the given message.
     */
    private void verificaGrupoOpcional900(TributacaoConsultaNomeDTO modalidadeBaseCalculo, TributacaoConsultaNomeDTO regra, String mensagem) {
        if (Objects.nonNull(modalidadeBaseCalculo) || Objects.nonNull(regra)) {
            if (!(Objects.nonNull(modalidadeBaseCalculo) && Objects.nonNull(regra))) {
                throw new ValidacaoException(mensagem);
            }
        }
    }

    /**
     * Derives the IE indicator from the recipient's document types. Example: IE with CNPJ or CPF
     * gives a contributor; CPF alone or no document gives a non-contributor; CNPJ alone gives an
     * exempt contributor; IE without CNPJ or CPF matches no branch and leaves the indicator
     * unchanged.
     */
    public void validaIndicadorIEDf(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal) {
        if (produtoDocumentoFiscal.getTipoDocumento().contains(DocumentoTipoEnum.INSCRICAO_ESTADUAL.getValue()) &&
                (produtoDocumentoFiscal.getTipoDocumento().contains(DocumentoTipoEnum.CNPJ.getValue()) ||
                        produtoDocumentoFiscal.getTipoDocumento().contains(DocumentoTipoEnum.CPF.getValue()))) {
            produtoDocumentoFiscal.setIndicadorIe(IndicadorIEEnum.CONTRIBUINTE_ICMS.getValue());
        } else if (!produtoDocumentoFiscal.getTipoDocumento().contains(DocumentoTipoEnum.INSCRICAO_ESTADUAL.getValue())
                && (!produtoDocumentoFiscal.getTipoDocumento().contains(DocumentoTipoEnum.CNPJ.getValue()) ||
                produtoDocumentoFiscal.getTipoDocumento().contains(DocumentoTipoEnum.CPF.getValue()))) {
            // Reached with no IE and either no CNPJ or a CPF, so a CPF without IE is always a
            // non-contributor even alongside a CNPJ.
            produtoDocumentoFiscal.setIndicadorIe(IndicadorIEEnum.NAO_CONTRIBUINTE.getValue());
        } else if (!produtoDocumentoFiscal.getTipoDocumento().contains(DocumentoTipoEnum.INSCRICAO_ESTADUAL.getValue())
                && (produtoDocumentoFiscal.getTipoDocumento().contains(DocumentoTipoEnum.CNPJ.getValue())
                || produtoDocumentoFiscal.getTipoDocumento().contains(DocumentoTipoEnum.CPF.getValue()))) {
            // Only a CNPJ without IE and without CPF reaches this branch, because the previous
            // condition already caught every case with a CPF.
            produtoDocumentoFiscal.setIndicadorIe(IndicadorIEEnum.CONTRIBUINTE_ISENTO.getValue());
        }
    }

    /**
     * Puts a ProdutoDTO built from the row's product id and name on the item and returns the same
     * instance; this has to happen before setTributacaoDocumentoItem, whose error messages read
     * the product name.
     */
    public ProdutoDocumentoFiscalDTO setProdutoDocumentoItem(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, final TributacaoConsultaNomeDTO tributo) {
        produtoDocumentoFiscal.setProduto(new ProdutoDTO(tributo.getProdutoid(), tributo.getProdutoNome()));
        return produtoDocumentoFiscal;
    }
}
