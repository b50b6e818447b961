/*
 * Loads, lists, imports, inserts, updates and exports products. Before each write it prunes
 * removed rows, drops duplicate units, factors and price rows, checks conversion factors and
 * rebuilds the purchase/sale/transfer bit mask of each unit. Price rows arrive as DTOs and are
 * rebuilt as entities after the base save. consultaGridFiscal prepares a fiscal document item from
 * emitter, recipient, operation and establishment. The setCampos* methods map CST/CSOSN rule rows
 * into ICMS, ICMS-ST, IPI, PIS and COFINS values computed with the chronos calc library. Other
 * methods build assembly steps from a bill of materials and read current stock by UUID.
 */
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
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.erp.fiscal.EstabelecimentoConfigFiscal;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorICMSDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorICMSSTDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.IndicadorIEEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoTributoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum;
import br.com.norterel.modelo.erp.uniao.dto.CestDTO;
import br.com.norterel.modelo.erp.uniao.dto.CfopDTO;
import br.com.norterel.modelo.erp.uniao.dto.CstCofinsDTO;
import br.com.norterel.modelo.erp.uniao.dto.CstPisDTO;
import br.com.norterel.modelo.erp.uniao.dto.CsticmsDTO;
import br.com.norterel.modelo.erp.uniao.dto.CstipiDTO;
import br.com.norterel.modelo.erp.uniao.dto.NcmDTO;
import br.com.norterel.modelo.erp.uniao.dto.OrigemMercadoriaDTO;
import br.com.norterel.modelo.erp.uniao.dto.SimpProdutoDTO;
import com.chronos.calc.dto.TributosProduto;
import com.chronos.calc.enuns.Crt;
import com.chronos.calc.enuns.TipoOperacao;
import com.chronos.calc.enuns.TipoPessoa;
import br.com.norterel.modelo.erp.fiscal.enumerador.ModalidadeBCSTEnum;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorICMSInterestadualDTO;
import br.com.norterel.modelo.erp.fiscal.ProdutoTributacaoGrupo;
import br.com.norterel.modelo.erp.uniao.Fecop;
import br.com.norterel.modelo.erp.adm.Pessoa;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorCofinsDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorIPIDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoValorPISDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.PISCOFINSEnum;
import br.com.norterel.modelo.erp.uniao.dto.EnquadramentoLegalIpiDTO;
import br.com.norterel.servico.comum.DfItemTributoIPIValidacao;
import com.chronos.calc.CalcTributacao;
import com.chronos.calc.dto.Imposto;
import com.chronos.calc.enuns.CstIpi;
import com.chronos.calc.enuns.CstPisCofins;
import com.chronos.calc.resultados.imp.ResultadoCalculoDifal;
import com.chronos.calc.resultados.imp.ResultadoCalculoFcp;
import com.chronos.calc.resultados.imp.ResultadoCalculoFcpSt;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import br.com.norterel.modelo.comum.enumerador.UFEnum;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.erp.adm.enumerador.DocumentoTipoEnum;
import com.chronos.calc.TributaNFe;
import com.chronos.calc.TributacaoException;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.filtro.ExportacaoMQFiltro;
import br.com.norterel.modelo.erp.adm.dto.ProdutoListaMaterialDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoModeloDTO;
import br.com.norterel.modelo.erp.adm.dto.estapa.ProdutoMontagemDTO;
import br.com.norterel.modelo.erp.adm.dto.estapa.ProdutoMontagemEtapaDTO;
import br.com.norterel.modelo.erp.adm.dto.estapa.ProdutoMotangemPrincipalDTO;
import br.com.norterel.modelo.erp.adm.dto.estapa.ProdutoTabelaDePrecoMontagemDTO;
import br.com.norterel.modelo.erp.adm.dto.estapa.ProdutoUnidadeMedidaFatorMontagemDTO;
import br.com.norterel.modelo.erp.adm.reduzido.TabelaPrecoR;
import br.com.norterel.modelo.erp.adm.reduzido.etapa.ProdutoPOSR;
import br.com.norterel.modelo.erp.adm.reduzido.etapa.ProdutoUnidadeMedidaFatorPOSR;
import br.com.norterel.modelo.erp.adm.reduzido.etapa.ProdutoUnidadeMedidaPOSR;
import br.com.norterel.modelo.erp.manufatura.ListaMaterial;
import br.com.norterel.modelo.pos.venda.dto.ImpressoraPosDTO;
import br.com.norterel.modelo.erp.adm.ProdutoUnidadeMedidaFator;
import br.com.norterel.modelo.erp.adm.dto.TabelaPrecoListaMaterialDTO;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaListaMaterialDTO;
import br.com.norterel.modelo.erp.adm.dto.estapa.ProdutoMontagemEtapaItemDTO;
import br.com.norterel.modelo.erp.adm.enumerador.UnidadeMedidaEnum;
import br.com.norterel.modelo.erp.manufatura.ListaMaterialItem;
import br.com.norterel.modelo.erp.manufatura.dto.EtapaMontagem_ListaMaterialItemGrupoItemDTO;
import br.com.norterel.modelo.erp.venda.dto.EtapaMontagemDTO;
import br.com.norterel.framework.exception.comum.RegistroDuplicadoException;
import br.com.norterel.modelo.erp.adm.ProdutoTabelaPreco;
import br.com.norterel.modelo.comum.DynamicDto;
import br.com.norterel.modelo.erp.adm.filtro.ProdutoUnidadeMedidaPessoaFiltro;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.estoque.filtro.EstoqueFiltro;
import br.com.norterel.modelo.erp.estoque.filtro.EstoqueProdutoFiltro;
import java.util.Collections;

@Service
public class ProdutoServico extends ServicoCtrl<Produto, ProdutoCtrl, ProdutoRepositorio, ProdutoCtrlRepositorio> {

    /**
     * File store used to save, retrieve and delete the product's main image and its grouped
     * images; buscarPorId, the insert path and atualizar all go through it.
     */
    @Autowired
    @Qualifier("gerenciador")
    private Gerenciador gerenciador;

    /**
     * Resolves the establishments tied to an exchange name for both exportar variants.
     */
    @Autowired
    private InstalacaoLocalServico instalacaoLocalServico;

    /**
     * Serves listarPorGrupo entirely; this class adds nothing to that result.
     */
    @Autowired
    private ProdutoPOSServico produtoPOSServico;

    /**
     * Loads the operation in consultaGridFiscal, whose natureza decides whether the item is
     * treated as an entry or an exit.
     */
    @Autowired
    private OperacaoServico operacaoServico;

    /**
     * Source of the flat tax rule rows, one row per tax type and attribute, that
     * consultaGridFiscal loads and the setCampos* lookups filter.
     */
    @Autowired
    private TributoConfiguracaoRepositorio tributoConfiguracaoRepositorio;

    /**
     * Supplies fiscal addresses and full person records for the fiscal item methods,
     * getAliquotaFecop and calculaImpostos.
     */
    @Autowired
    private PessoaServico pessoaServico;

    /**
     * Looks up the FECOP record for a UF; getAliquotaFecop takes the first rate it holds.
     */
    @Autowired
    private FecopServico fecopServico;

    /**
     * Loads the establishment, with its person and fiscal configurations, for consultaGridFiscal.
     */
    @Autowired
    private EmpresaServico empresaServico;

    /**
     * Reference to this same service as a Spring bean. getProduto calls buscarPorId through it, so
     * that call passes through the Spring proxy and keeps its transactional setting instead of
     * being a plain self call.
     */
    @Autowired
    private ProdutoServico produtoServico;

    /**
     * Performs the item tax calculation once consultaGridFiscal has filled the document DTO and
     * loaded the rule rows and FECOP rate.
     */
    @Autowired
    private DfCaculaItem dfCaculaItem;

    /**
     * Expands group filters with their child groups in buscarProdutoComFiltro.
     */
    @Autowired
    private ProdutoGrupoRepositorio produtoGrupoRepositorio;

    /**
     * Supplies the bill of materials that estapaDeMontagem turns into assembly steps.
     */
    @Autowired
    private ListaMaterialServico listaMaterialServico;

    /**
     * Computes the current stock figure returned by calcularEstoqueAtual.
     */
    @Autowired
    private ProdutoEstoqueMovimentoServico produtoEstoqueMovimentoServico;

    /**
     * This repository and the establishment repository below only translate UUIDs into ids for
     * calcularEstoqueAtual.
     */
    @Autowired
    private DepositoRepositorio depositoRepositorio;

    @Autowired
    private EstabelecimentoRepositorio estabelecimentoRepositorio;

    /**
     * Loads one product and prepares it for editing. A missing id raises
     * RegistroNaoEncontradoException; then the image and grouped images are attached, the three
     * unit flags are decoded from the stored bit mask, excluded units and factors are pruned, and
     * the entity price rows are copied into the DTO list the client edits. atualizar calls this
     * for the current state, so everything done here becomes part of the merge base.
     */
    @Override
    @Transactional(readOnly = true)
    public Produto buscarPorId(Long id) {
        Produto produto = repositorio.buscarPorId(id);

        if (Objects.isNull(produto))
            throw new RegistroNaoEncontradoException("Registro não encontrado.");

        // Image content is fetched from the file store and set on the entity;
        // recuperarGrupoArquivo does the same for the grouped images.
        produto.setArquivo(gerenciador.retrieve(produto));
        recuperarGrupoArquivo(produto);
        // Decodes operacaoTipo into tipoCompra, tipoVenda and tipoTransferencia on each unit;
        // inseriOuAtualiza performs the reverse encoding before saving.
        atualizaUnidadeMedida(produto);

        // Units the list utility treats as excluded are dropped from the product's list first,
        // then each remaining unit's factor list gets the same pruning.
        ListaUtilitario.removerItensExcluidos(produto.getProdutoUnidadeMedidas());

        produto.getProdutoUnidadeMedidas()
                .forEach(pu -> ListaUtilitario
                        .removerItensExcluidos(pu.getProdutoUnidadeMedidaFatores()));

        // Price rows are copied into DTOs last, after the unit pruning above.
        return adicionarTabelaPrecoEUnidadeMedida(produto);
    }

    @Override
    @Transactional
    public Object listar() {
        // Lists with a fresh filter built from the repository's INIT_GRID setting, so the default
        // grid goes through the same group expansion and pagination as a filtered search.
        return buscarProdutoComFiltro(new ProdutoFiltro(repositorio.INIT_GRID));
    }

    @Transactional
    public List<ProdutoDTO> buscarPorIds(final List<ProdutoDTO> produtos) {
        // Filter holding only the requested products; the repository returns their DTOs without
        // pagination, and an empty result is handed to ListaUtilitario.retornaStatusCode204SeVazio
        // before returning.
        final var filtro = new ProdutoFiltro();
        filtro.setProdutos(produtos);

        List<ProdutoDTO> lista = (List) repositorio.listarSemPaginacao(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public Object buscarProdutoComFiltro(ProdutoFiltro filtro) {
        // When groups are filtered, the repository's child-group lookup is appended to the same
        // filter list, so products of sub-groups also match. The caller's filter object is changed
        // in place and keeps the added groups afterwards.
        if (Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            List<ProdutoGrupoDTO> list = (List) produtoGrupoRepositorio.listarProdutoGrupoComFilho(filtro);
            if (list.size() > 0)
                list.forEach(l -> filtro.getProdutoGrupos().add(l));
        }
        // Paged query with the expanded filter; preencherPaginacaoRetorno then wraps the rows with
        // the paging data taken from that same filter.
        final List<Object> lista = (List) repositorio.listar(filtro);

        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Override
    @Transactional
    public String exportarCsv(final Object filtro) {
        // Export ignores paging: every row matching the filter is fetched and handed to the base
        // class for CSV and Base64 encoding.
        List<ProdutoDTO> lista = (List) repositorio.listarSemPaginacao((ProdutoFiltro) filtro);

        return listarParaCsvEhBase64(lista, ProdutoDTO.class);
    }

    @Transactional
    public List<RetornaEstoqueAtualFiltroDTO> buscarProdutoMovimentacaoNaoEstoque(final Set<Long> ids,
            final List<ProdutoDTO> produto) {
        // Thin pass-through; the id set and product list reach the repository unchanged.
        return repositorio.buscarProdutoMovimentacaoNaoEstoque(ids, produto);
    }

    @Transactional
    public List<ProdutoUnidadeMedidaTabelaPrecoDTO> consultaGrid() {
        // Grid rows come back repeating the product id across its units, factors and price tables;
        // retornaProduto folds them into one DTO per product.
        List<ProdutoUnidadeMedidaTabelaPrecoDTO> lista = (List) repositorio.listarGrid(new ProdutoFiltro());

        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return retornaProduto(lista);
    }

    @Override
    @Transactional
    public List<ProdutoUnidadeMedidaTabelaPrecoDTO> listarGrid() {
        // Same folding as consultaGrid, applied to the repository's no-argument grid query.
        var lista = repositorio.listarGrid();

        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return retornaProduto(lista);
    }

    @Transactional
    public APIRetorno listarPorGrupo(ProdutoGrupoFiltro filtro) {
        // Group listing is served by the POS product service with the filter as given.
        return produtoPOSServico.listarPorGrupo(filtro);
    }

    /**
     * Imports products from an uploaded file in two phases: the base importer parses rows into
     * entities with its save flag off, then each product is adjusted and inserted here with the
     * ids and UUIDs from the file kept. The first product that fails validation stops the loop
     * with its exception. Boolean.TRUE is returned once every product has been inserted.
     */
    @Override
    @Transactional
    public Object importar(final MultipartFile file, boolean save) throws IOException {
        final List<Produto> lista = (List<Produto>) super.importar(file, Boolean.FALSE);

        lista.forEach(f -> {
            // Catalog entries get new UUIDs, while the product itself keeps the ids and UUIDs from
            // the file through inserirNaImportacao.
            f.getProdutoCatalogos().forEach(c -> c.setUuid(EntidadeBase.UUID()));
            // Price rows with no table, no table UUID or the literal text "null" as UUID are
            // discarded, because preencherProdutoTabelaPreco resolves each remaining table by its
            // UUID and fails when it cannot.
            f.getProdutoTabelaDePrecos()
                    .removeIf(p -> Objects.isNull(p.getTabelaPreco())
                            || Objects.isNull(p.getTabelaPreco().getUuid())
                            || p.getTabelaPreco().getUuid().equals("null"));
            // Order matters: the price DTOs must be rebuilt from the file rows before insertion
            // validates and deduplicates them.
            preencherProdutoTabelaPreco(f);
            inserirNaImportacao(f);
        });

        return Boolean.TRUE;
    }

    @Transactional(readOnly = true)
    public List<ProdutoImportacaoNFDTO> getProdutoNaImportacaoNF(final List<String> siglas,
            final List<String> codigosExternos,
            final Long pessoaId) {
        // Read-only pass-through forwarding the unit abbreviations, external codes and person id
        // to the repository.
        return repositorio.getProdutoNaImportacaoNF(siglas, codigosExternos, pessoaId);
    }

    /**
     * Rebuilds each imported price row as DTOs that point at the product by id. The unit is
     * matched among the product's own units by UUID. If nothing matches, or the matching unit has
     * a null unidadeMedida, the null check below reports it with the product's name.
     */
    private void preencherProdutoTabelaPreco(final Produto produto) {

        final var lista = produto.getProdutoTabelaDePrecos()
                .stream()
                .map(m -> {
                    // One timestamp per price row, shared by the unit DTO, its default factor and
                    // the price row built from it.
                    final var inclusao = DataHoraUtilitario.dataUTC();

                    // The unit is searched among the product's own units by UUID; only its
                    // UnidadeMedidaR is taken here, and the remaining unit fields come from the
                    // price row's own unit reference.
                    final UnidadeMedidaR unidadeMedida = produto
                            .getProdutoUnidadeMedidas()
                            .stream()
                            .filter(f -> f.getUuid().equals(m.getProdutoUnidadeMedida().getUuid()))
                            .map(ProdutoUnidadeMedida::getUnidadeMedida)
                            .findFirst()
                            .orElse(null);

                    if (Objects.isNull(unidadeMedida))
                        throw new RegistroNaoEncontradoException(
                                String.format("Unidade de medida não encontrada no produto %s", produto.getNome()));

                    final var produtoDTO = new ProdutoDTO(produto.getId());
                    // Sequence is fixed at 1 and the factor list starts empty, so the default
                    // factor below is always added to each rebuilt unit.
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

                    if (produtoUnidadeMedida.getProdutoUnidadeMedidaFatores().isEmpty()) {
                        // Default factor: null id, status 0, a fresh UUID, empty code, factor 1.0
                        // and both boolean flags true, bound to the same UnidadeMedidaR and to the
                        // parent unit DTO.
                        final var produtoUnidadeMedidaFatorDTO = new ProdutoUnidadeMedidaFatorDTO((Long) null,
                                inclusao,
                                null, 0L, EntidadeBase.UUID(), "",
                                1D, true, true,
                                produtoUnidadeMedida.getUnidadeMedida(),
                                produtoUnidadeMedida);

                        produtoUnidadeMedida.getProdutoUnidadeMedidaFatores().add(produtoUnidadeMedidaFatorDTO);
                    }

                    // The repository UUID check runs on the table reference taken from the file; a
                    // table whose id is still null afterwards is reported as not found with the
                    // product name.
                    repositorio.verificarSeUuidExiste(m.getTabelaPreco(), new ArrayList<>());

                    if (Objects.isNull(m.getTabelaPreco().getId()))
                        throw new RegistroNaoEncontradoException(
                                String.format("Tabela de preço não encontrada no produto %s", produto.getNome()));

                    // Null id makes this a new row; the table DTO carries only the id with empty
                    // name fields, and the product DTO only the product id.
                    return new ProdutoTabelaPrecoDTO(null, inclusao, m.getEdicao(), m.getStatus(),
                            m.getUuid(),
                            m.getPreco(),
                            new TabelaPrecoDTO(m.getTabelaPreco().getId(), "", ""),
                            produtoUnidadeMedida,
                            produtoDTO);
                })

                .collect(Collectors.toList());

        // The DTO list replaces the request-side price rows and the entity list is emptied;
        // inserirCamposProdutoTabelaPreco later rebuilds the entities from these DTOs during
        // insertion.
        produto.setProdutoTabelaPrecos(lista);
        produto.getProdutoTabelaDePrecos().clear();
    }

    @Transactional
    public List<ProdutoUnidadeMedidaTabelaPrecoDTO> listarOutros(Long id) {
        // Pass-through to the repository's listarOutros for the given id, with the usual
        // empty-result handling.
        var lista = repositorio.listarOutros(id);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public Object consultaGrid(ProdutoFiltro filtro) {
        // The empty check runs on the raw rows and again on the folded list before pagination is
        // attached.
        List<ProdutoUnidadeMedidaTabelaPrecoDTO> lista = (List) repositorio.listarGrid(filtro);

        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        var produtoUnidadeMedidaTabelaPrecoDTOS = retornaProduto(lista);

        ListaUtilitario.retornaStatusCode204SeVazio(produtoUnidadeMedidaTabelaPrecoDTOS);

        return preencherPaginacaoRetorno(filtro, produtoUnidadeMedidaTabelaPrecoDTOS);
    }

    @Transactional
    public List<ProdutoUnidadeMedidaTabelaPrecoDTO> buscarProdutoPorCodigo(String codigo) {
        // Search by code reuses the grid query; unlike the other grid methods it returns an empty
        // list instead of calling the empty-result handler.
        var filtro = new ProdutoFiltro();
        filtro.setCodigo(codigo);
        List<ProdutoUnidadeMedidaTabelaPrecoDTO> lista = (List) repositorio.listarGrid(filtro);

        return !lista.isEmpty() ? retornaProduto(lista) : new ArrayList<>();
    }

    /**
     * Builds a fiscal document item for one product, operation and establishment. Emitter and
     * recipient must be given, and their first active fiscal addresses supply the UFs. The
     * operation's nature picks entry or exit, the establishment's documents drive the IE
     * indicator, and tax rule rows for the trio must exist. The first rule row names the product,
     * and DfCaculaItem computes the taxes on the same DTO, which is returned.
     */
    public Object consultaGridFiscal(Long idProduto, Long idOperacao, Long idEstabelecimento,
            ItemFiscalfiltroDTO filtro) {

        var produtoDocumentoFiscal = new ProdutoDocumentoFiscalDTO();
        // Only valorTotal comes from the filter at this point; frete and desconto are copied later
        // by setValoresDocumentoFiscal.
        produtoDocumentoFiscal.setValorTotal(filtro.getValorTotal());

        // The emitter wrapper and its inner person id must be present before any address lookup;
        // the recipient gets the same check further down.
        if (Objects.isNull(filtro.getEmitente()) ||
                Objects.isNull(filtro.getEmitente().getEmitente().getId()))
            throw new AplicacaoException("Emitente deve ser informado.");

        // Only addresses with ativo TRUE count and the first one wins; with none active the
        // emitter UF stays null.
        var enderecosEmitente = pessoaServico.listarEnderecoFiscalPorId(filtro.getEmitente().getEmitente().getId());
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

        // CPF/CNPJ strings are copied as given; getTipoPessoa later tells a natural person from a
        // company by their length after removing separators.
        produtoDocumentoFiscal.setCpfCnpjEmitente(filtro.getEmitente().getCpfCnpj());
        produtoDocumentoFiscal.setCpfCnpjDestinatario(filtro.getDestinatario().getCpfCnpj());
        var operacao = operacaoServico.buscarPorId(idOperacao);
        // Any operation nature other than ENTRADA is treated as an exit, so validaCfop and the CST
        // checks apply exit rules to it.
        produtoDocumentoFiscal
                .setTipoOperacao(operacao.getNatureza().equals(NaturezaEnum.ENTRADA.getValue())
                        ? TipoOperacaoFiscalEnum.ENTRADA.getValue()
                        : TipoOperacaoFiscalEnum.SAIDA.getValue());
        produtoDocumentoFiscal
                .setOperacao(new OperacaoDTO(operacao.getId(), operacao.getNome(), operacao.getCodigo()));

        var estabelecimento = empresaServico.buscarEstabelecimentoPorId(idEstabelecimento);
        var pessoa = pessoaServico.buscarPorId(estabelecimento.getPessoa().getId());
        // The FECOP rate comes from the establishment person's first fiscal address UF, not from
        // the recipient; getAliquotaFecop never returns null.
        var fecopAliquota = getAliquotaFecop(estabelecimento.getPessoa().getId());

        // Document types of the establishment's person, reduced to type and name;
        // validaIndicadorIEDf reads only the type codes.
        produtoDocumentoFiscal.setTipoDocumento(
                pessoa.getPessoaDocumentos()
                        .stream()
                        .map(p -> new TipoDocumentoDTO(p.getTipoDocumento().getTipo(), p.getTipoDocumento().getNome()))
                        .collect(Collectors.toList()));

        // Zero defaults must be in place before the calculation, and the IE indicator needs the
        // document types set just above.
        setValoresDocumentoFiscal(produtoDocumentoFiscal, filtro);
        validaIndicadorIEDf(produtoDocumentoFiscal);

        final List<TributacaoConsultaNomeDTO> tributos = tributoConfiguracaoRepositorio
                .listarTributacaoProdutosItem(idProduto, idOperacao, idEstabelecimento);

        // An empty rule list is rejected before the first row is read below.
        if (tributos.isEmpty())
            throw new AplicacaoException("Não a dados suficiente para o preenchimento do item.");

        // The first rule row only names the product here; the calculation receives the whole list.
        setProdutoDocumentoItem(produtoDocumentoFiscal, tributos.stream().findFirst().get());

        dfCaculaItem.setTributacaoDocumentoItem(idProduto, estabelecimento, produtoDocumentoFiscal, tributos,
                fecopAliquota);

        return produtoDocumentoFiscal;
    }

    /**
     * Copies frete and desconto from the filter, using 0 when absent, and fixes seguro,
     * conditional discount and other charges at 0, marks the item as adding to the document total
     * and sets indicadorEscalaRelevante to "N". Example: frete null and desconto 5.50 give
     * valorFrete 0.0 and valorDesconto 5.5.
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

    /**
     * Entry point of the in-class tax chain: takes the first rule row, copies its codes onto the
     * DTO, checks the CFOP against the operation, decides between CST and CSOSN, checks that
     * choice against the establishment's tax regime and dispatches to the matching setCampos*
     * handler.
     */
    private void setTributacaoDocumentoItem(Long idProduto,
            Estabelecimento estabelecimento,
            ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
            List<TributacaoConsultaNomeDTO> tributos,
            FecopAliquota fecopAliquota) {

        // An empty rule list raises AplicacaoException naming the product from the DTO, so the
        // product must already be set on it.
        var tributo = tributos.stream().findFirst().orElse(null);

        if (Objects.isNull(tributo))
            throw new AplicacaoException(
                    String.format("Produto %s sem configuração de regra fiscal.",
                            produtoDocumentoFiscal.getProduto().getNome()));

        setCamposDocumentoItem(produtoDocumentoFiscal, tributo);
        validaCfop(produtoDocumentoFiscal);

        // A code CstIcmsEnum recognises is read as a regular CST; any other code is read as a
        // Simples Nacional CSOSN.
        CstIcmsEnum cstIcmsEnum = CstIcmsEnum.fromCodigo(tributo.getCodigoCsticms());

        Cst cst = null;
        Csosn csosn = null;

        if (Objects.nonNull(cstIcmsEnum)) {
            cst = Cst.valueOfCodigo(tributo.getCodigoCsticms());
        } else {
            csosn = Csosn.valueOfCodigo(tributo.getCodigoCsticms());
        }

        // The regime check runs before dispatch, so a CST/CSOSN that does not fit the regime never
        // reaches the tax lookups.
        validaCodigoIcmsRegimeTributario(estabelecimento, produtoDocumentoFiscal, cst, csosn);

        if (Objects.nonNull(cst))
            setCamposCst(idProduto, estabelecimento, cst, produtoDocumentoFiscal, tributos, fecopAliquota);
        else if (Objects.nonNull(csosn))
            setCamposCsosn(idProduto, estabelecimento, csosn, produtoDocumentoFiscal, tributos, fecopAliquota);
    }

	/**
	 * Always sets the four CST DTOs, even when their ids are null, while origin, NCM, CEST, SIMP
	 * and CFOP are set only when the row carries their id.
	 */
	private void setCamposDocumentoItem(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
			TributacaoConsultaNomeDTO tributo) {
		produtoDocumentoFiscal.setCstipi(
				new CstipiDTO(tributo.getIdCstipi(), tributo.getNomeCstipi(), tributo.getCodigoCstipi()));
		produtoDocumentoFiscal.setCstPis(
				new CstPisDTO(tributo.getIdCstpis(), tributo.getNomeCstpis(), tributo.getCodigoCstpis()));
		produtoDocumentoFiscal.setCstCofins(new CstCofinsDTO(tributo.getIdCstcofins(), tributo.getNomeCstcofins(),
				tributo.getCodigoCstcofins()));
		produtoDocumentoFiscal.setCsticms(
				new CsticmsDTO(tributo.getIdCstIcms(), tributo.getNomeCstIcms(), tributo.getCodigoCsticms()));
		if (Objects.nonNull(tributo.getIdOrigem())) {
			produtoDocumentoFiscal.setOrigemMercadoria(new OrigemMercadoriaDTO(tributo.getIdOrigem(),
					tributo.getNomeOrigem(), tributo.getCodigoOrigem()));
		}
		if (Objects.nonNull(tributo.getIdNcm())) {
			produtoDocumentoFiscal.setNcm(
					new NcmDTO(tributo.getIdNcm(), tributo.getNomeNcm(), tributo.getCodigoNcm()));
		}

		if (Objects.nonNull(tributo.getIdCest())) {
			produtoDocumentoFiscal.setCest(new CestDTO(tributo.getIdCest(), tributo.getNomeCest()));
		}
		if (Objects.nonNull(tributo.getIdSimp())) {
			produtoDocumentoFiscal.setSimpProduto(new SimpProdutoDTO(tributo.getIdSimp(), tributo.getNomeSimp()));
		}
		if (Objects.nonNull(tributo.getIdCfop())) {
			produtoDocumentoFiscal.setCfop(
					new CfopDTO(tributo.getIdCfop(), tributo.getNomeCfop(), tributo.getCodigoCfop()));
		}
	}

	/**
	 * Uses the first establishment fiscal config whose status is not 1 (with none, the Optional
	 * get throws NoSuchElementException) and stores its state CRT on the DTO, where getImposto
	 * later reads it. A CST code under Simples Nacional, or a CSOSN code under Simples Nacional
	 * excess or Regime Normal, raises ValidacaoException.
	 */
	private void validaCodigoIcmsRegimeTributario(Estabelecimento estabelecimento,
			ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, Cst cst, Csosn csosn) {
		EstabelecimentoConfigFiscal estabelecimentoConfigFiscal = estabelecimento.getEstabelecimentoConfigFiscais()
				.stream().filter(ec -> !ec.getStatus().equals(1L)).findFirst().get();
		Integer codigoRegimeTributario = estabelecimentoConfigFiscal.getCrtEstadual();
		produtoDocumentoFiscal.setRegimeTributario(codigoRegimeTributario);
		// Crt.valueOfCodigo is used only to put the regime description into the message.
		if (Objects.nonNull(cst) && Crt.SimplesNacional.getCodigo().equals(codigoRegimeTributario)) {
			throw new ValidacaoException(
					String.format("Regime Tributário %s não corresponde ao CST/CSOSN ICMS do produto %s",
							Crt.valueOfCodigo(codigoRegimeTributario).getDescricao(),
							produtoDocumentoFiscal.getProduto().getNome()));
		}
		if (Objects.nonNull(csosn) && (Crt.SimplesNacionalExcesso.getCodigo().equals(codigoRegimeTributario)
				|| Crt.RegimeNormal.getCodigo().equals(codigoRegimeTributario))) {
			throw new ValidacaoException(
					String.format("Regime Tributário %s não corresponde ao CST/CSOSN ICMS do produto %s",
							Crt.valueOfCodigo(codigoRegimeTributario).getDescricao(),
							produtoDocumentoFiscal.getProduto().getCodigo()));
		}
	}

	/**
	 * Reads the CFOP code digit by digit and, for entries only, rejects a first digit above 3.
	 * Example: "5102" on an entry fails, "1102" passes; exits are not checked here.
	 */
	private void validaCfop(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal) {
		CfopDTO cfop = produtoDocumentoFiscal.getCfop();
		int[] digitos = cfop.getCodigo().chars().map(Character::getNumericValue).toArray();
		if (produtoDocumentoFiscal.getTipoOperacao().equals(TipoOperacaoFiscalEnum.ENTRADA.getValue())
				&& digitos[0] > 3) {
			throw new ValidacaoException(
					String.format("Tipo de operação(ENTRADA) não compatível com o CFOP ( %s - %s ) do produto %s",
							produtoDocumentoFiscal.getCfop().getCodigo(), produtoDocumentoFiscal.getCfop().getNome(),
							produtoDocumentoFiscal.getProduto().getNome()));
		}
	}

	/**
	 * Maps each CST to its handler; 40, 41 and 50 share one handler that takes no FECOP rate, and
	 * CSTs not listed fall to the empty default, leaving the DTO without ICMS groups.
	 */
	private void setCamposCst(Long idProduto, Estabelecimento estabelecimento, Cst cst,
			ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, List<TributacaoConsultaNomeDTO> tributos,
			FecopAliquota fecopAliquota) {
		switch (cst) {
		case Cst00:
			setCamposCstIcms00(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
			break;
		case Cst10:
			setCamposCstIcms10(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
			break;
		case Cst20:
			setCamposCstIcms20(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
			break;
		case Cst30:
			setCamposCstIcms30(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
			break;
		case Cst40:
		case Cst41:
		case Cst50:
			setCamposCstIcms40_41_50(idProduto, estabelecimento, produtoDocumentoFiscal, tributos);
			break;
		case Cst51:
			setCamposCstIcms51(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
			break;
		case Cst60:
			setCamposCstIcms60(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
			break;
		case Cst70:
			setCamposCstIcms70(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
			break;
		case Cst90:
			setCamposCstIcms90(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
			break;
		default:
			break;
		}
	}

	/**
	 * Maps each CSOSN to its handler; 102, 103, 300 and 400 share the handler that sets only IPI,
	 * PIS and COFINS, 201 to 203 share the ST handler, and neither 101 nor the 102 group takes a
	 * FECOP rate.
	 */
	private void setCamposCsosn(Long idProduto, Estabelecimento estabelecimento, Csosn csosn,
			ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, List<TributacaoConsultaNomeDTO> tributos,
			FecopAliquota fecopAliquota) {

		switch (csosn) {
		case Csosn101:
			setCamposCstIcms101(idProduto, estabelecimento, produtoDocumentoFiscal, tributos);
			break;
		case Csosn102:
		case Csosn103:
		case Csosn300:
		case Csosn400:
			setCamposCstIcms102(idProduto, estabelecimento, produtoDocumentoFiscal, tributos);
			break;
		case Csosn201:
		case Csosn202:
		case Csosn203:
			setCamposCstIcms201(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
			break;
		case Csosn500:
			setCamposCstIcms500(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
			break;
		case Csosn900:
			setCamposCstIcms900(idProduto, estabelecimento, produtoDocumentoFiscal, tributos, fecopAliquota);
			break;
		default:
			break;
		}
	}

	/**
	 * CST 00 handler: ICMS rate and base-calculation mode are mandatory, as are the IPI, PIS and
	 * COFINS rows. DIFAL rates and the FECOP percent are loaded only for an internal operation to
	 * a natural person with a FECOP rate given; otherwise both DIFAL arguments stay null and
	 * getTributosProduto sets no DIFAL percentages.
	 */
	private void setCamposCstIcms00(Long idProduto, Estabelecimento estabelecimento,
			ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, List<TributacaoConsultaNomeDTO> tributos,
			FecopAliquota fecopAliquota) {

		TributoValorICMSDTO tributoValorICMS = new TributoValorICMSDTO();
		TributacaoConsultaNomeDTO aliquotaInternaDestino = null;
		TributacaoConsultaNomeDTO aliquotaInterestadual = null;

		if (fecopAliquota != null && TipoOperacao.OperacaoInterna == getTipoOperacao(produtoDocumentoFiscal)
				&& TipoPessoa.Fisica == getTipoPessoa(produtoDocumentoFiscal.getCpfCnpjDestinatario())) {

			// Both DIFAL rows come from the ICMS tax type and are mandatory once this branch is
			// taken; a missing one aborts with the product-named message.
			aliquotaInternaDestino = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
					TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
					String.format("Produto %s sem configuração de alíquota interna de destino",
							produtoDocumentoFiscal.getProduto().getNome()));

			aliquotaInterestadual = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
					TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
					String.format("Produto %s sem configuração de alíquota interestadual",
							produtoDocumentoFiscal.getProduto().getNome()));

			tributoValorICMS.setPercFCP(fecopAliquota.getAliquota());
		}

		// ICMS rate and mode are read whatever the DIFAL branch did; a missing one aborts before
		// the ICMS group is stored on the DTO.
		TributacaoConsultaNomeDTO regraIcms = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
				TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de ICMS", produtoDocumentoFiscal.getProduto().getNome()));

		TributacaoConsultaNomeDTO modalidadeBaseCalculo = getTributacaoConsultaDTO(idProduto,
				estabelecimento.getId(), tributos, TipoTributoEnum.ICMS,
				TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS,
				String.format("Produto %s sem configuração da modalidade da base de cálculo do %s",
						produtoDocumentoFiscal.getProduto().getNome(), "ICMS"));

		// The mode attribute is numeric and truncated to int; a stored 3.0 becomes mode 3.
		tributoValorICMS.setAliquota(regraIcms.getAtributoValor());
		tributoValorICMS.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());

		produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);

		TributacaoConsultaNomeDTO regraIpi = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
				TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));

		TributacaoConsultaNomeDTO regraPis = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
				TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));

		TributacaoConsultaNomeDTO regraCofins = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de COFINS",
						produtoDocumentoFiscal.getProduto().getNome()));

		// configuraImpostos must run before getTributosProduto, which reads the IPI, PIS and
		// COFINS rates it stores on the DTO; calculaImpostos then needs the finished
		// TributosProduto.
		configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);

		TributosProduto tributosProduto = getTributosProduto(produtoDocumentoFiscal, aliquotaInternaDestino,
				aliquotaInterestadual);

		calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
	}

	/**
	 * CST 10 handler: ICMS rate and mode plus ICMS-ST rate and mode are mandatory, MVA and ST base
	 * reduction are optional, and an MVA row requires the ST mode to be the MVA modality. For
	 * interstate operations to an ICMS contributor or exempt contributor, DIFAL rates come from
	 * the ICMS-ST rows and the FECOP percent goes to both the ICMS and ICMS-ST groups.
	 */
	private void setCamposCstIcms10(Long idProduto, Estabelecimento estabelecimento,
			ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, List<TributacaoConsultaNomeDTO> tributos,
			FecopAliquota fecopAliquota) {
		TributacaoConsultaNomeDTO aliquotaInterna = null;
		TributacaoConsultaNomeDTO aliquotaInterestadual = null;
		TributoValorICMSDTO tributoValorICMS = new TributoValorICMSDTO();
		TributoValorICMSSTDTO tributoValorICMSST = new TributoValorICMSSTDTO();

		TributacaoConsultaNomeDTO regraIcmsst = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
				TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de ICMS-ST",
						produtoDocumentoFiscal.getProduto().getNome()));

		// The recipient indicator compared here is the one validaIndicadorIEDf set earlier; it
		// must be set, since equals is called on it.
		if (TipoOperacao.OperacaoInterestadual == getTipoOperacao(produtoDocumentoFiscal)
				&& (produtoDocumentoFiscal.getIndicadorIe().equals(IndicadorIEEnum.CONTRIBUINTE_ICMS.getValue())
						|| produtoDocumentoFiscal.getIndicadorIe()
								.equals(IndicadorIEEnum.CONTRIBUINTE_ISENTO.getValue()))) {

			// For CST 10 the DIFAL rows come from the ICMS-ST tax type, not ICMS, and are
			// mandatory in this branch.
			aliquotaInterna = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
					TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
					String.format("Produto %s sem configuração de alíquota interna de destino",
							produtoDocumentoFiscal.getProduto().getNome()));

			aliquotaInterestadual = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
					TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
					String.format("Produto %s sem configuração de alíquota interestadual",
							produtoDocumentoFiscal.getProduto().getNome()));

			tributoValorICMS.setPercFCP(fecopAliquota.getAliquota());
			tributoValorICMSST.setPercFCP(fecopAliquota.getAliquota());
			tributoValorICMSST.setAliquota(regraIcmsst.getAtributoValor());
		}

		TributacaoConsultaNomeDTO regraIcms = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
				TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de ICMS", produtoDocumentoFiscal.getProduto().getNome()));

		TributacaoConsultaNomeDTO modalidadeBaseCalculoIcms = getTributacaoConsultaDTO(idProduto,
				estabelecimento.getId(), tributos, TipoTributoEnum.ICMS,
				TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS,
				String.format("Produto %s sem configuração da modalidade da base de cálculo do %s",
						produtoDocumentoFiscal.getProduto().getNome(), "ICMS"));

		TributacaoConsultaNomeDTO modalidadeBaseCalculoIcmsst = getTributacaoConsultaDTO(idProduto,
				estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST,
				TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST,
				String.format("Produto %s sem configuração da modalidade da base de cálculo do %s",
						produtoDocumentoFiscal.getProduto().getNome(), "ICMS-ST"));

		// Optional lookups return null instead of throwing, so a product may omit MVA and ST
		// reduction; the null checks further down skip their setters.
		TributacaoConsultaNomeDTO percMVAICMSST = getTributacaoConsultaDTONaoObrigatorias(idProduto,
				estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST,
				TributoAtributoEnum.PERCENTUAL_MVAICMS_ST, "Produto %s sem configuração de ICMS-ST");

		TributacaoConsultaNomeDTO percReducaoBCICMSST = getTributacaoConsultaDTONaoObrigatorias(idProduto,
				estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST,
				TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS-ST");

		// Runs before any value is stored, so a mode/MVA mismatch aborts the handler with no ICMS
		// group written.
		validaModalidadeBCST(modalidadeBaseCalculoIcmsst, percMVAICMSST, produtoDocumentoFiscal);

		tributoValorICMS.setAliquota(regraIcms.getAtributoValor());
		tributoValorICMS.setModalidadeBC(modalidadeBaseCalculoIcms.getAtributoValor().intValue());

		produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);

		// Only rows that were found are copied into the ST group, so absent optional rows leave
		// their fields unset and getTributosProduto skips them.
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

		produtoDocumentoFiscal.setTributoValorICMSST(tributoValorICMSST);

		TributacaoConsultaNomeDTO regraIpi = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
				TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));

		TributacaoConsultaNomeDTO regraPis = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
				TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));

		TributacaoConsultaNomeDTO regraCofins = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de COFINS",
						produtoDocumentoFiscal.getProduto().getNome()));

		configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);

		TributosProduto tributosProduto = getTributosProduto(produtoDocumentoFiscal, aliquotaInterna,
				aliquotaInterestadual);

		calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
	}

    /**
     * Fails only when both rows exist and the ST mode, truncated to int, differs from the MVA
     * modality value; a missing mode or a missing MVA row passes.
     */
    private void validaModalidadeBCST(TributacaoConsultaNomeDTO modalidadeBaseCalculoIcmsst, TributacaoConsultaNomeDTO percMVAICMSST, ProdutoDocumentoFiscalDTO produtoDocumentoFiscal) {
        if (Objects.nonNull(modalidadeBaseCalculoIcmsst) && Objects.nonNull(percMVAICMSST) && (!Integer.valueOf(modalidadeBaseCalculoIcmsst.getAtributoValor().intValue()).equals(ModalidadeBCSTEnum.MARGEM_VALOR_AGREGADO.getValue()))) {
            throw new ValidacaoException(String.format("Informada modalidade de determinação da BC da ST diferente de MVA para o produto %s", produtoDocumentoFiscal.getProduto().getNome()));
        }
    }

    /**
     * CST 20 handler: ICMS rate, mode and base reduction are mandatory and the exemption reason is
     * optional, stored as an int. The FECOP percent and ICMS-type DIFAL rates are added only for
     * an internal operation to a natural person with a FECOP rate present.
     */
    private void setCamposCstIcms20(Long idProduto, Estabelecimento estabelecimento, ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, List<TributacaoConsultaNomeDTO> tributos, FecopAliquota fecopAliquota) {
        TributacaoConsultaNomeDTO regraIcms = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de ICMS", produtoDocumentoFiscal.getProduto().getNome()));

        TributacaoConsultaNomeDTO modalidadeBaseCalculo = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS, String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", produtoDocumentoFiscal.getProduto().getNome(), "ICMS"));

        // Base reduction is mandatory for CST 20, unlike CST 51 and 90 where it is looked up as
        // optional.
        TributacaoConsultaNomeDTO percentualReducaoBaseCalculo = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, String.format("Produto %s sem configuração de redução da base de cálculo", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO motivoDesoneracaoICMS = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.MOTIVO_DESONERACAO, "Produto %s sem configuração de ICMS");

        TributoValorICMSDTO tributoValorICMS = new TributoValorICMSDTO();
        tributoValorICMS.setAliquota(regraIcms.getAtributoValor());
        tributoValorICMS.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());
        tributoValorICMS.setPercReducaoBC(percentualReducaoBaseCalculo.getAtributoValor());
        if (Objects.nonNull(motivoDesoneracaoICMS)) {
            tributoValorICMS.setMotivoDesoneracao(motivoDesoneracaoICMS.getAtributoValor().intValue());
        }

        TributacaoConsultaNomeDTO aliquotaInterna = null;
        TributacaoConsultaNomeDTO aliquotaInterestadual = null;

        if (fecopAliquota != null) {
            if (TipoOperacao.OperacaoInterna == getTipoOperacao(produtoDocumentoFiscal) && TipoPessoa.Fisica == getTipoPessoa(produtoDocumentoFiscal.getCpfCnpjDestinatario())) {
                aliquotaInterna = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO, String.format("Produto %s sem configuração de alíquota interna de destino", produtoDocumentoFiscal.getProduto().getNome()));
                aliquotaInterestadual = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL, String.format("Produto %s sem configuração de alíquota interestadual", produtoDocumentoFiscal.getProduto().getNome()));
                tributoValorICMS.setPercFCP(fecopAliquota.getAliquota());
            }
        }

        // The ICMS group is stored before configuraImpostos so getTributosProduto can read its
        // rate, reduction and FECOP percent.
        produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);

        TributacaoConsultaNomeDTO regraIpi = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));

        configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);
        TributosProduto tributosProduto = getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);
        calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
    }

    /**
     * CST 30 handler: only ICMS-ST data is mandatory (rate and mode), with MVA and base reduction
     * optional. For interstate operations with a FECOP rate the ST DIFAL rates are loaded and the
     * FECOP percent is put on the ST group, which calculaImpostos then uses to compute FCP-ST for
     * this CST.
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

        if (Objects.nonNull(percMVAICMSST)) {
            tributoValorICMSST.setPercMargemValorAdicional(percMVAICMSST.getAtributoValor());
        }
        if (Objects.nonNull(percReducaoBCICMSST)) {
            tributoValorICMSST.setPercReducaoBC(percReducaoBCICMSST.getAtributoValor());
        }

        TributacaoConsultaNomeDTO aliquotaInterna = null;
        TributacaoConsultaNomeDTO aliquotaInterestadual = null;
        if (fecopAliquota != null) {
            if (TipoOperacao.OperacaoInterestadual == getTipoOperacao(produtoDocumentoFiscal)) {
                // CST 30 DIFAL rows use the ICMS-ST tax type and are mandatory once the interstate
                // FECOP case is reached.
                aliquotaInterna = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO, String.format("Produto %s sem configuração de alíquota interna de destino", produtoDocumentoFiscal.getProduto().getNome()));
                aliquotaInterestadual = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL, String.format("Produto %s sem configuração de alíquota interestadual", produtoDocumentoFiscal.getProduto().getNome()));
                tributoValorICMSST.setPercFCP(fecopAliquota.getAliquota());
            }
        }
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
     * Handler shared by CST 40, 41 and 50: no ICMS rate is read, only an optional exemption
     * reason, and no DIFAL rates are passed on; IPI, PIS and COFINS remain mandatory.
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
        TributosProduto tributosProduto = getTributosProduto(produtoDocumentoFiscal, null, null);
        calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
    }

    /**
     * CST 51 handler: every ICMS row is looked up as optional and the ICMS group is built only
     * when an ICMS rate row exists, adding deferral when configured. FECOP and ICMS-type DIFAL
     * rates apply only for internal operations to natural persons, and only inside that rate
     * branch.
     */
    private void setCamposCstIcms51(Long idProduto, Estabelecimento estabelecimento, ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, List<TributacaoConsultaNomeDTO> tributos, FecopAliquota fecopAliquota) {
        TributacaoConsultaNomeDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");

        TributacaoConsultaNomeDTO modalidadeBaseCalculo = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO percentualReducaoBaseCalculo = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO percentualDiferimento = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.PERCENTUAL_DIFERIMENTO, "Produto %s sem configuração de ICMS");

        TributacaoConsultaNomeDTO aliquotaInterna = null;
        TributacaoConsultaNomeDTO aliquotaInterestadual = null;

        // The ICMS group is created up front but stored on the DTO only when the ICMS rate row
        // exists.
        TributoValorICMSDTO tributoValorICMS = new TributoValorICMSDTO();
        if (Objects.nonNull(regraIcms)) {
            tributoValorICMS.setAliquota(regraIcms.getAtributoValor());
            tributoValorICMS.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());
            tributoValorICMS.setPercReducaoBC(percentualReducaoBaseCalculo.getAtributoValor());
            if (Objects.nonNull(percentualDiferimento)) {
                // The deferral percent flows into TributosProduto.percentualDiferimento and comes
                // back as valorDiferido when the calculation reports a positive deferred amount.
                tributoValorICMS.setPercDiferimento(percentualDiferimento.getAtributoValor());
            }
            if (fecopAliquota != null) {
                if (TipoOperacao.OperacaoInterna == getTipoOperacao(produtoDocumentoFiscal) && TipoPessoa.Fisica == getTipoPessoa(produtoDocumentoFiscal.getCpfCnpjDestinatario())) {
                    aliquotaInterna = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO, String.format("Produto %s sem configuração de alíquota interna de destino", produtoDocumentoFiscal.getProduto().getNome()));
                    aliquotaInterestadual = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL, String.format("Produto %s sem configuração de alíquota interestadual", produtoDocumentoFiscal.getProduto().getNome()));
                    tributoValorICMS.setPercFCP(fecopAliquota.getAliquota());
                }
            }

            produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);
        }

        TributacaoConsultaNomeDTO regraIpi = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));

        configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);
        TributosProduto tributosProduto = getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);
        calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
    }

    /**
     * Método utilizado para setar os campos para o cst 60 icms ST
     */
    private void setCamposCstIcms60(Long idProduto, Estabelecimento estabelecimento, ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
                                     List<TributacaoConsultaNomeDTO> tributos, FecopAliquota fecopAliquota) {

        // CST 60 handler: DIFAL rates stay null unless the interstate natural-person branch below
        // runs, and both are then mandatory ICMS-ST rows.
        TributacaoConsultaNomeDTO aliquotaInterna = null;
        TributacaoConsultaNomeDTO aliquotaInterestadual = null;

        TributoValorICMSSTDTO tributoValorICMSST = new TributoValorICMSSTDTO();


        // The ST rate is optional for CST 60; it feeds both the interstate branch and the
        // retained-value block below.
        TributacaoConsultaNomeDTO regraIcmsst = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");

        // For an interstate sale to a natural person, the FECOP rate becomes the retained FCP
        // percent, the ST rate is copied when present, and an interstate group is filled with 100
        // percent sharing and the FECOP rate for the destination.
        if (TipoOperacao.OperacaoInterestadual == getTipoOperacao(produtoDocumentoFiscal) && TipoPessoa.Fisica == getTipoPessoa(produtoDocumentoFiscal.getCpfCnpjDestinatario())) {
            aliquotaInterna = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO, String.format("Produto %s sem configuração de alíquota interna de destino", produtoDocumentoFiscal.getProduto().getNome()));

            aliquotaInterestadual = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL, String.format("Produto %s sem configuração de alíquota interestadual", produtoDocumentoFiscal.getProduto().getNome()));

            //Tributo ICMS-ST para operações interestaduais destinadas a pessoa física
            tributoValorICMSST.setPercFCPRetido(fecopAliquota.getAliquota());

            if (Objects.nonNull(regraIcmsst)) {
                tributoValorICMSST.setAliquota(regraIcmsst.getAtributoValor());
            }

            //Tributo interestadual
            TributoValorICMSInterestadualDTO tributoValorICMSInterestadual = new TributoValorICMSInterestadualDTO();

            // Destination and interstate percents both take the interstate rate row; the internal
            // destination rate reaches only TributosProduto, as the DIFAL internal percent.
            tributoValorICMSInterestadual.setPercUFDestino(aliquotaInterestadual.getAtributoValor());
            tributoValorICMSInterestadual.setPercFCPUFDestino(fecopAliquota.getAliquota());
            tributoValorICMSInterestadual.setPercInterestadualPartilha(100d);
            tributoValorICMSInterestadual.setPercInterestadual(aliquotaInterestadual.getAtributoValor());
            produtoDocumentoFiscal.setTributoValorICMSInterestadual(tributoValorICMSInterestadual);
        }

        // Retained ST values are copied only when rate, base and value rows are all present;
        // otherwise those fields stay unset.
        TributacaoConsultaNomeDTO valorBCICMSSTRetido = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.BASE_DE_CALCULO, "Produto %s sem configuração de ICMS");
        TributacaoConsultaNomeDTO valorICMSSTRetido = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.VALOR, "Produto %s sem configuração de ICMS");
        if (Objects.nonNull(regraIcmsst) && Objects.nonNull(valorBCICMSSTRetido) && Objects.nonNull(valorICMSSTRetido)) {
            tributoValorICMSST.setPercConsumidorFinal(regraIcmsst.getAtributoValor());
            tributoValorICMSST.setValorBCRetido(valorBCICMSSTRetido.getAtributoValor());
            tributoValorICMSST.setValorRetido(valorICMSSTRetido.getAtributoValor());
        }

        produtoDocumentoFiscal.setTributoValorICMSST(tributoValorICMSST);

        TributacaoConsultaNomeDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");

        TributacaoConsultaNomeDTO percReducaoBaseCalculoEfetivo = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");

        TributacaoConsultaNomeDTO aliquotaICMSEfetiva = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC, "Produto %s sem configuração de ICMS");

        TributoValorICMSDTO tributoValorICMS = null;

        if (Objects.nonNull(regraIcms)) {

            tributoValorICMS = new TributoValorICMSDTO();

            // Effective values from the ICMS rate and base reduction rows. Example: rate 18,
            // reduction 20 and valorTotal 1000 give aliquotaEfetiva 18/100 × 20/100 × 100 = 3.6,
            // valorBCEfetiva 1000 − 1000 × 0.20 = 800, and valorEfetivo from
            // calculaValorEfetivo(800, 18) = 144.00.
            tributoValorICMS.setPercReducaoBCEfetiva(percReducaoBaseCalculoEfetivo.getAtributoValor());

            //%IE x %R
            tributoValorICMS.setAliquotaEfetiva(aliquotaICMSEfetiva.getAtributoValor().doubleValue() / 100d * (percReducaoBaseCalculoEfetivo.getAtributoValor().doubleValue() / 100d) * 100d); //IE x (%R)

            //Base calculo = Valor efetiva
            tributoValorICMS.setValorBCEfetiva(produtoDocumentoFiscal.getValorTotal() - (produtoDocumentoFiscal.getValorTotal() * (percReducaoBaseCalculoEfetivo.getAtributoValor() / 100d))); //BC-%R

            //Valor Efetiva
            tributoValorICMS.setValorEfetivo(calculaValorEfetivo(tributoValorICMS.getValorBCEfetiva(), aliquotaICMSEfetiva.getAtributoValor()));

            produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);
        }

        TributacaoConsultaNomeDTO regraIpi = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,  String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,  String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));

        configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);

        // DIFAL rates are non-null only when the interstate natural-person branch ran.
        TributosProduto tributosProduto = getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);

        //Gera os valores para listagem e organiza os impostos
        calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);

    }

    /**
     * Método utilizado para setar os campos para o cst 70 icms e icms ST
     */
    private void setCamposCstIcms70(Long idProduto, Estabelecimento estabelecimento, ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
                                    List<TributacaoConsultaNomeDTO> tributos, FecopAliquota fecopAliquota) {

        // CST 70 handler: five rows are mandatory (ICMS rate, ST rate, ST mode, ICMS mode, ICMS
        // base reduction); MVA and ST reduction are optional and need both a row and a value
        // before they are copied.
        TributacaoConsultaNomeDTO regraIcms = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de ICMS", produtoDocumentoFiscal.getProduto().getNome()));

        TributacaoConsultaNomeDTO regraIcmsst = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de ICMS-ST", produtoDocumentoFiscal.getProduto().getNome()));

        TributacaoConsultaNomeDTO modalidadeBaseCalculoIcmsst = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST, String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", produtoDocumentoFiscal.getProduto().getNome(), "ICMS-ST"));

        TributacaoConsultaNomeDTO percMargemvalorAdicionadoICMSST = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERCENTUAL_MVAICMS_ST, "Produto %s sem configuração de ICMS");

        TributacaoConsultaNomeDTO percentualReducaoBCICMSST = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, "Produto %s sem configuração de ICMS");

        TributacaoConsultaNomeDTO modalidadeBaseCalculo = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS, String.format("Produto %s sem configuração da modalidade da base de cálculo do %s", produtoDocumentoFiscal.getProduto().getNome(), "ICMS"));

        TributacaoConsultaNomeDTO regraPercReducaoIcms = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO, String.format("Produto %s sem configuração de redução da base de cálculo", produtoDocumentoFiscal.getProduto().getNome()));

        // The ICMS group is complete before the ST part, because the interstate branch below also
        // writes the FECOP percent into it and getTributosProduto reads that percent for CST 70.
        TributoValorICMSDTO tributoValorICMS = new TributoValorICMSDTO();
        tributoValorICMS.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());
        tributoValorICMS.setAliquota(regraIcms.getAtributoValor());
        tributoValorICMS.setPercReducaoBC(regraPercReducaoIcms.getAtributoValor());
        produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);

        TributoValorICMSSTDTO tributoValorICMSST = null;

        TributacaoConsultaNomeDTO aliquotaInterna = null;
        TributacaoConsultaNomeDTO aliquotaInterestadual = null;

        // regraIcmsst comes from the throwing lookup above, so this block always runs when
        // execution gets here.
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

            //Contribuinte icms tribulta Fecop
            if (TipoOperacao.OperacaoInterestadual == getTipoOperacao(produtoDocumentoFiscal) && (produtoDocumentoFiscal.getIndicadorIe().equals(IndicadorIEEnum.CONTRIBUINTE_ICMS.getValue()) || produtoDocumentoFiscal.getIndicadorIe().equals(IndicadorIEEnum.CONTRIBUINTE_ISENTO.getValue()))) {
                // CST 70 DIFAL rows come from the ICMS-ST tax type and are mandatory for
                // interstate contributors and exempt contributors.
                aliquotaInterna = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO, String.format("Produto %s sem configuração de alíquota interna de destino", produtoDocumentoFiscal.getProduto().getNome()));
                aliquotaInterestadual = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_INTERESTADUAL, String.format("Produto %s sem configuração de alíquota interestadual", produtoDocumentoFiscal.getProduto().getNome()));
                //Fecop
                tributoValorICMSST.setPercFCP(fecopAliquota.getAliquota());
                tributoValorICMS.setPercFCP(fecopAliquota.getAliquota());

            }

            produtoDocumentoFiscal.setTributoValorICMSST(tributoValorICMSST);
        }

        TributacaoConsultaNomeDTO regraIpi = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,  String.format("Produto %s sem configuração de IPI", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraPis = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,  String.format("Produto %s sem configuração de PIS", produtoDocumentoFiscal.getProduto().getNome()));
        TributacaoConsultaNomeDTO regraCofins = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC, String.format("Produto %s sem configuração de COFINS", produtoDocumentoFiscal.getProduto().getNome()));

        configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);

        TributosProduto tributosProduto = getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);
        //Gera os valores para listagem e organiza os impostos
        calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
    }

    /**
     * CST 90 handler: every ICMS and ICMS-ST row is optional and each group is built only when its
     * rate exists; once a rate exists its mode and reduction are read too. FECOP goes to the ICMS
     * group with ICMS-type DIFAL rates for internal operations, and to the ST group with ST-type
     * DIFAL rates for interstate ones, so at most one of the two branches assigns the DIFAL rates.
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
        // The ICMS group is built only with a rate; when a rate exists, its mode and base
        // reduction are read as well.
        if (Objects.nonNull(regraIcms)) {
            tributoValorICMS = new TributoValorICMSDTO();
            tributoValorICMS.setModalidadeBC(modalidadeBaseCalculo.getAtributoValor().intValue());
            tributoValorICMS.setAliquota(regraIcms.getAtributoValor());
            tributoValorICMS.setPercReducaoBC(regraPercReducaoIcms.getAtributoValor());

            if (Objects.nonNull(motivoDesoneracaoICMS)){
                tributoValorICMS.setMotivoDesoneracao(motivoDesoneracaoICMS.getAtributoTipo().intValue());
                tributoValorICMS.setValorDesonerado(null);
            }

            // Internal operations with FECOP use ICMS-type DIFAL rows; the interstate case below
            // uses ICMS-ST-type rows instead.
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

        // ST group for CST 90; calculaImpostos runs DIFAL, FCP and FCP-ST for CST 90 once
        // percentualFcpSt is set from this group's FECOP percent.
        TributoValorICMSSTDTO tributoValorICMSST = null;
        if (Objects.nonNull(regraIcmsst)) {
            tributoValorICMSST = new TributoValorICMSSTDTO();
            tributoValorICMSST.setAliquota(regraIcmsst.getAtributoValor());
            tributoValorICMSST.setModalidadeBC(modalidadeBaseCalculoIcmsst.getAtributoValor().intValue());
            tributoValorICMSST.setPercMargemValorAdicional(percentualMVAIcmsst.getAtributoValor());
            tributoValorICMSST.setPercReducaoBC(regraPercReducaoIcmsSt.getAtributoValor());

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

                tributoValorICMSST.setPercFCP(fecopAliquota.getAliquota());
                // the ICMS values only exist when an ICMS rule is configured
                if (tributoValorICMS != null) {
                    tributoValorICMS.setPercFCP(fecopAliquota.getAliquota());
                }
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

        var tributosProduto = getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);

        calculaImpostos(
                estabelecimento,
                produtoDocumentoFiscal,
                regraPis,
                regraCofins,
                tributosProduto);


    }

    /**
     * CSOSN 101 handler: an optional Simples Nacional credit rate is the only ICMS data, stored as
     * perccreditoSN and passed to the calculation as percentualCredito; no DIFAL rates are used.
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

        TributoValorICMSDTO tributoValorICMS = null;
        // Without a credit rate no ICMS group is stored, so the calculation gets no
        // percentualCredito.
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
     * Handler for CSOSN 102, 103, 300 and 400: no ICMS group is written, so the calculation sees
     * only the CSOSN code plus IPI, PIS and COFINS.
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
     * Handler for CSOSN 201, 202 and 203: credit rate optional, ST rate and ST mode mandatory, MVA
     * and ST reduction looked up as optional. FECOP reaches the ST group only on interstate
     * operations, and no DIFAL rates are passed, so the calculation receives just the ST FECOP
     * percent for FCP-ST.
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

            // For CSOSN 201 to 203, calculaImpostos runs the separate FCP-ST calculation only when
            // this percent is set.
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

        var tributosProduto = getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);

        calculaImpostos(
                estabelecimento,
                produtoDocumentoFiscal,
                regraPis,
                regraCofins,
                tributosProduto);

    }

	/**
	 * CSOSN 500 handler, shaped like CST 60: optional ST rate, interstate sales to natural persons
	 * add mandatory ST DIFAL rates, a retained FCP percent and a full-share interstate group, and
	 * retained ST values are copied when rate, base and value are all configured. When an ICMS
	 * rate exists, effective rate, base and value are derived from it and the base reduction.
	 */
	private void setCamposCstIcms500(Long idProduto,
			Estabelecimento estabelecimento, ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
			List<TributacaoConsultaNomeDTO> tributos,
			FecopAliquota fecopAliquota) {

		TributacaoConsultaNomeDTO aliquotaInterna = null;
		TributacaoConsultaNomeDTO aliquotaInterestadual = null;
		
		TributoValorICMSSTDTO tributoValorICMSST = new TributoValorICMSSTDTO();

		TributacaoConsultaNomeDTO regraIcmsst = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC,"Produto %s sem configuração de ICMS");

		// Same natural-person interstate test as CST 60; the FECOP rate becomes the retained FCP
		// percent and the ST rate is copied.
		if(TipoOperacao.OperacaoInterestadual == getTipoOperacao(produtoDocumentoFiscal) &&
				TipoPessoa.Fisica == getTipoPessoa(produtoDocumentoFiscal.getCpfCnpjDestinatario())) {
			
			// VDI
			aliquotaInterna = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(),
					tributos, TipoTributoEnum.ICMS_ST,
					TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
					String.format("Produto %s sem configuração de alíquota interna de destino",
							produtoDocumentoFiscal.getProduto().getNome()));
			
			// IDI
			aliquotaInterestadual = getTributacaoConsultaDTO(idProduto,
					estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST,
					TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
					String.format("Produto %s sem configuração de alíquota interestadual",
							produtoDocumentoFiscal.getProduto().getNome()));
			
			tributoValorICMSST.setPercFCPRetido(fecopAliquota.getAliquota());
			tributoValorICMSST.setAliquota(regraIcmsst.getAtributoValor());

			TributoValorICMSInterestadualDTO tributoValorICMSInterestadual = new TributoValorICMSInterestadualDTO();
			tributoValorICMSInterestadual.setPercUFDestino(aliquotaInterestadual.getAtributoValor());
			tributoValorICMSInterestadual.setPercFCPUFDestino(fecopAliquota.getAliquota());
			tributoValorICMSInterestadual.setPercInterestadualPartilha(100D);
			tributoValorICMSInterestadual.setPercInterestadual(aliquotaInterestadual.getAtributoValor());

			produtoDocumentoFiscal.setTributoValorICMSInterestadual(tributoValorICMSInterestadual);
		}

		// Retained ST base and value are used only when the ST rate is also configured.
		TributacaoConsultaNomeDTO valorBCICMSSTRetido = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.BASE_DE_CALCULO,"Produto %s sem configuração de ICMS");
		
		TributacaoConsultaNomeDTO valorICMSSTRetido = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.VALOR,"Produto %s sem configuração de ICMS");
		
		if(Objects.nonNull(regraIcmsst)	&& Objects.nonNull(valorBCICMSSTRetido) && Objects.nonNull(valorICMSSTRetido)) {
			tributoValorICMSST.setPercConsumidorFinal(regraIcmsst.getAtributoValor());
			tributoValorICMSST.setValorBCRetido(valorBCICMSSTRetido.getAtributoValor());
			tributoValorICMSST.setValorRetido(valorICMSSTRetido.getAtributoValor());
		}
		
		produtoDocumentoFiscal.setTributoValorICMSST(tributoValorICMSST);
		
		TributacaoConsultaNomeDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC,"Produto %s sem configuração de ICMS");

		TributacaoConsultaNomeDTO percReducaoBaseCalculoEfetivo = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO,"Produto %s sem configuração de ICMS");

		TributacaoConsultaNomeDTO aliquotaICMSEfetiva = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC,"Produto %s sem configuração de ICMS");

		TributoValorICMSDTO tributoValorICMS = null;
		
		if(Objects.nonNull(regraIcms)) {
			tributoValorICMS = new TributoValorICMSDTO();
			
			// Example: rate 12, reduction 10 and valorTotal 500 give aliquotaEfetiva 12/100 ×
			// 10/100 × 100 = 1.2, valorBCEfetiva 500 − 500 × 0.10 = 450, and valorEfetivo 54.00.
			tributoValorICMS.setPercReducaoBCEfetiva(percReducaoBaseCalculoEfetivo.getAtributoValor());
			tributoValorICMS.setAliquotaEfetiva( aliquotaICMSEfetiva.getAtributoValor() /100*(percReducaoBaseCalculoEfetivo.getAtributoValor()/100 )* 100);
			tributoValorICMS.setValorBCEfetiva( produtoDocumentoFiscal.getValorTotal()- produtoDocumentoFiscal.getValorTotal()*(percReducaoBaseCalculoEfetivo.getAtributoValor()/100));
			tributoValorICMS.setValorEfetivo(calculaValorEfetivo(tributoValorICMS.getValorBCEfetiva(), aliquotaICMSEfetiva.getAtributoValor()));
			
			produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);
		}

		TributacaoConsultaNomeDTO regraIpi = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de IPI",
						produtoDocumentoFiscal.getProduto().getNome()));

		TributacaoConsultaNomeDTO regraPis = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
				TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de PIS",
						produtoDocumentoFiscal.getProduto().getNome()));

		TributacaoConsultaNomeDTO regraCofins = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de COFINS",
						produtoDocumentoFiscal.getProduto().getNome()));
	

		configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);

					
		TributosProduto tributosProduto = getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);
				
		calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
	}

	/**
	 * CSOSN 900 handler: ICMS mode, reduction and rate are optional, but mode and rate must come
	 * together, checked by verificaGrupoOpcional900. The ST rate uses the throwing lookup, so the
	 * ST pair check that follows effectively requires the ST mode as well.
	 */
	private void setCamposCstIcms900(Long idProduto,
			Estabelecimento estabelecimento, ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
			List<TributacaoConsultaNomeDTO> tributos,
			FecopAliquota fecopAliquota) {

		TributacaoConsultaNomeDTO modalidadeBaseCalculoIcms = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS,"Produto %s sem configuração de ICMS");

		TributacaoConsultaNomeDTO percReducaoBaseCalculo = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO,"Produto %s sem configuração de ICMS");

		TributacaoConsultaNomeDTO regraIcms = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS, TributoAtributoEnum.ALIQUOTA_PERC,"Produto %s sem configuração de ICMS");

		verificaGrupoOpcional900(modalidadeBaseCalculoIcms, regraIcms, "Produto %s sem configuração de ICMS");

		TributacaoConsultaNomeDTO modalidadeBaseCalculoIcmsSt = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST,"Produto %s sem configuração de ICMS-ST");

		TributacaoConsultaNomeDTO percentualMVAIcmsst = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERCENTUAL_MVAICMS_ST,"Produto %s sem configuração de ICMS-ST");

		TributacaoConsultaNomeDTO percReducaoBaseCalculoIcmsst = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS_ST, TributoAtributoEnum.PERC_REDUCAO_BASE_CALCULO,"Produto %s sem configuração de ICMS-ST");

		TributacaoConsultaNomeDTO regraIcmsst = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
				TipoTributoEnum.ICMS_ST, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de ICMS-ST",
						produtoDocumentoFiscal.getProduto().getNome()));

		verificaGrupoOpcional900(modalidadeBaseCalculoIcmsSt, regraIcmsst, "Produto %s sem configuração de ICMS-ST");

		// The credit rate is optional and only stored when an ICMS group exists.
		TributacaoConsultaNomeDTO aliquotaCalculoCreditoSN = getTributacaoConsultaDTONaoObrigatorias(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.ICMS,TributoAtributoEnum.ALIQUOTA_CALCULO_CREDITO_SN, "Produto %s sem configuração de ICMS");

		TributoValorICMSDTO tributoValorICMS = null;
		
		// Mode is read whenever a rate exists, which the pair check has already guaranteed;
		// reduction and credit rate stay optional.
		if(Objects.nonNull(regraIcms)) {
			tributoValorICMS = new TributoValorICMSDTO();
			
			tributoValorICMS.setModalidadeBC(modalidadeBaseCalculoIcms.getAtributoValor().intValue());
			if (Objects.nonNull(percReducaoBaseCalculo)) {
				tributoValorICMS.setPercReducaoBC(percReducaoBaseCalculo.getAtributoValor());
			}
			tributoValorICMS.setAliquota(regraIcms.getAtributoValor());
			
			if(Objects.nonNull(aliquotaCalculoCreditoSN))
				tributoValorICMS.setPerccreditoSN(aliquotaCalculoCreditoSN.getAtributoValor());
			
			produtoDocumentoFiscal.setTributoValorICMS(tributoValorICMS);
		}
		
		TributoValorICMSSTDTO tributoValorICMSST = null;
		// MVA and ST reduction are copied into the ST group only when present.
		if(Objects.nonNull(regraIcmsst)) {
			tributoValorICMSST = new TributoValorICMSSTDTO();

			tributoValorICMSST.setModalidadeBC(modalidadeBaseCalculoIcmsSt.getAtributoValor().intValue());

			if (Objects.nonNull(percentualMVAIcmsst))
				tributoValorICMSST.setPercMargemValorAdicional(percentualMVAIcmsst.getAtributoValor());

			if (Objects.nonNull(percReducaoBaseCalculoIcmsst))
				tributoValorICMSST.setPercReducaoBC(percReducaoBaseCalculoIcmsst.getAtributoValor());
			
			tributoValorICMSST.setAliquota(regraIcmsst.getAtributoValor());
		}
		
		TributacaoConsultaNomeDTO aliquotaInterna = null;
		TributacaoConsultaNomeDTO aliquotaInterestadual = null;
		// Interstate operations with FECOP get an ST group even without an ST rate, holding only
		// the FECOP percent, plus mandatory ST DIFAL rates; the ICMS group receives the percent
		// only if it exists.
		if (fecopAliquota != null) {
			if (TipoOperacao.OperacaoInterestadual == getTipoOperacao(produtoDocumentoFiscal)) {
						
				tributoValorICMSST = tributoValorICMSST != null ? tributoValorICMSST : new TributoValorICMSSTDTO();
				// VDI
				aliquotaInterna = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(),
						tributos, TipoTributoEnum.ICMS_ST,
						TributoAtributoEnum.ALIQUOTA_INTERNA_DESTINO,
						String.format("Produto %s sem configuração de alíquota interna de destino",
								produtoDocumentoFiscal.getProduto().getNome()));
				
				// IDI
				aliquotaInterestadual = getTributacaoConsultaDTO(idProduto,
						estabelecimento.getId(), tributos, TipoTributoEnum.ICMS_ST,
						TributoAtributoEnum.ALIQUOTA_INTERESTADUAL,
						String.format("Produto %s sem configuração de alíquota interestadual",
								produtoDocumentoFiscal.getProduto().getNome()));

				if (tributoValorICMS != null)
					tributoValorICMS.setPercFCP(fecopAliquota.getAliquota());
				tributoValorICMSST.setPercFCP(fecopAliquota.getAliquota());
				
			}
		}
		
		// May store null when neither an ST rate nor the interstate FECOP branch produced a group.
		produtoDocumentoFiscal.setTributoValorICMSST(tributoValorICMSST);

		TributacaoConsultaNomeDTO regraIpi = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.IPI, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de IPI",
						produtoDocumentoFiscal.getProduto().getNome()));

		TributacaoConsultaNomeDTO regraPis = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(), tributos,
				TipoTributoEnum.PIS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de PIS",
						produtoDocumentoFiscal.getProduto().getNome()));

		TributacaoConsultaNomeDTO regraCofins = getTributacaoConsultaDTO(idProduto, estabelecimento.getId(),
				tributos, TipoTributoEnum.COFINS, TributoAtributoEnum.ALIQUOTA_PERC,
				String.format("Produto %s sem configuração de COFINS",
						produtoDocumentoFiscal.getProduto().getNome()));
		
		configuraImpostos(produtoDocumentoFiscal, regraIpi, regraPis, regraCofins);
		
		TributosProduto tributosProduto = getTributosProduto(produtoDocumentoFiscal, aliquotaInterna, aliquotaInterestadual);
				
		calculaImpostos(estabelecimento, produtoDocumentoFiscal, regraPis, regraCofins, tributosProduto);
	}

	/**
	 * Optional lookup: returns the first rule row with the given tax type and attribute type that
	 * belongs to the product's tax group for the establishment, or null. The group is resolved
	 * anew on each call, which reloads the product through buscarPorId.
	 */
	private TributacaoConsultaNomeDTO getTributacaoConsultaDTONaoObrigatorias(Long idProduto,
			Long idEstabelecimento,
			List<TributacaoConsultaNomeDTO> tributos, TipoTributoEnum tipoTributoEnum,
			TributoAtributoEnum tributoAtributoEnum, String mensagem) {

		ProdutoTributacaoGrupo produtoTributacaoGrupo = getProdutoTributacaoGrupo(idProduto, idEstabelecimento);

		return tributos.stream().filter(p -> p.getTipoTributo().equals(tipoTributoEnum.getValue())
				&& p.getAtributoTipo().equals(tributoAtributoEnum.getValue())
				&& p.getIdGrupoTributacao().equals(produtoTributacaoGrupo.getId()))
				.findFirst()
				.orElse(null);
	}

	/**
	 * Mandatory lookup with the same matching as the optional one; a missing row becomes
	 * AplicacaoException carrying mensagem, which callers pre-format with the product name.
	 */
	private TributacaoConsultaNomeDTO getTributacaoConsultaDTO(Long idProduto,
															   Long idEstabelecimento,
															   List<TributacaoConsultaNomeDTO> tributos, TipoTributoEnum tipoTributoEnum,
															   TributoAtributoEnum tributoAtributoEnum, String mensagem) {

		ProdutoTributacaoGrupo produtoTributacaoGrupo = getProdutoTributacaoGrupo(idProduto, idEstabelecimento);

		return tributos.stream().filter(p -> p.getTipoTributo().equals(tipoTributoEnum.getValue())
						&& p.getAtributoTipo().equals(tributoAtributoEnum.getValue())
						&& p.getIdGrupoTributacao().equals(produtoTributacaoGrupo.getId()))
				.findFirst()
				.orElseThrow(() -> new AplicacaoException(mensagem));
	}

	/**
	 * First tax group of the product whose establishment id equals the given one, or null.
	 */
	private ProdutoTributacaoGrupo getProdutoTributacaoGrupo(Long idProduto, Long idEstabelecimento) {
		Produto produto = getProduto(idProduto);

		return produto.
				getProdutoTributacaoGrupos().
				stream().
				filter(ptg -> ptg.getEstabelecimento().getId().equals(idEstabelecimento)).
				findFirst().
				orElse(null);
	}


	/**
	 * Overload working on the document DTO itself: returns it when its tipoTributo and
	 * atributoTipo equal the enum values, otherwise throws AplicacaoException with mensagem.
	 */
	private ProdutoDocumentoFiscalDTO getTributacaoConsultaDTO(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, TipoTributoEnum tipoTributoEnum,
															   TributoAtributoEnum tributoAtributoEnum, String mensagem) {

		if(produtoDocumentoFiscal.getTipoTributo().equals(tipoTributoEnum.getValue())
				&& produtoDocumentoFiscal.getAtributoTipo().equals(tributoAtributoEnum.getValue()))
			return produtoDocumentoFiscal;
		else
			throw new AplicacaoException(mensagem);
	}

	/**
	 * Takes the person's first fiscal address; if it has a UF, the FECOP record for that UF is
	 * fetched and its first rate returned. Never returns null: no address, no UF, no record or no
	 * rates all yield a newly constructed FecopAliquota.
	 */
	private FecopAliquota getAliquotaFecop(Long pessoaId) {
		List<PessoaEndereco> enderecos = pessoaServico.listarEnderecoFiscalPorId(pessoaId);
		Fecop fecop = new Fecop();

		if (Objects.nonNull(enderecos) && !enderecos.isEmpty()) {
			fecop = Objects.nonNull(enderecos.get(0).getUf())
					? fecopServico.buscarAliquotaFecop(enderecos.get(0).getUf())
					: new Fecop();
		}

        return Objects.nonNull(fecop) && Objects.nonNull(fecop.getFecopAliquotas()) && !fecop.getFecopAliquotas().isEmpty()
				? fecop.getFecopAliquotas().get(0) : new FecopAliquota();

	}

	/**
	 * Goes through the injected bean so the call passes the Spring proxy; each call runs a full
	 * buscarPorId, including image retrieval.
	 */
	private Produto getProduto(Long produtoId) {
		return produtoServico.buscarPorId(produtoId);
	}

	/**
	 * get dados tributos produto
	 */
	private TributosProduto getTributosProduto(
			ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, TributacaoConsultaNomeDTO percentualDifalInterno,
			TributacaoConsultaNomeDTO percentualDifalInterestadual) {
		
		// Turns the DTO groups into the library's input. Quantity is fixed at 1 and the item value
		// is the document total rounded to two places HALF_UP, so the whole total is treated as
		// one unit. Example: 10.005 becomes 10.01.
		TributosProduto tributosProduto = new TributosProduto();
		tributosProduto.setQuantidadeProduto(BigDecimal.ONE);
		tributosProduto.setValorProduto(BigDecimal.valueOf(produtoDocumentoFiscal.getValorTotal().doubleValue())
				.setScale(2, RoundingMode.HALF_UP));
		
		// Frete and desconto get the same two-place rounding; setValoresDocumentoFiscal always
		// sets them, so on that path they are never null.
		if (Objects.nonNull(produtoDocumentoFiscal.getValorFrete()))
			tributosProduto.setFrete(BigDecimal.valueOf(produtoDocumentoFiscal.getValorFrete().doubleValue())
					.setScale(2, RoundingMode.HALF_UP));
		
		if (Objects.nonNull(produtoDocumentoFiscal.getValorDesconto()))
			tributosProduto.setDesconto(BigDecimal.valueOf(produtoDocumentoFiscal.getValorDesconto().doubleValue())
					.setScale(2, RoundingMode.HALF_UP));
		
		// Same CST/CSOSN choice as setTributacaoDocumentoItem: a code CstIcmsEnum knows sets cst,
		// anything else sets csosn.
		if (Objects.nonNull(produtoDocumentoFiscal.getCsticms())
				&& Objects.nonNull(CstIcmsEnum.fromCodigo(produtoDocumentoFiscal.getCsticms().getCodigo())))
			tributosProduto.setCst(Cst.valueOfCodigo(produtoDocumentoFiscal.getCsticms().getCodigo()));
		else
			tributosProduto.setCsosn(Csosn.valueOfCodigo(produtoDocumentoFiscal.getCsticms().getCodigo()));

		// ICMS percentages are copied only when set, so a handler that skips a field leaves the
		// matching TributosProduto field unset.
		if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMS())) {

			if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMS().getAliquota()))
				tributosProduto.setPercentualIcms(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMS().getAliquota().doubleValue()));

			if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMS().getPercReducaoBC()))
				tributosProduto.setPercentualReducao(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMS().getPercReducaoBC().doubleValue()));

			if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMS().getPerccreditoSN()))
				tributosProduto.setPercentualCredito(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMS().getPerccreditoSN().doubleValue()));

			if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMS().getPercDiferimento()))
				tributosProduto.setPercentualDiferimento(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMS().getPercDiferimento().doubleValue()));

			if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMS().getPercFCP()))
				tributosProduto.setPercentualFcp(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMS().getPercFCP().doubleValue()));
		}

		// ST percentages are likewise copied only when set on the ST group.
		if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST())) {
			if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST().getAliquota()))
				tributosProduto.setPercentualIcmsSt(
						BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMSST().getAliquota().doubleValue()));

			if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST().getPercMargemValorAdicional()))
				tributosProduto.setPercentualMva(BigDecimal
						.valueOf(produtoDocumentoFiscal.getTributoValorICMSST().getPercMargemValorAdicional().doubleValue()));

			if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST().getPercReducaoBC()))
				tributosProduto.setPercentualReducaoSt(
						BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMSST().getPercReducaoBC().doubleValue()));

			// Retained FCP fills both percentualFcpSt and percentualFcp; the ST FECOP checks below
			// run afterwards and overwrite percentualFcpSt when the ST group also has percFCP.
			if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST().getPercFCPRetido())) {
				tributosProduto.setPercentualFcpSt(
						BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMSST().getPercFCPRetido().doubleValue()));
				tributosProduto.setPercentualFcp(
						BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMSST().getPercFCPRetido().doubleValue()));
			}

			// Outside CST 70, the ST FECOP percent goes only to percentualFcpSt.
			if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST().getPercFCP())
					&& !produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst70.getCodigo()))
				tributosProduto.setPercentualFcpSt(
						BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMSST().getPercFCP().doubleValue()));

			// For CST 70 the ST FECOP goes to percentualFcpSt and the ICMS group's FECOP to
			// percentualFcp; the CST 70 handler sets both in the same branch.
			if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST().getPercFCP())
					&& produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst70.getCodigo())){
				tributosProduto.setPercentualFcpSt(
						BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMSST().getPercFCP().doubleValue()));
					tributosProduto.setPercentualFcp(
							BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorICMS().getPercFCP().doubleValue()));
			}	

		}

		//ipi
		if (Objects.nonNull(produtoDocumentoFiscal.getCstipi()))
			tributosProduto.setCstIpi(CstIpi.valueOfCodigo(produtoDocumentoFiscal.getCstipi().getCodigo()));
		
		// IPI rate only for CSTs that DfItemTributoIPIValidacao treats as taxable; configuraIPI
		// stored that rate under the same test.
		if (DfItemTributoIPIValidacao.ehCstIPITributavel(produtoDocumentoFiscal.getCstipi().getCodigo()))
			tributosProduto.setPercentualIpi(
					BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorIPI().getAliquotaBCProduto().doubleValue()));
				
		//pis
		if (Objects.nonNull(produtoDocumentoFiscal.getCstPis()))
			tributosProduto.setCstPisCofins(CstPisCofins.valueOfCodigo(produtoDocumentoFiscal.getCstPis().getCodigo()));
		
		// TributosProduto has one cstPisCofins field and the COFINS CST is written after the PIS
		// one, so it is the value that remains. The PIS rate is copied only for CSTs in the
		// taxed-by-rate or other-operations groups, matching configuraPIS.
		if (PISCOFINSEnum.validaCodigo(produtoDocumentoFiscal.getCstPis().getCodigo(),PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo())
				|| PISCOFINSEnum.validaCodigo(produtoDocumentoFiscal.getCstPis().getCodigo(),PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo()))
					tributosProduto.setPercentualPis(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorPIS().getAliquota().doubleValue()));
		
		//cofins
		if (Objects.nonNull(produtoDocumentoFiscal.getCstCofins()))
			tributosProduto.setCstPisCofins(CstPisCofins.valueOfCodigo(produtoDocumentoFiscal.getCstCofins().getCodigo()));
		
		if (PISCOFINSEnum.validaCodigo(produtoDocumentoFiscal.getCstCofins().getCodigo(),PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo())
				|| PISCOFINSEnum.validaCodigo(produtoDocumentoFiscal.getCstCofins().getCodigo(),PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo()))
			tributosProduto.setPercentualCofins(BigDecimal.valueOf(produtoDocumentoFiscal.getTributoValorCofins().getAliquota().doubleValue()));

	
		
		//DIFAL
		if (Objects.nonNull(percentualDifalInterno))
			tributosProduto.setPercentualDifalInterna(BigDecimal.valueOf(percentualDifalInterno.getAtributoValor().doubleValue()));

		// DIFAL percentages are set only when the handler looked up the DIFAL rows.
		if (Objects.nonNull(percentualDifalInterestadual))
			tributosProduto.setPercentualDifalInterestadual(BigDecimal.valueOf(percentualDifalInterestadual.getAtributoValor().doubleValue()));

	
		return tributosProduto;
	}
	
	/**
	 * configura impostos
	 */
	private void configuraImpostos(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
			TributacaoConsultaNomeDTO regraIpi, TributacaoConsultaNomeDTO regraPis,
			TributacaoConsultaNomeDTO regraCofins) {
		
		// IPI, PIS and COFINS are configured in that order, each validating the operation against
		// its CST first; null is passed for TributosProduto, which is built only afterwards.
		configuraIPI(produtoDocumentoFiscal, null, regraIpi);
		configuraPIS(produtoDocumentoFiscal, null, regraPis);
		configuraCofins(produtoDocumentoFiscal, null, regraCofins);
	}
	
	/**
	 * configura IPI
	 */
	private void configuraIPI(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, TributosProduto tributosProduto,
			TributacaoConsultaNomeDTO regraIpi) {
		
		//valida operação x cst ipi
		validaTipoOperacaoCstIPI(produtoDocumentoFiscal);
		
		// Legal framing data is always copied from the IPI rule row, even when the CST is not
		// taxable.
		TributoValorIPIDTO tributoValorIPI = new TributoValorIPIDTO();
		EnquadramentoLegalIpiDTO enquadramentoLegalIpi = new EnquadramentoLegalIpiDTO();
		enquadramentoLegalIpi.setId(regraIpi.getIdEnqIPI());
		enquadramentoLegalIpi.setNome(regraIpi.getNomeEnqIPI());
		enquadramentoLegalIpi.setCodigo(regraIpi.getCodigoEnqIPI());
		
		tributoValorIPI.setEnquadramentoLegalIPI(enquadramentoLegalIpi);
		
		// The rate is stored only for a taxable CST on an ALIQUOTA_PERC row; otherwise
		// aliquotaBCProduto stays unset.
		if (DfItemTributoIPIValidacao.ehCstIPITributavel(regraIpi.getCodigoCstipi())
				&& regraIpi.getAtributoTipo().equals(TributoAtributoEnum.ALIQUOTA_PERC.getValue()))
			tributoValorIPI.setAliquotaBCProduto(regraIpi.getAtributoValor());
		
		produtoDocumentoFiscal.setTributoValorIPI(tributoValorIPI);
	}
	
	/**
	 * valida tipo operacao x cst/ipi
	 */
	private void validaTipoOperacaoCstIPI(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal) {
		
		// CST IPI codes parse as integers. Exits need 50 or above and entries below 50. Example:
		// "00" on an exit is rejected, "50" on an exit and "49" on an entry pass.
		Integer cstIpi = Integer.valueOf(produtoDocumentoFiscal.getCstipi().getCodigo());
		
		if ((produtoDocumentoFiscal.getTipoOperacao().equals(TipoOperacaoFiscalEnum.SAIDA.getValue())
				&& cstIpi < Integer.valueOf(CstIpi.Cst50.getCodigo())) ||
				(produtoDocumentoFiscal.getTipoOperacao().equals(TipoOperacaoFiscalEnum.ENTRADA.getValue())
						&& cstIpi >= Integer.valueOf(CstIpi.Cst50.getCodigo())))
					
				throw new ValidacaoException(
						String.format("Tipo da operação não compatível com o CST/IPI (%s) do produto %s",
							CstIpi.valueOfCodigo(produtoDocumentoFiscal.getCstipi().getCodigo()).getDescricao(), 
								produtoDocumentoFiscal.getProduto().getNome()));
				
	}
	
	/**
	 * configura PIS
	 */
	private void configuraPIS(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, TributosProduto tributosProduto,
			TributacaoConsultaNomeDTO regraPis) {
		
		//valida operação x CST PIS COFINS
		validaTipoOperacaoCstPisCofins(produtoDocumentoFiscal);
		
		TributoValorPISDTO tributoValorPIS = new TributoValorPISDTO();
		
		// Rate only for CSTs in the taxed-by-rate or other-operations groups; any other CST leaves
		// the PIS rate empty and calculaImpostoPIS then skips the values.
		if (PISCOFINSEnum.validaCodigo(regraPis.getCodigoCstpis(),PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo())
				|| PISCOFINSEnum.validaCodigo(regraPis.getCodigoCstpis(),PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo()))
			tributoValorPIS.setAliquota(regraPis.getAtributoValor());
		
		produtoDocumentoFiscal.setTributoValorPIS(tributoValorPIS);
	}
	
	/**
	 * configura Cofins
	 */
	private void configuraCofins(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, TributosProduto tributosProduto,
			TributacaoConsultaNomeDTO regraCofins) {
		
		//valida operação x CST PIS COFINS
		validaTipoOperacaoCstPisCofins(produtoDocumentoFiscal);
		
		TributoValorCofinsDTO dfItemTributoCOFINS = new TributoValorCofinsDTO();
		
		// Same group test as PIS, applied to the COFINS CST code.
		if (PISCOFINSEnum.validaCodigo(regraCofins.getCodigoCstcofins(),PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo())
				|| PISCOFINSEnum.validaCodigo(regraCofins.getCodigoCstcofins(),PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo()))
			dfItemTributoCOFINS.setAliquota(regraCofins.getAtributoValor());
		
		
		produtoDocumentoFiscal.setTributoValorCofins(dfItemTributoCOFINS);
	}
	
	/**
	 * valida tipo operacao x cst/pis e cst/cofins
	 */
	private void validaTipoOperacaoCstPisCofins(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal) {
		
		// The PIS/COFINS rule is the reverse of IPI: exits need a CST below 50, entries 50 or
		// above. The error message pads single digits with a zero to find the description, so code
		// "01" parses to 1 and is looked up again as "01".
		Integer cstPis = Integer.valueOf(produtoDocumentoFiscal.getCstPis().getCodigo());
		
		if ((produtoDocumentoFiscal.getTipoOperacao().equals(TipoOperacaoFiscalEnum.SAIDA.getValue())
				&& cstPis >= Integer.valueOf(CstPisCofins.Cst50.getCodigo())) ||
				(produtoDocumentoFiscal.getTipoOperacao().equals(TipoOperacaoFiscalEnum.ENTRADA.getValue())
						&& cstPis < Integer.valueOf(CstPisCofins.Cst50.getCodigo())))
			
				throw new ValidacaoException(
						String.format("Tipo da operação não compatível com o CST/PIS/COFINS (%s) do produto %s",
								CstPisCofins.valueOfCodigo(cstPis.toString().length() > 1 ? cstPis.toString()
										: "0".concat(cstPis.toString())).getDescricao(),
								produtoDocumentoFiscal.getProduto().getNome()));
		
		// COFINS is checked with the same rule right after PIS; both configuraPIS and
		// configuraCofins call this method, so both CSTs are checked twice per item.
		Integer cstCofins = Integer.valueOf(produtoDocumentoFiscal.getCstCofins().getCodigo());
		
		if ((produtoDocumentoFiscal.getTipoOperacao().equals(TipoOperacaoFiscalEnum.SAIDA.getValue())
				&& cstCofins >= Integer.valueOf(CstPisCofins.Cst50.getCodigo())) ||
				(produtoDocumentoFiscal.getTipoOperacao().equals(TipoOperacaoFiscalEnum.ENTRADA.getValue())
						&& cstCofins < Integer.valueOf(CstPisCofins.Cst50.getCodigo())))
			
				throw new ValidacaoException(
						String.format("Tipo da operação não compatível com o CST/PIS/COFINS (%s) do produto %s",
								CstPisCofins.valueOfCodigo(cstCofins.toString().length() > 1 ? cstCofins.toString()
										: "0".concat(cstCofins.toString())).getDescricao(),
								produtoDocumentoFiscal.getProduto().getNome()));
	}
	
	/**
	 * método para filtrar valores distintos
	 * @param extrairChave
	 */
	public static <T> Predicate<T> chaveDistinta(Function<? super T, Object> extrairChave) {
		
		// Each call builds its own map, so the predicate remembers keys for one stream only;
		// putIfAbsent returns null only the first time a key is seen. Example: filtering items
		// with ids 1, 2, 1 keeps the first 1 and the 2. The concurrent map lets the predicate be
		// used from a parallel stream.
		Map<Object, Boolean> map = new ConcurrentHashMap<>();
		return t -> map.putIfAbsent(extrairChave.apply(t), Boolean.TRUE) == null;
	}
	
	/**
	 * calcula impostos
	 * @param estabelecimento
	 * @param produtoDocumentoFiscal
	 * @param regraPis
	 * @param regraCofins
	 * @param tributosProduto
	 */
	private void calculaImpostos(Estabelecimento estabelecimento, ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
			TributacaoConsultaNomeDTO regraPis, TributacaoConsultaNomeDTO regraCofins, TributosProduto tributosProduto) {
		
		// The emitter is the establishment's person, loaded for its documents; getImposto then
		// runs the main calculation for the regime, operation type and emitter type.
		Pessoa emitente = this.pessoaServico.buscarPorId(estabelecimento.getPessoa().getId());
		Imposto imposto = getImposto(emitente, produtoDocumentoFiscal, tributosProduto);

		CalcTributacao calcTributacao = null;
		
		ResultadoCalculoFcpSt resultadoCalculoFcpSt = null;
		// FCP-ST for CST 30 and CSOSN 201 to 203 is computed separately, only when
		// getTributosProduto produced a percentualFcpSt.
		if(tributosProduto.getPercentualFcpSt() != null
				&& (produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst30.getCodigo())
				|| produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn201.getCodigo())
				|| produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn202.getCodigo())
				|| produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn203.getCodigo()))){
			
			calcTributacao = new CalcTributacao(tributosProduto);
			
			// calcula FCP ST
			resultadoCalculoFcpSt = calcTributacao.calcularFcpSt();
		}	
		
		ResultadoCalculoDifal resultadoCalculoDifal = null;
		
		ResultadoCalculoFcp resultadoCalculoFcp = null;
		
		
		// For CST 90 and CSOSN 900 the same condition runs DIFAL, FCP and FCP-ST; the FCP-ST
		// result is the one handed to calculaImpostoCstIcms.
		if(tributosProduto.getPercentualFcpSt() != null
				&& (produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst90.getCodigo())
				|| produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn900.getCodigo()))){
				
			calcTributacao = new CalcTributacao(tributosProduto);
			//calcula DIFAL
			resultadoCalculoDifal = calcTributacao.calculaDifalFcp(); 
			//calcula FCP
			resultadoCalculoFcp = calcTributacao.calcularFcp();
			//calcula FCP ST
			resultadoCalculoFcpSt = calcTributacao.calcularFcpSt();
			
		}	

		// Results are written in the order ICMS, IPI, PIS, COFINS; each writer reads only the
		// Imposto and its own DTO.
		calculaImpostoCstIcms(produtoDocumentoFiscal, imposto, resultadoCalculoFcpSt);
		
		calculaImpostoIPI(produtoDocumentoFiscal.getTributoValorIPI(), imposto);

		calculaImpostoPIS(regraPis, produtoDocumentoFiscal.getTributoValorPIS(), imposto);

		calculaImpostoCofins(regraCofins, produtoDocumentoFiscal.getTributoValorCofins(), imposto);
	}

	/**
	 * The CRT comes from the regime validaCodigoIcmsRegimeTributario stored on the DTO. The
	 * emitter type is read from the first value of its first CNPJ document, so an emitter without
	 * a CNPJ document makes Optional.get throw NoSuchElementException. A TributacaoException from
	 * the library is rewrapped as AplicacaoException with ExceptionUtilitario's message.
	 */
	private Imposto getImposto(Pessoa emitente, ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
			TributosProduto tributosProduto) {
		TributaNFe tributaNFe = new TributaNFe(tributosProduto);
		Imposto imposto = null;
		try {
			imposto = tributaNFe.tributarNfe(Crt.valueOfCodigo(produtoDocumentoFiscal.getRegimeTributario()),
					getTipoOperacao(produtoDocumentoFiscal),
					getTipoPessoa(emitente.getPessoaDocumentos().stream()
							.filter(pd -> pd.getTipoDocumento().getTipo().equals(DocumentoTipoEnum.CNPJ.getValue()))
							.findFirst().get().getPessoaDocumentoValores().get(0).getValor()));
		} catch (TributacaoException e) {
			throw new AplicacaoException(ExceptionUtilitario.montarMensagemErro(e));
		}
		return imposto;
	}

	/**
	 * Two UFs that UFEnum resolves give internal when equal and interstate when different; if
	 * either does not resolve, the operation is foreign. Example: SP/SP is internal, SP/RJ
	 * interstate.
	 */
	private TipoOperacao getTipoOperacao(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal) {
		TipoOperacao tipo = TipoOperacao.OperacaoInterestadual;
		String ufEmitente = produtoDocumentoFiscal.getUfEmitente();
		String ufDestinatario = produtoDocumentoFiscal.getUfDestinatario();

		if (Objects.isNull(UFEnum.fromSigla(ufEmitente)) || Objects.isNull(UFEnum.fromSigla(ufDestinatario))) {
			tipo = TipoOperacao.OperacaoExterior;
		} else if (ufEmitente.equals(ufDestinatario)) {
			tipo = TipoOperacao.OperacaoInterna;
		}
		return tipo;
	}

	/**
	 * Dots, hyphens and slashes are removed, so any other separator still counts toward the length.
	 * Exactly 14 remaining characters means Juridica, any other length means Fisica, and null
	 * means Juridica. Example: "123.456.789-09" becomes 11 characters, so Fisica.
	 */
	private TipoPessoa getTipoPessoa(String cpfCnpj) {
		TipoPessoa tipo = TipoPessoa.Juridica;

		if (Objects.nonNull(cpfCnpj)) {

			cpfCnpj = cpfCnpj.trim().replaceAll("\\.", "").replaceAll("-", "").replaceAll("/", "");

			if (cpfCnpj.length() != 14) {
				tipo = TipoPessoa.Fisica;
			}
		}
		return tipo;
	}

	/**
	 * Copies calculation results into the DTO groups the handler created and skips absent groups;
	 * values missing from the Imposto become null.
	 */
	private void calculaImpostoCstIcms(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal, Imposto imposto,
			ResultadoCalculoFcpSt resultadoCalculoFcpSt) {

		if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMS())) {
			produtoDocumentoFiscal.getTributoValorICMS()
					.setValorBC(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcms())
							? imposto.getIcms().getValorBcIcms().doubleValue()
							: null);
			produtoDocumentoFiscal.getTributoValorICMS()
					.setValor(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcms())
							? imposto.getIcms().getValorIcms().doubleValue()
							: null);
			// Credit, deferred and operation amounts become null unless positive, so a zero result
			// is not reported as a value.
			produtoDocumentoFiscal.getTributoValorICMS()
					.setValorcreditoSN(Objects.nonNull(imposto.getIcms())
							&& Objects.nonNull(imposto.getIcms().getValorCredito())
							&& imposto.getIcms().getValorCredito().compareTo(BigDecimal.ZERO) > 0
									? imposto.getIcms().getValorCredito().doubleValue()
									: null);

			produtoDocumentoFiscal.getTributoValorICMS().setValorDiferido(
					Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcmsDeferido())
							&& imposto.getIcms().getValorIcmsDeferido().compareTo(BigDecimal.ZERO) > 0
									? imposto.getIcms().getValorIcmsDeferido().doubleValue()
									: null);
			produtoDocumentoFiscal.getTributoValorICMS().setValorOperacao(
					Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcmsOperacao())
							&& imposto.getIcms().getValorIcmsOperacao().compareTo(BigDecimal.ZERO) > 0
									? imposto.getIcms().getValorIcmsOperacao().doubleValue()
									: null);
			// ICMS FCP base and value come from the DIFAL base and origin ICMS fields of the
			// result.
			produtoDocumentoFiscal.getTributoValorICMS()
					.setValorBCFCP(Objects.nonNull(imposto.getIcms())
							&& Objects.nonNull(imposto.getIcms().getValorBcDifal())
									? imposto.getIcms().getValorBcDifal().doubleValue()
									: null);
			produtoDocumentoFiscal.getTributoValorICMS()
					.setValorFCP(Objects.nonNull(imposto.getIcms())
							&& Objects.nonNull(imposto.getIcms().getValorIcmsOrigem())
									? imposto.getIcms().getValorIcmsOrigem().doubleValue()
									: null);
		}

		// ST group values come from the ST base and ST ICMS fields; the per-CST blocks below add
		// the FCP fields.
		if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSST())) {
			produtoDocumentoFiscal.getTributoValorICMSST()
					.setValorBC(Objects.nonNull(imposto.getIcms())
							&& Objects.nonNull(imposto.getIcms().getValorBaseCalcST())
									? imposto.getIcms().getValorBaseCalcST().doubleValue()
									: null);
			// The ST rate is reported back only when the ST base is positive; otherwise it is set
			// to null, replacing the configured rate.
			produtoDocumentoFiscal.getTributoValorICMSST()
					.setAliquota(
							Objects.nonNull(imposto.getIcms())
									&& Objects.nonNull(imposto.getIcms().getValorBaseCalcST())
									&& imposto.getIcms().getValorBaseCalcST().compareTo(BigDecimal.ZERO) > 0
											? imposto.getIcms().getPercentualIcmsST().doubleValue()
											: null);
			produtoDocumentoFiscal.getTributoValorICMSST()
					.setValor(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorIcmsST())
							? imposto.getIcms().getValorIcmsST().doubleValue()
							: null);
			// CSTIcms 30, 90 e as CSOSN 201,202,203 e 900 tem o Grupo Opcional para
			// PartilhaItem
			if (produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst30.getCodigo())
					|| produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst90.getCodigo())
					|| produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn201.getCodigo())
					|| produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn202.getCodigo())
					|| produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn203.getCodigo())
					|| produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn900.getCodigo())) {
				produtoDocumentoFiscal.getTributoValorICMSST()
						.setValorBCFCP(Objects.nonNull(resultadoCalculoFcpSt)
								&& Objects.nonNull(resultadoCalculoFcpSt.getBaseCalculo())
										? resultadoCalculoFcpSt.getBaseCalculo().doubleValue()
										: null);
				produtoDocumentoFiscal.getTributoValorICMSST()
						.setValorFCP(Objects.nonNull(resultadoCalculoFcpSt)
								&& Objects.nonNull(resultadoCalculoFcpSt.getValor())
										? resultadoCalculoFcpSt.getValor().doubleValue()
										: null);
			}
			// Os demais CSTIcms e CSOSN NAO possuem o Grupo Opcional para PartilhaItem e
			// para Fcp
			if (!produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst30.getCodigo())
					&& !produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst90.getCodigo())
					&& !produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn201.getCodigo())
					&& !produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn202.getCodigo())
					&& !produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn203.getCodigo())
					&& !produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn900.getCodigo())) {
				produtoDocumentoFiscal.getTributoValorICMSST().setValorBCFCP(
						Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBcDifal())
								? imposto.getIcms().getValorBcDifal().doubleValue()
								: null);
				produtoDocumentoFiscal.getTributoValorICMSST()
						.setValorFCP(Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getFcp())
								&& imposto.getIcms().getFcp().compareTo(BigDecimal.ZERO) > 0
										? imposto.getIcms().getFcp().doubleValue()
										: null);
			}
			// CSTIcms 60 e CSOSN 500 é Fcp retido Anteriormente em ST
			if (produtoDocumentoFiscal.getCsticms().getCodigo().equals(Cst.Cst60.getCodigo())
					|| produtoDocumentoFiscal.getCsticms().getCodigo().equals(Csosn.Csosn500.getCodigo())) {
				// Retained FCP base and value are kept only when positive.
				produtoDocumentoFiscal.getTributoValorICMSST().setValorBCFCPRetido(
						Objects.nonNull(imposto.getIcms()) && Objects.nonNull(imposto.getIcms().getValorBcDifal())
								&& imposto.getIcms().getValorBcDifal().compareTo(BigDecimal.ZERO) > 0
										? imposto.getIcms().getValorBcDifal().doubleValue()
										: null);
				produtoDocumentoFiscal.getTributoValorICMSST().setValorFCPRetido(Objects.nonNull(imposto.getIcms())
						&& Objects.nonNull(imposto.getIcms().getFcp())
						&& imposto.getIcms().getFcp().compareTo(BigDecimal.ZERO) > 0
								? imposto.getIcms().getFcp().doubleValue()
								: null);
			}

		}

		// The interstate group exists only after the CST 60 or CSOSN 500 handler ran for an
		// interstate sale to a natural person, the only handlers that create it.
		if (Objects.nonNull(produtoDocumentoFiscal.getTributoValorICMSInterestadual())) {
			produtoDocumentoFiscal.getTributoValorICMSInterestadual()
					.setValorBCUFDestino(Objects.nonNull(imposto.getIcms())
							&& Objects.nonNull(imposto.getIcms().getValorBaseCalcST())
									? imposto.getIcms().getValorBaseCalcST().doubleValue()
									: null);
			produtoDocumentoFiscal.getTributoValorICMSInterestadual()
					.setValorUFDestino(Objects.nonNull(imposto.getIcms())
							&& Objects.nonNull(imposto.getIcms().getValorIcmsST())
									? imposto.getIcms().getValorIcmsST().doubleValue()
									: null);
			produtoDocumentoFiscal.getTributoValorICMSInterestadual().setValorUFRemetente(0.0);
			produtoDocumentoFiscal.getTributoValorICMSInterestadual()
					.setValorBCFCPUFDestino(Objects.nonNull(imposto.getIcms())
							&& Objects.nonNull(imposto.getIcms().getValorBcDifal())
									? imposto.getIcms().getValorBcDifal().doubleValue()
									: null);
			produtoDocumentoFiscal.getTributoValorICMSInterestadual()
					.setValorBCUFDestino(Objects.nonNull(imposto.getIcms())
							&& Objects.nonNull(imposto.getIcms().getValorBcDifal())
									? imposto.getIcms().getValorBcDifal().doubleValue()
									: null);
			produtoDocumentoFiscal.getTributoValorICMSInterestadual()
					.setValorFCPUFDestino(Objects.nonNull(imposto.getIcms())
							&& Objects.nonNull(imposto.getIcms().getFcp())
									? imposto.getIcms().getFcp().doubleValue()
									: null);
			produtoDocumentoFiscal.getTributoValorICMSInterestadual()
					.setValorUFDestino(Objects.nonNull(imposto.getIcms())
							&& Objects.nonNull(imposto.getIcms().getFcp())
									? imposto.getIcms().getFcp().doubleValue()
									: null);
			produtoDocumentoFiscal.getTributoValorICMSInterestadual()
					.setValorUFRemetente(Objects.nonNull(imposto.getIcms())
							&& Objects.nonNull(imposto.getIcms().getValorIcmsOrigem())
									? imposto.getIcms().getValorIcmsOrigem().doubleValue()
									: null);

		}
	}

	private void calculaImpostoIPI(TributoValorIPIDTO tributoValorIPI, Imposto imposto) {

		// The IPI base is reported only when the IPI value is positive, otherwise 0.0; the value
		// itself is 0.0 when missing. Example: a zero IPI value yields base 0.0 even if the
		// library computed a base.
		tributoValorIPI.setValorBCProduto(Objects.nonNull(imposto.getIpi())
				&& Objects.nonNull(imposto.getIpi().getValorBcIpi())
				&& imposto.getIpi().getValorIpi().compareTo(BigDecimal.ZERO) > 0
						? imposto.getIpi().getValorBcIpi().doubleValue()
						: 0.0);
		tributoValorIPI.setValor(Objects.nonNull(imposto.getIpi()) && Objects.nonNull(imposto.getIpi().getValorIpi())
				? imposto.getIpi().getValorIpi().doubleValue()
				: 0.0);

	}

	private void calculaImpostoPIS(TributacaoConsultaNomeDTO regraPis, TributoValorPISDTO tributoValorPIS,
			Imposto imposto) {

		// PIS values are written only for taxed-by-rate or other-operations CSTs; other CSTs leave
		// the DTO fields as configuraPIS left them.
		if (PISCOFINSEnum.validaCodigo(regraPis.getCodigoCstpis(),
				PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo()) || PISCOFINSEnum.validaCodigo(
						regraPis.getCodigoCstpis(), PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo())) {

			tributoValorPIS.setValorBC(
					Objects.nonNull(imposto.getPis()) && Objects.nonNull(imposto.getPis().getBaseCalculo())
							? imposto.getPis().getBaseCalculo().doubleValue()
							: 0.0);
			tributoValorPIS.setValor(Objects.nonNull(imposto.getPis()) && Objects.nonNull(imposto.getPis().getValor())
					? imposto.getPis().getValor().doubleValue()
					: 0.0);
		}
	}

	private void calculaImpostoCofins(TributacaoConsultaNomeDTO regraCofins, TributoValorCofinsDTO tributoValorCofins,
			Imposto imposto) {

		// Same group test as PIS; a missing COFINS result gives 0.0 for both fields.
		if (PISCOFINSEnum.validaCodigo(regraCofins.getCodigoCstcofins(),
				PISCOFINSEnum.GRUPO_TRIBUTADO_ALIQUOTA.getCodigo()) || PISCOFINSEnum.validaCodigo(
						regraCofins.getCodigoCstcofins(), PISCOFINSEnum.GRUPO_OUTRAS_OPERACOES.getCodigo())) {
			tributoValorCofins.setValorBC(Objects.nonNull(imposto.getCofins())
					? imposto.getCofins().getBaseCalculo().doubleValue()
					: 0.0);
			tributoValorCofins
					.setValor(Objects.nonNull(imposto.getCofins()) ? imposto.getCofins().getValor().doubleValue() : 0.0);
		}
	}

	private Double calculaValorEfetivo(Double valor, Double aliquota) {
		// Multiplies the base by rate/100 and rounds up, away from zero, to two places; dividing
		// by 100 always terminates, so no rounding mode is needed there. Example: 333.33 and 7
		// give about 23.3331, stored as 23.34.
		return new BigDecimal(valor.doubleValue())
				.multiply(new BigDecimal(aliquota.doubleValue()).divide(new BigDecimal("100")))
				.setScale(2, RoundingMode.UP).doubleValue();
	}

	/**
	 * Passes when both rows are present or both absent; exactly one present raises
	 * ValidacaoException with the given text.
	 */
	private void verificaGrupoOpcional900(TributacaoConsultaNomeDTO modalidadeBaseCalculo,
			TributacaoConsultaNomeDTO regra, String mensagem) {

		if ((!Objects.nonNull(modalidadeBaseCalculo) && !Objects.nonNull(regra))
				|| (Objects.nonNull(modalidadeBaseCalculo) && Objects.nonNull(regra))) {
			return;
		}
		throw new ValidacaoException(mensagem);
	}

	/**
	 * Derives the IE indicator from the document types: IE with CNPJ or CPF gives contributor; no
	 * IE with no CNPJ or with a CPF gives non-contributor; no IE with CNPJ and no CPF gives exempt
	 * contributor. IE alone matches no branch and leaves the indicator as it was. Example: {CNPJ}
	 * is exempt, {CPF} non-contributor, {IE, CNPJ} contributor.
	 */
	public void validaIndicadorIEDf(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal) {

		final List<Integer> tipos = produtoDocumentoFiscal.getTipoDocumento().stream().map(TipoDocumentoDTO::getTipo)
				.collect(Collectors.toList());

		if ((tipos.contains(DocumentoTipoEnum.INSCRICAO_ESTADUAL.getValue())
				&& (tipos.contains(DocumentoTipoEnum.CNPJ.getValue())
						|| tipos.contains(DocumentoTipoEnum.CPF.getValue())))) {
			produtoDocumentoFiscal.setIndicadorIe(IndicadorIEEnum.CONTRIBUINTE_ICMS.getValue());
		}

		else if ((!tipos.contains(DocumentoTipoEnum.INSCRICAO_ESTADUAL.getValue())
				&& (!tipos.contains(DocumentoTipoEnum.CNPJ.getValue())
						|| tipos.contains(DocumentoTipoEnum.CPF.getValue())))) {
			produtoDocumentoFiscal.setIndicadorIe(IndicadorIEEnum.NAO_CONTRIBUINTE.getValue());
		}

		else if ((!tipos.contains(DocumentoTipoEnum.INSCRICAO_ESTADUAL.getValue())
				&& (tipos.contains(DocumentoTipoEnum.CNPJ.getValue())
						|| tipos.contains(DocumentoTipoEnum.CPF.getValue())))) {
			produtoDocumentoFiscal.setIndicadorIe(IndicadorIEEnum.CONTRIBUINTE_ISENTO.getValue());
		}

	}

	/**
	 * Only the product id and name come from the rule row; the same DTO is returned for chaining.
	 */
	public ProdutoDocumentoFiscalDTO setProdutoDocumentoItem(ProdutoDocumentoFiscalDTO produtoDocumentoFiscal,
			TributacaoConsultaNomeDTO tributo) {
		produtoDocumentoFiscal.setProduto(new ProdutoDTO(tributo.getProdutoid(), tributo.getProdutoNome()));
		return produtoDocumentoFiscal;
	}

	@Transactional
	public Object listarGridTabelaPreco(ProdutoFiltro filtro) {
		// Folds grid rows per product and then pages the folded list in memory with
		// ListaUtilitario.getPagination, so a page counts products rather than raw rows.
		List<ProdutoUnidadeMedidaTabelaPrecoDTO> lista = (List) repositorio.listarGridTabela(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);

		List<ProdutoUnidadeMedidaTabelaPrecoDTO> produtoUnidadeMedidaTabelaPrecoDTOS = retornaProduto(lista);
		ListaUtilitario.retornaStatusCode204SeVazio(produtoUnidadeMedidaTabelaPrecoDTOS);

		return preencherPaginacaoRetorno(filtro,
				ListaUtilitario.getPagination(produtoUnidadeMedidaTabelaPrecoDTOS, filtro));
	}

	@Transactional
	public List<ProdutoListaMaterialDTO> listarPorNome(String nome, Integer registro) {
		// Requests above ProdutoRepositorio.MAXIMO_DE_REGISTRO are rejected before the query runs.
		if (registro > ProdutoRepositorio.MAXIMO_DE_REGISTRO) {
			throw new ValidacaoException("Máximo de 500 registros.");
		}
		List<ProdutoUnidadeMedidaTabelaPrecoDTO> produtos = (List) repositorio
				.listarPorNome(new ProdutoFiltro(nome, registro));
		ListaUtilitario.retornaStatusCode204SeVazio(produtos);
		return listarProdutoUnidadeMedidaETabelaDePreco(produtos);
	}

	@Transactional
	public List<ProdutoListaMaterialDTO> listarPorNomeInventarioItem(String nome, Integer registro, Long inventarioId) {
		if (registro > ProdutoRepositorio.MAXIMO_DE_REGISTRO) {
			throw new ValidacaoException("Máximo de 500 registros.");
		}
		// Same search with the inventory id and a true flag added to the filter; results are
		// folded into bill-of-material DTOs.
		List<ProdutoUnidadeMedidaTabelaPrecoDTO> produtos = (List) repositorio
				.listarPorNome(new ProdutoFiltro(nome, registro, inventarioId, true));
		ListaUtilitario.retornaStatusCode204SeVazio(produtos);
		return listarProdutoUnidadeMedidaETabelaDePreco(produtos);
	}

	@Transactional
	public List<ProdutoListaMaterialDTO> listarPorNomeTabela(String nome, Integer registro) {
		if (registro > ProdutoRepositorio.MAXIMO_DE_REGISTRO) {
			throw new ValidacaoException("Máximo de 500 registros.");
		}
		// Name search through the repository's price-table query, with the same limit and folding.
		List<ProdutoUnidadeMedidaTabelaPrecoDTO> produtos = (List) repositorio
				.listarPorNomeTabela(new ProdutoFiltro(nome, registro));
		ListaUtilitario.retornaStatusCode204SeVazio(produtos);
		return listarProdutoUnidadeMedidaETabelaDePreco(produtos);
	}

	@Override
	@Transactional
	public List<Produto> exportar(ExportacaoMQFiltro filtro) {
		// Establishments are resolved from the exchange and put on the filter before the
		// repository export; each product's price rows are then copied into DTOs as in
		// buscarPorId.
		List<ModeloDTO> estabelecimentos = instalacaoLocalServico.buscarEstabelecimentosPelaExchange(filtro.getExchange());
		filtro.setEstabelecimentos(estabelecimentos);
        List<Produto> produtos = repositorio.exportar(filtro);
		return produtos.stream().map(this::adicionarTabelaPrecoEUnidadeMedida).collect(Collectors.toList());
	}

	@Transactional
	public ProdutoListaMaterialDTO produtoListaMaterial(Long id) {
		return listarProdutoUnidadeMedidaETabelaPreco(id);
	}

	@Transactional
	public ProdutoListaMaterialDTO listarProdutoUnidadeMedidaETabelaPreco(Long id) {
		ProdutoFiltro filtro = new ProdutoFiltro();
		filtro.setId(id);
		// Filter by id on the grid query; the first entry of the folded list is returned.
		List<ProdutoUnidadeMedidaTabelaPrecoDTO> lista = (List) repositorio.listarGrid(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return listarProdutoUnidadeMedidaETabelaPreco(lista);
	}

	@Transactional
	public List<ProdutoListaMaterialDTO> listarProdutoUnidadeMedidaETabelaPrecoPorIds(List<ProdutoDTO> produtoDTOS) {
		ProdutoFiltro filtro = new ProdutoFiltro();
		filtro.setProdutos(produtoDTOS);
		// Same grid query for several products, returned as one folded DTO per product.
		List<ProdutoUnidadeMedidaTabelaPrecoDTO> lista = (List) repositorio.listarGrid(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return retornaProdutoListaMaterial(lista);
	}

	@Override
	@Transactional
	public List<ProdutoModeloDTO> listarTodos() {
		List<ProdutoModeloDTO> lista = repositorio.listarTodos();
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	/**
	 * Insert path: validation mutates the product (prunes, deduplicates, encodes the unit mask,
	 * fills missing ambiente codes) and must finish before the base insert persists it.
	 */
	@Override
	@Transactional
	public ProdutoDTO inserir(Produto produto) {
		validarProdutoNaInsercao(produto);
		super.inserir(produto);
		// Images, grouped images and price rows are handled after the base insert, followed by one
		// more base update.
		return updateEhSalvarImagem(produto);
	}

	@Transactional
	public ProdutoDTO inserirNaImportacao(Produto produto) {
		validarProdutoNaInsercao(produto);
		// Unlike inserir, the base insert keeps the id and UUID that came with the imported data.
		super.inserirEhNaoLimparIdEUUID(produto);
		return updateEhSalvarImagem(produto);
	}

	private void validarProdutoNaInsercao(Produto produto){
		// Removed rows that were never saved are dropped first so they do not count as duplicates;
		// duplicate units and price rows go next, factors are validated on what remains, the unit
		// mask is encoded, and the null checks run last.
		removeItemExcluidoComIDIgualANulo(produto);
		excluirUnidadeMedidaRepetidoInsercao(produto);
		excluirTabelaPrecoUnidadeMedidaRepetidoInsercao(produto);
		validaFator(produto);
		inseriOuAtualiza(produto);
		verificaCamposNull(produto);
	}

	private ProdutoDTO updateEhSalvarImagem(Produto produto){
		// The main image is saved only when new content arrives as Base64; grouped images are
		// always passed to the store.
		if(Objects.nonNull(produto.getArquivo()) && Objects.nonNull(produto.getArquivo().getBase64())){
			gerenciador.save(produto.getArquivo(), produto);
		}
		salvarGrupoArquivo(produto);
		// Price DTOs become entities here, then atualizarBase persists them with the product
		// before the summary DTO is built.
		inserirCamposProdutoTabelaPreco(produto);
		super.atualizarBase(produto);
		return montarDTO(produto);
	}

	@Override
	@Transactional
	public ProdutoDTO atualizar(Long id, Produto produtoAlterado) {
		// Ids of 0 or less become null first, so every later step sees those units as new.
		configuraProdutoUnidadeMedidaNull(produtoAlterado.getProdutoUnidadeMedidas());
		removeItemExcluidoComIDIgualANulo(produtoAlterado);
		// New price rows already flagged removed are dropped; removed rows with ids stay so their
		// status reaches the database.
		removeItemExcluidoNullTabelaPreco(produtoAlterado.getProdutoTabelaPrecos());
		// Duplicates among new units, factors and price rows are removed before validaFator, so a
		// duplicate cannot fail factor validation on its own.
		removeProdutoUnidadeMedidaRepetido(produtoAlterado);
		removeProdutoUnidadeMedidaDeTabelaPreco(produtoAlterado);
		removeProdutoTabelaPrecoRepetido(produtoAlterado);
		validaFator(produtoAlterado);
		// The current state is loaded after the request is cleaned; buscarPorId decodes unit flags
		// and fills the DTO price list on it.
		Produto produtoAtual = buscarPorId(id);
		// Duplicates that involve saved units or factors are rejected with
		// RegistroDuplicadoException rather than silently removed.
		naoAtualizaProdutoUnidadeMedidaRepetido(produtoAlterado);
		// Price changes on saved rows are applied to the loaded entities before the merge, and
		// those entities are added to the request's entity list so Produto.merge sees them.
		inseriProdutoTabelaDePreco(produtoAlterado, produtoAtual);
        // Sequence validation compares the loaded product with the request before the merge
        // changes the loaded one.
        entidadeSequenciaServico.validarSequencia(produtoAtual, produtoAlterado);
        Produto.merge(produtoAlterado, produtoAtual);
		// After merging, new units repeating a saved or earlier new unit are removed from the
		// loaded product.
		excluirFatorUnidadeMedidaRepetidoAtualiza(produtoAtual);
		verificaCamposNull(produtoAtual);
		// Files are handled from the request object, which still holds the image and grouped-image
		// data.
		atualizaArquivo(produtoAlterado);
		// Mask encoding and a base update happen before the price rows are rebuilt, and a final
		// update saves the rebuilt rows.
		inseriOuAtualiza(produtoAtual);
		super.atualizarBase(produtoAtual);
		atualizaProdutoTabelaPreco(produtoAtual);
		return montarDTO(super.atualizarBase(produtoAtual));
	}

	@Override
	@Transactional
	public List<Produto> exportar(String exchenge) {
		// Establishments for the exchange go straight to the repository; unlike the filter
		// variant, no price-row DTO copy is made.
		List<ModeloDTO> estabelecimentos = instalacaoLocalServico.buscarEstabelecimentosPelaExchange(exchenge);
		return repositorio.exportar(estabelecimentos);
	}

	/*
	 * For each price table entry, marks its unit measure as removed (status -1) when the matching
	 * product unit measure is not active, and clears it when exactly one unit measure matched.
	 */
	@Transactional
	public Produto removeProdutoUnidadeMedidaDeTabelaPreco(Produto produtoAlterado) {
		produtoAlterado.getProdutoTabelaPrecos().forEach(p -> {
			List<Integer> index = new ArrayList<>();
			produtoAlterado.getProdutoUnidadeMedidas().forEach(pu -> {
				if(Objects.nonNull(p.getProdutoUnidadeMedida()) && Objects.nonNull(p.getProdutoUnidadeMedida().getUnidadeMedida()) && p.getProdutoUnidadeMedida().getUnidadeMedida().getId().equals(pu.getUnidadeMedida().getId())){
					index.add(produtoAlterado.getProdutoUnidadeMedidas().indexOf(p));
					if (Objects.nonNull(p.getProdutoUnidadeMedida())
							&& p.getProdutoUnidadeMedida().getUnidadeMedida().getId().equals(pu.getUnidadeMedida().getId())
							&& !pu.getStatus().equals(1L)){
						p.setProdutoUnidadeMedida(new ProdutoUnidadeMedidaDTO(pu.getId(), -1L, pu.getUnidadeMedida()));
					}
				}
			});
			if ((index.size() == 1) && p.getProdutoUnidadeMedida().getStatus() > -1L) {
				p.setProdutoUnidadeMedida(null);
			}
		});
		return produtoAlterado;
	}

	@Transactional
	public Produto inseriProdutoTabelaDePreco(Produto produtoAlterado, Produto produto) {
		// Only request rows with an id and a unit id are matched against saved rows of the same
		// id. Price, status and table id are copied onto the saved entity; a saved row with no
		// unit keeps none, otherwise its unit reference is rebuilt from the request unit's id,
		// unidadeMedida and UUID.
		produtoAlterado.getProdutoTabelaPrecos()
				.forEach(ptpa -> produto.getProdutoTabelaDePrecos().stream()
						.filter(ptp -> !Objects.isNull(ptpa.getId()) && !Objects.isNull(ptp.getId())
								&& !Objects.isNull(ptpa.getProdutoUnidadeMedida())
								&& !Objects.isNull(ptpa.getProdutoUnidadeMedida().getId())
								&& ptpa.getId().equals(ptp.getId()))
						.forEach(ptp -> {
							ptp.setPreco(ptpa.getPreco());
							ptp.setStatus(ptpa.getStatus());
							ptp.setTabelaPreco(new TabelaPrecoR(ptpa.getTabelaPreco().getId()));
							if (Objects.isNull(ptp.getProdutoUnidadeMedida())) {
								ptp.setProdutoUnidadeMedida(null);
							} else {
								if (Objects.isNull(ptp.getProdutoUnidadeMedida())
										&& !Objects.isNull(ptpa.getProdutoUnidadeMedida())) {
									ptp.setProdutoUnidadeMedida(
											new ProdutoUnidadeMedida(ptpa.getProdutoUnidadeMedida().getId(),
													new UnidadeMedidaR(ptpa.getProdutoUnidadeMedida().getUnidadeMedida().getId(),
															ptpa.getProdutoUnidadeMedida().getUnidadeMedida().getNome(),
															ptpa.getProdutoUnidadeMedida().getUuid())));
								} else {
									ptp.setProdutoUnidadeMedida(
											new ProdutoUnidadeMedida(ptpa.getProdutoUnidadeMedida().getId(),
													new UnidadeMedidaR(ptpa.getProdutoUnidadeMedida().getUnidadeMedida().getId(),
															ptpa.getProdutoUnidadeMedida().getUnidadeMedida().getNome(),
															ptpa.getProdutoUnidadeMedida().getUuid())));
								}
							}

							// Adds the saved entity to the request's entity list so the merge
							// carries the copied fields.
							produtoAlterado.getProdutoTabelaDePrecos().add(ptp);
						}));
		return produtoAlterado;
	}

	@Transactional(readOnly = true)
	public List<ImpressoraPosDTO> listarAmbientePos(final List<Long> produtos, final Long modalidadeid, final Long ambienteId) {
		return repositorio.listarAmbientePos(produtos, modalidadeid, ambienteId);
	}

	@Transactional(readOnly = true)
	public ProdutoMontagemDTO estapaDeMontagem(Long id) {
		// Uses the product's first bill of materials; with none, AplicacaoException is raised. The
		// main product's price is rounded HALF_EVEN to two places, so 2.345 becomes 2.34 and 2.355
		// becomes 2.36.
		ListaMaterial listaMaterial = listaMaterialServico.listarPorProduto(id).stream()
				.findFirst()
				.orElseThrow(() -> new AplicacaoException("Lista de materiais não encontrada para o produto informado."));
		List<ProdutoMontagemEtapaDTO> etapas = getEtapasDeMontagem(listaMaterial);
		ModeloDTO produtoPrincipal = ModeloDTO.builder().id(listaMaterial.getProduto().getId()).nome(listaMaterial.getProduto().getNome()).build();
		ModeloDTO unidadeMedida = ModeloDTO.builder().id(listaMaterial.getUnidadeMedida().getId()).nome(listaMaterial.getUnidadeMedida().getNome()).build();
		// The reduced POS view of the main product supplies its base-unit factor and its first
		// price row.
		ProdutoPOSR produtoMontagemPrincipal = repositorio.getProdutoReduzido(produtoPrincipal.getId());
		ProdutoUnidadeMedidaFatorMontagemDTO produtoUnidadeMedidaFator = getProdutoUnidadeMedidaFatorDTO(produtoMontagemPrincipal);
		ProdutoTabelaDePrecoMontagemDTO produtoTabelaDePreco = getProdutoTabelaDePreco(listaMaterial, produtoMontagemPrincipal);
		ModeloDTO tabelaPreco = ModeloDTO.builder().id(produtoTabelaDePreco.getId()).nome(produtoTabelaDePreco.getNome()).build();
		ProdutoMotangemPrincipalDTO produto = ProdutoMotangemPrincipalDTO.builder()
				.id(produtoPrincipal.getId())
				.nome(produtoPrincipal.getNome())
				.montagem(Boolean.TRUE)
				.preco(produtoTabelaDePreco.getPreco().setScale(2, RoundingMode.HALF_EVEN))
				.tabelaPreco(tabelaPreco)
				.unidadeMedida(unidadeMedida)
				.produtoUnidadeMedidaFator(produtoUnidadeMedidaFator).build();
		return ProdutoMontagemDTO.builder().produto(produto).etapas(etapas).build();
	}

	/**
	 * Uses the first unit flagged base: its padrao factor, else its first factor. The same
	 * prebuilt exception is thrown when there is no base unit or the base unit has no factors.
	 */
	private ProdutoUnidadeMedidaFatorMontagemDTO getProdutoUnidadeMedidaFatorDTO(ProdutoPOSR produtoMontagemPrincipal) {
		AplicacaoException aplicacaoException = new AplicacaoException(String.format("Produto Unidade de Medida Fator não definido para o produto %s", produtoMontagemPrincipal.getNome()));
		return produtoMontagemPrincipal.getProdutoUnidadeMedidas().stream()
				.filter(ProdutoUnidadeMedidaPOSR::getBase)
				.map(um -> {
					if (Objects.isNull(um.getProdutoUnidadeMedidaFatores()) || um.getProdutoUnidadeMedidaFatores().isEmpty()){
						throw aplicacaoException;
					}
					ProdutoUnidadeMedidaFatorPOSR fator = um.getProdutoUnidadeMedidaFatores().stream().filter(ProdutoUnidadeMedidaFatorPOSR::getPadrao).findFirst().orElse(null);
					if (Objects.isNull(fator)){
						fator = um.getProdutoUnidadeMedidaFatores().get(0);
					}
					return ProdutoUnidadeMedidaFatorMontagemDTO.builder().id(fator.getId()).fator(fator.getFator()).build();
				})
				.findFirst()
				.orElseThrow(() -> aplicacaoException);
	}

	/**
	 * The main product's first price row is required. If the bill of materials names its own
	 * table, that table's id and name are returned with the main product's price; otherwise the
	 * main product's row is returned as is.
	 */
	private ProdutoTabelaDePrecoMontagemDTO getProdutoTabelaDePreco(ListaMaterial listaMaterial, ProdutoPOSR produtoMontagemPrincipal) {
		ProdutoTabelaDePrecoMontagemDTO produtoTabelaDePrecoListaMaterial = null;
		if (Objects.nonNull(listaMaterial.getTabelaPreco())) {
			produtoTabelaDePrecoListaMaterial = ProdutoTabelaDePrecoMontagemDTO.builder()
					.id(listaMaterial.getTabelaPreco().getId())
					.nome(listaMaterial.getTabelaPreco().getNome())
					.preco(BigDecimal.valueOf(0.0d)).build();
		}
		ProdutoTabelaDePrecoMontagemDTO produtoTabelaDePrecoProdutoPrincipal = produtoMontagemPrincipal.getProdutoTabelaPrecos().stream()
				.map(m -> ProdutoTabelaDePrecoMontagemDTO.builder()
						.id(m.getTabelaPreco().getId())
						.nome(m.getTabelaPreco().getNome())
						.preco(m.getPreco()).build())
				.findFirst()
				.orElseThrow(() -> new AplicacaoException(String.format("Tabela de preço não definida para o produto %s", produtoMontagemPrincipal.getNome())));
		if (Objects.nonNull(produtoTabelaDePrecoListaMaterial)) {
			produtoTabelaDePrecoListaMaterial.setPreco(produtoTabelaDePrecoProdutoPrincipal.getPreco());
			return produtoTabelaDePrecoListaMaterial;
		}
		return produtoTabelaDePrecoProdutoPrincipal;
	}

    private List<ProdutoMontagemEtapaDTO> getEtapasDeMontagem(ListaMaterial listaMaterial) {
        // Items are grouped by the assembly step of their first group item's first step link; an
        // item without a group item or step link aborts with the product name. Grouping relies on
        // the step DTO's equality, and groupingBy's default HashMap leaves the order of steps in
        // the result unspecified.
        Map<EtapaMontagemDTO, List<ListaMaterialItem>> lista = listaMaterial.getListaMaterialItens().stream().collect(
                Collectors.groupingBy(grupo -> grupo.getListaMaterialItemGrupoItens().stream().findFirst().orElseThrow(() ->
                        new AplicacaoException(String.format("Grupo de lista de materiais não definido para o produto %s", listaMaterial.getProduto().getNome()))).getEtapaMontagemListaMaterialItemGrupoItens().stream().findFirst().orElseThrow(() ->
                        new AplicacaoException(String.format("Etapa de montagem não definida para o produto %s", listaMaterial.getProduto().getNome()))).getEtapaMontagem()
                ,Collectors.toList()));

        List<ProdutoMontagemEtapaDTO> etapas = new ArrayList<>();

        lista.forEach((grupoListaMaterial, listaMaterialItems) -> {
            // The step name is read again from the group's first item through the same helper used
            // per item.
            EtapaMontagemDTO estapaMontagem = this.getEtapaMontagemListaMaterialItemGrupoItem(listaMaterialItems.stream().findFirst().orElseThrow(() -> new AplicacaoException(String.format("Nenhum item encontrado na lista de materiais referente ao produto %s", listaMaterial.getProduto().getNome())))).getEtapaMontagem();
            List<ProdutoMontagemEtapaItemDTO> itens = listaMaterialItems.stream().map(item -> {
                EtapaMontagem_ListaMaterialItemGrupoItemDTO estapaMontagemItem = this.getEtapaMontagemListaMaterialItemGrupoItem(item);
                ProdutoTabelaDePrecoMontagemDTO produtoTabelaPreco = ProdutoTabelaDePrecoMontagemDTO.builder()
                        .id(item.getTabelaPreco().getId())
                        .nome(item.getTabelaPreco().getNome())
                        .preco(item.getValorUnitario().setScale(2, RoundingMode.HALF_EVEN))
                        .build();

                ModeloDTO unidadeMedida = ModeloDTO.builder()
                        .id(item.getUnidadeMedida().getId())
                        .nome(item.getUnidadeMedida().getNome())
                        .build();

                ProdutoUnidadeMedidaFatorMontagemDTO produtoUnidadeMedidaFator = ProdutoUnidadeMedidaFatorMontagemDTO.builder()
                        .id(item.getProdutoUnidadeMedidaFator().getId())
                        .fator(item.getProdutoUnidadeMedidaFator().getFator())
                        .build();

                ModeloDTO tabelaPreco = ModeloDTO.builder()
                        .id(produtoTabelaPreco.getId())
                        .nome(produtoTabelaPreco.getNome())
                        .build();

                ProdutoMotangemPrincipalDTO.ProdutoMotangemPrincipalDTOBuilder produtoBuilder = ProdutoMotangemPrincipalDTO.builder()
                        .id(item.getProduto().getId())
                        .nome(item.getProduto().getNome())
                        .montagem(Boolean.FALSE);
                // The item product price is set only when the unit value is positive; zero or null
                // leaves it unset.
                if(Objects.nonNull(item.getValorUnitario()) && item.getValorUnitario().doubleValue() > 0) {
                    produtoBuilder.preco(item.getValorUnitario().setScale(2, RoundingMode.HALF_EVEN));
                }
                produtoBuilder.tabelaPreco(tabelaPreco)
                        .unidadeMedida(unidadeMedida)
                        .produtoUnidadeMedidaFator(produtoUnidadeMedidaFator);


                // Quantities are rounded HALF_EVEN to two places; order, charge type and minimum
                // charged quantity come unchanged from the step link.
                return ProdutoMontagemEtapaItemDTO.builder()
                        .ordem(estapaMontagemItem.getOrdem())
                        .quantidadeMinima(estapaMontagemItem.getQuantidadeMinima().setScale(2, RoundingMode.HALF_EVEN))
                        .quantidadeMaxima(estapaMontagemItem.getQuantidadeMaxima().setScale(2, RoundingMode.HALF_EVEN))
                        .tipoCobranca(estapaMontagemItem.getCobrancaTipo())
                        .quantidadeMinimaCobranca(estapaMontagemItem.getQuantidadeMinimaCobranca())
                        .produto(produtoBuilder.build())
                        .build();

            }).collect(Collectors.toList());
            etapas.add(ProdutoMontagemEtapaDTO.builder()
                    .nome(estapaMontagem.getNome())
                    .itens(itens)
                    .build());
        });
        return etapas;
    }

    private EtapaMontagem_ListaMaterialItemGrupoItemDTO getEtapaMontagemListaMaterialItemGrupoItem(ListaMaterialItem listaMaterialItem) {
        // First group item, then its first step link; either missing raises AplicacaoException
        // naming the item's product.
        return listaMaterialItem.getListaMaterialItemGrupoItens().stream().findFirst().orElseThrow(() ->
                new AplicacaoException(String.format("Grupo de lista de materiais não definido para o produto %s", listaMaterialItem.getProduto().getNome()))).getEtapaMontagemListaMaterialItemGrupoItens().stream().findFirst().orElseThrow(() ->
                new AplicacaoException(String.format("Etapa de montagem não definida para o produto %s", listaMaterialItem.getProduto().getNome())));
    }

    @Override
    protected void removeItemExcluidoComIDIgualANulo(Produto produto) {
        // New units already marked removed are dropped, then, when any unit carries a factor list,
        // the same pruning runs on the factors of every unit.
        if (ListaUtilitario.verificarSeListaEstaValida(produto.getProdutoUnidadeMedidas())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(produto.getProdutoUnidadeMedidas());
        }

        if (ListaUtilitario.verificarSeListaEstaValida(produto.getProdutoUnidadeMedidas()) && produto.getProdutoUnidadeMedidas().stream().anyMatch(unidade -> Objects.nonNull(unidade.getProdutoUnidadeMedidaFatores()))) {
            produto.getProdutoUnidadeMedidas().forEach(unidadeMedida -> ListaUtilitario.removerItensExcluidosComIdNulo(unidadeMedida.getProdutoUnidadeMedidaFatores()));
        }

    }

    private ProdutoListaMaterialDTO listarProdutoUnidadeMedidaETabelaPreco(List<ProdutoUnidadeMedidaTabelaPrecoDTO> produtos) {
        // First folded product; callers pass the list through the empty check beforehand, and an
        // empty result here would make get throw.
        return this.retornaProdutoListaMaterial(produtos).stream().findFirst().get();
    }
    private List<ProdutoListaMaterialDTO> listarProdutoUnidadeMedidaETabelaDePreco(List<ProdutoUnidadeMedidaTabelaPrecoDTO> produtos) {
        return this.retornaProdutoListaMaterial(produtos);
    }
    private List<ProdutoUnidadeMedidaTabelaPrecoDTO> retornaProduto(List<ProdutoUnidadeMedidaTabelaPrecoDTO> produtos) {
        // Folds flat grid rows into one DTO per product id in first-seen order. For each product
        // it collects distinct units by unit id with their factors, keeps the first factor of each
        // id, and collects distinct price tables by id. The nested scans make the cost quadratic
        // in the number of rows.
        List<ProdutoUnidadeMedidaTabelaPrecoDTO> lista = new ArrayList<>();
        produtos.forEach(produtoBase -> {
            List<UnidadeMedidaDTO> unidadesDeMedida = new ArrayList<>();
            produtos.stream().filter(filtro -> filtro.getId().equals(produtoBase.getId())).forEach(registro -> {
                List<ProdutoUnidadeMedidaFatorDTO> unidades = this.retornaProdutoUnidadeFator(produtos, registro);
                if (unidadesDeMedida.stream().noneMatch(um -> um.getId().equals(registro.getUnidadeMedidaId()))) {
                    unidadesDeMedida.add(new UnidadeMedidaDTO(registro.getUnidadeMedidaId(), String.format("%s", registro.getUnidadeMedidaNome()), registro.getBase(), unidades));
                }
            });
            unidadesDeMedida.forEach(udm -> {
                List<ProdutoUnidadeMedidaFatorDTO> produtoUnidadeMedidaFatores = new ArrayList<>();
                List<Long> index = new ArrayList<>();
                udm.getProdutoUnidadeMedidaFatores().forEach(fator -> {
                    // The first factor is always kept; a later one is kept only if its id is not
                    // yet in index, which also means some kept factor has a different id, so the
                    // effect is one factor per id.
                    if (produtoUnidadeMedidaFatores.isEmpty() || ((!index.contains(fator.getId()) && produtoUnidadeMedidaFatores.stream().anyMatch(fatorIncluido -> !fatorIncluido.getId().equals(fator.getId()))))) {
                        produtoUnidadeMedidaFatores.add(fator);
                        index.add(fator.getId());
                    }
                });
                // The identity filter picks exactly the unit being processed and replaces its
                // factor list with the deduplicated one.
                unidadesDeMedida.stream().filter(udpf -> udm == udpf).forEach(udpf -> udpf.setProdutoUnidadeMedidaFatores(produtoUnidadeMedidaFatores));
            });
            List<TabelaPrecoDTO> tabelaPrecos = new ArrayList<>();
            produtos.stream().filter(filtro -> filtro.getId().equals(produtoBase.getId())).forEach(registro -> {
                if (tabelaPrecos.stream().noneMatch(tabelaPreco -> Objects.nonNull(registro.getTabelaPrecoId()) && tabelaPreco.getId().equals(registro.getTabelaPrecoId()))) {
                    tabelaPrecos.add(new TabelaPrecoDTO(registro.getTabelaPrecoId(), registro.getTabelaPrecoNome(), Boolean.TRUE, registro.getPreco()));
                } else if (Objects.isNull(registro.getTabelaPrecoId())) {
                    new TabelaPrecoListaMaterialDTO();
                }
            });
            // The folded DTO is added only for the first row of each product id; later rows of the
            // same product rebuild the same lists, which are then discarded.
            if (lista.stream().noneMatch(f -> f.getId().equals(produtoBase.getId()))) {
                lista.add(new ProdutoUnidadeMedidaTabelaPrecoDTO(produtoBase.getId(), produtoBase.getNome(), produtoBase.getCodigo(), produtoBase.getProdutoGrupoNome(), produtoBase.getPreco(), produtoBase.getAtivo(), unidadesDeMedida, tabelaPrecos));
            }
        });
        return lista;
    }

    private List<ProdutoListaMaterialDTO> retornaProdutoListaMaterial(List<ProdutoUnidadeMedidaTabelaPrecoDTO> produtos) {
        // Same folding as retornaProduto into bill-of-material DTOs; the unit DTO takes the base
        // flag as its last argument and receives the factor list through
        // setProdutoUnidadeMedidaFator.
        List<ProdutoListaMaterialDTO> lista = new ArrayList<>();
        produtos.forEach(produtoBase -> {
            List<UnidadeMedidaListaMaterialDTO> unidadesDeMedida = new ArrayList<>();
            produtos.stream().filter(filtro -> filtro.getId().equals(produtoBase.getId())).forEach(registro -> {
                List<ProdutoUnidadeMedidaFatorDTO> unidades = this.retornaProdutoUnidadeFator(produtos, registro);
                if (unidadesDeMedida.stream().noneMatch(um -> um.getId().equals(registro.getUnidadeMedidaId()))) {
                    unidadesDeMedida.add(new UnidadeMedidaListaMaterialDTO(registro.getUnidadeMedidaId(), String.format("%s", registro.getUnidadeMedidaNome()), unidades, registro.getBase()));
                }
            });
            unidadesDeMedida.forEach(udm -> {
                List<ProdutoUnidadeMedidaFatorDTO> produtoUnidadeMedidaFatores = new ArrayList<>();
                List<Long> index = new ArrayList<>();
                udm.getProdutoUnidadeMedidaFatores().forEach(fator -> {
                    if (produtoUnidadeMedidaFatores.isEmpty() || ((!index.contains(fator.getId()) && produtoUnidadeMedidaFatores.stream().anyMatch(fatorIncluido -> !fatorIncluido.getId().equals(fator.getId()))))) {
                        produtoUnidadeMedidaFatores.add(fator);
                        index.add(fator.getId());
                    }
                });
                unidadesDeMedida.stream().filter(udpf -> udm == udpf).forEach(udpf -> udpf.setProdutoUnidadeMedidaFator(produtoUnidadeMedidaFatores));
            });
            List<TabelaPrecoListaMaterialDTO> tabelaPrecos = new ArrayList<>();
            produtos.stream().filter(filtro -> filtro.getId().equals(produtoBase.getId())).forEach(registro -> {
                if (tabelaPrecos.stream().noneMatch(tabelaPreco -> Objects.nonNull(registro.getTabelaPrecoId()) && tabelaPreco.getId().equals(registro.getTabelaPrecoId()))) {
                    tabelaPrecos.add(new TabelaPrecoListaMaterialDTO(registro.getTabelaPrecoId(), registro.getTabelaPrecoNome(), registro.getPreco()));
                } else if (Objects.isNull(registro.getTabelaPrecoId())) {
                    new TabelaPrecoListaMaterialDTO();
                }
            });
            if (lista.stream().noneMatch(f -> f.getId().equals(produtoBase.getId()))) {
                // Price tables without an id or a price are dropped from the final DTO.
                lista.add(new ProdutoListaMaterialDTO(produtoBase.getId(), produtoBase.getNome(), unidadesDeMedida, tabelaPrecos.stream().filter(f -> Objects.nonNull(f.getId()) && Objects.nonNull(f.getPreco())).collect(Collectors.toList()), produtoBase.getCodigo()));
            }
        });
        return lista;
    }

    private List<ProdutoUnidadeMedidaFatorDTO> retornaProdutoUnidadeFator(List<ProdutoUnidadeMedidaTabelaPrecoDTO> produtos, ProdutoUnidadeMedidaTabelaPrecoDTO e) {
        // The label suffix comes from the product's first base-unit row; a product with no base
        // row makes get(0) throw IndexOutOfBoundsException. Every row of the same product and unit
        // becomes one factor DTO labelled with the factor and the base sigla, so a factor 12.0 on
        // a base with sigla UN reads "12.0 UN"; repeats from different price tables are removed by
        // the caller's per-id pass.
        UnidadeMedidaDTO unidadeMedidaBase = produtos.stream().filter(f -> f.getBase().equals(Boolean.TRUE) && f.getId().equals(e.getId())).map(
                m -> new UnidadeMedidaDTO(m.getUnidadeMedidaId(), m.getUnidadeMedidaNome(), m.getUnidadeMedidaSigla(), m.getBase())).collect(Collectors.toList()).get(0);

        return produtos.stream().filter(f -> f.getUnidadeMedidaId().equals(e.getUnidadeMedidaId()) && f.getId().equals(e.getId())).map(umfm ->
                new ProdutoUnidadeMedidaFatorDTO(umfm.getProdutoUnidadeMedidaFatorId(), umfm.getUnidadeMedidaFator(), umfm.getUnidadeMedidaFator().toString() + " " + unidadeMedidaBase.getSigla(), umfm.getProdutoUnidadeMedidaFatorPadrao())).collect(Collectors.toList());
    }


    private void atualizaArquivo(Produto produtoAlterado) {
        // New Base64 content wins over the delete flag; with no content and the delete flag set,
        // the stored image is deleted; grouped images are saved in every case.
        if (Objects.nonNull(produtoAlterado.getArquivo())) {
            if (Objects.nonNull(produtoAlterado.getArquivo().getBase64())) {
                this.gerenciador.save(produtoAlterado.getArquivo(), produtoAlterado);
            } else if (produtoAlterado.getArquivo().getArquivoDeletado()) {
                this.gerenciador.delete(produtoAlterado);
            }
        }
        this.salvarGrupoArquivo(produtoAlterado);
    }

    /**
     * Each grouped upload is saved separately against the product; a null list saves nothing.
     */
    private void salvarGrupoArquivo(Produto produtoAlterado) {
        if (Objects.nonNull(produtoAlterado.getUploadGrupoImagens())) {
            produtoAlterado.getUploadGrupoImagens().forEach(uploadGrupoImagem -> this.gerenciador.saveGrupo(uploadGrupoImagem, produtoAlterado));
        }
    }

    private void recuperarGrupoArquivo(Produto produto) {
        produto.setUploadGrupoImagens(this.gerenciador.retrieveGrupo(produto));
    }

    private void inseriOuAtualiza(Produto produto) {
        if (!produto.getProdutoUnidadeMedidas().isEmpty()) {
            produto.getProdutoUnidadeMedidas().forEach(unidade -> {
                // The mask restarts at 0 and each enabled flag XORs its enum value in once, so
                // whatever mask the unit carried before is discarded; atualizaUnidadeMedida
                // decodes the result with AND tests.
                unidade.setOperacaoTipo(0L);
                unidade.setOperacaoTipo(unidade.getTipoCompra() ? unidade.getOperacaoTipo() ^ UnidadeMedidaEnum.COMPRA.getValue() : unidade.getOperacaoTipo());
                unidade.setOperacaoTipo(unidade.getTipoVenda() ? unidade.getOperacaoTipo() ^ UnidadeMedidaEnum.VENDA.getValue() : unidade.getOperacaoTipo());
                unidade.setOperacaoTipo(unidade.getTipoTransferencia() ? unidade.getOperacaoTipo() ^ UnidadeMedidaEnum.TRANSFERENCIA.getValue() : unidade.getOperacaoTipo());
            });
        }
    }

    private void atualizaUnidadeMedida(Produto produto) {
        produto.getProdutoUnidadeMedidas().forEach(unidade -> {
            // A flag is true when the mask shares any bit with that flag's enum value.
            unidade.setTipoCompra((unidade.getOperacaoTipo() & UnidadeMedidaEnum.COMPRA.getValue()) != 0);
            unidade.setTipoVenda((unidade.getOperacaoTipo() & UnidadeMedidaEnum.VENDA.getValue()) != 0);
            unidade.setTipoTransferencia((unidade.getOperacaoTipo() & UnidadeMedidaEnum.TRANSFERENCIA.getValue()) != 0);
        });
    }

    /**
     * Applies the same decoding to each product of a list.
     */
    private void atualizaUnidadeMedida(List<Produto> produtos) {
        produtos.forEach(this::atualizaUnidadeMedida);
    }

    /**
     * Rules per unit: a non-empty factor list; at least one padrao factor when any factor points
     * to a unit with status 0; every factor non-null and above 0; and not every factor a saved one
     * with status 1. Example: two saved factors both at status 1 count 2 of 2 and fail.
     */
    private void validaFator(Produto produto) {
        produto.getProdutoUnidadeMedidas().forEach(unidadeMedidaProduto -> {
            if (Objects.isNull(unidadeMedidaProduto.getProdutoUnidadeMedidaFatores()) || unidadeMedidaProduto.getProdutoUnidadeMedidaFatores().isEmpty()) {
                throw new ValidacaoException("O fator de conversão do produto não foi informado.");
            }
            if (unidadeMedidaProduto.getProdutoUnidadeMedidaFatores().stream().anyMatch(fatorUnidade -> fatorUnidade.getProdutoUnidadeMedida().getStatus().equals(0L)) && unidadeMedidaProduto.getProdutoUnidadeMedidaFatores().stream().noneMatch(ProdutoUnidadeMedidaFator::getPadrao)) {
                throw new ValidacaoException("Unidade de medida informada sem fator padrão.");
            }
            unidadeMedidaProduto.getProdutoUnidadeMedidaFatores().forEach(fatorProduto -> {
                // Zero or negative factors are rejected; 0.5 passes, 0 fails.
                if (Objects.isNull(fatorProduto) || Objects.isNull(fatorProduto.getFator()) || fatorProduto.getFator() <= 0) {
                    throw new ValidacaoException("O fator de conversão do produto deve ser maior do que 0.");
                }
            });
            // Counts factors that are saved (id present) and at status 1; if that equals the list
            // size, the unit has no usable factor left.
            long registrosExcluidos = unidadeMedidaProduto.getProdutoUnidadeMedidaFatores().stream().filter(fatorProduto -> fatorProduto.getStatus() == 1 && Objects.nonNull(fatorProduto.getId())).count();
            if (registrosExcluidos == unidadeMedidaProduto.getProdutoUnidadeMedidaFatores().size()) {
                throw new ValidacaoException("O fator de conversão do produto não foi informado.");
            }
        });
    }

    private Produto adicionarTabelaPrecoEUnidadeMedida(Produto produto){
        // Copies each entity price row into a DTO with its table (id, name, UUID), its unit with
        // flags, sequence and factors, and the product referenced by id only; a row with no unit
        // gets a null unit DTO. Factor DTOs point back to their unit by id only.
        List<ProdutoTabelaPrecoDTO> lista = produto.getProdutoTabelaDePrecos().stream()
                .map(p -> new ProdutoTabelaPrecoDTO(
                        p.getId(),
                        p.getInclusao(),
                        p.getEdicao(),
                        p.getStatus(),
                        p.getUuid(),
                        p.getFator(),
                        p.getManual(),
                        p.getPreco(),
                        new TabelaPrecoDTO(
                                p.getTabelaPreco().getId(),
                                p.getTabelaPreco().getNome(),
                                null,
                                p.getTabelaPreco().getUuid()
                        ),
                        Objects.isNull(p.getProdutoUnidadeMedida()) ? null : new ProdutoUnidadeMedidaDTO(
                                p.getProdutoUnidadeMedida().getId(),
                                p.getProdutoUnidadeMedida().getInclusao(),
                                p.getProdutoUnidadeMedida().getEdicao(),
                                p.getProdutoUnidadeMedida().getStatus(),
                                p.getProdutoUnidadeMedida().getUuid(),
                                p.getProdutoUnidadeMedida().getOperacaoTipo(),
                                p.getProdutoUnidadeMedida().getBase(),
                                p.getProdutoUnidadeMedida().getUnidadeMedida(),
                                new ProdutoDTO(p.getProdutoUnidadeMedida().getProduto().getId()),
                                p.getProdutoUnidadeMedida().getSequencia(),
                                p.getProdutoUnidadeMedida().getTipoCompra(),
                                p.getProdutoUnidadeMedida().getTipoVenda(),
                                p.getProdutoUnidadeMedida().getTipoTransferencia(),
                                p.getProdutoUnidadeMedida().getProdutoUnidadeMedidaFatores().stream().map(um -> new ProdutoUnidadeMedidaFatorDTO(
                                        um.getId(),
                                        um.getInclusao(),
                                        um.getEdicao(),
                                        um.getStatus(),
                                        um.getUuid(),
                                        um.getCodigo(),
                                        um.getFator(),
                                        um.getAtivo(),
                                        um.getPadrao(),
                                        um.getUnidadeMedida(),
                                        new ProdutoUnidadeMedidaDTO(um.getProdutoUnidadeMedida().getId())
                                )).collect(Collectors.toList())),new ProdutoDTO(p.getProduto().getId())
                )).collect(Collectors.toList());

        // The DTO list replaces whatever request-side price rows the entity held.
        produto.setProdutoTabelaPrecos(lista);
        return produto;
    }

    /**
     * Turns the DTO price rows back into entities with factor 1 and manual FALSE. A row without a
     * unit becomes one entity with no unit; a row with a unit becomes one entity per product unit
     * sharing its unidadeMedida id, using that unit's id and copies of its factors. The DTO list
     * is then pruned of rows repeating another row's table and unit.
     */
    private Produto inserirCamposProdutoTabelaPreco(Produto produto){
        List<ProdutoTabelaPreco> lista = new ArrayList<>();
        if (!produto.getProdutoTabelaPrecos().isEmpty()) {
            produto.getProdutoTabelaPrecos().forEach(e -> {
                if (Objects.isNull(e.getProdutoUnidadeMedida())) {
                    lista.add(
                            new ProdutoTabelaPreco(
                                    e.getId(),
                                    e.getInclusao(),
                                    e.getEdicao(),
                                    e.getStatus(),
                                    e.getPreco(),
                                    1d,
                                    Boolean.FALSE,
                                    produto,
                                    new TabelaPrecoR(e.getTabelaPreco().getId()),
                                    null
                            )
                    );
                }else {
                    produto.getProdutoUnidadeMedidas().forEach(p -> {
                        if(e.getProdutoUnidadeMedida().getUnidadeMedida().getId().equals(p.getUnidadeMedida().getId())){
                            List<ProdutoUnidadeMedidaFator> produtoUnidadeMedidaFator = p.getProdutoUnidadeMedidaFatores().stream().map(pum -> new ProdutoUnidadeMedidaFator(
                                    pum.getId(),
                                    pum.getInclusao(),
                                    pum.getEdicao(),
                                    pum.getStatus(),
                                    pum.getCodigo(),
                                    pum.getFator(),
                                    pum.getAtivo(),
                                    pum.getPadrao(),
                                    pum.getUnidadeMedida(),
                                    new ProdutoUnidadeMedida(pum.getId())
                            )).collect(Collectors.toList());
                            lista.add(
                                    new ProdutoTabelaPreco(
                                            e.getId(),
                                            e.getInclusao(),
                                            e.getEdicao(),
                                            e.getStatus(),
                                            e.getPreco(),
                                            1d,
                                            Boolean.FALSE,
                                            produto,
                                            new TabelaPrecoR(e.getTabelaPreco().getId()),
                                            new ProdutoUnidadeMedida(
                                                    p.getId(),
                                                    e.getProdutoUnidadeMedida().getInclusao(),
                                                    e.getProdutoUnidadeMedida().getEdicao(),
                                                    e.getProdutoUnidadeMedida().getStatus(),
                                                    e.getProdutoUnidadeMedida().getOperacaoTipo(),
                                                    e.getProdutoUnidadeMedida().getBase(),
                                                    e.getProdutoUnidadeMedida().getUnidadeMedida(),
                                                    produto,
                                                    produtoUnidadeMedidaFator,
                                                    e.getProdutoUnidadeMedida().getSequencia(),
                                                    e.getProdutoUnidadeMedida().getTipoCompra(),
                                                    e.getProdutoUnidadeMedida().getTipoVenda(),
                                                    e.getProdutoUnidadeMedida().getTipoTransferencia()
                                            )
                                    )
                            );
                        }
                    });
                }
            });
        }
        List<Integer> index = new ArrayList<>();
        List<ProdutoTabelaPrecoDTO> produtoUnidadeMedida = new ArrayList<>();
        produto.getProdutoTabelaPrecos().forEach(p -> {
            produto.getProdutoTabelaPrecos().stream()
                    .filter(pt -> p.getId() != pt.getId()
                            && p.getTabelaPreco().getId().equals(pt.getTabelaPreco().getId())
                            && p.getProdutoUnidadeMedida().getId().equals(pt.getProdutoUnidadeMedida().getId())
                            && !index.contains(produto.getProdutoUnidadeMedidas().indexOf(pt))
                    ).forEach(ptt -> {
                        index.add(produto.getProdutoUnidadeMedidas().indexOf(ptt));
                        produtoUnidadeMedida.add(ptt);
                    });
        });

        produto.getProdutoTabelaPrecos().removeAll(produtoUnidadeMedida);
        // The rebuilt entity list replaces the previous one on the product.
        produto.setProdutoTabelaDePrecos(lista);
        return produto;
    }

    /**
     * Reconciles saved price entities with the request DTOs after the merge. A saved row with a
     * matching DTO id takes its status, price and table; its unit becomes null when the DTO has
     * none, otherwise it is rebuilt from the product's unit at status 0 with the same
     * unidadeMedida. DTOs without an id become new entities, each added once, linked to the first
     * product unit with that unidadeMedida.
     */
    private Produto atualizaProdutoTabelaPreco(Produto produto){
        List<ProdutoTabelaPreco> produtoTabelaPreco = new ArrayList<>();
        List<ProdutoTabelaPrecoDTO> produtoTabelaPrecoAux = new ArrayList<>();

        produto.getProdutoTabelaDePrecos().forEach(p -> {
            produto.getProdutoTabelaPrecos().forEach(pdt -> {
                if(Objects.nonNull(pdt.getId()) && p.getId().equals(pdt.getId())) {
                    p.setStatus(pdt.getStatus());
                    p.setPreco(pdt.getPreco());
                    p.setTabelaPreco(new TabelaPrecoR(pdt.getTabelaPreco().getId(), pdt.getTabelaPreco().getNome()));
                    if (Objects.isNull(pdt.getProdutoUnidadeMedida())){
                        p.setProdutoUnidadeMedida(null);
                    }else {
                        produto.getProdutoUnidadeMedidas().forEach(pu -> {
                            if (pu.getUnidadeMedida().getId().equals(pdt.getProdutoUnidadeMedida().getUnidadeMedida().getId()) && pu.getStatus().longValue() == 0L) {
                                List<ProdutoUnidadeMedidaFator> produtoUnidadeMedidaFator = pu.getProdutoUnidadeMedidaFatores().stream().map(pum -> new ProdutoUnidadeMedidaFator(
                                        pum.getId(),
                                        pum.getInclusao(),
                                        pum.getEdicao(),
                                        pum.getStatus(),
                                        pum.getCodigo(),
                                        pum.getFator(),
                                        pum.getAtivo(),
                                        pum.getPadrao(),
                                        pum.getUnidadeMedida(),
                                        new ProdutoUnidadeMedida(pum.getId())
                                )).collect(Collectors.toList());
                                p.setProdutoUnidadeMedida(new ProdutoUnidadeMedida(
                                        pu.getId(),
                                        pdt.getProdutoUnidadeMedida().getInclusao(),
                                        pdt.getProdutoUnidadeMedida().getEdicao(),
                                        pdt.getProdutoUnidadeMedida().getStatus(),
                                        pdt.getProdutoUnidadeMedida().getOperacaoTipo(),
                                        pdt.getProdutoUnidadeMedida().getBase(),
                                        pdt.getProdutoUnidadeMedida().getUnidadeMedida(),
                                        produto,
                                        pdt.getProdutoUnidadeMedida().getSequencia(),
                                        pdt.getProdutoUnidadeMedida().getTipoCompra(),
                                        pdt.getProdutoUnidadeMedida().getTipoVenda(),
                                        pdt.getProdutoUnidadeMedida().getTipoTransferencia()

                                ));
                            }
                        });
                    }
                }else if(!produtoTabelaPrecoAux.contains(pdt) && Objects.isNull(pdt.getId())){
                    ProdutoUnidadeMedida produtoUnidadeMedida = produto.getProdutoUnidadeMedidas().stream().filter(pdtf -> pdtf.getUnidadeMedida().getId().equals(pdt.getProdutoUnidadeMedida().getUnidadeMedida().getId())).findFirst().orElse(null);
                    produtoTabelaPreco.add(new ProdutoTabelaPreco(
                            pdt.getId(),
                            null,
                            null,
                            pdt.getStatus(),
                            pdt.getPreco(),
                            1d,
                            false,
                            produto,
                            new TabelaPrecoR(pdt.getTabelaPreco().getId(), pdt.getTabelaPreco().getNome()),
                            produtoUnidadeMedida
                    ));
                    produtoTabelaPrecoAux.add(pdt);
                }
            });
        });

        // New rows are added only inside the loop over saved rows, so a product with no saved rows
        // gets every DTO built here instead.
        if((Objects.isNull(produto.getProdutoTabelaDePrecos()) || produto.getProdutoTabelaDePrecos().isEmpty()) && (Objects.nonNull(produto.getProdutoTabelaPrecos()) && !produto.getProdutoTabelaPrecos().isEmpty())){
            produto.getProdutoTabelaPrecos().forEach(pdt -> {
                ProdutoUnidadeMedida produtoUnidadeMedida = produto.getProdutoUnidadeMedidas().stream().filter(pdtf -> pdtf.getUnidadeMedida().getId().equals(pdt.getProdutoUnidadeMedida().getUnidadeMedida().getId())).findFirst().orElse(null);
                produtoTabelaPreco.add(new ProdutoTabelaPreco(
                        pdt.getId(),
                        null,
                        null,
                        pdt.getStatus(),
                        pdt.getPreco(),
                        1d,
                        false,
                        produto,
                        new TabelaPrecoR(pdt.getTabelaPreco().getId(), pdt.getTabelaPreco().getNome()),
                        produtoUnidadeMedida
                ));
            });
        }
        produto.getProdutoTabelaDePrecos().addAll(produtoTabelaPreco);
        // Last pass: rows whose unit is null or has status 1 get their unit cleared.
        produto.getProdutoTabelaDePrecos().stream().filter(fp -> Objects.isNull(fp.getProdutoUnidadeMedida()) || fp.getProdutoUnidadeMedida().getStatus().equals(1L)).forEach(p -> p.setProdutoUnidadeMedida(null));
        return produto;
    }

    private void verificaCamposNull(Produto produto) {
        // Checks before saving: the group must be given; ambientes without a code take the
        // product's code, as do the modalidades of those ambientes; every price row needs a table
        // id; every grouped upload file needs Base64 content.
        if(Objects.isNull(produto.getProdutoGrupo()) || Objects.isNull(produto.getProdutoGrupo().getId()))
            throw new ValidacaoException("Grupo do Produto não foi informado.");

        if(produto.getProdutoAmbientes().stream().anyMatch(f -> Objects.isNull(f.getCodigo()))){
            produto.getProdutoAmbientes().stream().filter(f -> Objects.isNull(f.getCodigo())).forEach(f -> {
                f.setCodigo(produto.getCodigo());
                f.getProdutoAmbienteModalidades().forEach(p -> p.setCodigo(produto.getCodigo()));
            });
        }

        // Only checked when rows exist; an empty price list passes.
        if(!produto.getProdutoTabelaPrecos().isEmpty() && produto.getProdutoTabelaPrecos().stream().anyMatch(p -> Objects.isNull(p.getTabelaPreco()) || Objects.isNull(p.getTabelaPreco().getId()))){
            throw new ValidacaoException("Tabela de Preco não foi informada.");
        }

        if(!produto.getUploadGrupoImagens().isEmpty()){
            produto.getUploadGrupoImagens().forEach(uploadGrupo -> {
                // A grouped upload with any file lacking content or Base64 aborts the whole save.
                if(uploadGrupo.getArquivos().stream().anyMatch(p -> Objects.isNull(p.getArquivo()) || Objects.isNull(p.getArquivo().getBase64()))){
                    throw new ValidacaoException("Informe todos os arquivos de imagem.");
                }
            });
        }
    }

    /**
     * Removes new units that repeat the unidadeMedida of another active unit: a saved unit marks
     * active new repeats, and a new unit marks other new repeats. Saved repeats are left for
     * naoAtualizaProdutoUnidadeMedidaRepetido to reject. Example: saved A, new A and new A leave
     * only saved A; new B twice leaves the first B.
     */
    private Produto removeProdutoUnidadeMedidaRepetido(Produto produtoAlterado) {
        List<ProdutoUnidadeMedida> produtoUnidadeMedida = new ArrayList<>();
        produtoAlterado.getProdutoUnidadeMedidas().forEach(pum -> {
            if(!produtoUnidadeMedida.contains(pum) && pum.getStatus().longValue() != 1L) {
                produtoAlterado.getProdutoUnidadeMedidas().forEach(puma -> {
                    if (pum != puma && Objects.nonNull(pum.getId()) && Objects.isNull(puma.getId()) && puma.getStatus().longValue() != 1L && !produtoUnidadeMedida.contains(puma) && pum.getUnidadeMedida().getId().equals(puma.getUnidadeMedida().getId())) {
                        produtoUnidadeMedida.add(puma);
                    } else if ((pum != puma && Objects.isNull(pum.getId()) && Objects.isNull(puma.getId())) && !produtoUnidadeMedida.contains(puma) && pum.getUnidadeMedida().getId().equals(puma.getUnidadeMedida().getId())) {
                        produtoUnidadeMedida.add(puma);
                    }
                });
            }
        });

        produtoAlterado.getProdutoUnidadeMedidas().removeAll(produtoUnidadeMedida);
        // Factors of every remaining unit are then deduplicated by factor value.
        produtoAlterado.getProdutoUnidadeMedidas().forEach(this::removeFatorRepetido);
        return produtoAlterado;
    }

    /**
     * Same rule for factors, keyed on the factor value: a saved active factor marks active new
     * repeats, and a new factor marks other new repeats. Example: saved 12, new 12 and new 6 leave
     * saved 12 and new 6.
     */
    private ProdutoUnidadeMedida removeFatorRepetido(ProdutoUnidadeMedida removeFator){
        List<ProdutoUnidadeMedidaFator> removeFatoresLista = new ArrayList<>();
        removeFator.getProdutoUnidadeMedidaFatores().forEach(rf -> {
            if(!removeFatoresLista.contains(rf) && rf.getStatus().longValue() != 1L) {
                removeFator.getProdutoUnidadeMedidaFatores().forEach(refa -> {
                    if (rf != refa && Objects.nonNull(rf.getId()) && Objects.isNull(refa.getId()) && refa.getStatus().longValue() != 1L && !removeFatoresLista.contains(refa) && rf.getFator().equals(refa.getFator())) {
                        removeFatoresLista.add(refa);
                    } else if (rf != refa && Objects.isNull(rf.getId()) && Objects.isNull(refa.getId()) && !removeFatoresLista.contains(refa) && rf.getFator().equals(refa.getFator())) {
                        removeFatoresLista.add(refa);
                    }
                });
            }
        });
        removeFator.getProdutoUnidadeMedidaFatores().removeAll(removeFatoresLista);
        return removeFator;
    }

    /**
     * Price rows are keyed on their unit's unidadeMedida id plus table id, and rows without a unit
     * are never compared. New repeats of a saved or new row are removed, while two saved active
     * rows with the same key raise RegistroDuplicadoException.
     */
    private Produto removeProdutoTabelaPrecoRepetido(Produto produtoAlterado) {
        List<ProdutoTabelaPrecoDTO> produtoTabelaPreco = new ArrayList<>();
        produtoAlterado.getProdutoTabelaPrecos().forEach(ptp -> {
            if(!produtoTabelaPreco.contains(ptp)&& ptp.getStatus().longValue() != 1L) {
                produtoAlterado.getProdutoTabelaPrecos().forEach(ptpa -> {
                    if ((Objects.nonNull(ptp.getProdutoUnidadeMedida() ) && Objects.nonNull(ptpa.getProdutoUnidadeMedida()) ) && ptp != ptpa && Objects.nonNull(ptp.getId()) && Objects.isNull(ptpa.getId()) && ptpa.getStatus().longValue() != 1L && !produtoTabelaPreco.contains(ptpa) && ptp.getProdutoUnidadeMedida().getUnidadeMedida().getId().equals(ptpa.getProdutoUnidadeMedida().getUnidadeMedida().getId()) && ptp.getTabelaPreco().getId().equals(ptpa.getTabelaPreco().getId())) {
                        produtoTabelaPreco.add(ptpa);
                    } else if ((Objects.nonNull(ptp.getProdutoUnidadeMedida() ) && Objects.nonNull((ptpa.getProdutoUnidadeMedida())) ) && ptp != ptpa && Objects.nonNull(ptp.getId()) && Objects.nonNull(ptpa.getId()) && ptpa.getStatus().longValue() != 1L && !produtoTabelaPreco.contains(ptpa) && ptp.getProdutoUnidadeMedida().getUnidadeMedida().getId().equals(ptpa.getProdutoUnidadeMedida().getUnidadeMedida().getId()) && ptp.getTabelaPreco().getId().equals(ptpa.getTabelaPreco().getId())) {
                        throw new RegistroDuplicadoException("Tabela de Preco está duplicada.");
                    } else if ((Objects.nonNull(ptp.getProdutoUnidadeMedida()) && Objects.nonNull(ptpa.getProdutoUnidadeMedida())) && !ptp.equals(ptpa) && Objects.isNull(ptp.getId()) && Objects.isNull(ptpa.getId()) && !produtoTabelaPreco.contains(ptpa) && ptp.getProdutoUnidadeMedida().getUnidadeMedida().getId().equals(ptpa.getProdutoUnidadeMedida().getUnidadeMedida().getId()) && ptp.getTabelaPreco().getId().equals(ptpa.getTabelaPreco().getId())) {
                        produtoTabelaPreco.add(ptpa);
                    }
                });
            }
        });

        produtoAlterado.getProdutoTabelaPrecos().removeAll(produtoTabelaPreco);
        return produtoAlterado;
    }

    /**
     * At insertion, later units repeating an earlier unidadeMedida id are removed regardless of
     * status, keeping the first; each remaining unit's factors then lose repeated values.
     */
    private Produto excluirUnidadeMedidaRepetidoInsercao(Produto produto) {
        List<ProdutoUnidadeMedida> produtoUnidadeMedida = new ArrayList<>();

        produto.getProdutoUnidadeMedidas().forEach(pufe -> {
            List<ProdutoUnidadeMedida> produtoUnidadeMedidaAux = new ArrayList<>();
            if (!produtoUnidadeMedida.contains(pufe)) {
                produtoUnidadeMedidaAux = produto.getProdutoUnidadeMedidas().stream().filter(puf -> !pufe.equals(puf) && pufe.getUnidadeMedida().getId().equals(puf.getUnidadeMedida().getId()) && !produtoUnidadeMedida.contains(puf)).collect(Collectors.toList());
                produtoUnidadeMedida.addAll(produtoUnidadeMedidaAux);
            }
        });

        produto.getProdutoUnidadeMedidas().removeAll(produtoUnidadeMedida);
        produto.getProdutoUnidadeMedidas().forEach(this::excluiProdutoUnidadeMedidaFator);
        return produto;
    }

	private Produto excluirTabelaPrecoUnidadeMedidaRepetidoInsercao(Produto produto) {
		// Keeps the first row for each pair of table id and unit unidadeMedida id, in original
		// order, and replaces the product's list with the result. Example: T1/UN, T1/UN, T2/UN
		// become T1/UN, T2/UN.
		final List<ProdutoTabelaPrecoDTO> produtoTabelaPreco = new ArrayList<>();
		final List<Integer> produtoTabelaPrecoIndex = new ArrayList<>();
		if(Objects.nonNull(produto.getProdutoTabelaPrecos())) {
			produto.getProdutoTabelaPrecos().forEach(ptp -> {
				if(!produtoTabelaPrecoIndex.contains(produto.getProdutoTabelaPrecos().indexOf(ptp))) {
					produto.getProdutoTabelaPrecos().forEach(ptpf -> {
						if(produto.getProdutoTabelaPrecos().indexOf(ptp) != produto.getProdutoTabelaPrecos().indexOf(ptpf)
								&& ptp.getTabelaPreco().getId().equals(ptpf.getTabelaPreco().getId()) 
								&& ptp.getProdutoUnidadeMedida().getUnidadeMedida().getId().equals(ptpf.getProdutoUnidadeMedida().getUnidadeMedida().getId())
								&& !produtoTabelaPrecoIndex.contains(produto.getProdutoTabelaPrecos().indexOf(ptpf))
								) {
							produtoTabelaPrecoIndex.add(produto.getProdutoTabelaPrecos().indexOf(ptpf));
							if(!produtoTabelaPrecoIndex.contains(produto.getProdutoTabelaPrecos().indexOf(ptp))) {
								produtoTabelaPreco.add(ptp);
								produtoTabelaPrecoIndex.add(produto.getProdutoTabelaPrecos().indexOf(ptp));								
							}
						}

					});					
					if(!produtoTabelaPrecoIndex.contains(produto.getProdutoTabelaPrecos().indexOf(ptp))) {
						produtoTabelaPreco.add(ptp);	
						produtoTabelaPrecoIndex.add(produto.getProdutoTabelaPrecos().indexOf(ptp));
					}
				}

			});			
		}

		produto.setProdutoTabelaPrecos(produtoTabelaPreco);
		return produto;
	}
	private ProdutoUnidadeMedida excluiProdutoUnidadeMedidaFator(ProdutoUnidadeMedida produtoUnidadeMedidaObj) {

		final List<ProdutoUnidadeMedidaFator> produtoUnidadeMedidaFator = new ArrayList<>();
		// Keeps the first factor of each value: once a factor is marked, it no longer marks
		// others. Example: 1, 1, 12 become 1, 12.
		produtoUnidadeMedidaObj.getProdutoUnidadeMedidaFatores().forEach(pft -> {
			produtoUnidadeMedidaObj.getProdutoUnidadeMedidaFatores().stream().filter(ppum -> !produtoUnidadeMedidaFator.contains(pft) && pft != ppum
					&& pft.getFator().equals(ppum.getFator())).forEach(produtoUnidadeMedidaFator::add);

		});	
		produtoUnidadeMedidaObj.getProdutoUnidadeMedidaFatores().removeAll(produtoUnidadeMedidaFator);


		return produtoUnidadeMedidaObj;
	}

	private Produto excluirFatorUnidadeMedidaRepetidoAtualiza(Produto produto) {
		// Runs on the merged product: a new unit repeating an earlier new unit's unidadeMedida is
		// removed, and so is a new unit that follows a saved unit at status 0 with the same
		// unidadeMedida. Example: saved UN at status 0 followed by a new UN leaves only the saved
		// one.
		final List<Integer> index = new ArrayList<>();
		final List<ProdutoUnidadeMedida> produtoUnidadeMedida = new ArrayList<>();
		produto.getProdutoUnidadeMedidas().forEach(p -> {
			if(Objects.isNull(p.getId()) && !index.contains(produto.getProdutoUnidadeMedidas().indexOf(p))) {
				index.add(produto.getProdutoUnidadeMedidas().indexOf(p));				
				produto.getProdutoUnidadeMedidas().forEach(p1 -> {
					if(Objects.isNull(p1.getId()) && p.getUnidadeMedida().getId().equals(p1.getUnidadeMedida().getId()) && !index.contains(produto.getProdutoUnidadeMedidas().indexOf(p1))) {
						index.add(produto.getProdutoUnidadeMedidas().indexOf(p1));
						produtoUnidadeMedida.add(p1);
					}

				});
			} else {
				if(Objects.nonNull(p.getId())) {
					produto.getProdutoUnidadeMedidas().forEach(p1 -> {
						if(Objects.isNull(p1.getId()) && p.getUnidadeMedida().getId().equals(p1.getUnidadeMedida().getId()) && !index.contains(produto.getProdutoUnidadeMedidas().indexOf(p1)) && p.getStatus() == 0) {
							index.add(produto.getProdutoUnidadeMedidas().indexOf(p1));
							produtoUnidadeMedida.add(p1);
						}
					});
				}
			}
		});	

		produto.getProdutoUnidadeMedidas().removeAll(produtoUnidadeMedida);



		return produto;
	}

	private List<ProdutoUnidadeMedida> configuraProdutoUnidadeMedidaNull(List<ProdutoUnidadeMedida> produtoUnidadeMedida) {
		// Ids of 0 or below become null; 0 and -3 both become null, 7 stays.
		produtoUnidadeMedida.stream().filter(pu -> Objects.isNull(pu.getId()) || pu.getId() <= 0).forEach(pu -> pu.setId(null));
		return produtoUnidadeMedida;
	}
	
	@Transactional
	public List<Produto> buscarProdutoDfeXml(ProdutoUnidadeMedidaPessoaFiltro filtro, List<String> siglas){
		return repositorio.buscarProdutoDfeXml(filtro, siglas);
	}
	
	private List<ProdutoTabelaPreco> removeItemExcluidoTabelaPreco(List<ProdutoTabelaPreco> produtoTabelaPreco) {
		// Removes rows whose status has bit 1 set. Example: status 1 or 3 is removed, 0 or 2 is
		// kept.
		List<ProdutoTabelaPreco> itens = produtoTabelaPreco.stream().filter(p -> (p.getStatus() & 1L) != 0).collect(Collectors.toList());
		produtoTabelaPreco.removeAll(itens);
		return produtoTabelaPreco;
		
	}
	
	private List<ProdutoTabelaPrecoDTO> removeItemExcluidoNullTabelaPreco(List<ProdutoTabelaPrecoDTO> produtoTabelaPreco) {
		// Same bit test, limited to rows without an id, so saved rows keep their status for the
		// update.
		List<ProdutoTabelaPrecoDTO> itens = produtoTabelaPreco.stream().filter(p -> Objects.isNull(p.getId()) && (p.getStatus() & 1L) != 0).collect(Collectors.toList());
		produtoTabelaPreco.removeAll(itens);
		return produtoTabelaPreco;
		
	}
	
	
	private Produto naoAtualizaProdutoUnidadeMedidaRepetido(Produto produtoAlterado) {
		// Rejects duplicates among saved data: a saved active unit sharing its unidadeMedida with
		// another active unit of a different id, a new unit included, raises
		// RegistroDuplicadoException, as do two saved active factors of one saved unit with
		// different ids and the same factor value.
		if(Objects.nonNull(produtoAlterado.getProdutoUnidadeMedidas()) && !produtoAlterado.getProdutoUnidadeMedidas().isEmpty()) {
			produtoAlterado.getProdutoUnidadeMedidas().forEach(pa ->{
				final ProdutoUnidadeMedida produtoUnidadeMedida = produtoAlterado.getProdutoUnidadeMedidas().stream().filter(
						pf -> Objects.nonNull(pa.getId()) && pa.getStatus() != 1L && pf.getStatus() != 1L && !pa.getId().equals(pf.getId()) && pa.getUnidadeMedida().getId().equals(pf.getUnidadeMedida().getId())
						).findFirst().orElse(null);
				if(Objects.nonNull(produtoUnidadeMedida)) {
					throw new RegistroDuplicadoException("Unidade Medida inserida está duplicada.");
				}
				if(Objects.nonNull(pa.getProdutoUnidadeMedidaFatores()) && !pa.getProdutoUnidadeMedidaFatores().isEmpty()){
					pa.getProdutoUnidadeMedidaFatores().forEach(pumfa ->{
						produtoAlterado.getProdutoUnidadeMedidas().forEach(puff -> {
							if(Objects.nonNull(pumfa.getId()) && Objects.nonNull(puff.getId()) && Objects.nonNull(pa.getId()) && pa.getId().equals(puff.getId())
									&& Objects.nonNull(puff.getProdutoUnidadeMedidaFatores()) && !puff.getProdutoUnidadeMedidaFatores().isEmpty()) {
								final ProdutoUnidadeMedidaFator fator = puff.getProdutoUnidadeMedidaFatores().stream().filter(
										pumff -> 
										Objects.nonNull(pumff.getId()) && Objects.nonNull(pumfa.getId()) && pumff.getStatus() != 1L && pumfa.getStatus() != 1L && !pumff.getId().equals(pumfa.getId())
										&& pumfa.getFator().equals(pumff.getFator())
										).findFirst().orElse(null);
								if(Objects.nonNull(fator)) {
									throw new RegistroDuplicadoException("Fator inserido está duplicado.");
								}								
							}
						});
					});
				}

			});			
		}
		return produtoAlterado;
	}
	
	private void validaGTINReplicado(Produto produto) {
		// GTINs are compared across all units of the product; the first repeat raises
		// ValidacaoException.
		List<String> validaGTIN = new ArrayList<>();
		produto.getProdutoUnidadeMedidas().forEach(pum -> {
			pum.getProdutoUnidadeMedidaGTINS().forEach(pumg -> {
				if(!validaGTIN.isEmpty() && validaGTIN.contains(pumg.getGtin())) {
					throw new ValidacaoException("Não pode haver GTIN(s) iguais!");
				} 
				validaGTIN.add(pumg.getGtin());
			});
		});
	}

	private ProdutoDTO montarDTO(Produto produto) {
		// Summary DTO; the product group must be present, since its name is read.
		return new ProdutoDTO(
				produto.getId(),
				produto.getNome(),
				produto.getCodigo(),
				produto.getAtivo(), 
				produto.getProdutoGrupo().getNome()
				);
	}
	
	/**
	 * Resolves product, deposit and establishment UUIDs to ids, failing with AplicacaoException
	 * that quotes the unknown UUID, then asks the stock service for current stock as of now (UTC)
	 * for that single combination. Returns a map with key "estoque": the first row's stock rounded
	 * HALF_EVEN to two places, or 0.00 when nothing is found. Example: 12.345 becomes 12.34 and
	 * 12.355 becomes 12.36.
	 */
	public Map<String, Object> calcularEstoqueAtual(String produtoUuid, String depositoUuid, String estabelecimentoUuid){
		
		final String PROPRIEDADE = "estoque";
		
		final Long produtoId = repositorio.buscarIdPorUUID(produtoUuid);
		 
		if(Objects.isNull(produtoId)) {
			throw new AplicacaoException(String.format("Desculpe! Produto não encontrado para o código informado: %s.", produtoUuid));
		} 
		
		final Long depositoId = depositoRepositorio.buscarIdPorUUID(depositoUuid);
		
		if(Objects.isNull(depositoId)) {
			throw new AplicacaoException(String.format("Desculpe! Depósito não encontrado para o código informado: %s ", depositoUuid));
		}
		
		final Long estabelecimentoId = estabelecimentoRepositorio.buscarIdPorUUID(estabelecimentoUuid);
		
		if(Objects.isNull(estabelecimentoId)) {
			throw new AplicacaoException(String.format("Desculpe! Estabelecimento não encontrado para o código informado: %s ", estabelecimentoUuid));
		}
		
		// Filter for one product in one deposit; the outer EstoqueFiltro adds the single
		// establishment and the current UTC time.
		final EstoqueProdutoFiltro produtos = new EstoqueProdutoFiltro(new ProdutoR(produtoId), Collections.singleton(new DepositoR(depositoId)));
		
		final List<ProdutoUnidadeMedidaTabelaPrecoDTO> estoque = produtoEstoqueMovimentoServico.estoqueAtual(
					new EstoqueFiltro(
							Collections.singletonList(new EstabelecimentoR(estabelecimentoId)), Collections.singleton(produtos), DataHoraUtilitario.dataUTC()));
		
		// Only the first stock row is used; an empty result yields 0.00 rather than an error.
		final DynamicDto dynamicDto =  (!estoque.isEmpty()) ? DynamicDto.builder().property(PROPRIEDADE, estoque.get(0).getEstoque().setScale(2, RoundingMode.HALF_EVEN).doubleValue()).build() : DynamicDto.builder().property(PROPRIEDADE, 0.00).build();
		
		return dynamicDto.dto();
		
	}
}
