package br.com.norterel.servico.comum;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.IDocumentoFiscal;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.Operacao;
import br.com.norterel.modelo.erp.adm.TipoFrete;
import br.com.norterel.modelo.erp.adm.Transportador;
import br.com.norterel.modelo.erp.adm.dto.EstabelecimentoFiscalDTO;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.compra.NFEntrada;
import br.com.norterel.modelo.erp.compra.NFEntradaItem;
import br.com.norterel.modelo.erp.compra.NFEntradaPagamento;
import br.com.norterel.modelo.erp.compra.NFEntradaTituloPagar;
import br.com.norterel.modelo.erp.compra.NFEntradaTransporte;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.fiscal.Df;
import br.com.norterel.modelo.erp.fiscal.DfItem;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoCOFINS;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoICMSST;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoII;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoIPI;
import br.com.norterel.modelo.erp.fiscal.DfItemTributoPIS;
import br.com.norterel.modelo.erp.fiscal.DfNfeInfoTransporte;
import br.com.norterel.modelo.erp.fiscal.dto.TributacaoConsultaDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.IndicadorPagamentoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoOperacaoFiscalEnum;
import br.com.norterel.modelo.erp.uniao.FecopAliquota;
import br.com.norterel.modelo.erp.uniao.ModeloDF;
import br.com.norterel.repositorio.erp.fiscal.TributoConfiguracaoRepositorio;
import br.com.norterel.servico.erp.adm.EmpresaServico;
import br.com.norterel.servico.erp.adm.PessoaServico;
import br.com.norterel.servico.erp.adm.TipoFreteServico;
import br.com.norterel.servico.erp.adm.TransportadorServico;
import br.com.norterel.servico.erp.fiscal.OperacaoServico;
import br.com.norterel.servico.erp.uniao.ModeloDFServico;
import java.math.RoundingMode;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * Classe resposável por validações de D F
 *
 **/
@SuppressWarnings("squid:S2208")
@Transactional
public abstract class DfValidacao<T extends IDocumentoFiscal> {

    @Autowired
    private ModeloDFServico modeloDFServico;
    @Autowired
    private PessoaServico pessoaServico;
    @Autowired
    private TransportadorServico transportadorServico;
    @Autowired
    private TipoFreteServico tipoFreteServico;
    @Autowired
    private TributoConfiguracaoRepositorio tributoConfiguracaoRepositorio;
    @Autowired
    private OperacaoServico operacaoServico;
    @Autowired
    private EmpresaServico empresaServico;

    /**
     * Builds a fiscal document from an entry note: header, parties, transport, one DfItem per note
     * item, invoice, duplicates and payments. It fails with AplicacaoException when the
     * establishment has no default model-55 parameter and sequence.
     */
    private Df getDf(NFEntrada nfEntrada) {

        List<ModeloDF> modeloDFs = modeloDFServico.buscarParaEmissao();
        Df df = new Df();

        Operacao operacao = operacaoServico.buscarPorId(nfEntrada.getOperacao().getId());

        List<EstabelecimentoFiscalDTO> estabelecimentoFiscal = empresaServico.consultaEstabelecimentoFiscal(nfEntrada.getEstabelecimento().getId());
        Long pessoaEstabelecimentoId = empresaServico.buscarPessoaIdPorEstabelecimentoPorId(nfEntrada.getEstabelecimento().getId());

        // Only an establishment row that is both the default parameter and the default sequence
        // for model code "55" is accepted. If no row matches, this throws before the validation
        // call further down runs.
        EstabelecimentoFiscalDTO estabelecimentoFiscalObj = (EstabelecimentoFiscalDTO) estabelecimentoFiscal.stream()
                .filter(es -> es.getDfParametroPadrao() && es.getDfParametroModeloDFCodigo().equals("55")
                && es.getDfSequenciaPadrao() && es.getDfSequenciaModeloDFCodigo().equals("55"))
                .findFirst()
                .orElseThrow(()-> new AplicacaoException("Deve informar o parâmeto e a sequência fiscal no estabelecimento."));

        // Only the ENTRADA nature maps to an entry operation; any other value yields SAIDA.
        df.setTipoOperacao(operacao.getNatureza().equals(NaturezaEnum.ENTRADA.getValue()) ? TipoOperacaoFiscalEnum.ENTRADA.getValue() : TipoOperacaoFiscalEnum.SAIDA.getValue());
        preencherEmissaoPropria(df, nfEntrada, pessoaEstabelecimentoId);

        validaParamSequenciaModeloDf(estabelecimentoFiscal);
        // The sequence number is taken only when the note already has a key. The series is always
        // set.
        if (Objects.nonNull(nfEntrada.getChave())) {
            df.setNumero(estabelecimentoFiscalObj.getDfSequenciaNumero().longValue());
        }
        df.setSerie(estabelecimentoFiscalObj.getDfSequenciaSerie());

        // Left null when the parameter's model code is not among the models returned for emission.
        df.setModeloDocumentoFiscal(modeloDFs.stream()
                .filter(p -> p.getCodigo().equals(estabelecimentoFiscalObj.getDfParametroModeloDFCodigo()))
                .findFirst()
                .orElse(null));

        df.setEmissao(nfEntrada.getEmissao());
        df.setSaidaEntrada(nfEntrada.getRecebimento());
        df.setNaturezaDaOperacao(nfEntrada.getOperacao().getNome());
        df.setEstabelecimento(nfEntrada.getEstabelecimento());
        // The recipient is the person tied to the establishment, while the emitter is the note's
        // supplier, set further down.
        setDfDestinatario(df, new PessoaR(pessoaServico.buscarPorId(this.getPessoaEstabelecimento(nfEntrada.getEstabelecimento()).getPessoa().getId()).getId()));
        df.setOperacao(new OperacaoR(nfEntrada.getOperacao().getId()));
        df.setDocumentoOrigemId(nfEntrada.getId());
        df.setDocumentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA.getValue());
        df.setDocumentoOrigemCodigo(nfEntrada.getCodigo());
        // The lines that follow read df.getDfe().getDfNfe(), so this call stays ahead of them.
        setDfe(df, estabelecimentoFiscalObj, nfEntrada);
        configuraChaveDFNotaDeEntrada(nfEntrada, df);
        setDfEmitentePessoaEntrada(df, nfEntrada.getPessoa());
        validaIndicadorIEDf(df);

        df.getDfe().getDfNfe().setIdentificadorLocalDestinoOperacao(this.getTipoOperacao(df).getCodigo());

        // Takes the first transport whose status is not 1. With none, the carrier and freight type
        // stay null, but a transport info record is still attached below.
        NFEntradaTransporte nfEntradaTransporte = nfEntrada.getNfEntradaTransportes()
                .stream().filter(stf -> !stf.getStatus().equals(1L))
                .findFirst()
                .orElse(null);

        Transportador transportador = null;
        TipoFrete tipoFrete = null;

        if (Objects.nonNull(nfEntradaTransporte) && Objects.nonNull(nfEntradaTransporte.getTransportador())) {
            transportador = transportadorServico.buscarPorId(nfEntradaTransporte.getTransportador().getId());
        }
        if (Objects.nonNull(nfEntradaTransporte) && Objects.nonNull(nfEntradaTransporte.getTipoFrete())) {
            tipoFrete = tipoFreteServico.buscarPorId(nfEntradaTransporte.getTipoFrete().getId());
        }
        // Both sides of the link are set so the transport info and the NF-e point at each other.
        DfNfeInfoTransporte dfNfeInfoTransporte = new DfNfeInfoTransporte();
        this.preencheModalidadeFrete(tipoFrete, dfNfeInfoTransporte);
        dfNfeInfoTransporte.setDfNfe(df.getDfe().getDfNfe());
        df.getDfe().getDfNfe().setDfNfeInfoTransporte(dfNfeInfoTransporte);

        configuraTransportador(df, transportador, dfNfeInfoTransporte);
        // The two lists share the order and length of the note items, and a single query loads
        // taxation for all of them.
        List<Long> ids = nfEntrada.getNfEntradaItens().stream().map(p -> p.getProduto().getId()).collect(Collectors.toList());
        List<Long> operacaoIds = nfEntrada.getNfEntradaItens().stream().map(i -> i.getOperacao().getId()).collect(Collectors.toList());
        List<TributacaoConsultaDTO> tributos = tributoConfiguracaoRepositorio.listarTributacaoProdutos(ids, operacaoIds, nfEntrada.getEstabelecimento().getId());

        // The FECOP rate depends on the supplier and is looked up once for every item.
        FecopAliquota fecopAliquota = getAliquotaFecop(nfEntrada.getPessoa().getId());

        // Items are numbered from 1 in the order of the note's item list.
        int i = 1;
        for (NFEntradaItem nfEntradaItem : nfEntrada.getNfEntradaItens()) {
            DfItem dfItem = new DfItem();
            dfItem.setItem(i);
            dfItem.setQuantidade(nfEntradaItem.getQuantidade().doubleValue());
            dfItem.setValorUnitario(nfEntradaItem.getValorUnitario().doubleValue());
            // The product is taken in BigDecimal and converted to double only once, so quantity 3
            // × unit 1.10 gives exactly 3.30 rather than the product of two doubles.
            dfItem.setValorTotal(nfEntradaItem.getQuantidade().multiply(nfEntradaItem.getValorUnitario()).doubleValue());
            dfItem.setDocumentoOrigemItemId(nfEntradaItem.getId());
            dfItem.setDocumentoOrigemItemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA_ITEM.getValue());
            dfItem.setUnidadeMedida(nfEntradaItem.getUnidadeMedida());
            dfItem.setProduto(nfEntradaItem.getProduto());
            this.setValoresDfItem(dfItem, nfEntradaItem);

            this.setPercentualItemLei12741(df, dfItem);
            setTributacaoDfItem(df, dfItem, tributos, fecopAliquota);
            i++;
        }
        setDfFatura(df, nfEntrada.getValorBruto(), nfEntrada.getValorLiquido(), nfEntrada.getDesconto());
        // Keeps only titles whose lowest status bit is clear, so status 2 is kept and status 3 is
        // dropped. This differs from the transport filter, which drops only a status equal to 1.
        List<NFEntradaTituloPagar> pagamentosTitulo = nfEntrada.getNfEntradaTituloPagos()
                .stream()
                .filter(f -> (f.getStatus() & 1L) == 0).collect(Collectors.toList());
        // Duplicates are numbered from 1 in the order of the filtered titles.
        Integer numero = 1;
        for (NFEntradaTituloPagar nfEntradaTituloPagar : pagamentosTitulo) {
            setDuplicata(df, numero, nfEntradaTituloPagar.getVencimento(), nfEntradaTituloPagar.getValorLiquido());
            numero++;
        }

        List<NFEntradaPagamento> pagamentos = nfEntrada.getNfEntradaPagamentos()
                .stream()
                .filter(f -> (f.getStatus() & 1L) == 0).collect(Collectors.toList());

        // Every active payment is recorded as a cash payment, whatever its own terms.
        pagamentos.forEach(nfEntradaPagamento -> setDfePagamento(df, 1, IndicadorPagamentoEnum.PAGAMENTO_A_VISTA.getValue(), nfEntradaPagamento.getValor(), nfEntradaPagamento.getValorTroco()));

        return df;
    }

    /**
     * Takes its data from the item's taxation ICMS block and does nothing when that block is null.
     */
    private void setImpostoSt(DfItem dfItem) {
        // A new ST record is created only when one of the fields tested here is non-null. The
        // substitute value and the FCP fields are copied only if a record already exists or
        // another field caused one to be created.
        if (Objects.isNull(dfItem.getDfItemTributoICMSST()) && Objects.nonNull(dfItem.getTributacao().getIcms())
                && (Objects.nonNull(dfItem.getTributacao().getIcms().getPercentualIcmsST()) || Objects.nonNull(dfItem.getTributacao().getIcms().getValorBaseCalcST()) || Objects.nonNull(dfItem.getTributacao().getIcms().getValorIcmsST())
                || Objects.nonNull(dfItem.getTributacao().getIcms().getValorBcStRetido()) || Objects.nonNull(dfItem.getTributacao().getIcms().getValorIcmsStRetido())
                || Objects.nonNull(dfItem.getTributacao().getIcms().getPercentualAliquotaICMSSTConsumidorFinal())   || Objects.nonNull(dfItem.getTributacao().getIcms().getModalidadeBCICMSST()))) {

            // Both sides of the relation are set so the child record refers back to its item.
            DfItemTributoICMSST dfItemTributoICMSST = new DfItemTributoICMSST();
            dfItem.setDfItemTributoICMSST(dfItemTributoICMSST);
            dfItemTributoICMSST.setDfItem(dfItem);

        }
        // Each field is copied only when non-null, so on an existing record a null source keeps
        // the earlier value.
        if (Objects.nonNull(dfItem.getDfItemTributoICMSST()) && Objects.nonNull(dfItem.getTributacao().getIcms())) {
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getPercentualIcmsST())) {
                dfItem.getDfItemTributoICMSST().setAliquota(dfItem.getTributacao().getIcms().getPercentualIcmsST().doubleValue());
            }
            // This runs after the plain ST percentage, so when both are present the final-consumer
            // rate is the one left in aliquota.
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getPercentualAliquotaICMSSTConsumidorFinal())) {
                dfItem.getDfItemTributoICMSST().setAliquota(dfItem.getTributacao().getIcms().getPercentualAliquotaICMSSTConsumidorFinal().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getValorBaseCalcST())) {
                dfItem.getDfItemTributoICMSST().setValorBC(dfItem.getTributacao().getIcms().getValorBaseCalcST().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getValorIcmsST())) {
                dfItem.getDfItemTributoICMSST().setValor(dfItem.getTributacao().getIcms().getValorIcmsST().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getValorBcStRetido())) {
                dfItem.getDfItemTributoICMSST().setValorBCRetido(dfItem.getTributacao().getIcms().getValorBcStRetido().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getValorIcmsStRetido())) {
                dfItem.getDfItemTributoICMSST().setValorRetido(dfItem.getTributacao().getIcms().getValorIcmsStRetido().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getValorICMSSubstituto())) {
                dfItem.getDfItemTributoICMSST().setValorSubstituto(dfItem.getTributacao().getIcms().getValorICMSSubstituto().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getPercentualFundoCombatePobrezaST())) {
                dfItem.getDfItemTributoICMSST().setPercFCP(dfItem.getTributacao().getIcms().getPercentualFundoCombatePobrezaST().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getValorBCFundoCombatePobrezaST())) {
                dfItem.getDfItemTributoICMSST().setValorBCFCP(dfItem.getTributacao().getIcms().getValorBCFundoCombatePobrezaST().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getValorFundoCombatePobrezaST())) {
                dfItem.getDfItemTributoICMSST().setValorFCP(dfItem.getTributacao().getIcms().getValorFundoCombatePobrezaST().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getPercentualAliquotaICMSSTConsumidorFinal())) {
                dfItem.getDfItemTributoICMSST().setPercConsumidorFinal(dfItem.getTributacao().getIcms().getPercentualAliquotaICMSSTConsumidorFinal().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getIcms().getModalidadeBCICMSST())) {
                // The base-calculation mode is stored as text, and a non-numeric value makes
                // parseInt throw NumberFormatException.
                dfItem.getDfItemTributoICMSST().setModalidadeBC(Integer.parseInt(dfItem.getTributacao().getIcms().getModalidadeBCICMSST()));
            }
        }
    }

    /**
     * Creates the IPI record on first use, then copies the non-null values. Base and value are
     * rounded to 2 places with HALF_EVEN, e.g. 10.125 becomes 10.12 and 10.135 becomes 10.14. The
     * rate is not rounded.
     */
    private void setImpostoIPI(DfItem dfItem) {

        if (Objects.isNull(dfItem.getDfItemTributoIPI()) && Objects.nonNull(dfItem.getTributacao().getIpi())) {
            DfItemTributoIPI dfItemTributoIPI = new DfItemTributoIPI();
            dfItem.setDfItemTributoIPI(dfItemTributoIPI);
            dfItemTributoIPI.setDfItem(dfItem);
        }
        if (Objects.nonNull(dfItem.getDfItemTributoIPI()) && Objects.nonNull(dfItem.getTributacao().getIpi())) {
            if (Objects.nonNull(dfItem.getTributacao().getIpi().getValorBcIpi())) {
                dfItem.getDfItemTributoIPI().setValorBC(dfItem.getTributacao().getIpi().getValorBcIpi().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            }

            if (Objects.nonNull(dfItem.getTributacao().getIpi().getPercentualAliquotaIpi())) {
                dfItem.getDfItemTributoIPI().setAliquota(dfItem.getTributacao().getIpi().getPercentualAliquotaIpi().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getIpi().getValorIpi())) {
                dfItem.getDfItemTributoIPI().setValor(dfItem.getTributacao().getIpi().getValorIpi().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            }
        }

    }

    /**
     * Same pattern as IPI: base and value are rounded to 2 places with HALF_EVEN, and the rate is
     * copied as is.
     */
    private void setImpostoPIS(DfItem dfItem) {
        if (Objects.isNull(dfItem.getDfItemTributoPIS()) && Objects.nonNull(dfItem.getTributacao().getPis())) {
            DfItemTributoPIS dfItemTributoPIS = new DfItemTributoPIS();
            dfItem.setDfItemTributoPIS(dfItemTributoPIS);
            dfItemTributoPIS.setDfItem(dfItem);
        }
        if (Objects.nonNull(dfItem.getDfItemTributoPIS()) && Objects.nonNull(dfItem.getTributacao().getPis())) {
            if (Objects.nonNull(dfItem.getTributacao().getPis().getBaseCalculo())) {
                dfItem.getDfItemTributoPIS().setValorBaseCalculo(dfItem.getTributacao().getPis().getBaseCalculo().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getPis().getPercentualAliquotaPis())) {
                dfItem.getDfItemTributoPIS().setAliquota(dfItem.getTributacao().getPis().getPercentualAliquotaPis().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getPis().getValor())) {
                dfItem.getDfItemTributoPIS().setValor(dfItem.getTributacao().getPis().getValor().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            }

        }
    }

    /**
     * Same pattern as PIS, applied to the COFINS record.
     */
    private void setImpostoCOFINS(DfItem dfItem) {

        if (Objects.isNull(dfItem.getDfItemTributoCOFINS()) && Objects.nonNull(dfItem.getTributacao().getCofins())) {
            DfItemTributoCOFINS dfItemTributoCOFINS = new DfItemTributoCOFINS();
            dfItem.setDfItemTributoCOFINS(dfItemTributoCOFINS);
            dfItemTributoCOFINS.setDfItem(dfItem);
        }
        if (Objects.nonNull(dfItem.getDfItemTributoCOFINS()) && Objects.nonNull(dfItem.getTributacao().getCofins())) {
            if (Objects.nonNull(dfItem.getTributacao().getCofins().getBaseCalculo())) {
                dfItem.getDfItemTributoCOFINS().setValorBaseCalculo(dfItem.getTributacao().getCofins().getBaseCalculo().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getCofins().getPercentualAliquotaCofins())) {
                dfItem.getDfItemTributoCOFINS().setAliquota(dfItem.getTributacao().getCofins().getPercentualAliquotaCofins().doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getCofins().getValor())) {
                dfItem.getDfItemTributoCOFINS().setValor(dfItem.getTributacao().getCofins().getValor().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            }
        }
    }

    /**
     * Creates the import-tax record on first use. Base, value, customs expenses and IOF are
     * rounded to 2 places with HALF_EVEN, and null sources leave earlier values in place.
     */
    private void setImpostoII(DfItem dfItem) {
        if (Objects.isNull(dfItem.getDfItemTributoII()) && Objects.nonNull(dfItem.getTributacao().getImpostoImportacao())) {
            DfItemTributoII dfItemTributoII = new DfItemTributoII();
            dfItem.setDfItemTributoII(dfItemTributoII);
            dfItemTributoII.setDfItem(dfItem);
        }

        if (Objects.nonNull(dfItem.getDfItemTributoII()) && Objects.nonNull(dfItem.getTributacao().getImpostoImportacao())) {
            if (Objects.nonNull(dfItem.getTributacao().getImpostoImportacao().getValorBaseCalculo())) {
                dfItem.getDfItemTributoII().setValorBC(dfItem.getTributacao().getImpostoImportacao().getValorBaseCalculo().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getImpostoImportacao().getValorImpostoImportacao())) {
                dfItem.getDfItemTributoII().setValor(dfItem.getTributacao().getImpostoImportacao().getValorImpostoImportacao().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            }

            if (Objects.nonNull(dfItem.getTributacao().getImpostoImportacao().getValorDespesaAduaneira())) {
                dfItem.getDfItemTributoII().setValorDespesaAduaneira(dfItem.getTributacao().getImpostoImportacao().getValorDespesaAduaneira().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            }
            if (Objects.nonNull(dfItem.getTributacao().getImpostoImportacao().getValorIOF())) {
                dfItem.getDfItemTributoII().setValorIOF(dfItem.getTributacao().getImpostoImportacao().getValorIOF().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            }
        }
    }

}
