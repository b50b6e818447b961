package br.com.norterel.servico.comum;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.IDocumentoFiscal;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoItem;
import br.com.norterel.modelo.erp.compra.NFEntradaItem;
import br.com.norterel.modelo.erp.fiscal.Df;
import br.com.norterel.modelo.erp.fiscal.DfItem;
import br.com.norterel.modelo.erp.fiscal.Dfe;
import br.com.norterel.modelo.erp.fiscal.dto.TributacaoConsultaDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.CstIcmsEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.DevolucaoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.IndicadorIEEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoOperacaoFiscalEnum;
import br.com.norterel.modelo.erp.uniao.Cfop;
import br.com.norterel.modelo.erp.uniao.FecopAliquota;
import br.com.norterel.servico.erp.fiscal.DFServico;
import com.chronos.calc.enuns.Crt;
import com.chronos.calc.enuns.Csosn;
import com.chronos.calc.enuns.Cst;
import com.chronos.calc.enuns.TipoOperacao;

import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * Base for fiscal document validators. A concrete subclass must extend this class directly with a
 * concrete type argument, because getEntidadeParametrizada reads T from the generic superclass.
 */
@Transactional
public abstract class DfValidacao<T extends IDocumentoFiscal> {

    @Autowired
    private DFServico dfServico;

    private void setValoresDfItem(DfItem dfItem, NFEntradaItem nfEntradaItem) {

        // The item's tributação is replaced only when the entry item has one, otherwise the
        // current value stays.
        if (Objects.nonNull(nfEntradaItem.getTributacao())) {
            dfItem.setTributacao(nfEntradaItem.getTributacao());
        }

        setValoresDfItem(
                dfItem,
                nfEntradaItem.getValorFrete(),
                nfEntradaItem.getDesconto(),
                nfEntradaItem.getAcrescimo(),
                nfEntradaItem.getOperacao()
        );
    }

    private void setValoresDfItem(DfItem dfItem, NFEntradaDevolucaoItem nfEntradaDevolucaoItem) {

        setValoresDfItem(
                dfItem,
                nfEntradaDevolucaoItem.getValorFrete(),
                nfEntradaDevolucaoItem.getDesconto(),
                nfEntradaDevolucaoItem.getAcrescimo(),
                nfEntradaDevolucaoItem.getOperacao()
        );
    }

    /**
     * Each null amount becomes 0.00, and BigDecimal amounts are converted to double. Seguro and
     * desconto condicionado are always zero. Acréscimo is stored as valorOutros. The operacao
     * argument must be non-null because its id is read.
     */
    private void setValoresDfItem(DfItem dfItem,
                                  BigDecimal valorFrete,
                                  BigDecimal valorDesconto,
                                  BigDecimal valorAcrescimo,
                                  OperacaoRR operacao) {

        if (Objects.nonNull(valorFrete)) {
            dfItem.setValorFrete(valorFrete.doubleValue());
        } else {
            dfItem.setValorFrete(0.00);
        }

        dfItem.setValorSeguro(0.00);

        if (Objects.nonNull(valorDesconto)) {
            dfItem.setValorDesconto(valorDesconto.doubleValue());
        } else {
            dfItem.setValorDesconto(0.00);
        }

        if (Objects.nonNull(valorAcrescimo)) {
            dfItem.setValorOutros(valorAcrescimo.doubleValue());
        } else {
            dfItem.setValorOutros(0.00);
        }

        dfItem.setValorDescontoCondicionado(0.00);

        dfItem.setItemSomaDf(true);

        dfItem.setIndicadorEscalaRelevante("N");

        dfItem.setOperacao(new OperacaoR(operacao.getId()));
    }

    private void setTributacaoDfItem(Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos, FecopAliquota fecopAliquota) {

        // Takes the first rule matching both the product and the operation. Duplicate rules after
        // the first are ignored.
        TributacaoConsultaDTO tributo = tributos.stream()
                .filter(p -> p.getProdutoid().equals(dfItem.getProduto().getId())
                        && p.getIdOperacao().equals(dfItem.getOperacao().getId()))
                .findFirst()
                .orElse(null);

        if (Objects.isNull(tributo))
            throw new AplicacaoException(
                    String.format("Produto %s sem configuração de regra fiscal.", dfItem.getProduto().getNome()));

        setCamposDfItem(dfItem, tributo);

        validaCfop(df, dfItem);

        // A code known to CstIcmsEnum is read as a CST and any other code as a CSOSN, so at most
        // one of cst and csosn is set.
        CstIcmsEnum cstIcmsEnum = CstIcmsEnum.fromCodigo(tributo.getCodigoCsticms());

        Cst cst = null;
        Csosn csosn = null;

        if (Objects.nonNull(cstIcmsEnum)) {
            cst = Cst.valueOfCodigo(tributo.getCodigoCsticms());
        } else {
            csosn = Csosn.valueOfCodigo(tributo.getCodigoCsticms());
        }

        // Runs before the tax setters, so an item whose regime does not match throws before any
        // ICMS field is filled.
        validaCodigoIcmsRegimeTributario(df, dfItem, cst, csosn);

        if (Objects.nonNull(cst)) {
            setCamposCst(cst, df, dfItem, tributos, fecopAliquota);
        } else if (Objects.nonNull(csosn)) {
            setCamposCsosn(csosn, df, dfItem, tributos, fecopAliquota);
        }

        // The ST, IPI, PIS, COFINS and II setters run only when the item has a tributação.
        if (Objects.nonNull(dfItem.getTributacao())) {
            setImpostoSt(dfItem);
            setImpostoIPI(dfItem);
            setImpostoPIS(dfItem);
            setImpostoCOFINS(dfItem);
            setImpostoII(dfItem);
        }

        // The item is attached in both directions only after every check passed. A throw earlier
        // leaves the document's item list unchanged.
        df.getDfItens().add(dfItem);
        dfItem.setDf(df);
    }

    private void validaCfop(Df df, DfItem dfItem) {

        Cfop cfop = dfItem.getCfop();

        // Splits the CFOP code into its digits, so "5102" gives [5,1,0,2]. Only the first digit is
        // used below. An empty code makes digitos[0] throw ArrayIndexOutOfBoundsException.
        int[] digitos = cfop.getCodigo()
                .chars()
                .map(Character::getNumericValue)
                .toArray();

        TipoOperacao tipoOperacao = getTipoOperacao(df);

        // Devolução documents skip this direction check. Otherwise ENTRADA needs a first digit of
        // 1 to 3, and SAIDA needs 5 or higher.
        if (!df.getDocumentoOrigemTipo().equals(EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO.getValue()))
            if ((df.getTipoOperacao().equals(TipoOperacaoFiscalEnum.ENTRADA.getValue()) && digitos[0] > 3)
                    || (df.getTipoOperacao().equals(TipoOperacaoFiscalEnum.SAIDA.getValue()) && digitos[0] <= 3))
                throw new ValidacaoException(
                        String.format("Tipo de operação(ENTRADA ou SAÍDA) não compatível com o CFOP ( %s - %s ) do produto %s",
                                cfop.getCodigo(), cfop.getNome(), dfItem.getProduto().getNome()));

        // The destination must match the first digit in either direction: interna 1 or 5,
        // interestadual 2 or 6, exterior 3 or 7.
        if ((TipoOperacao.OperacaoInterna == tipoOperacao && digitos[0] != 1 && digitos[0] != 5) ||
                TipoOperacao.OperacaoInterestadual == tipoOperacao && digitos[0] != 2 && digitos[0] != 6 ||
                TipoOperacao.OperacaoExterior == tipoOperacao && digitos[0] != 3 && digitos[0] != 7)
            throw new ValidacaoException(
                    String.format("Tipo de operação de destino não compatível com o CFOP ( %s - %s ) do produto %s",
                            cfop.getCodigo(), cfop.getNome(), dfItem.getProduto().getNome()));

        // For devolução, this throws only when the CFOP fails the devolução code for its
        // destination and the document is SAIDA with a first digit of 3 or less.
        if (df.getDocumentoOrigemTipo().equals(EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO.getValue()))
            if ((TipoOperacao.OperacaoInterna == tipoOperacao && !DevolucaoEnum.validaCodigo(cfop.getCodigo(), DevolucaoEnum.DEVOLUCAO_SAIDA_INTERNO.getCodigo())) ||
                    (TipoOperacao.OperacaoInterestadual == tipoOperacao && !DevolucaoEnum.validaCodigo(cfop.getCodigo(), DevolucaoEnum.DEVOLUCAO_SAIDA_INTERESTADUAL.getCodigo())) ||
                    (TipoOperacao.OperacaoExterior == tipoOperacao && !DevolucaoEnum.validaCodigo(cfop.getCodigo(), DevolucaoEnum.DEVOLUCAO_SAIDA_EXTERIOR.getCodigo())))
                if (df.getTipoOperacao().equals(TipoOperacaoFiscalEnum.SAIDA.getValue()) && digitos[0] <= 3)
                    throw new ValidacaoException(
                            String.format("Tipo de operação(ENTRADA) de DEVOLUÇÃO não compatível com o CFOP ( %s - %s ) do produto %s",
                                    cfop.getCodigo(), cfop.getNome(), dfItem.getProduto().getNome()));
    }

    /**
     * A CST is rejected under Simples Nacional. A CSOSN is rejected under excesso de sublimite or
     * regime normal.
     */
    private void validaCodigoIcmsRegimeTributario(Df df, DfItem dfItem, Cst cst, Csosn csosn) {

        Integer codigoRegimeTributario = df.getDfe().getRegimeTributario();

        if (Objects.nonNull(cst) && Crt.SimplesNacional.getCodigo().equals(codigoRegimeTributario)) {

            throw new ValidacaoException(
                    String.format("Regime Tributário %s não corresponde ao CST/CSOSN ICMS do produto %s",
                            Crt.valueOfCodigo(codigoRegimeTributario).getDescricao(), dfItem.getProduto().getNome()));

        } else if (Objects.nonNull(csosn) && (Crt.SimplesNacionalExcesso.getCodigo().equals(codigoRegimeTributario)
                || Crt.RegimeNormal.getCodigo().equals(codigoRegimeTributario))) {

            throw new ValidacaoException(
                    String.format("Regime Tributário %s não corresponde ao CST/CSOSN ICMS do produto %s",
                            Crt.valueOfCodigo(codigoRegimeTributario).getDescricao(), dfItem.getProduto().getCodigo()));
        }
    }

    private void setCamposCst(Cst cst, Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos,
                              FecopAliquota fecopAliquota) {

        // Codes without a case fall to default, so no ICMS fields are set, but the item is still
        // added to the document.
        switch (cst) {
            case Cst00:
                setCamposCstIcms00(df, dfItem, tributos, fecopAliquota);
                break;
            case Cst10:
                setCamposCstIcms10(df, dfItem, tributos, fecopAliquota);
                break;
            case Cst20:
                setCamposCstIcms20(df, dfItem, tributos, fecopAliquota);
                break;
            case Cst30:
                setCamposCstIcms30(df, dfItem, tributos, fecopAliquota);
                break;
            case Cst40:
            // 40, 41 and 50 share one handler, which takes no FECOP rate.
            case Cst41:
            case Cst50:
                setCamposCstIcms40_41_50(df, dfItem, tributos);
                break;
            case Cst51:
                setCamposCstIcms51(df, dfItem, tributos, fecopAliquota);
                break;
            case Cst60:
                setCamposCstIcms60(df, dfItem, tributos, fecopAliquota);
                break;
            case Cst70:
                setCamposCstIcms70(df, dfItem, tributos, fecopAliquota);
                break;
            case Cst90:
                setCamposCstIcms90(df, dfItem, tributos, fecopAliquota);
                break;
            default:
                break;
        }
    }

    private void setCamposCsosn(Csosn csosn, Df df, DfItem dfItem, List<TributacaoConsultaDTO> tributos,
                                FecopAliquota fecopAliquota) {

        switch (csosn) {
            case Csosn101:
                setCamposCstIcms101(df, dfItem, tributos);
                break;
            case Csosn102:
            // 102, 103, 300 and 400 share the 102 handler, which takes no FECOP rate.
            case Csosn103:
            case Csosn300:
            case Csosn400:
                setCamposCstIcms102(df, dfItem, tributos);
                break;
            case Csosn201:
            case Csosn202:
            case Csosn203:
                setCamposCstIcms201(df, dfItem, tributos, fecopAliquota);
                break;
            case Csosn500:
                setCamposCstIcms500(df, dfItem, tributos, fecopAliquota);
                break;
            case Csosn900:
                setCamposCstIcms900(df, dfItem, tributos, fecopAliquota);
                break;
            default:
                break;
        }
    }

    private void setCamposCstImportacaoXML(Cst cst, Df df, DfItem dfItem) {

        switch (cst) {
            case Cst00:
                setCamposCstIcms00ImportacaoXML(df, dfItem);
                break;
            case Cst10:
                setCamposCstIcms10ImportacaoXML(df, dfItem);
                break;
            case Cst20:
                setCamposCstIcms20ImportacaoXML(df, dfItem);
                break;
            case Cst30:
                setCamposCstIcms30ImportacaoXML(df, dfItem);
                break;
            case Cst40:
            case Cst41:
            case Cst50:
                setCamposCstIcms40_41_50ImportacaoXML(df, dfItem);
                break;
            case Cst51:
                setCamposCstIcms51ImportacaoXML(df, dfItem);
                break;
            case Cst60:
                setCamposCstIcms60ImportacaoXML(df, dfItem);
                break;
            case Cst70:
                setCamposCstIcms70ImportacaoXML(df, dfItem);
                break;
            case Cst90:
                setCamposCstIcms90ImportacaoXML(df, dfItem);
                break;
            default:
                break;
        }
    }

    private void setCamposCsosnImportacaoXML(Csosn csosn, Df df, DfItem dfItem) {

        switch (csosn) {
            case Csosn101:
                setCamposCstIcms101ImportacaoXML(df, dfItem);
                break;
            case Csosn102:
            case Csosn103:
            case Csosn300:
            case Csosn400:
                setCamposCstIcms102ImportacaoXML(df, dfItem);
                break;
            case Csosn201:
            case Csosn202:
            case Csosn203:
                setCamposCstIcms201ImportacaoXML(df, dfItem);
                break;
            case Csosn500:
                setCamposCstIcms500ImportacaoXML(df, dfItem);
                break;
            case Csosn900:
                setCamposCstIcms900ImportacaoXML(df, dfItem);
                break;
            default:
                break;
        }
    }

    /**
     * Validation runs first, so gerarDf is reached only for a document that passed every check.
     */
    private Object validaInsercao(Df df) {
        validaCamposDf(df);
        return dfServico.gerarDf(df);
    }

    private void validaCamposDf(Df df) {
        _validaCamposDf(df);
        validaCamposDfDestinatario(df);
    }

    /**
     * The checks run in this order and the first failure throws, so later checks see a document
     * that passed the earlier ones.
     */
    private void _validaCamposDf(Df df) {
        validaModeloDf(df);
        validaModeloDfe(df);
        validaCamposDfEmitente(df);
        validaCamposDfe(df.getDfe());
        validaDfItem(df.getDfItens());
    }

    private void validaCamposDfDestinatario(Df df) {
        setDfDestinatario(df, df.getDfDestinatario().getDestinatario());
    }

    /**
     * The update path also derives the destinatário IE indicator, which changes dfAlterado before
     * it is saved.
     */
    public Object validaAtualizacao(Long id, Df dfAlterado) {
        validaDf(dfAlterado);
        validaModeloDf(dfAlterado);

        validaIndicadorIEDf(dfAlterado);
        validaCamposDfEmitente(dfAlterado);
        validaCamposDfe(dfAlterado.getDfe());
        validaDfItem(dfAlterado.getDfItens());
        return dfServico.atualizar(id, dfAlterado);
    }

    /**
     * IE and CPF/CNPJ both present gives contribuinte. Neither present, a document of exactly 11
     * characters, or no IE in one of the listed UFs gives não contribuinte. Any other case with no
     * IE and a document gives isento. For example, a 14-character CNPJ without IE is isento in
     * "RJ" and não contribuinte in "SP". With an IE but no document, the indicator is left
     * unchanged.
     */
    public void validaIndicadorIEDf(Df df) {
        if (Objects.nonNull(df.getDfDestinatario().getIe()) && Objects.nonNull(df.getDfDestinatario().getCpfCnpj())) {
            df.getDfDestinatario().setIndicadorIE(IndicadorIEEnum.CONTRIBUINTE_ICMS.getValue());
        }
        else if ((Objects.isNull(df.getDfDestinatario().getIe()) && Objects.isNull(df.getDfDestinatario().getCpfCnpj())) ||
                (Objects.nonNull(df.getDfDestinatario().getCpfCnpj()) && df.getDfDestinatario().getCpfCnpj().length() == 11) ||
                (Objects.isNull(df.getDfDestinatario().getIe()) && Objects.nonNull(df.getDfDestinatario().getCpfCnpj()) && Arrays.asList("AM", "BA", "CE", "GO", "MG", "MS", "MT", "PA", "PE", "RN", "SE", "SP").contains(df.getDfDestinatario().getUfSigla()))) {
            df.getDfDestinatario().setIndicadorIE(IndicadorIEEnum.NAO_CONTRIBUINTE.getValue());
        }

        else if(Objects.isNull(df.getDfDestinatario().getIe()) && Objects.nonNull(df.getDfDestinatario().getCpfCnpj())) {
            df.getDfDestinatario().setIndicadorIE(IndicadorIEEnum.CONTRIBUINTE_ISENTO.getValue());
        }
    }

    public void validaCamposDfEmitente(Df df) {
        if (Objects.isNull(df.getDfEmitente().getIe()))
            throw new ValidacaoException("IE não pode ser nulo, o emitente adicionado não possui, adicione-o ou mude de emitente.");

        if (Objects.isNull(df.getDfEmitente().getMunicipioCodigo()))
            throw new ValidacaoException("Código do Município IBGE não pode ser nulo, o emitente adicionado não possui, adicione-o ou mude de emitente.");
    }

    /**
     * Items are checked in list order and the first invalid item throws. Every item needs non-null
     * CST PIS and CST COFINS, because their codes are read unconditionally.
     */
    public void validaDfItem(List<DfItem> dfItens) {

        dfItens.forEach(ite -> {
            // CST 20 and 70 need a reduction percentage, but only when an ICMS tribute is present.
            if (Objects.nonNull(ite.getDfItemTributoICMS()))
                if (Objects.isNull(ite.getDfItemTributoICMS().getPercReducaoBC()) && (
                        CstIcmsEnum.CST_70.getCodigo().equals(ite.getCstIcms().getCodigo()) ||
                                CstIcmsEnum.CST_20.getCodigo().equals(ite.getCstIcms().getCodigo()))) {
                    throw new ValidacaoException("O campo percentual não foi informado.");
                }

            DfItemTributoPisCofinsValidacao.validaPisCofins(ite.getCstCofins().getCodigo(), ite.getDfItemTributoCOFINS(),
                    Objects.nonNull(ite.getDfItemTributoCOFINS()) ? ite.getDfItemTributoCOFINS().getValor() : null, "COFINS", ite);

            DfItemTributoPisCofinsValidacao.validaPisCofins(ite.getCstPis().getCodigo(), ite.getDfItemTributoPIS(),
                    Objects.nonNull(ite.getDfItemTributoPIS()) ? ite.getDfItemTributoPIS().getValor() : null, "PIS", ite);

            // CSOSN 101 needs an ICMS tribute with both the SN credit value and the SN credit
            // percentage.
            if (ite.getCstIcms().getCodigo().equals("101") && (Objects.isNull(ite.getDfItemTributoICMS()) ||
                    Objects.isNull(ite.getDfItemTributoICMS().getValorcreditoSN()) ||
                    Objects.isNull(ite.getDfItemTributoICMS().getPerccreditoSN())))
                throw new ValidacaoException("O campo, Valor de Crédito SN ou Percentual de Crédito SN não podem ser nulos para o icms 101!");

            DfItemTributoIPIValidacao.validaValoresIPI(ite);
        });
    }

    public void validaCamposDfe(Dfe dfe) {
        if (Objects.isNull(dfe.getAmbiente()))
            throw new ValidacaoException("Ambiente da Nota Fiscal Eletrônica, é obrigatório.");

        if (Objects.isNull(dfe.getTipoImpressao())) {
            throw new ValidacaoException("Tipo de Impressão da Nota Fiscal Eletrônica, é obrigatório.");
        }

        if (Objects.isNull(dfe.getProcessoEmissao())) {
            throw new ValidacaoException("Processo de Emissão da Nota Fiscal Eletrônica, é obrigatório.");
        }

        if (Objects.isNull(dfe.getRegimeTributario())) {
            throw new ValidacaoException("Regime Tributário da Nota Fiscal Eletrônica, é obrigatório.");
        }

        // Only a null list is rejected here. An empty payment list passes this check.
        if (Objects.isNull(dfe.getDfePagamentos())) {
            throw new ValidacaoException("Adicione pelo menos um Pagamento!");
        }
    }

    public void validaModeloDf(Df df) {
        // An id of 0 passes. Only a missing model, a missing id or a negative id is rejected.
        if ((Objects.isNull(df.getModeloDocumentoFiscal())
                || Objects.isNull(df.getModeloDocumentoFiscal().getId())
                || df.getModeloDocumentoFiscal().getId() < 0))
            throw new ValidacaoException(
                    "Modelo documento fiscal não pode estar vazio ou nome do modelo não se encontra na base dados.");
    }

    public void validaModeloDfe(Df df) {
        // A null or empty payment list is skipped. A card payment must carry its tipo de
        // integração.
        if (Objects.nonNull(df.getDfe().getDfePagamentos()) && df.getDfe().getDfePagamentos().size() > 0) {
            df.getDfe().getDfePagamentos().forEach(dfep -> {
                if (Objects.nonNull(dfep.getdFePagamentoCartao())
                        && Objects.isNull(dfep.getdFePagamentoCartao().getTipoIntegracao())) {
                    throw new ValidacaoException("O campo Tipo Integração é obrigatório, caso existe informações do cartão.");
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    protected Class<?> getEntidadeParametrizada() {
        // Throws ClassCastException when the direct superclass is not parameterized, for example
        // when a subclass of a subclass calls this.
        return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
