package br.com.norterel.servico.comum;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.IDocumentoFiscal;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.Operacao;
import br.com.norterel.modelo.erp.adm.Pessoa;
import br.com.norterel.modelo.erp.adm.PessoaDocumento;
import br.com.norterel.modelo.erp.adm.PessoaEndereco;
import br.com.norterel.modelo.erp.adm.TipoFrete;
import br.com.norterel.modelo.erp.adm.Transportador;
import br.com.norterel.modelo.erp.adm.dto.EstabelecimentoFiscalDTO;
import br.com.norterel.modelo.erp.adm.enumerador.DocumentoTipoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.EnderecoEnum;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaDocumentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaEnderecoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaEnderecoRR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.compra.NFEntrada;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucao;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoItem;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoPagamento;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoTituloReceber;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoTransporte;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.FormaPagamentoEnum;
import br.com.norterel.modelo.erp.fiscal.DFDestinatario;
import br.com.norterel.modelo.erp.fiscal.Df;
import br.com.norterel.modelo.erp.fiscal.DfItem;
import br.com.norterel.modelo.erp.fiscal.DfNfeInfoTransporte;
import br.com.norterel.modelo.erp.fiscal.DfNfeTransportador;
import br.com.norterel.modelo.erp.fiscal.dto.TributacaoConsultaDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.IndicadorPagamentoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.ModalidadeDoFreteEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoOperacaoFiscalEnum;
import br.com.norterel.modelo.erp.uniao.FecopAliquota;
import br.com.norterel.modelo.erp.uniao.ModeloDF;
import br.com.norterel.repositorio.erp.adm.EstabelecimentoRepositorio;
import br.com.norterel.repositorio.erp.fiscal.TributoConfiguracaoRepositorio;
import br.com.norterel.servico.erp.adm.EmpresaServico;
import br.com.norterel.servico.erp.adm.PessoaServico;
import br.com.norterel.servico.erp.adm.TipoFreteServico;
import br.com.norterel.servico.erp.adm.TransportadorServico;
import br.com.norterel.servico.erp.fiscal.OperacaoServico;
import br.com.norterel.servico.erp.uniao.ModeloDFServico;
import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * Base for fiscal-document validations over T. It builds a Df from source documents using injected
 * services.
 */
@Transactional
public abstract class DfValidacao<T extends IDocumentoFiscal> {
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
    private EmpresaServico empresaServico;

    /**
     * Builds an own-issue Df for a purchase return. It uses the establishment's default model "55"
     * parameter and sequence, and copies people, transport, items, taxes, invoice and payments.
     */
    private Df getDf(NFEntradaDevolucao nfEntradaDevolucao) {
        List<ModeloDF> modeloDFs = modeloDFServico.buscarParaEmissao();
        Df df = new Df();
        Operacao operacao = operacaoServico.buscarPorId(nfEntradaDevolucao.getOperacao().getId());


        List<EstabelecimentoFiscalDTO> estabelecimentoFiscal = empresaServico.consultaEstabelecimentoFiscal(nfEntradaDevolucao.getEstabelecimento().getId());
        // Picks the first fiscal entry whose default parameter and default sequence are both model
        // "55". If none matches, get() throws NoSuchElementException.
        EstabelecimentoFiscalDTO estabelecimentoFiscalObj = estabelecimentoFiscal.stream().filter(es -> es.getDfParametroPadrao() && es.getDfParametroModeloDFCodigo().equals("55") && es.getDfSequenciaPadrao() && es.getDfSequenciaModeloDFCodigo().equals("55")).map(eso -> eso).findFirst().get();


        // Any nature other than SAIDA is treated as an entry.
        df.setTipoOperacao(operacao.getNatureza().equals(NaturezaEnum.SAIDA.getValue()) ? TipoOperacaoFiscalEnum.SAIDA.getValue() : TipoOperacaoFiscalEnum.ENTRADA.getValue());
        df.setEmissaoPropria(true);

        validaParamSequenciaModeloDf(estabelecimentoFiscal);
        df.setSerie(estabelecimentoFiscalObj.getDfSequenciaSerie());
        // Null when the configured model code is not among the models returned for issuing.
        df.setModeloDocumentoFiscal(modeloDFs.stream().filter(p -> p.getCodigo().equals(estabelecimentoFiscalObj.getDfParametroModeloDFCodigo())).findFirst().orElse(null));
        df.setEmissao(nfEntradaDevolucao.getEmissao());
        df.setSaidaEntrada(nfEntradaDevolucao.getRecebimento());
        df.setNaturezaDaOperacao(nfEntradaDevolucao.getOperacao().getNome());
        df.setEstabelecimento(nfEntradaDevolucao.getEstabelecimento());
        setDfDestinatario(df, nfEntradaDevolucao.getPessoa());
        df.setOperacao(new OperacaoR(nfEntradaDevolucao.getOperacao().getId()));
        df.setDocumentoOrigemId(nfEntradaDevolucao.getId());
        df.setDocumentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO.getValue());
        df.setDocumentoOrigemCodigo(nfEntradaDevolucao.getCodigo());

        // Lines 112 to 129 read df.getDfe().getDfNfe(), so this call must stay ahead of them.
        setDfe(df, estabelecimentoFiscalObj, nfEntradaDevolucao);

        setDfEmitentePessoa(df, getPessoaEstabelecimento(nfEntradaDevolucao.getEstabelecimento()));
        // Runs only once both the destination and the emitter are set on df.
        validaIndicadorIEDf(df);
        df.getDfe().getDfNfe().setIdentificadorLocalDestinoOperacao(getTipoOperacao(df).getCodigo());

        // Skips only records whose status equals exactly 1, unlike the bit test on titles and
        // payments below. It is null when no record qualifies, and then neither transporter nor
        // freight type is looked up.
        NFEntradaDevolucaoTransporte nfEntradaDevolucaoTransporte = nfEntradaDevolucao.getNfEntradaDevolucaoTransportes().stream().filter(stf -> !stf.getStatus().equals(1L)).findFirst().orElse(null);
        Transportador transportador = null;
        TipoFrete tipoFrete = null;

        if (Objects.nonNull(nfEntradaDevolucaoTransporte) && Objects.nonNull(nfEntradaDevolucaoTransporte.getTransportador())) {
            transportador = transportadorServico.buscarPorId(nfEntradaDevolucaoTransporte.getTransportador().getId());
        }
        if (Objects.nonNull(nfEntradaDevolucaoTransporte) && Objects.nonNull(nfEntradaDevolucaoTransporte.getTipoFrete())) {
            tipoFrete = tipoFreteServico.buscarPorId(nfEntradaDevolucaoTransporte.getTipoFrete().getId());
        }
        DfNfeInfoTransporte dfNfeInfoTransporte = new DfNfeInfoTransporte();

        preencheModalidadeFrete(tipoFrete, dfNfeInfoTransporte);
        dfNfeInfoTransporte.setDfNfe(df.getDfe().getDfNfe());
        df.getDfe().getDfNfe().setDfNfeInfoTransporte(dfNfeInfoTransporte);
        // This reads the modality set by preencheModalidadeFrete and the info object attached just
        // above. Both steps must come first.
        configuraTransportador(df, transportador, dfNfeInfoTransporte);

        // These are parallel lists in item order, with duplicates kept, so the tax query sees one
        // product/operation pair per item.
        List<Long> ids = nfEntradaDevolucao.getNfEntradaDevolucaoItens().stream().map(p -> p.getProduto().getId()).collect(Collectors.toList());
        List<Long> operacaoIds = nfEntradaDevolucao.getNfEntradaDevolucaoItens().stream().map(i -> i.getOperacao().getId()).collect(Collectors.toList());
        List<TributacaoConsultaDTO> tributos = tributoConfiguracaoRepositorio.listarTributacaoProdutos(ids, operacaoIds, nfEntradaDevolucao.getEstabelecimento().getId());

        FecopAliquota fecopAliquota = getAliquotaFecop(nfEntradaDevolucao.getPessoa().getId());
        // Items are numbered from 1 in list order.
        int i = 1;
        for (NFEntradaDevolucaoItem nfEntradaDevolucaoItem : nfEntradaDevolucao.getNfEntradaDevolucaoItens()) {
            DfItem dfItem = new DfItem();
            dfItem.setItem(i);
            dfItem.setQuantidade(nfEntradaDevolucaoItem.getQuantidade().doubleValue());
            dfItem.setValorUnitario(nfEntradaDevolucaoItem.getValorUnitario().doubleValue());
            // The total is multiplied in BigDecimal and converted once, so 3 × 2.10 gives 6.30
            // instead of the 6.300000000000001 that double arithmetic gives.
            dfItem.setValorTotal(nfEntradaDevolucaoItem.getQuantidade().multiply(nfEntradaDevolucaoItem.getValorUnitario()).doubleValue());
            dfItem.setDocumentoOrigemItemId(nfEntradaDevolucaoItem.getId());
            dfItem.setDocumentoOrigemItemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO_ITEM.getValue());
            dfItem.setUnidadeMedida(nfEntradaDevolucaoItem.getUnidadeMedida());
            dfItem.setProduto(nfEntradaDevolucaoItem.getProduto());
            setValoresDfItem(dfItem, nfEntradaDevolucaoItem);
            setPercentualItemLei12741(df, dfItem);
            setTributacaoDfItem(df, dfItem, tributos, fecopAliquota);
            i++;
        }
        setDfFatura(df, nfEntradaDevolucao.getValorBruto(), nfEntradaDevolucao.getValorLiquido(), nfEntradaDevolucao.getDesconto());
        // only records whose status does not have bit 1 set
        List<NFEntradaDevolucaoTituloReceber> pagamentosDevTitulo = nfEntradaDevolucao.getNfEntradaDevolucaoTituloRecebidos().stream().filter(f -> (f.getStatus().longValue() & 1L) == 0L).collect(Collectors.toList());
        // Duplicates are numbered from 1 in the order of the filtered titles.
        Integer numero = 1;
        for (NFEntradaDevolucaoTituloReceber nfEntradaDevolucaoTituloReceber : pagamentosDevTitulo) {
            setDuplicata(df, numero, nfEntradaDevolucaoTituloReceber.getVencimento(), nfEntradaDevolucaoTituloReceber.getValorLiquido());
            numero++;
        }

        List<NFEntradaDevolucaoPagamento> pagamentos = nfEntradaDevolucao.getNfEntradaDevolucaoPagamentos().stream().filter(f -> (f.getStatus().longValue() & 1L) == 0L).collect(Collectors.toList());
        // Adds one entry per remaining payment, always with no payment, cash indicator and zero
        // amounts. The payment's own values are not used, and no entry is added when all payments
        // are filtered out.
        pagamentos.forEach(nfEntradaDevolucaoPagamento -> setDfePagamento(df, FormaPagamentoEnum.SEM_PAGAMENTO.getValue(), IndicadorPagamentoEnum.PAGAMENTO_A_VISTA.getValue(), BigDecimal.valueOf(0.00), BigDecimal.valueOf(0.00)));

        return df;
    }

    /**
     * Own issue only when the entry did not originate from a Df and its person is the
     * establishment's person.
     */
    private void preencherEmissaoPropria(Df df, NFEntrada nfEntrada, Long pessoaEstabelecimentoId) {
        if (!nfEntrada.getDocumentoOrigemTipo().equals(EntidadeEnum.DF.getValue()) && nfEntrada.getPessoa().getId().equals(pessoaEstabelecimentoId))
            df.setEmissaoPropria(true);
        else
            df.setEmissaoPropria(false);
    }

    /**
     * Copies key, XML, number, series and protocol only when a key exists and the origin is a Df.
     * Otherwise df is untouched.
     */
    private void configuraChaveDFNotaDeEntrada(NFEntrada nfEntrada, Df df) {
        if (Objects.nonNull(nfEntrada.getChave()) && nfEntrada.getDocumentoOrigemTipo().equals(EntidadeEnum.DF.getValue())) {
            df.getDfe().setChave(nfEntrada.getChave());
            df.getDfe().setXml(nfEntrada.getXml());
            df.setNumero(nfEntrada.getNumeroNota().longValue());
            df.setSerie(nfEntrada.getSerieNota());
            df.getDfe().setProtocoloAutorizacao(nfEntrada.getNumeroProtocolo());
        }
    }

    /**
     * Same rule as the NFEntrada overload, applied to a return note.
     */
    private void configuraChaveDFNotaDeEntrada(NFEntradaDevolucao nfEntrada, Df df) {
        if (Objects.nonNull(nfEntrada.getChave()) && nfEntrada.getDocumentoOrigemTipo().equals(EntidadeEnum.DF.getValue())) {
            df.getDfe().setChave(nfEntrada.getChave());
            df.getDfe().setXml(nfEntrada.getXml());
            df.setNumero(nfEntrada.getNumeroNota().longValue());
            df.setSerie(nfEntrada.getSerieNota());
            df.getDfe().setProtocoloAutorizacao(nfEntrada.getNumeroProtocolo());
        }
    }

    /**
     * With any modality other than no transport, the transporter must have a fiscal address.
     * Otherwise a ValidacaoException is thrown. With no transport, df is left unchanged.
     */
    private void configuraTransportador(Df df, Transportador transportador, DfNfeInfoTransporte dfNfeInfoTransporte) {
        if (!dfNfeInfoTransporte.getModalidadeDoFrete().equals(ModalidadeDoFreteEnum.SEM_OCORRENCIA_TRANSPORTE.getValue())) {
            if (transportador.getPessoa().getPessoaEnderecos() == null || transportador.getPessoa().getPessoaEnderecos().isEmpty()) {
                throw new ValidacaoException("O transportador não possui endereço, adicione o endereço ou coloque outro transportador!");
            }

            DfNfeTransportador dfNfeTransportador = new DfNfeTransportador();
            // Address types are bit flags, so an address that is fiscal and also of another type
            // still qualifies.
            PessoaEnderecoRR pessoaEndereco = transportador.getPessoa().getPessoaEnderecos().stream().filter(pe -> (pe.getTipoEnderecoTipo() & (EnderecoEnum.FISCAL.getValue())) != 0).findFirst().orElse(null);
            if (Objects.isNull(pessoaEndereco)) {
                throw new ValidacaoException("Transportador sem endereço fiscal.");
            }
            List<PessoaDocumentoR> pessoaDocumentos = transportador.getPessoa().getPessoaDocumentos();
            dfNfeTransportador.setNome(transportador.getNome());
            dfNfeTransportador.setEndereco(pessoaEndereco.getNome());
            dfNfeTransportador.setMunicipio(pessoaEndereco.getMunicipio());
            dfNfeTransportador.setUf(pessoaEndereco.getUf());
            // Only the first value of each document is used. If a person has several documents of
            // one type, the last one in the list wins.
            pessoaDocumentos.forEach(peD -> {
                if (DocumentoTipoEnum.CNPJ.getValue() == peD.getTipoDocumento().getTipo())
                    dfNfeTransportador.setCnpj(peD.getPessoaDocumentoValores().get(0).getValor());
                else if (DocumentoTipoEnum.CPF.getValue() == peD.getTipoDocumento().getTipo())
                    dfNfeTransportador.setCpf(peD.getPessoaDocumentoValores().get(0).getValor());
                else if (DocumentoTipoEnum.INSCRICAO_ESTADUAL.getValue() == peD.getTipoDocumento().getTipo())
                    dfNfeTransportador.setIe(peD.getPessoaDocumentoValores().get(0).getValor());
            });
            // Links the transporter back to the info object already attached to df. This needs
            // line 128 to have run.
            dfNfeTransportador.setDfNfeInfoTransporte(df.getDfe().getDfNfe().getDfNfeInfoTransporte());
            df.setTransportadora(transportador.getPessoa());
            df.getDfe().getDfNfe().getDfNfeInfoTransporte().setDfNfeTransportador(dfNfeTransportador);

        }
    }

    /**
     * Loads the full establishment, and throws when it has no person configured.
     */
    private Estabelecimento getPessoaEstabelecimento(EstabelecimentoR estabelecimento) {
        Estabelecimento estabelecimentoDb = estabelecimentoRepositorio.buscarPorId(estabelecimento.getId());
        if (Objects.isNull(estabelecimentoDb.getPessoa())) {
            throw new ValidacaoException("Deve ser informada uma pessoa nas configurações do estabelecimento.");
        }
        return estabelecimentoDb;
    }

    private void setDfDestinatario(Df df, PessoaR pessoa) {
        Pessoa pessoaDb = pessoaServico.buscarPorId(pessoa.getId());

        df.setDestinatario(pessoa);
        // An existing destination on df is reused and its fields are overwritten, not replaced.
        DFDestinatario dfDestinatario = df.getDfDestinatario();
        if (Objects.isNull(dfDestinatario)) {
            dfDestinatario = new DFDestinatario();
        }
        dfDestinatario.setDestinatario(pessoa);
        dfDestinatario.setNomeFantasia(pessoaDb.getNomeFantasia() != null ?
                pessoaDb.getNomeFantasia() : pessoaDb.getNome());

        dfDestinatario.setNome(pessoaDb.getNome());

        PessoaDocumento pessoaDocumentoCnpj = pessoaDb.getPessoaDocumentos().stream().filter(p -> p.getTipoDocumento().getTipo().equals(DocumentoTipoEnum.CNPJ.getValue())).findFirst().orElse(null);
        PessoaDocumento pessoaDocumentoCpf = pessoaDb.getPessoaDocumentos().stream().filter(p -> p.getTipoDocumento().getTipo().equals(DocumentoTipoEnum.CPF.getValue())).findFirst().orElse(null);
        PessoaDocumento pessoaDocumentoIE = pessoaDb.getPessoaDocumentos().stream().filter(p -> p.getTipoDocumento().getTipo().equals(DocumentoTipoEnum.INSCRICAO_ESTADUAL.getValue())).findFirst().orElse(null);

        // CNPJ takes precedence over CPF. With neither, cpfCnpj is left as it was.
        if (Objects.nonNull(pessoaDocumentoCnpj) || Objects.nonNull(pessoaDocumentoCpf)) {
            if (Objects.nonNull(pessoaDocumentoCnpj))
                dfDestinatario.setCpfCnpj(pessoaDocumentoCnpj.getPessoaDocumentoValores().get(0).getValor());
            else
                dfDestinatario.setCpfCnpj(pessoaDocumentoCpf.getPessoaDocumentoValores().get(0).getValor());
        }

        // Checked before preencheEnderecoEntrega and before get(0) below, both of which need at
        // least one address.
        if (pessoaDb.getPessoaEnderecos().isEmpty()) {
            throw new ValidacaoException("Endereço do emitente/destinatário deve ser informado, o emitente/destinatário adicionado não possui, adicione-o ou mude de destinatário.");
        }

        preencheEnderecoEntrega(df, dfDestinatario, pessoaDb.getPessoaEnderecos());

        if (Objects.nonNull(pessoaDocumentoIE)) {
            dfDestinatario.setIe(pessoaDocumentoIE.getPessoaDocumentoValores().get(0).getValor());
        }

        // The destination address is always the first one in the list, whatever its type.
        PessoaEndereco pessoaEndereco = pessoaDb.getPessoaEnderecos().get(0);
        dfDestinatario.setLogradouro(pessoaEndereco.getNome());
        dfDestinatario.setNumero(pessoaEndereco.getNumero());
        dfDestinatario.setBairro(pessoaEndereco.getBairro());
        dfDestinatario.setMunicipio(pessoaEndereco.getMunicipio());
        dfDestinatario.setMunicipioCodigo(pessoaEndereco.getMunicipioCodigoIBGE());
        dfDestinatario.setUfSigla(pessoaEndereco.getUf());
        dfDestinatario.setCepCodigo(pessoaEndereco.getCepCodigo());
        dfDestinatario.setPais(pessoaEndereco.getPais());

        // The country code is set only when the country matches "Brasil", ignoring case. For other
        // countries it is left as it was.
        if (Objects.nonNull(dfDestinatario.getPais()) && dfDestinatario.getPais().equalsIgnoreCase("Brasil")) {
            dfDestinatario.setPaisCodigo("1058");
        }

        // Reduced copy holding only the fields set below. Number and IBGE code are not carried
        // over.
        PessoaEnderecoR pessoaEnderecoDestinatario = new PessoaEnderecoR();
        pessoaEnderecoDestinatario.setId(pessoaEndereco.getId());
        pessoaEnderecoDestinatario.setBairro(pessoaEndereco.getBairro());
        pessoaEnderecoDestinatario.setCepCodigo(pessoaEndereco.getCepCodigo());
        pessoaEnderecoDestinatario.setMunicipio(pessoaEndereco.getMunicipio());
        pessoaEnderecoDestinatario.setNome(pessoaEndereco.getNome());
        pessoaEnderecoDestinatario.setTipoLogradouro(pessoaEndereco.getTipoLogradouro());
        pessoaEnderecoDestinatario.setUf(pessoaEndereco.getUf());
        pessoaEnderecoDestinatario.setPessoa(new PessoaR(pessoaEndereco.getPessoa().getId(), pessoaEndereco.getPessoa().getNome(), pessoaEndereco.getPessoa().getUuid()));
        dfDestinatario.setEndereco(pessoaEnderecoDestinatario);
        // Sets the back-reference before the destination is attached to df.
        dfDestinatario.setDf(df);

        df.setDfDestinatario(dfDestinatario);
    }

}
