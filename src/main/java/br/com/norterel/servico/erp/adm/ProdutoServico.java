package br.com.norterel.servico.erp.adm;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.PessoaEndereco;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.adm.ProdutoUnidadeMedida;
import br.com.norterel.modelo.erp.adm.dto.OperacaoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoGrupoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoImportacaoNFDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoTabelaPrecoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaFatorDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaTabelaPrecoDTO;
import br.com.norterel.modelo.erp.adm.dto.TabelaPrecoDTO;
import br.com.norterel.modelo.erp.adm.dto.TipoDocumentoDTO;
import br.com.norterel.modelo.erp.adm.filtro.ProdutoFiltro;
import br.com.norterel.modelo.erp.adm.filtro.ProdutoGrupoFiltro;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.estoque.dto.RetornaEstoqueAtualFiltroDTO;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.fiscal.dto.ItemFiscalfiltroDTO;
import br.com.norterel.modelo.erp.fiscal.dto.ProdutoDocumentoFiscalDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributacaoConsultaNomeDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.CstIcmsEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoOperacaoFiscalEnum;
import br.com.norterel.modelo.erp.sistema.ProdutoCtrl;
import br.com.norterel.modelo.erp.uniao.FecopAliquota;
import br.com.norterel.repositorio.erp.adm.DepositoRepositorio;
import br.com.norterel.repositorio.erp.adm.EstabelecimentoRepositorio;
import br.com.norterel.repositorio.erp.adm.ProdutoGrupoRepositorio;
import br.com.norterel.repositorio.erp.adm.ProdutoRepositorio;
import br.com.norterel.repositorio.erp.fiscal.TributoConfiguracaoRepositorio;
import br.com.norterel.repositorio.erp.sistema.ProdutoCtrlRepositorio;
import br.com.norterel.servico.comum.DfCaculaItem;
import br.com.norterel.servico.comum.ServicoCtrl;
import br.com.norterel.servico.comum.file.Gerenciador;
import br.com.norterel.servico.erp.estoque.ProdutoEstoqueMovimentoServico;
import br.com.norterel.servico.erp.fiscal.OperacaoServico;
import br.com.norterel.servico.erp.manufatura.ListaMaterialServico;
import br.com.norterel.servico.erp.sistema.InstalacaoLocalServico;
import br.com.norterel.servico.erp.uniao.FecopServico;
import br.com.norterel.servico.pos.pos.ProdutoPOSServico;
import com.chronos.calc.enuns.Csosn;
import com.chronos.calc.enuns.Cst;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Service
public class ProdutoServico extends ServicoCtrl<Produto, ProdutoCtrl, ProdutoRepositorio, ProdutoCtrlRepositorio> {

    @Autowired
    @Qualifier("gerenciador")
    private Gerenciador gerenciador;

    @Autowired
    private InstalacaoLocalServico instalacaoLocalServico;

    @Autowired
    private ProdutoPOSServico produtoPOSServico;

    @Autowired
    private OperacaoServico operacaoServico;

    @Autowired
    private TributoConfiguracaoRepositorio tributoConfiguracaoRepositorio;

    @Autowired
    private PessoaServico pessoaServico;

    @Autowired
    private FecopServico fecopServico;

    @Autowired
    private EmpresaServico empresaServico;

    @Autowired
    private ProdutoServico produtoServico;

    @Autowired
    private DfCaculaItem dfCaculaItem;

    @Autowired
    private ProdutoGrupoRepositorio produtoGrupoRepositorio;

    @Autowired
    private ListaMaterialServico listaMaterialServico;

    @Autowired
    private ProdutoEstoqueMovimentoServico produtoEstoqueMovimentoServico;

    @Autowired
    private DepositoRepositorio depositoRepositorio;

    @Autowired
    private EstabelecimentoRepositorio estabelecimentoRepositorio;

    @Override
    @Transactional(readOnly = true)
    public Produto buscarPorId(Long id) {
        var produto = repositorio.buscarPorId(id);

        // An unknown id raises RegistroNaoEncontradoException instead of returning null. The
        // enrichment steps below can assume a product.
        if (Objects.isNull(produto))
            throw new RegistroNaoEncontradoException("Registro não encontrado.");

        produto.setArquivo(gerenciador.retrieve(produto));
        recuperarGrupoArquivo(produto);
        atualizaUnidadeMedida(produto);

        // Excluded units are dropped first, so the factor cleanup below only walks units that
        // remain.
        ListaUtilitario.removerItensExcluidos(produto.getProdutoUnidadeMedidas());

        // Factors are filtered per remaining unit; a unit whose factors are all excluded stays,
        // with an empty factor list.
        produto.getProdutoUnidadeMedidas()
                .forEach(pu -> ListaUtilitario
                        .removerItensExcluidos(pu.getProdutoUnidadeMedidaFatores()));

        return adicionarTabelaPrecoEUnidadeMedida(produto);
    }

    @Override
    @Transactional
    public Object listar() {
        // Starts from a filter built with INIT_GRID, so the default listing goes through the same
        // group expansion and pagination as a filtered search.
        return buscarProdutoComFiltro(new ProdutoFiltro(repositorio.INIT_GRID));
    }

    @Transactional
    public List<ProdutoDTO> buscarPorIds(final List<ProdutoDTO> produtos) {
        final var filtro = new ProdutoFiltro();
        filtro.setProdutos(produtos);

        List<ProdutoDTO> lista = (List) repositorio.listarSemPaginacao(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public Object buscarProdutoComFiltro(ProdutoFiltro filtro) {
        // Child groups are appended to the filter's own group list. The caller's filter object is
        // changed in place before the product query runs.
        if (Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            List<ProdutoGrupoDTO> list = (List) produtoGrupoRepositorio.listarProdutoGrupoComFilho(filtro);
            if (list.size() > 0)
                list.forEach(l -> filtro.getProdutoGrupos().add(l));
        }
        final List<Object> lista = (List) repositorio.listar(filtro);

        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Override
    @Transactional
    public String exportarCsv(final Object filtro) {
        List<ProdutoDTO> lista = (List) repositorio.listarSemPaginacao((ProdutoFiltro) filtro);

        return listarParaCsvEhBase64(lista, ProdutoDTO.class);
    }

    @Transactional
    public List<RetornaEstoqueAtualFiltroDTO> buscarProdutoMovimentacaoNaoEstoque(final Set<Long> ids,
            final List<ProdutoDTO> produto) {
        return repositorio.buscarProdutoMovimentacaoNaoEstoque(ids, produto);
    }

    @Transactional
    public List<ProdutoUnidadeMedidaTabelaPrecoDTO> consultaGrid() {
        List<ProdutoUnidadeMedidaTabelaPrecoDTO> lista = (List) repositorio.listarGrid(new ProdutoFiltro());

        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return retornaProduto(lista);
    }

    @Override
    @Transactional
    public List<ProdutoUnidadeMedidaTabelaPrecoDTO> listarGrid() {
        var lista = repositorio.listarGrid();

        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return retornaProduto(lista);
    }

    @Transactional
    public APIRetorno listarPorGrupo(ProdutoGrupoFiltro filtro) {
        return produtoPOSServico.listarPorGrupo(filtro);
    }

    @Override
    @Transactional
    public Object importar(final MultipartFile file, boolean save) throws IOException {
        // Passes false whatever the save argument is. Each parsed product is inserted one at a
        // time further down, after its price rows have been rebuilt.
        final List<Produto> lista = (List<Produto>) super.importar(file, Boolean.FALSE);

        lista.forEach(f -> {
            // Every catalogue entry gets a fresh UUID, so any UUID coming from the file is
            // discarded.
            f.getProdutoCatalogos().forEach(c -> c.setUuid(EntidadeBase.UUID()));
            // Drops price rows with no table, no table UUID, or a UUID that is the text "null".
            // preencherProdutoTabelaPreco reads m.getTabelaPreco() on every row and needs this
            // filter to run first.
            f.getProdutoTabelaDePrecos()
                    .removeIf(p -> Objects.isNull(p.getTabelaPreco())
                            || Objects.isNull(p.getTabelaPreco().getUuid())
                            || p.getTabelaPreco().getUuid().equals("null"));
            preencherProdutoTabelaPreco(f);
            inserirNaImportacao(f);
        });

        return Boolean.TRUE;
    }

    @Transactional(readOnly = true)
    public List<ProdutoImportacaoNFDTO> getProdutoNaImportacaoNF(final List<String> siglas,
            final List<String> codigosExternos,
            final Long pessoaId) {
        return repositorio.getProdutoNaImportacaoNF(siglas, codigosExternos, pessoaId);
    }

    /**
     * Rebuilds each imported price row as DTOs that point at the product by id. The unit is
     * matched among the product's own units by UUID. If nothing matches, get() throws
     * NoSuchElementException before the null check below is reached. That check only covers a
     * matching unit with a null unidadeMedida.
     */
    private void preencherProdutoTabelaPreco(final Produto produto) {

        final var lista = produto.getProdutoTabelaDePrecos()
                .stream()
                .map(m -> {
                    final var inclusao = DataHoraUtilitario.dataUTC();

                    final UnidadeMedidaR unidadeMedida = produto
                            .getProdutoUnidadeMedidas()
                            .stream()
                            .filter(f -> f.getUuid().equals(m.getProdutoUnidadeMedida().getUuid()))
                            .map(ProdutoUnidadeMedida::getUnidadeMedida)
                            .findFirst()
                            .get();

                    if (Objects.isNull(unidadeMedida))
                        throw new RegistroNaoEncontradoException(
                                String.format("Unidade de medida não encontrada no produto %s", produto.getNome()));

                    final var produtoDTO = new ProdutoDTO(produto.getId());
                    final var produtoUnidadeMedida = new ProdutoUnidadeMedidaDTO(m
                            .getProdutoUnidadeMedida()
                            .getId(),
                            inclusao,
                            null,
                            m.getProdutoUnidadeMedida().getStatus(),
                            m.getProdutoUnidadeMedida().getUuid(),
                            m.getProdutoUnidadeMedida().getOperacaoTipo(),
                            m.getProdutoUnidadeMedida().getBase(),
                            unidadeMedida,
                            produtoDTO,
                            (short) 1,
                            m.getProdutoUnidadeMedida().getTipoCompra(),
                            m.getProdutoUnidadeMedida().getTipoVenda(),
                            m.getProdutoUnidadeMedida().getTipoTransferencia(),
                            new ArrayList<>());

                    // The factor list was created empty just above, so this branch always runs.
                    // Each unit gets exactly one factor of 1 for its own unit of measure.
                    if (produtoUnidadeMedida.getProdutoUnidadeMedidaFatores().isEmpty()) {
                        final var produtoUnidadeMedidaFatorDTO = new ProdutoUnidadeMedidaFatorDTO((Long) null,
                                inclusao,
                                null, 0L, EntidadeBase.UUID(), "",
                                1D, true, true,
                                produtoUnidadeMedida.getUnidadeMedida(),
                                produtoUnidadeMedida);

                        produtoUnidadeMedida.getProdutoUnidadeMedidaFatores().add(produtoUnidadeMedidaFatorDTO);
                    }

                    // Must run before the id check below. A table whose id is still null after
                    // this call is reported as not found in this product.
                    repositorio.verificarSeUuidExiste(m.getTabelaPreco(), new ArrayList<>());

                    if (Objects.isNull(m.getTabelaPreco().getId()))
                        throw new RegistroNaoEncontradoException(
                                String.format("Tabela de preço não encontrada no produto %s", produto.getNome()));

                    // The id is null so the row is created as new. The table is referenced only by
                    // id, with empty name fields.
                    return new ProdutoTabelaPrecoDTO(null, inclusao, m.getEdicao(), m.getStatus(),
                            m.getUuid(),
                            m.getPreco(),
                            new TabelaPrecoDTO(m.getTabelaPreco().getId(), "", ""),
                            produtoUnidadeMedida,
                            produtoDTO);
                })

                .collect(Collectors.toList());

        produto.setProdutoTabelaPrecos(lista);
        // Runs after collect() has finished reading this list, so the stream never sees it change.
        // Only the rebuilt rows set just above are kept.
        produto.getProdutoTabelaDePrecos().clear();
    }

    @Transactional
    public List<ProdutoUnidadeMedidaTabelaPrecoDTO> listarOutros(Long id) {
        var lista = repositorio.listarOutros(id);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public Object consultaGrid(ProdutoFiltro filtro) {
        List<ProdutoUnidadeMedidaTabelaPrecoDTO> lista = (List) repositorio.listarGrid(filtro);

        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        var produtoUnidadeMedidaTabelaPrecoDTOS = retornaProduto(lista);

        // Checked again on the result of retornaProduto, because that list, not the raw rows, is
        // what gets paginated.
        ListaUtilitario.retornaStatusCode204SeVazio(produtoUnidadeMedidaTabelaPrecoDTOS);

        return preencherPaginacaoRetorno(filtro, produtoUnidadeMedidaTabelaPrecoDTOS);
    }

    @Transactional
    public List<ProdutoUnidadeMedidaTabelaPrecoDTO> buscarProdutoPorCodigo(String codigo) {
        var filtro = new ProdutoFiltro();
        filtro.setCodigo(codigo);
        List<ProdutoUnidadeMedidaTabelaPrecoDTO> lista = (List) repositorio.listarGrid(filtro);

        // Unlike the other grid lookups, an empty result returns an empty list here instead of
        // going through retornaStatusCode204SeVazio.
        return !lista.isEmpty() ? retornaProduto(lista) : new ArrayList<>();
    }

    /**
     * Builds a fiscal item preview for one product, operation and establishment. Emitter and
     * recipient must both carry a person id or an AplicacaoException is thrown. The emitter is
     * validated and its address read before the recipient is checked.
     */
    public Object consultaGridFiscal(Long idProduto, Long idOperacao, Long idEstabelecimento,
            ItemFiscalfiltroDTO filtro) {

        var produtoDocumentoFiscal = new ProdutoDocumentoFiscalDTO();
        produtoDocumentoFiscal.setValorTotal(filtro.getValorTotal());

        if (Objects.isNull(filtro.getEmitente()) ||
                Objects.isNull(filtro.getEmitente().getEmitente().getId()))
            throw new AplicacaoException("Emitente deve ser informado.");

        var enderecosEmitente = pessoaServico.listarEnderecoFiscalPorId(filtro.getEmitente().getEmitente().getId());
        // Only the first active fiscal address is used. With no active address the UF is set to
        // null rather than failing.
        var optionEnderecoEmitente = enderecosEmitente.stream()
                .filter(f -> f.getAtivo().equals(Boolean.TRUE))
                .findFirst();

        produtoDocumentoFiscal.setUfEmitente(optionEnderecoEmitente.map(PessoaEndereco::getUf).orElse(null));

        if (Objects.isNull(filtro.getDestinatario()) ||
                Objects.isNull(filtro.getDestinatario().getDestinatario().getId()))
            throw new AplicacaoException("Destinatário deve ser informado.");

        var enderecosDestinatario = pessoaServico
                .listarEnderecoFiscalPorId(filtro.getDestinatario().getDestinatario().getId());
        var optionEnderecoDestinatario = enderecosDestinatario.stream()
                .filter(f -> f.getAtivo().equals(Boolean.TRUE))
                .findFirst();

        produtoDocumentoFiscal.setUfDestinatario(optionEnderecoDestinatario.map(PessoaEndereco::getUf).orElse(null));

        produtoDocumentoFiscal.setCpfCnpjEmitente(filtro.getEmitente().getCpfCnpj());
        produtoDocumentoFiscal.setCpfCnpjDestinatario(filtro.getDestinatario().getCpfCnpj());
        var operacao = operacaoServico.buscarPorId(idOperacao);
        // Any natureza other than the ENTRADA value is treated as SAIDA.
        produtoDocumentoFiscal
                .setTipoOperacao(operacao.getNatureza().equals(NaturezaEnum.ENTRADA.getValue())
                        ? TipoOperacaoFiscalEnum.ENTRADA.getValue()
                        : TipoOperacaoFiscalEnum.SAIDA.getValue());
        produtoDocumentoFiscal
                .setOperacao(new OperacaoDTO(operacao.getId(), operacao.getNome(), operacao.getCodigo()));

        var estabelecimento = empresaServico.buscarEstabelecimentoPorId(idEstabelecimento);
        var pessoa = pessoaServico.buscarPorId(estabelecimento.getPessoa().getId());
        // The FECOP rate is looked up by the establishment's person id, not by the emitter or
        // recipient in the filter.
        var fecopAliquota = getAliquotaFecop(estabelecimento.getPessoa().getId());

        produtoDocumentoFiscal.setTipoDocumento(
                pessoa.getPessoaDocumentos()
                        .stream()
                        .map(p -> new TipoDocumentoDTO(p.getTipoDocumento().getTipo(), p.getTipoDocumento().getNome()))
                        .collect(Collectors.toList()));

        setValoresDocumentoFiscal(produtoDocumentoFiscal, filtro);
        validaIndicadorIEDf(produtoDocumentoFiscal);

        final List<TributacaoConsultaNomeDTO> tributos = tributoConfiguracaoRepositorio
                .listarTributacaoProdutosItem(idProduto, idOperacao, idEstabelecimento);

        // At least one tax configuration must exist. The first one fills the item fields, while
        // dfCaculaItem receives the whole list.
        if (tributos.isEmpty())
            throw new AplicacaoException("Não a dados suficiente para o preenchimento do item.");

        setProdutoDocumentoItem(produtoDocumentoFiscal, tributos.stream().findFirst().get());

        dfCaculaItem.setTributacaoDocumentoItem(idProduto, estabelecimento, produtoDocumentoFiscal, tributos,
                fecopAliquota);

        return produtoDocumentoFiscal;
    }

    /**
     * Freight and discount default to 0 when absent. Insurance, conditional discount and other
     * charges are always 0. The item always counts toward the document total, with relevant scale
     * "N".
     */
    private void setValoresDocumentoFiscal(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
            ItemFiscalfiltroDTO filtro) {
        if (Objects.nonNull(filtro.getValorFrete()))
            produtoDocumentoFiscal.setValorFrete(filtro.getValorFrete().doubleValue());
        else
            produtoDocumentoFiscal.setValorFrete(0D);

        produtoDocumentoFiscal.setValorSeguro(0D);

        if (Objects.nonNull(filtro.getValorDesconto()))
            produtoDocumentoFiscal.setValorDesconto(filtro.getValorDesconto().doubleValue());
        else
            produtoDocumentoFiscal.setValorDesconto(0D);

        produtoDocumentoFiscal.setValorDescontoCondicionado(0D);
        produtoDocumentoFiscal.setValorOutros(0D);
        produtoDocumentoFiscal.setItemSomaDf(true);

        produtoDocumentoFiscal.setIndicadorEscalaRelevante("N");
    }

    private void setTributacaoDocumentoItem(Long idProduto,
            Estabelecimento estabelecimento,
            ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
            List<TributacaoConsultaNomeDTO> tributos,
            FecopAliquota fecopAliquota) {

        var tributo = tributos.stream().findFirst().orElse(null);

        if (Objects.isNull(tributo))
            throw new AplicacaoException(
                    String.format("Produto %s sem configuração de regra fiscal.",
                            produtoDocumentoFiscal.getProduto().getNome()));

        setCamposDocumentoItem(produtoDocumentoFiscal, tributo);
        validaCfop(produtoDocumentoFiscal);

        CstIcmsEnum cstIcmsEnum = CstIcmsEnum.fromCodigo(tributo.getCodigoCsticms());

        Cst cst = null;
        Csosn csosn = null;

        if (Objects.nonNull(cstIcmsEnum)) {
            cst = Cst.valueOfCodigo(tributo.getCodigoCsticms());
        } else {
            csosn = Csosn.valueOfCodigo(tributo.getCodigoCsticms());
        }

        validaCodigoIcmsRegimeTributario(estabelecimento, produtoDocumentoFiscal, cst, csosn);

        if (Objects.nonNull(cst))
            setCamposCst(idProduto, estabelecimento, cst, produtoDocumentoFiscal, tributos, fecopAliquota);
        else if (Objects.nonNull(csosn))
            setCamposCsosn(idProduto, estabelecimento, csosn, produtoDocumentoFiscal, tributos, fecopAliquota);
    }
}
