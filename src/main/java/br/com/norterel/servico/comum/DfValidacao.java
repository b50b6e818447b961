package br.com.norterel.servico.comum;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.IDocumentoFiscal;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.Operacao;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.adm.TipoFrete;
import br.com.norterel.modelo.erp.adm.Transportador;
import br.com.norterel.modelo.erp.adm.dto.EstabelecimentoFiscalDTO;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoR;
import br.com.norterel.modelo.erp.compra.NFEntrada;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucao;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.fiscal.Df;
import br.com.norterel.modelo.erp.fiscal.DfItem;
import br.com.norterel.modelo.erp.fiscal.DfItemLei12741;
import br.com.norterel.modelo.erp.fiscal.DfNfeInfoTransporte;
import br.com.norterel.modelo.erp.fiscal.ProdutoConfigFiscalLei12741;
import br.com.norterel.modelo.erp.fiscal.dto.TributacaoConsultaDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.CstIcmsEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.IndicadorPagamentoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoOperacaoFiscalEnum;
import br.com.norterel.modelo.erp.uniao.FecopAliquota;
import br.com.norterel.modelo.erp.uniao.ModeloDF;
import br.com.norterel.modelo.erp.venda.NFSaida;
import br.com.norterel.modelo.erp.venda.NFSaidaItem;
import br.com.norterel.modelo.erp.venda.NFSaidaPagamento;
import br.com.norterel.modelo.erp.venda.NFSaidaTituloReceber;
import br.com.norterel.modelo.erp.venda.NFSaidaTransporte;
import br.com.norterel.repositorio.erp.adm.EstabelecimentoRepositorio;
import br.com.norterel.repositorio.erp.fiscal.TributoConfiguracaoRepositorio;
import br.com.norterel.servico.erp.adm.EmpresaServico;
import br.com.norterel.servico.erp.adm.PessoaServico;
import br.com.norterel.servico.erp.adm.ProdutoServico;
import br.com.norterel.servico.erp.adm.TipoFreteServico;
import br.com.norterel.servico.erp.adm.TransportadorServico;
import br.com.norterel.servico.erp.fiscal.DFServico;
import br.com.norterel.servico.erp.fiscal.OperacaoServico;
import br.com.norterel.servico.erp.uniao.FecopServico;
import br.com.norterel.servico.erp.uniao.ModeloDFServico;
import com.chronos.calc.enuns.Csosn;
import com.chronos.calc.enuns.Cst;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * Builds a Df from a fiscal document and checks it. Subclasses supply validaCamposDf,
 * _validaCamposDf and validaInsercao. All public methods run inside one transaction.
 */
@Transactional
public abstract class DfValidacao<T extends IDocumentoFiscal> {

    @Autowired
    private DFServico dfServico;
    @Autowired
    private ModeloDFServico modeloDFServico;
    @Autowired
    private EstabelecimentoRepositorio estabelecimentoRepositorio;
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
    private EmpresaServico empresaServico ;
    @Autowired
    private ProdutoServico produtoServico;
    @Autowired
    private FecopServico fecopServico;

    /**
     * validaInsercao only ever receives a Df that has already been built and checked by validaDf.
     */
    public Df inserir(IDocumentoFiscal documentoFiscal) {
        Df df = this.validaDf(documentoFiscal);
        return (Df) this.validaInsercao(df);
    }

    /**
     * Dispatch is by runtime type. Any type other than the three note types is cast to Df, so an
     * unrelated type fails with ClassCastException. Only that Df branch uses _validaCamposDf.
     */
    public Df validaDf(IDocumentoFiscal documentoFiscal) {
        Df df;
        if (documentoFiscal instanceof NFSaida) {
            df = this.getDf((NFSaida) documentoFiscal);
            this.validaCamposDf(df);
        } else if(documentoFiscal instanceof NFEntrada){

            df = this.getDf((NFEntrada) documentoFiscal);
            this.validaCamposDf(df);
        } else if (documentoFiscal instanceof  NFEntradaDevolucao){
            df = this.getDf((NFEntradaDevolucao) documentoFiscal);
            this.validaCamposDf(df);
        } else {
            df = this.getDf((Df)documentoFiscal);
            this._validaCamposDf(df);
        }

        return df;
    }

    private Df getDf(Df df) {

        this.setPropriedadesDf(df);
        this.validaIndicadorIEDf(df);
        df.getDfItens().forEach(dfItem -> {
            this.validaCfop(df, dfItem);
            // A code that CstIcmsEnum does not know is treated as a CSOSN, so exactly one of cst
            // and csosn is set per item.
            CstIcmsEnum cstIcmsEnum = CstIcmsEnum.fromCodigo(dfItem.getCstIcms().getCodigo());
            Cst cst = null;
            Csosn csosn = null;
            if (java.util.Objects.nonNull(cstIcmsEnum)) {
                cst = Cst.valueOfCodigo(dfItem.getCstIcms().getCodigo());
            } else {
                csosn = Csosn.valueOfCodigo(dfItem.getCstIcms().getCodigo());
            }
            // CSOSN 201, 202 and 203 need the ICMS ST base modality. The first item that lacks it
            // throws and stops checking the remaining items.
            if (csosn != null && (csosn.getCodigo().equals("201") || csosn.getCodigo().equals("202") || csosn.getCodigo().equals("203")) && (dfItem.getDfItemTributoICMSST().getModalidadeBC() == null) ) {
                throw new ValidacaoException("Modalidade de determinação da BC deve ser preenchido para o(s) csosn(s) cujos códigos são: 201, 202 ou 203! ");
            }
            this.validaCodigoIcmsRegimeTributario(df, dfItem, cst, csosn);
            this.validaTipoOperacaoCstIPI(df, dfItem);
            this.validaTipoOperacaoCstPisCofins(df, dfItem);
        });
        return df;
    }

    /**
     * The emitter country is only filled when its code is null, so a country that was already set
     * is kept.
     */
    private void setPropriedadesDf(Df df) {
        df.getDfe().getDfNfe().setIdentificadorLocalDestinoOperacao(this.getTipoOperacao(df).getCodigo());
        if (Objects.isNull(df.getDfEmitente().getPaisCodigo())) {
            df.getDfEmitente().setPais("Brasil");
            df.getDfEmitente().setPaisCodigo("1058");
        }
    }

    private Df getDf(NFSaida nfSaida) {


        List<ModeloDF> modeloDFs = this.modeloDFServico.buscarParaEmissao();
        Df df = new Df();
        Operacao operacao = this.operacaoServico.buscarPorId(nfSaida.getOperacao().getId());
        List<EstabelecimentoFiscalDTO> estabelecimentoFiscal = this.empresaServico.consultaEstabelecimentoFiscal(nfSaida.getEstabelecimento().getId());
        // An establishment with no fiscal settings at all is rejected with ValidacaoException.
        if (estabelecimentoFiscal.isEmpty()) {
            throw new ValidacaoException("Para a autorização da nota fiscal de saída é nessecessário preencher o Parâmetro, Sequência e o Certificado Digital do Estabelecimento!");
        } else {
             // The first entry whose default parameter and default sequence both use model 55
             // wins. If settings exist but none match, AplicacaoException is thrown instead.
             EstabelecimentoFiscalDTO estabelecimentoFiscalObj = estabelecimentoFiscal.stream()
                    .filter(es -> es.getDfParametroPadrao() && es.getDfParametroModeloDFCodigo().equals("55")
                            && es.getDfSequenciaPadrao() && es.getDfSequenciaModeloDFCodigo().equals("55"))
                    .findFirst()
                     .orElseThrow(() -> new AplicacaoException("Deve informar o parâmeto e a sequência fiscal no estabelecimento."));
            // Only a SAIDA natureza yields a SAIDA document; every other natureza becomes ENTRADA.
            df.setTipoOperacao(operacao.getNatureza().equals(Integer.valueOf(NaturezaEnum.SAIDA.getValue()))
                    ? TipoOperacaoFiscalEnum.SAIDA.getValue() : TipoOperacaoFiscalEnum.ENTRADA.getValue());
            df.setEmissaoPropria(true);
            this.validaParamSequenciaModeloDf(estabelecimentoFiscal);
            df.setSerie(estabelecimentoFiscalObj.getDfSequenciaSerie());
            // This is null when no model from buscarParaEmissao has the parameter's model code.
            df.setModeloDocumentoFiscal(modeloDFs.stream().filter(p -> p.getCodigo().equals(estabelecimentoFiscalObj.getDfParametroModeloDFCodigo())).findFirst().orElse(null));
            df.setEmissao(nfSaida.getEmissao());
            df.setSaidaEntrada(nfSaida.getEntrega());
            df.setNaturezaDaOperacao(nfSaida.getOperacao().getNome());
            df.setEstabelecimento(nfSaida.getEstabelecimento());
            this.setDfDestinatario(df, nfSaida.getPessoa());
            df.setOperacao(new OperacaoR(nfSaida.getOperacao().getId()));
            df.setDocumentoOrigemId(nfSaida.getId());
            df.setDocumentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_SAIDA.getValue());
            df.setDocumentoOrigemCodigo(nfSaida.getCodigo());
            this.setDfe(df, estabelecimentoFiscalObj, nfSaida);
            this.setDfEmitentePessoa(df, this.getPessoaEstabelecimento(nfSaida.getEstabelecimento()));
            // This runs after the recipient and emitter are set, so both parties are on df when
            // the IE indicator and the destination are derived from it.
            this.validaIndicadorIEDf(df);
            df.getDfe().getDfNfe().setIdentificadorLocalDestinoOperacao(this.getTipoOperacao(df).getCodigo());
            // Only the first transport whose status is not 1 is used. If there is none, transport
            // info is still created, with a null freight type and a null transporter.
            NFSaidaTransporte nfSaidaTransporte = nfSaida.getNfSaidaTransportes().stream()
                    .filter(stf -> !stf.getStatus().equals(1L))
                    .findFirst()
                    .orElse(null);
            Transportador transportador = null;
            TipoFrete tipoFrete = null;

            if (java.util.Objects.nonNull(nfSaidaTransporte) && java.util.Objects.nonNull(nfSaidaTransporte.getTransportador())) {
                transportador = this.transportadorServico.buscarPorId(nfSaidaTransporte.getTransportador().getId());
            }

            if (java.util.Objects.nonNull(nfSaidaTransporte) && java.util.Objects.nonNull(nfSaidaTransporte.getTipoFrete())) {
                tipoFrete = this.tipoFreteServico.buscarPorId(nfSaidaTransporte.getTipoFrete().getId());
            }

            DfNfeInfoTransporte dfNfeInfoTransporte = new DfNfeInfoTransporte();
            this.preencheModalidadeFrete(tipoFrete, dfNfeInfoTransporte);
            // The link is set on both sides before the transport info is attached.
            dfNfeInfoTransporte.setDfNfe(df.getDfe().getDfNfe());
            df.getDfe().getDfNfe().setDfNfeInfoTransporte(dfNfeInfoTransporte);
            this.configuraTransportador(df, transportador, dfNfeInfoTransporte);

            // Taxation for all items is fetched in one query. Product ids may repeat; operation
            // ids are deduplicated.
            List<Long> ids = nfSaida.getNfSaidaItens().stream().map(p -> p.getProduto().getId()).collect(Collectors.toList());
            List<Long> operacaoIds = nfSaida.getNfSaidaItens().stream().map(i -> i.getOperacao().getId()).distinct().collect(Collectors.toList());
            List<TributacaoConsultaDTO> tributos  = this.tributoConfiguracaoRepositorio.listarTributacaoProdutos(ids, operacaoIds, nfSaida.getEstabelecimento().getId());

            FecopAliquota fecopAliquota = this.getAliquotaFecop(nfSaida.getPessoa().getId());

            new BigDecimal("0.00");
            // Items are numbered from 1 in the note's item order.
            int i = 1;
            for (NFSaidaItem nfSaidaItem : nfSaida.getNfSaidaItens()) {
                DfItem dfItem = new DfItem();
                dfItem.setItem(i);
                dfItem.setQuantidade(nfSaidaItem.getQuantidade().doubleValue());
                // Unit and total values are rounded to 2 places with HALF_EVEN before becoming
                // double, e.g. 10.125 -> 10.12 and 10.135 -> 10.14. Quantity is not rounded.
                dfItem.setValorUnitario(nfSaidaItem.getValorUnitario().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
                dfItem.setValorTotal(nfSaidaItem.getValorBruto().setScale(2, RoundingMode.HALF_EVEN).doubleValue());

                dfItem.setDocumentoOrigemItemId(nfSaidaItem.getId());
                dfItem.setDocumentoOrigemItemTipo(EntidadeEnum.NOTA_FISCAL_SAIDA_ITEM.getValue());
                dfItem.setUnidadeMedida(nfSaidaItem.getUnidadeMedida());
                dfItem.setProduto(nfSaidaItem.getProduto());
                this.setValoresDfItem(dfItem, nfSaidaItem);
                // The Lei 12741 percentages and the taxation are applied after the item values are
                // set.
                this.setPercentualItemLei12741(df, dfItem);
                this.setTributacaoDfItem(df, dfItem, tributos, fecopAliquota);
                i++;
            }
            // This must run after the item loop, because df.getValorTotalNFe() is read here and
            // passed beside the note's gross value and its discount rounded to 2 places.
            this.setDfFatura(df, nfSaida.getValorBruto(), df.getValorTotalNFe(),
                    nfSaida.getDesconto().setScale(2, RoundingMode.HALF_EVEN));

            // Only titles whose status has bit 0 clear are kept, e.g. status 2 is kept and 3 is
            // dropped.
            List<NFSaidaTituloReceber> recebimentoTitulos = nfSaida.getNfSaidaTituloRecebidos().stream()
                    .filter(f -> (f.getStatus().longValue() & 1L) == 0L)
                    .collect(Collectors.toList());

            // A one-element array lets the lambda increment the counter. Duplicates are numbered
            // 1, 2, ... in filtered order.
            int[] numero = {1};
            recebimentoTitulos.forEach(tituloReceber -> {
                this.setDuplicata(df, numero[0], tituloReceber.getVencimento(), tituloReceber.getValorLiquido());
                numero[0]++;
            });

            List<NFSaidaPagamento> pagamentos = nfSaida.getNfSaidaPagamentos().stream()
                    .filter(f -> (f.getStatus().longValue() & 1L) == 0L)
                    .collect(Collectors.toList());
            // Every kept payment is added with 1 and the cash-payment indicator, whatever the
            // payment itself holds.
            pagamentos.forEach(nfSaidaPagamento -> this.setDfePagamento(
                    df,
                    1,
                    IndicadorPagamentoEnum.PAGAMENTO_A_VISTA.getValue(),
                    nfSaidaPagamento.getValor(),
                    nfSaidaPagamento.getValorTroco()));
        }
        // Every path that reaches here has filled df; the only alternative is an exception.
        return df;
    }

    /**
     * Copia para o item os percentuais da Lei 12.741 do produto cuja vigência inclui a data atual.
     *
     * @param df
     * @param dfItem
     */
    private void setPercentualItemLei12741(Df df, DfItem dfItem) {
        Produto produto = this.getProduto(dfItem);
        Calendar dataAtual = DataHoraUtilitario.dataUTCPerfil(Calendar.getInstance());
        // Both bounds are strict, so a configuration that starts or ends exactly at the current
        // instant is skipped. If several match, the first in list order wins.
        ProdutoConfigFiscalLei12741 produtoConfigFiscalLei12741 = produto.getProdutoConfigFiscalLei12741s().stream()
                .filter(configuracao -> configuracao.getInicio().before(dataAtual) && configuracao.getConclusao().after(dataAtual))
                .findFirst()
                .orElse(null);
        // When no configuration is in force, the item gets no Lei 12741 data.
        if (Objects.nonNull(produtoConfigFiscalLei12741)) {
            DfItemLei12741 dfItemLei12741 = new DfItemLei12741();
            dfItemLei12741.setPercentualNacionalPercentual(produtoConfigFiscalLei12741.getFederalNacional());
            dfItemLei12741.setPercentualImportadorFederal(produtoConfigFiscalLei12741.getFederalImportado());
            dfItemLei12741.setPercentualEstadual(produtoConfigFiscalLei12741.getEstadual());
            dfItemLei12741.setPercentualMunicipal(produtoConfigFiscalLei12741.getMunicipal());
            dfItemLei12741.setVersao(produtoConfigFiscalLei12741.getVersao());
            dfItemLei12741.setFonte(produtoConfigFiscalLei12741.getFonte());
            // The item and its Lei 12741 record reference each other.
            dfItem.setDfItensLei2741(dfItemLei12741);
            dfItemLei12741.setDfItem(dfItem);
        }
    }
}
