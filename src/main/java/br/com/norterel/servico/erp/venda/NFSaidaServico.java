/*
 * Handles outgoing invoices (NFSaida). It fills defaults onto items, payments and addresses,
 * checks totals and cost allocation, and persists the note together with its management-account
 * and result-dimension allocation rows. Writes run inserir/atualizar → carregarRateioDimensaoDoDTO
 * → validate → the definir* extraction → persistence; buscarPorId runs the reverse and rebuilds
 * the client-side DTO lists from the stored link rows. The situação moves RASCUNHO/ABERTO →
 * AUTORIZADO → FECHADO → CANCELADO through autorizar, fechar and cancelar, and desautorizar
 * returns an AUTORIZADO note to ABERTO. Each transition checks the current situação and then posts
 * plano de contas, centro de resultado, stock, financial, commission or DF effects according to
 * the operation's estoque, financeiro and fiscal flags. The service also spreads additional
 * expenses over items by quantity, gross value or item count, and builds the salesperson
 * commission report.
 */
package br.com.norterel.servico.erp.venda;

import br.com.quademex.parametro.ParametroServico;
import br.com.quademex.report.ReportPrinting;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.framework.report.enumerator.ReportModelEnum;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoCentroResultadoDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO;
import br.com.norterel.modelo.comum.enumerador.DistribuicaoTipoEnum;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.DoubleUtilitario;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.Pessoa;
import br.com.norterel.modelo.erp.adm.PessoaEndereco;
import br.com.norterel.modelo.erp.adm.TipoEndereco;
import br.com.norterel.modelo.erp.adm.dto.TipoEnderecoDTO;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO;
import br.com.norterel.modelo.erp.adm.enumerador.TipoDespesaAdicionalEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.DespesaAdicionalR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaR;
import br.com.norterel.modelo.erp.adm.reduzido.TabelaPrecoR;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.movimento.core.NFSaidaMovimentoEstoque;
import br.com.norterel.modelo.erp.financeiro.CartaoReceber;
import br.com.norterel.modelo.erp.financeiro.dto.ItemRateioResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.EspecieEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;
import br.com.norterel.modelo.erp.financeiro.movimento.centroresultado.NFSaidaCentroResultado;
import br.com.norterel.modelo.erp.financeiro.movimento.planocontagerencial.NFSaidaPlanoContaGerencial;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.uniao.Fecop;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;
import br.com.norterel.modelo.erp.venda.ComissaoMovimento;
import br.com.norterel.modelo.erp.venda.CotacaoVenda;
import br.com.norterel.modelo.erp.venda.EntregaVenda;
import br.com.norterel.modelo.erp.venda.NFSaida;
import br.com.norterel.modelo.erp.venda.NFSaidaContaGerencial;
import br.com.norterel.modelo.erp.venda.NFSaidaContaGerencialNFSaidaCentroResultado;
import br.com.norterel.modelo.erp.venda.NFSaidaContaGerencialNFSaidaResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.venda.NFSaidaDespesaAdicional;
import br.com.norterel.modelo.erp.venda.NFSaidaEndereco;
import br.com.norterel.modelo.erp.venda.NFSaidaItem;
import br.com.norterel.modelo.erp.venda.NFSaidaItemComissao;
import br.com.norterel.modelo.erp.venda.NFSaidaItemContaGerencial;
import br.com.norterel.modelo.erp.venda.NFSaidaItemContaGerencialNFSaidaItemCentroResultado;
import br.com.norterel.modelo.erp.venda.NFSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.venda.NFSaidaItemDespesaAdicional;
import br.com.norterel.modelo.erp.venda.NFSaidaItemResultadoDimensao;
import br.com.norterel.modelo.erp.venda.NFSaidaItemResultadoDimensaoCentroResultado;
import br.com.norterel.modelo.erp.venda.NFSaidaItemResultadoDimensaoResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.venda.NFSaidaPagamento;
import br.com.norterel.modelo.erp.venda.NFSaidaResultadoDimensao;
import br.com.norterel.modelo.erp.venda.NFSaidaResultadoDimensaoCentroResultado;
import br.com.norterel.modelo.erp.venda.NFSaidaResultadoDimensaoResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.venda.NFSaidaTituloReceber;
import br.com.norterel.modelo.erp.venda.PedidoVenda;
import br.com.norterel.modelo.erp.venda.dto.ComissaoVendedorDTO;
import br.com.norterel.modelo.erp.venda.dto.NFSaidaDTO;
import br.com.norterel.modelo.erp.venda.dto.VendedorDTO;
import br.com.norterel.modelo.erp.venda.enumerador.EnderecoTransporteTipoEnum;
import br.com.norterel.modelo.erp.venda.filtro.ComissaoVendedorFiltro;
import br.com.norterel.modelo.erp.venda.filtro.NFSaidaFiltro;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;
import br.com.norterel.modelo.pos.venda.dto.CancelamentoEncerramentoDTO;
import br.com.norterel.modelo.pos.venda.filtro.EncerramentoFiltro;
import br.com.norterel.repositorio.erp.venda.NFSaidaContaGerencialRepositorio;
import br.com.norterel.repositorio.erp.venda.NFSaidaItemContaGerencialRepositorio;
import br.com.norterel.repositorio.erp.venda.NFSaidaRepositorio;
import br.com.norterel.repositorio.erp.venda.VendedorRepositorio;
import br.com.norterel.servico.comum.DfValidacaoServico;
import br.com.norterel.servico.comum.SituacaoMovimentoServicoGenerico;
import br.com.norterel.servico.erp.adm.EmpresaServico;
import br.com.norterel.servico.erp.adm.PessoaServico;
import br.com.norterel.servico.erp.adm.TipoEnderecoServico;
import br.com.norterel.servico.erp.financeiro.CartaoReceberServico;
import br.com.norterel.servico.erp.financeiro.CentroResultadoMovimentoServico;
import br.com.norterel.servico.erp.financeiro.ContaGerencialMovimentoServico;
import br.com.norterel.servico.erp.financeiro.ContaServico;
import br.com.norterel.servico.erp.financeiro.OperadoraCartaoServico;
import br.com.norterel.servico.erp.financeiro.PlanoPagamentoServico;
import br.com.norterel.servico.erp.financeiro.ResultadoDimensaoServico;
import br.com.norterel.servico.erp.financeiro.ResultadoDistribuicaoRegraServico;
import br.com.norterel.servico.erp.financeiro.TituloReceberServico;
import br.com.norterel.servico.erp.financeiro.movimento.FinanceiroRateioResultadoDimensao;
import br.com.norterel.servico.erp.financeiro.movimento.NFSaidaFinanceiro;
import br.com.norterel.servico.erp.fiscal.OperacaoServico;
import br.com.norterel.servico.erp.uniao.FecopServico;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JRException;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import static br.com.norterel.modelo.comum.enumerador.DistribuicaoTipoEnum.NENHUM;
import static br.com.norterel.modelo.comum.enumerador.DistribuicaoTipoEnum.NUMERO_DE_ITENS;
import static br.com.norterel.modelo.comum.enumerador.DistribuicaoTipoEnum.QUANTIDADE;
import static br.com.norterel.modelo.comum.enumerador.EntidadeEnum.DF;
import static br.com.norterel.modelo.comum.enumerador.EntidadeEnum.NOTA_FISCAL_SAIDA;
import static br.com.norterel.modelo.comum.enumerador.EntidadeEnum.NOTA_FISCAL_SAIDA_ITEM;
import static br.com.norterel.modelo.comum.enumerador.EntidadeEnum.fromValue;
import static br.com.norterel.modelo.erp.adm.enumerador.EnderecoEnum.ENTREGA;
import static br.com.norterel.modelo.erp.adm.enumerador.EnderecoEnum.RETIRADA;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static java.math.BigDecimal.ZERO;
import static java.math.RoundingMode.HALF_EVEN;
import static java.util.Objects.isNull;

/**
 * Extends the generic situação-driven movement service and overrides its hooks for financial
 * generation and reversal, stock movement, validation, clean-up of excluded child rows and title
 * generation. repositorio, entidadeSequenciaServico and produtoEstoqueMovimentoServico are not
 * declared here, so they come from that superclass.
 */
@Service
public class NFSaidaServico extends SituacaoMovimentoServicoGenerico<NFSaida, NFSaidaRepositorio> {

    @Autowired
    private TituloReceberServico tituloReceberServico;
    @Autowired
    private PlanoPagamentoServico planoPagamentoServico;
    @Autowired
    private CentroResultadoMovimentoServico centroResultadoMovimentoServico;
    /**
     * Holds the ContaGerencialMovimentoServico that inserirPlanoContaGerencialMovimento uses to
     * post NFSaidaPlanoContaGerencial movements on authorization (CREDITO) and on closing
     * (DEBITO).
     */
    @Autowired
    private ContaGerencialMovimentoServico planoContaGerencialMovimentoServico;
    @Autowired
    private EmpresaServico empresaServico;
    @Autowired
    private ContaServico contaServico;
    @Autowired
    private CotacaoVendaServico cotacaoVendaServico;
    @Autowired
    private PedidoVendaServico pedidoVendaServico;
    @Autowired
    private EntregaVendaServico entregaVendaServico;
    @Autowired
    private ResultadoDimensaoServico resultadoDimensaoServico;
    @Autowired
    private ResultadoDistribuicaoRegraServico resultadoDistribuicaoRegraServico;
    /**
     * Inserts the item-level conta gerencial rows that
     * definirNfSaidaItemContaGerencialResultadoDimensaoDistribuicao detaches from the items before
     * the note is saved.
     */
    @Autowired
    private NFSaidaItemContaGerencialRepositorio nfSaidaItemContaGerencialRepositorio;
    /**
     * Inserts the note-level conta gerencial rows detached by
     * definirNfSaidaContaGerencialResultadoDimensaoDistribuicao, after the note itself has been
     * persisted.
     */
    @Autowired
    private NFSaidaContaGerencialRepositorio nfSaidaContaGerencialRepositorio;
    @Autowired
    private ComissaoMovimentoServico comissaoMovimentoServico;
    /**
     * Used for DF checks. autorizar and desautorizar call validaDf when the operation is fiscal,
     * and fechar calls inserir through inserirDfEhValidacao.
     */
    @Autowired
    private DfValidacaoServico<NFSaida> dfDfValidacaoServico;
    @Autowired
    private CartaoReceberServico cartaoReceberServico;
    @Autowired
    private OperadoraCartaoServico operadoraCartaoServico;
    @Autowired
    private PessoaServico pessoaServico;
    @Autowired
    private FecopServico fecopServico;
    @Autowired
    private OperacaoServico operacaoServico;
    @Autowired
    private TipoEnderecoServico tipoEnderecoServico;
    /**
     * Renders the salesperson commission report in imprimir.
     */
    @Autowired
    private ReportPrinting reportPrinting;
    /**
     * Supplies each salesperson's commission rate per establishment for the commission report.
     */
    @Autowired
    private VendedorRepositorio vendedorRepositorio;
    /**
     * Read in this class solely for the isConciliacaoAutomatica flag that gerarFinanceiroAbs
     * passes to card receivable processing.
     */
    @Autowired
    private ParametroServico parametroServico;

    /**
     * Loads a note and prepares it for the client. It throws RegistroNaoEncontradoException when
     * super returns null, then formats item unit labels, rebuilds the allocation DTO lists from
     * the persisted link rows, and splits nfSaidaEnderecos into the delivery and pickup lists.
     * atualizar, deletar, fechar and cancelar all reload through this method, so these preparation
     * steps also run inside those operations.
     */
    @Override
    @Transactional
    public NFSaida buscarPorId(final Long id) {
        final NFSaida nfSaida = super.buscarPorId(id);
        if (Objects.isNull(nfSaida)) throw new RegistroNaoEncontradoException("Registro não encontrado.");
        montaSiglaFator(nfSaida.getNfSaidaItens());
        montarDTORateioDimensao(nfSaida);
        setNFSaidaEnderecosRetorno(nfSaida);

        return nfSaida;
    }

    /**
     * Builds a filter from the repository's INIT_GRID value so the default grid goes through the
     * same filtered, paged path as explicit searches.
     */
    @Override
    @Transactional
    public APIRetorno listar() {
        return buscarNFSaidaComFiltro(new NFSaidaFiltro(repositorio.INIT_GRID));
    }

    @Transactional
    public APIRetorno buscarNFSaidaComFiltro(final NFSaidaFiltro filtro) {
        // Queries with the filter. retornaStatusCode204SeVazio runs before paging, so an empty
        // result takes that utility's no-content path instead of producing an empty page.
        final List<Object> lista = repositorio.listar(filtro);

        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    /**
     * Exports every matching row as Base64-encoded CSV, ignoring paging. The filtro argument must
     * be an NFSaidaFiltro; any other type fails the cast with ClassCastException.
     */
    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(final Object filtro) {
        final List<Object> lista = repositorio.listarSemPaginacao((NFSaidaFiltro) filtro);
        return listarParaCsvEhBase64(lista, NFSaidaDTO.class);
    }

    /**
     * Order matters here. validarTitulo runs first on the incoming graph.
     * carregarRateioDimensaoDoDTO then turns the client's DTO allocation lists into entities so
     * validate can check them. Finally the two definir* calls detach the conta gerencial rows from
     * the note and its items before super.inserir runs.
     */
    @Override
    @Transactional
    public NFSaidaDTO inserir(final NFSaida nfSaida) {
        validarTitulo(nfSaida);

        carregarRateioDimensaoDoDTO(nfSaida);
        validate(nfSaida, TRUE);

        // Both lists are extracted before super.inserir. As a result the note and its items no
        // longer hold these conta gerencial rows when the note is saved, while the result
        // dimensions they point to have been moved into the note's and items' own lists.
        final List<NFSaidaItemContaGerencial> nfSaidaItemContaGerencialLista = definirNfSaidaItemContaGerencialResultadoDimensaoDistribuicao(nfSaida);
        final List<NFSaidaContaGerencial> nfSaidaContaGerencial = definirNfSaidaContaGerencialResultadoDimensaoDistribuicao(nfSaida);


        super.inserir(nfSaida);

        // The detached rows are inserted one by one through their repositories only after the note
        // and its dimension rows have been persisted by super.inserir.
        inserirNFSaidaContaGerencial(nfSaidaContaGerencial);
        inserirNFSaidaItemContaGerencial(nfSaidaItemContaGerencialLista);

        return montarDTO(nfSaida);
    }

    /**
     * Persists the note exactly as given. There is no validation, default filling or allocation
     * extraction, so callers must have prepared the graph themselves.
     */
    @Transactional
    public NFSaidaDTO inserirBase(final NFSaida nfSaida) {
        super.inserir(nfSaida);
        return montarDTO(nfSaida);
    }

    /**
     * Validates and converts the incoming graph the same way inserir does, then reloads the stored
     * note, checks the sequence, merges the changes into it and saves it. The allocation rows are
     * extracted and inserted after atualizarBase, taken from the merged entity rather than from
     * the request object.
     */
    @Override
    @Transactional
    public NFSaidaDTO atualizar(final Long id, final NFSaida nfSaidaAlterado) {
        validarTitulo(nfSaidaAlterado);
        carregarRateioDimensaoDoDTO(nfSaidaAlterado);
        validate(nfSaidaAlterado, TRUE);

        final NFSaida nfSaida = buscarPorId(id);
        // Runs before EntidadeBase.merge, so the stored entity still holds its persisted values
        // when it is compared with the incoming one.
        entidadeSequenciaServico.validarSequencia(nfSaida, nfSaidaAlterado);
        EntidadeBase.merge(nfSaidaAlterado, nfSaida);

        super.atualizarBase(nfSaida);

        final List<NFSaidaItemContaGerencial> nfSaidaItemContaGerencialLista = definirNfSaidaItemContaGerencialResultadoDimensaoDistribuicao(nfSaida);
        final List<NFSaidaContaGerencial> nfSaidaContaGerencial = definirNfSaidaContaGerencialResultadoDimensaoDistribuicao(nfSaida);
        inserirNFSaidaContaGerencial(nfSaidaContaGerencial);
        inserirNFSaidaItemContaGerencial(nfSaidaItemContaGerencialLista);

        return montarDTO(nfSaida);
    }

    /**
     * Writes the entity straight through the repository, skipping validation, merging, sequence
     * checks and allocation handling.
     */
    @Transactional
    public void atualizar(final NFSaida nfSaidaAlterado) {
        repositorio.atualizar(nfSaidaAlterado);
    }

    /**
     * Marks notes as deleted without removing them. Each note is reloaded and must be RASCUNHO,
     * otherwise a ValidacaoException stops the loop at that note. Its status then has bit 0
     * flipped, the bit that the filters in this class test with (status & 1) == 0 to spot excluded
     * rows, and edicao records the current UTC time. No repository delete is called.
     */
    @Override
    @Transactional
    public void deletar(final List<NFSaida> nfSaidas) {

        nfSaidas.forEach(p -> {
            final NFSaida nfSaida = buscarPorId(p.getId());
            if (nfSaida.getSituacao() != SituacaoEnum.RASCUNHO.getValue())
                throw new ValidacaoException("Operação permitida somente para registros na situação 'RASCUNHO'.");

            // XOR with 1 toggles the low bit, so a status of 0 becomes 1.
            nfSaida.setStatus(nfSaida.getStatus() ^ 1);
            nfSaida.setEdicao(DataHoraUtilitario.dataUTC());
        });
    }

    /**
     * Returns the FECOP rate for the UF of the person's first address, as ordered by
     * getPessoaEnderecos. It returns null when the person has no addresses.
     */
    @Transactional
    public Fecop consultaPessoa(final Long id) {

        final Pessoa pessoaUf = pessoaServico.buscarPorId(id);
        final String ufSigla = pessoaUf.getPessoaEnderecos().stream().map(PessoaEndereco::getUf).findFirst().orElse(null);
        return Objects.nonNull(ufSigla) ? fecopServico.buscarAliquotaFecop(ufSigla) : null;
    }

    /**
     * Builds receivable titles from the note through NFSaidaFinanceiro, using the plano de
     * pagamento, título and conta services. Nothing is attached to the note here;
     * gerarTitulosAReceber does that.
     */
    public List<NFSaidaTituloReceber> gerarTitulos(final NFSaida nfSaida) {
        return new NFSaidaFinanceiro(nfSaida, planoPagamentoServico, tituloReceberServico, contaServico).gerarNfSaidaTituloReceber();
    }

    /**
     * Splits one item's valorLiquido across result dimensions, passing the item's situação along.
     * The split is computed by FinanceiroRateioResultadoDimensao with resultadoDimensaoServico.
     */
    @Transactional(readOnly = true)
    public List<MovimentoResultadoDimensaoDTO> gerarMovimentoResultadoDimensao(final NFSaidaItem item) {
        return new FinanceiroRateioResultadoDimensao(new ItemRateioResultadoDimensaoDTO(item.getValorLiquido(), item.getSituacao()), resultadoDimensaoServico).gerarMovimentoResultadoDimensao();
    }

    /**
     * Spreads a single result-dimension movement over centros de resultado according to the
     * distribution rules from resultadoDistribuicaoRegraServico.
     */
    @Transactional(readOnly = true)
    public List<MovimentoResultadoDimensaoCentroResultadoDTO> gerarMovimentoResultadoDimensaoCentroResultado(final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao) {
        return new FinanceiroRateioResultadoDimensao(movimentoResultadoDimensao, resultadoDistribuicaoRegraServico).gerarMovimentoResultadoDimensaoCentroResultado();
    }

    /**
     * Expands the given conta gerencial movements with their result-dimension split via
     * FinanceiroRateioResultadoDimensao.
     */
    @Transactional(readOnly = true)
    public List<MovimentoContaGerencialDTO> gerarMovimentoContaGerencialResultadoDimensao(List<MovimentoContaGerencialDTO> movimentoContaGerencial) {
        return new FinanceiroRateioResultadoDimensao(movimentoContaGerencial, resultadoDimensaoServico).gerarMovimentoContaGerencialResultadoDimensao();
    }

    /**
     * Copies the note through the superclass, then clears emissão and entrega so the clone does
     * not keep the source note's dates.
     */
    @Override
    @Transactional(readOnly = true)
    public NFSaida clonar(final Long id) {
        final NFSaida nfSaida = super.clonar(id);

        nfSaida.setEmissao(null);
        nfSaida.setEntrega(null);
        return nfSaida;
    }

    /**
     * Builds the salesperson commission report. The filter must name at least one establishment
     * and a complete emissão range. Matching items are grouped per vendedor, an empty result goes
     * through the 204 helper, and the list is exported in the filter's format together with a text
     * summary of the filter.
     */
    @Transactional(readOnly = true)
    public String imprimir(final ComissaoVendedorFiltro filtro) throws IOException, JRException {
        validaCamposObrigatorios(filtro);

        final List<NFSaidaItem> nfSaidaItens = repositorio.listarComissaoVendedor(filtro);
        final List<ComissaoVendedorDTO> lista = prepararListaParaImpressao(nfSaidaItens, filtro);

        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return reportPrinting.exportReport(ReportModelEnum.COMISSAO_VENDEDOR_SINTETICO, lista, getResumo(filtro), filtro.getFormatoExtensao());

    }

    /**
     * Returns the closing records found by the repository, sending an empty list through the 204
     * helper.
     */
    @Transactional(readOnly = true)
    public List<CancelamentoEncerramentoDTO> listarEncerramentos(final EncerramentoFiltro filtro) {
        final List<CancelamentoEncerramentoDTO> encerrados = repositorio.listarEncerramentos(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(encerrados);
        return encerrados;
    }

    /**
     * Sets each item's valorLiquidoSaldo to a new BigDecimal parsed from the string form of
     * valorLiquido. The saldo therefore starts equal in value and scale to the liquid value but is
     * a separate instance. validate runs this before any other check reads the items.
     */
    private void setValorSaldoLiquido(final NFSaida nfSaida) {
        nfSaida.getNfSaidaItens().forEach(i -> i.setValorLiquidoSaldo(new BigDecimal(String.valueOf(i.getValorLiquido()))));
    }

    /**
     * Builds the summary DTO returned by the write and transition methods. The establishment is
     * fetched by id to read its name and its company's name. The note's pessoa and operação must
     * be set, because their names are read here.
     */
    private NFSaidaDTO montarDTO(final NFSaida nfSaida) {
        final Long estabelecimentoId = nfSaida.getEstabelecimento().getId();
        final Estabelecimento estabelecimento = empresaServico.buscarEstabelecimentoPorId(estabelecimentoId);

        return new NFSaidaDTO(nfSaida.getId(),
                nfSaida.getCodigo(), nfSaida.getEntrega(),
                nfSaida.getEmissao(), nfSaida.getSituacao(),
                nfSaida.getValorLiquido(), estabelecimento.getNome(),
                estabelecimento.getEmpresa().getNome(), nfSaida.getPessoa().getNome(),
                nfSaida.getOperacao().getNome());
    }

    /**
     * Gives each item without a currency the note's currency. A ValidacaoException is thrown when
     * neither the item nor the note has one; items that already have a currency keep it.
     */
    private NFSaida inserirMoedaNoNFSaida(final NFSaida nfSaida) {
        final MoedaR moeda = nfSaida.getMoeda();

        nfSaida.getNfSaidaItens().forEach(i -> {
            if (Objects.isNull(i.getMoeda()) && Objects.isNull(moeda)) throw new ValidacaoException("Moeda não foi informada.");
            if (Objects.isNull(i.getMoeda()) && Objects.nonNull(moeda)) i.setMoeda(moeda);
        });

        if (!nfSaida.getNfSaidaItens().isEmpty()) {
            // After the loop every item has a moeda, or the method has already thrown, so on a
            // non-empty list findFirst always succeeds. The first item's currency then becomes the
            // default for payments and received titles that lack one.
            final MoedaR moedaPagamento = nfSaida.getNfSaidaItens().stream().filter(f -> Objects.nonNull(f.getMoeda())).findFirst().get().getMoeda();

            nfSaida.getNfSaidaPagamentos().forEach(i -> {
                if (Objects.isNull(i.getMoeda())) i.setMoeda(moedaPagamento);
            });
            nfSaida.getNfSaidaTituloRecebidos().forEach(i -> {
                if (Objects.isNull(i.getMoeda())) i.setMoeda(moedaPagamento);
            });
        }
        return nfSaida;
    }

    /**
     * Items without a vendedor inherit the note's vendedor. If both are null, a ValidacaoException
     * stops validation; items that already have a vendedor keep it.
     */
    private NFSaida inserirVendedorNaNFSaida(final NFSaida nfSaida) {
        final VendedorR vendedor = nfSaida.getVendedor();
        nfSaida.getNfSaidaItens().forEach(i -> {
            if (Objects.isNull(i.getVendedor()) && Objects.isNull(vendedor)) throw new ValidacaoException("Vendedor não foi informado.");
            if (Objects.isNull(i.getVendedor()) && Objects.nonNull(vendedor)) i.setVendedor(vendedor);
        });

        return nfSaida;
    }

    /**
     * Gives items and payments that have no situação the note's situação and leaves those already
     * set. atualizaSitucao, by contrast, overwrites them all.
     */
    private NFSaida inserirSituacao(final NFSaida nfSaida) {
        nfSaida.getNfSaidaItens().forEach(f -> {
            if (!f.existeSituacao()) f.setSituacao(nfSaida.getSituacao());
        });

        nfSaida.getNfSaidaPagamentos().forEach(f -> {
            if (!f.existeSituacao()) f.setSituacao(nfSaida.getSituacao());
        });

        return nfSaida;
    }

    /**
     * Overwrites the situação of every item and payment with the note's situação. This lets a
     * transition on the header (ABERTO, AUTORIZADO) reach the children before the note is saved.
     */
    private NFSaida atualizaSitucao(final NFSaida nfSaida) {
        nfSaida.getNfSaidaItens().forEach(f -> f.setSituacao(nfSaida.getSituacao()));
        nfSaida.getNfSaidaPagamentos().forEach(f -> f.setSituacao(nfSaida.getSituacao()));

        return nfSaida;
    }

    /**
     * Items without a tabela de preço take the note's. If both are null the method throws, so
     * every item leaves this method with a price table.
     */
    private NFSaida inserirTabelaPrecoNoNFSaida(final NFSaida nfSaida) {
        final TabelaPrecoR tabelaPreco = nfSaida.getTabelaPreco();

        nfSaida.getNfSaidaItens().forEach(i -> {
            if (Objects.isNull(i.getTabelaPreco()) && Objects.isNull(tabelaPreco))
                throw new ValidacaoException("Tabela de Preco não foi informada.");
            if (Objects.isNull(i.getTabelaPreco()) && Objects.nonNull(tabelaPreco))
                i.setTabelaPreco(tabelaPreco);
        });

        return nfSaida;
    }

    /**
     * Fills each item's depósito and operação from the note when missing, throwing
     * ValidacaoException when both are absent. It then defaults the note's user and forces every
     * item onto the note's estabelecimento.
     */
    private NFSaida inserirUsuarioDepositoEEstabelecimentoNoNFSaida(final NFSaida nfSaida) {
        final DepositoR deposito = nfSaida.getDeposito();
        final OperacaoRR operacao = nfSaida.getOperacao();

        nfSaida.getNfSaidaItens().forEach(i -> {
            if (Objects.isNull(i.getDeposito()) && Objects.isNull(deposito)) throw new ValidacaoException("Depósito não foi informado.");
            if (Objects.isNull(i.getDeposito()) && Objects.nonNull(deposito)) i.setDeposito(nfSaida.getDeposito());
            if (Objects.isNull(i.getOperacao()) && Objects.isNull(operacao)) throw new ValidacaoException("Operação não foi informado.");
            if (Objects.isNull(i.getOperacao()) && Objects.nonNull(operacao)) i.setOperacao(operacao);

        });

        // When no user is set, the logged-in user's id from the repository becomes the note's
        // usuario.
        if (Objects.isNull(nfSaida.getUsuario()))
            nfSaida.setUsuario(new UsuarioR(repositorio.retornaUsuarioLogado().getId(), null, 0L));

        nfSaida.getNfSaidaItens().forEach(i -> {
            // Overrides any estabelecimento the item had with the note's estabelecimento.
            i.setEstabelecimento(nfSaida.getEstabelecimento());
            if (!nfSaida.existeSituacao()) i.setSituacao(nfSaida.getSituacao());
        });

        return nfSaida;
    }

    private void validarNFSaidaItem(final NFSaida nfSaida) {
        // Requires at least one item whose status has bit 0 clear. For example, items with status
        // 1 and 3 fail, while adding one with status 0 passes.
        if (nfSaida.getNfSaidaItens().stream().noneMatch(p -> (p.getStatus() & 1L) == 0))
            throw new ValidacaoException("Deve informar no mínimo um item na Nota Fiscal de Saída.");
    }

    /**
     * Converts the nested client shape into persistable rows. Every item conta gerencial is
     * collected, and each of its result dimensions is moved into the item's own dimension list
     * with its back-reference set. For each centro de resultado and distribution rule of that
     * dimension, a link row on the conta gerencial is reused or created and refreshed with the
     * current percentual and valor. The collected rows are returned for separate insertion.
     */
    private List<NFSaidaItemContaGerencial> definirNfSaidaItemContaGerencialResultadoDimensaoDistribuicao(final NFSaida nfSaida) {
        final List<NFSaidaItemContaGerencial> nfSaidaItemContaGerencialLista = new ArrayList<>();

        nfSaida.getNfSaidaItens().forEach(nfSaidaItem -> {

            nfSaidaItem.getNfSaidaItemContaGerenciais().forEach(nfSaidaItemContaGerencial -> {
                nfSaidaItemContaGerencialLista.add(nfSaidaItemContaGerencial);
                nfSaidaItemContaGerencial.getNfSaidaItemContaGerencialResultadoDimensoes().forEach(nfSaidaItemResultadoDimensao -> {
                    nfSaidaItem.getNfSaidaItemResultadoDimensoes().add(nfSaidaItemResultadoDimensao);
                    nfSaidaItemResultadoDimensao.setNfSaidaItem(nfSaidaItem);

                    nfSaidaItemResultadoDimensao.getNfSaidaItemResultadoDimensaoCentroResultados().forEach(nfSaidaItemResultadoDimensaoCentroResultado -> {
                        // Reuses an existing link whose conta gerencial id and centro de resultado
                        // id both match. Repeated saves therefore refresh percentual and valor
                        // instead of adding a second link for the same pair.
                        NFSaidaItemContaGerencialNFSaidaItemCentroResultado nfSaidaItemContaGerencialNFSaidaItemCentroResultado =
                                nfSaidaItemContaGerencial.getNfSaidaItemContaGerencialNFSaidaItemCentroResultados().stream().filter(p ->
                                        p.getNfSaidaItemContaGerencial().getContaGerencial().getId().equals(nfSaidaItemContaGerencial.getContaGerencial().getId()) &&
                                                p.getNfSaidaItemResultadoDimensaoCentroResultado().getCentroResultado().getId().equals(nfSaidaItemResultadoDimensaoCentroResultado.getCentroResultado().getId())).findFirst().orElse(null);

                        if (Objects.isNull(nfSaidaItemContaGerencialNFSaidaItemCentroResultado)) {
                            nfSaidaItemContaGerencialNFSaidaItemCentroResultado = new NFSaidaItemContaGerencialNFSaidaItemCentroResultado();
                            nfSaidaItemContaGerencial.getNfSaidaItemContaGerencialNFSaidaItemCentroResultados().add(nfSaidaItemContaGerencialNFSaidaItemCentroResultado);
                        }

                        nfSaidaItemContaGerencialNFSaidaItemCentroResultado.setNfSaidaItemContaGerencial(nfSaidaItemContaGerencial);
                        nfSaidaItemContaGerencialNFSaidaItemCentroResultado.setNfSaidaItemResultadoDimensaoCentroResultado(nfSaidaItemResultadoDimensaoCentroResultado);
                        nfSaidaItemContaGerencialNFSaidaItemCentroResultado.setPercentual(nfSaidaItemResultadoDimensaoCentroResultado.getPercentual());
                        nfSaidaItemContaGerencialNFSaidaItemCentroResultado.setValor(nfSaidaItemResultadoDimensaoCentroResultado.getValor());
                    });

                    nfSaidaItemResultadoDimensao.getNfSaidaItemResultadoDimensaoResultadoDistribuicaoRegras().forEach(nfSaidaItemResultadoDimensaoResultadoDistribuicaoRegra -> {
                        // Link rows for distribution rules are matched on three ids: conta
                        // gerencial, result dimension and distribution rule.
                        NFSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegra nfSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegra =
                                nfSaidaItemContaGerencial.getNfSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegras()
                                        .stream()
                                        .filter(p -> p.getNfSaidaItemContaGerencial().getContaGerencial().getId().equals(nfSaidaItemContaGerencial.getContaGerencial().getId()) &&
                                                p.getNfSaidaItemResultadoDimensaoResultadoDistribuicaoRegra().getNfSaidaItemResultadoDimensao().getResultadoDimensao().getId().equals(nfSaidaItemResultadoDimensaoResultadoDistribuicaoRegra.getNfSaidaItemResultadoDimensao().getResultadoDimensao().getId()) &&
                                                        p.getNfSaidaItemResultadoDimensaoResultadoDistribuicaoRegra().getResultadoDistribuicaoRegra().getId().equals(nfSaidaItemResultadoDimensaoResultadoDistribuicaoRegra.getResultadoDistribuicaoRegra().getId())).findFirst().orElse(null);

                        if (Objects.isNull(nfSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegra)) {
                            nfSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegra = new NFSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegra();
                            nfSaidaItemContaGerencial.getNfSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegras().add(nfSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegra);
                        }

                        nfSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegra.setNfSaidaItemContaGerencial(nfSaidaItemContaGerencial);
                        nfSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegra.setNfSaidaItemResultadoDimensaoResultadoDistribuicaoRegra(nfSaidaItemResultadoDimensaoResultadoDistribuicaoRegra);
                        // Percentual and valor go through doubleValue before becoming BigDecimal
                        // again, so they keep the double's shortest form rather than the original
                        // scale. For example, 12.50 is stored as 12.5.
                        nfSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegra.setPercentual(BigDecimal.valueOf(nfSaidaItemResultadoDimensaoResultadoDistribuicaoRegra.getPercentual().doubleValue()));
                        nfSaidaItemContaGerencialNFSaidaItemResultadoDistribuicaoRegra.setValor(BigDecimal.valueOf(nfSaidaItemResultadoDimensaoResultadoDistribuicaoRegra.getValor().doubleValue()));
                    });
                });
            });
            // removeAll runs once per item with the list gathered so far. This removes this item's
            // conta rows from the item, so the item no longer holds them when the note is saved;
            // they are inserted separately afterwards.
            nfSaidaItem.getNfSaidaItemContaGerenciais().removeAll(nfSaidaItemContaGerencialLista);
        });

        return nfSaidaItemContaGerencialLista;
    }

    /**
     * Inserts each extracted row through its repository. The returned list is the same list that
     * was passed in.
     */
    private List<NFSaidaItemContaGerencial> inserirNFSaidaItemContaGerencial(final List<NFSaidaItemContaGerencial> nfSaidaItemContaGerencialLista) {
        nfSaidaItemContaGerencialLista.forEach(nfSaidaItemContaGerencial -> {
            nfSaidaItemContaGerencial = nfSaidaItemContaGerencialRepositorio.inserir(nfSaidaItemContaGerencial);
        });

        return nfSaidaItemContaGerencialLista;
    }

    /**
     * Note-level twin of the item extraction. Dimensions move into the note's own dimension list,
     * centro and rule links are matched or created with the same keys, and all conta rows are
     * removed from the note in a single removeAll after the loop.
     */
    private List<NFSaidaContaGerencial> definirNfSaidaContaGerencialResultadoDimensaoDistribuicao (final NFSaida nfSaida) {
        final List<NFSaidaContaGerencial> nfSaidaContaGerencialLista = new ArrayList<>();

        nfSaida.getNfSaidaContaGerenciais().forEach(nfSaidaContaGerencial -> {
            nfSaidaContaGerencialLista.add(nfSaidaContaGerencial);
            nfSaidaContaGerencial.getNfSaidaContaGerencialResultadoDimensoes().forEach(nfSaidaContaGerencialResultadoDimensao -> {
                nfSaida.getNfSaidaResultadoDimensoes().add(nfSaidaContaGerencialResultadoDimensao);
                nfSaidaContaGerencialResultadoDimensao.setNfSaida(nfSaida);

                nfSaidaContaGerencialResultadoDimensao.getNfSaidaResultadoDimensaoCentroResultados().forEach(nfSaidaResultadoDimensaoCentroResultado -> {
                    NFSaidaContaGerencialNFSaidaCentroResultado nfSaidaContaGerencialNFSaidaCentroResultado =
                            nfSaidaContaGerencial.getNfSaidaContaGerencialNFSaidaCentroResultados().stream().filter(p ->
                                            p.getNfSaidaContaGerencial().getContaGerencial().getId().equals(nfSaidaContaGerencial.getContaGerencial().getId()) &&
                                                    p.getNfSaidaResultadoDimensaoCentroResultado().getCentroResultado().getId().equals(nfSaidaResultadoDimensaoCentroResultado.getCentroResultado().getId())).findFirst().orElse(null);

                    if (Objects.isNull(nfSaidaContaGerencialNFSaidaCentroResultado)) {
                        nfSaidaContaGerencialNFSaidaCentroResultado = new NFSaidaContaGerencialNFSaidaCentroResultado();
                        nfSaidaContaGerencial.getNfSaidaContaGerencialNFSaidaCentroResultados().add(nfSaidaContaGerencialNFSaidaCentroResultado);
                    }

                    nfSaidaContaGerencialNFSaidaCentroResultado.setNfSaidaContaGerencial(nfSaidaContaGerencial);
                    nfSaidaContaGerencialNFSaidaCentroResultado.setNfSaidaResultadoDimensaoCentroResultado(nfSaidaResultadoDimensaoCentroResultado);
                    nfSaidaContaGerencialNFSaidaCentroResultado.setPercentual(nfSaidaResultadoDimensaoCentroResultado.getPercentual());
                    nfSaidaContaGerencialNFSaidaCentroResultado.setValor(nfSaidaResultadoDimensaoCentroResultado.getValor());
                });

                nfSaidaContaGerencialResultadoDimensao.getNfSaidaResultadoDimensaoResultadoDistribuicaoRegras().forEach( nfSaidaResultadoDimensaoResultadoDistribuicaoRegra -> {
                    NFSaidaContaGerencialNFSaidaResultadoDistribuicaoRegra nfSaidaContaGerencialNFSaidaResultadoDistribuicaoRegra =
                            nfSaidaContaGerencial.getNfSaidaContaGerencialNFSaidaResultadoDistribuicaoRegras()
                                    .stream().filter(p -> p.getNfSaidaContaGerencial().getContaGerencial().getId().equals(nfSaidaContaGerencial.getContaGerencial().getId()) &&
                                            p.getNfSaidaResultadoDimensaoResultadoDistribuicaoRegra().getNfSaidaResultadoDimensao().getResultadoDimensao().getId().equals(nfSaidaResultadoDimensaoResultadoDistribuicaoRegra.getNfSaidaResultadoDimensao().getResultadoDimensao().getId()) &&
                                                    p.getNfSaidaResultadoDimensaoResultadoDistribuicaoRegra().getResultadoDistribuicaoRegra().getId().equals(nfSaidaResultadoDimensaoResultadoDistribuicaoRegra.getResultadoDistribuicaoRegra().getId())).findFirst().orElse(null);

                    if (Objects.isNull(nfSaidaContaGerencialNFSaidaResultadoDistribuicaoRegra)) {
                        nfSaidaContaGerencialNFSaidaResultadoDistribuicaoRegra = new NFSaidaContaGerencialNFSaidaResultadoDistribuicaoRegra();
                        nfSaidaContaGerencial.getNfSaidaContaGerencialNFSaidaResultadoDistribuicaoRegras().add(nfSaidaContaGerencialNFSaidaResultadoDistribuicaoRegra);
                    }

                    nfSaidaContaGerencialNFSaidaResultadoDistribuicaoRegra.setNfSaidaContaGerencial(nfSaidaContaGerencial);
                    nfSaidaContaGerencialNFSaidaResultadoDistribuicaoRegra.setNfSaidaResultadoDimensaoResultadoDistribuicaoRegra(nfSaidaResultadoDimensaoResultadoDistribuicaoRegra);
                    nfSaidaContaGerencialNFSaidaResultadoDistribuicaoRegra.setPercentual(BigDecimal.valueOf(nfSaidaResultadoDimensaoResultadoDistribuicaoRegra.getPercentual().doubleValue()));
                    nfSaidaContaGerencialNFSaidaResultadoDistribuicaoRegra.setValor(BigDecimal.valueOf(nfSaidaResultadoDimensaoResultadoDistribuicaoRegra.getValor().doubleValue()));

                });
            });
        });

        nfSaida.getNfSaidaContaGerenciais().removeAll(nfSaidaContaGerencialLista);
        return nfSaidaContaGerencialLista;
    }

    /**
     * Inserts each note-level conta gerencial row through its repository and returns the list it
     * was given.
     */
    private List<NFSaidaContaGerencial> inserirNFSaidaContaGerencial(final List<NFSaidaContaGerencial> nfSaidaContaGerencialLista) {
        nfSaidaContaGerencialLista.forEach(nfSaidaContaGerencial -> {
            nfSaidaContaGerencial = nfSaidaContaGerencialRepositorio.inserir(nfSaidaContaGerencial);
        });

        return nfSaidaContaGerencialLista;
    }

    /**
     * Posts plano de contas gerencial movements for the note with the given status and nature.
     * autorizar posts PENDENTE CREDITO and fechar posts PENDENTE DEBITO.
     */
    private void inserirPlanoContaGerencialMovimento(final NFSaida nfSaida,
                                                     final StatusMovimentoEnum statusMovimento,
                                                     final TituloNaturezaEnum natureza) {
        planoContaGerencialMovimentoServico.movimentarPlanoContaGerencial(new NFSaidaPlanoContaGerencial(nfSaida, statusMovimento, natureza));
    }

    private void vincularPagamentoTituloReceber(final NFSaida nfSaida) {

        // For each received title, reconnects each of its payment links to one of the note's
        // payment objects. This runs inside validate, after payment defaults have been filled.
        nfSaida.getNfSaidaTituloRecebidos().forEach(p -> {
            p.getNfSaidaPagamentoNFSaidaTituloRecebidos().forEach(t -> {
                // The && operators bind tighter than ||, so a payment matches in either of two
                // cases. It matches when the link already references a payment with an id equal to
                // this payment's id. It also matches when it has the same conta and the same forma
                // de pagamento as the link and its status is not 1. The first match wins, and null
                // is set when nothing matches.
                t.setNfSaidaPagamento(nfSaida.getNfSaidaPagamentos().stream().filter(pg ->
                        Objects.nonNull(t.getNfSaidaPagamento()) &&
                                Objects.nonNull(pg.getId()) &&
                                pg.getId().equals(t.getNfSaidaPagamento().getId()) ||
                                pg.getConta().getId().equals(t.getConta().getId()) &&
                                        pg.getFormaPagamento().getId().equals(t.getFormaPagamento().getId()) &&
                                        pg.getStatus() != 1).findFirst().orElse(null));
            });
        });
    }

    /**
     * Posts centro de resultado movements for the note with the given status and nature, mirroring
     * the plano de contas posting.
     */
    private void inserirCentroResultadoMovimento(final NFSaida nfSaida, final StatusMovimentoEnum statusMovimento, final TituloNaturezaEnum natureza) {
        centroResultadoMovimentoServico.movimentarCentroResultado(new NFSaidaCentroResultado(nfSaida, statusMovimento, natureza));
    }

    /**
     * Delegates to inserir, with the same validation and allocation handling.
     */
    @Transactional
    public NFSaidaDTO salvar(final NFSaida nfSaida) {
        return inserir(nfSaida);
    }

    /**
     * Delegates to atualizar(id, nfSaida).
     */
    @Transactional
    public NFSaidaDTO alterar(final Long id, final NFSaida nfSaida) {
        return atualizar(id, nfSaida);
    }

    /**
     * Forces ABERTO on the note and every item and payment, then updates when the note has an id
     * and inserts otherwise.
     */
    @Transactional
    public NFSaidaDTO salvarEmAberto(final NFSaida nfSaida) {
        nfSaida.setSituacao(SituacaoEnum.ABERTO.getValue());
        atualizaSitucao(nfSaida);
        return Objects.nonNull(nfSaida.getId()) ? atualizar(nfSaida.getId(), nfSaida) : inserir(nfSaida);
    }

    @Transactional
    public void verificaAutorizacao(final NFSaida entidade) {
        // Authorization is allowed only from RASCUNHO or ABERTO; any other situação throws
        // ValidacaoException.
        if (SituacaoEnum.RASCUNHO.getValue() != entidade.getSituacao() && SituacaoEnum.ABERTO.getValue() != entidade.getSituacao())
            throw new ValidacaoException("Operação permitida somente para registros na situação 'RASCUNHO/ABERTO'.");
    }

    @Transactional
    public void verificaDesautorizacao(final NFSaida entidade) {
        // Desautorização is allowed only from AUTORIZADO.
        if (SituacaoEnum.AUTORIZADO.getValue() != entidade.getSituacao())
            throw new ValidacaoException("Operação permitida somente para registro na situação 'AUTORIZADO'.");
    }

    /**
     * Saves first, inserting when the note has no id and updating otherwise, then authorizes the
     * same object that was passed in rather than a reloaded copy.
     */
    @Transactional
    public NFSaidaDTO salvarEAutorizar(final NFSaida nfSaida){

        if(Objects.isNull(nfSaida.getId())) inserir(nfSaida);
        else atualizar(nfSaida.getId(), nfSaida);

        return autorizar(nfSaida);
    }

    /**
     * Moves a RASCUNHO or ABERTO note to AUTORIZADO. Amounts must balance, the new situação is
     * copied to items and payments, and fiscal operations are DF-validated before the note is
     * saved. Plano de contas and centro de resultado movements are then posted as PENDENTE
     * CREDITO. The origin document, if any, is closed, and stock leaves only for a PEDIDO_VENDA
     * origin or when there is no origin, each time only if the operation moves estoque.
     */
    @Transactional
    public NFSaidaDTO autorizar(final NFSaida nfSaida) {

        verificaAutorizacao(nfSaida);
        validaValorItensPagamentos(nfSaida);

        nfSaida.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
        atualizaSitucao(nfSaida);

        // getOperacao reloads the operation when any of its estoque, financeiro or fiscal flags is
        // null, so the flags read here are populated.
        if (getOperacao(nfSaida).getFiscal())
            dfDfValidacaoServico.validaDf(nfSaida);

        repositorio.atualizar(nfSaida);

        inserirPlanoContaGerencialMovimento(nfSaida, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.CREDITO);
        inserirCentroResultadoMovimento(nfSaida, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.CREDITO);

        // An origin type of 0 counts as no origin. COTACAO_VENDA closes the quotation without
        // moving stock. PEDIDO_VENDA closes the order and moves stock when the operation has
        // estoque. Every other origin type is loaded as an EntregaVenda and closed without moving
        // stock here.
        if (Objects.nonNull(nfSaida.getDocumentoOrigemId()) && nfSaida.getDocumentoOrigemTipo() != 0)
            switch (fromValue(nfSaida.getDocumentoOrigemTipo())) {
                case COTACAO_VENDA:
                    final CotacaoVenda cotacaoVenda = cotacaoVendaServico.buscarPorId(nfSaida.getDocumentoOrigemId());
                    // The quotation is closed only while it is still AUTORIZADO; before closing,
                    // it is stamped with this note's id, uuid, código and NOTA_FISCAL_SAIDA as its
                    // destination.
                    if (Objects.nonNull(cotacaoVenda) && cotacaoVenda.getSituacao() == SituacaoEnum.AUTORIZADO.getValue()) {
                        cotacaoVenda.setDocumentoDestinoId(nfSaida.getId());
                        cotacaoVenda.setDocumentoDestinoUuid(nfSaida.getUuid());
                        cotacaoVenda.setDocumentoDestinoCodigo(nfSaida.getCodigo());
                        cotacaoVenda.setDocumentoDestinoTipo(EntidadeEnum.NOTA_FISCAL_SAIDA.getValue());
                        cotacaoVendaServico.fechar(cotacaoVenda);
                    }
                    break;

                case PEDIDO_VENDA:

                    final PedidoVenda pedidoVenda = pedidoVendaServico.buscarPorId(nfSaida.getDocumentoOrigemId());
                    if (Objects.nonNull(pedidoVenda) && pedidoVenda.getSituacao() == SituacaoEnum.AUTORIZADO.getValue()) {
                        pedidoVenda.setDocumentoDestinoId(nfSaida.getId());
                        pedidoVenda.setDocumentoDestinoUuid(nfSaida.getUuid());
                        pedidoVenda.setDocumentoDestinoCodigo(nfSaida.getCodigo());
                        pedidoVenda.setDocumentoDestinoTipo(EntidadeEnum.NOTA_FISCAL_SAIDA.getValue());
                        pedidoVendaServico.fechar(pedidoVenda);
                    }
                    // Stock moves regardless of whether the order was found and closed, as long as
                    // the operation has estoque.
                    if (getOperacao(nfSaida).getEstoque()) {
                        produtoEstoqueMovimentoServico.movimentarEstoque(new NFSaidaMovimentoEstoque(nfSaida).adicionarMovimentoEstoque());
                    }
                    break;

                default:

                    // Any origin type other than the two cases above is looked up as an
                    // EntregaVenda and linked and closed only when it is AUTORIZADO.
                    final EntregaVenda entregaVenda = entregaVendaServico.buscarPorId(nfSaida.getDocumentoOrigemId());
                    if (Objects.nonNull(entregaVenda) && entregaVenda.getSituacao() == SituacaoEnum.AUTORIZADO.getValue()) {
                        entregaVenda.setDocumentoDestinoId(nfSaida.getId());
                        entregaVenda.setDocumentoDestinoUuid(nfSaida.getUuid());
                        entregaVenda.setDocumentoDestinoCodigo(nfSaida.getCodigo());
                        entregaVenda.setDocumentoDestinoTipo(EntidadeEnum.NOTA_FISCAL_SAIDA.getValue());
                        entregaVendaServico.fechar(entregaVenda);
                    }
                    break;
            }
        else {
            // With no origin, stock leaves directly whenever the operation moves estoque.
            if (getOperacao(nfSaida).getEstoque()) {
                produtoEstoqueMovimentoServico.movimentarEstoque(new NFSaidaMovimentoEstoque(nfSaida).adicionarMovimentoEstoque());
            }
        }
        return montarDTO(nfSaida);
    }

    /**
     * Returns an AUTORIZADO note to ABERTO. Amounts are checked again, the new situação is copied
     * to the children, fiscal operations are DF-validated and the note is saved. Stock is reversed
     * only for operations with estoque, and then only when the origin is a PEDIDO_VENDA or there
     * is no origin. These are the same cases in which autorizar moved stock.
     */
    @Transactional
    public NFSaidaDTO desautorizar(final NFSaida nfSaida) {
        verificaDesautorizacao(nfSaida);
        validaValorItensPagamentos(nfSaida);

        nfSaida.setSituacao(SituacaoEnum.ABERTO.getValue());
        atualizaSitucao(nfSaida);

        if (getOperacao(nfSaida).getFiscal()) dfDfValidacaoServico.validaDf(nfSaida);
        repositorio.atualizar(nfSaida);

        // Operations without estoque stop here with the note already saved.
        if (!getOperacao(nfSaida).getEstoque()) return montarDTO(nfSaida);

        if (Objects.nonNull(nfSaida.getDocumentoOrigemId()) && nfSaida.getDocumentoOrigemTipo() != 0) {
            if (nfSaida.getDocumentoOrigemTipo().equals(EntidadeEnum.PEDIDO_VENDA.getValue())) {
                produtoEstoqueMovimentoServico.movimentarEstoque(new NFSaidaMovimentoEstoque(nfSaida).desfazerMovimentoEstoque());
            }
        } else {
            if (getOperacao(nfSaida).getEstoque()) {
                produtoEstoqueMovimentoServico.movimentarEstoque(new NFSaidaMovimentoEstoque(nfSaida).desfazerMovimentoEstoque());
            }
        }

        return montarDTO(nfSaida);
    }

    /**
     * Sums payment values, item liquid values and title liquid values, each floored to 2 decimals.
     * Items must equal payments, and must also equal titles when the operation is financeiro. For
     * example, items 33.335 and 66.665 total 100.00, so payments of 100.00 pass and 99.99 fail.
     * Both sides have scale 2, so BigDecimal.equals, which also compares scale, compares the
     * values here.
     */
    private void validaValorItensPagamentos(final NFSaida nfSaida) {

        final BigDecimal valorTotalPagamento = nfSaida.getNfSaidaPagamentos().stream().map(NFSaidaPagamento::getValor)
                .reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.FLOOR);

        final BigDecimal valorTotalItens = nfSaida.getNfSaidaItens().stream()
                .map(NFSaidaItem::getValorLiquido).reduce(BigDecimal.ZERO, BigDecimal::add)
                .setScale(2, RoundingMode.FLOOR);

        final BigDecimal valorTotalTitulo = nfSaida.getNfSaidaTituloRecebidos().stream()
                .map(NFSaidaTituloReceber::getValorLiquido).reduce(BigDecimal.ZERO, BigDecimal::add)
                .setScale(2, RoundingMode.FLOOR);

        if (!valorTotalItens.equals(valorTotalPagamento) ||
                (getOperacao(nfSaida).getFinanceiro() && !valorTotalItens.equals(valorTotalTitulo)))
            throw new ValidacaoException("Não foi possível autorizar, pois, o valor da soma dos itens, deve ser igual ao valor pago e o valor dos títulos.");
    }

    @Transactional
    public List<NFSaidaDTO> autorizar(final List<NFSaida> nfSaidas) {

        // Reloads the notes from the repository and authorizes them one by one. The returned DTOs
        // are built from these reloaded entities.
        final List<NFSaida> lista = this.repositorio.listar(nfSaidas);

        lista.forEach(p -> {
            try {
                this.autorizar(p);
            } catch (Exception e) {
                // The first failure is rewrapped as a ValidacaoException carrying the message from
                // montarMensagemErro, which stops the remaining notes.
                throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
            }
        });

        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    @Transactional
    public List<NFSaidaDTO> desautorizar(final List<NFSaida> nfSaidas) {
        // Same flow as the batch authorization: reload, then desautorizar each note, with the
        // first failure rewrapped and stopping the loop.
        final List<NFSaida> lista = this.repositorio.listar(nfSaidas);

        lista.forEach(p -> {
            try {
                this.desautorizar(p);
            } catch (Exception e) {
                throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
            }
        });

        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    /**
     * Closes each note in list order and collects the DTOs; an exception from any note stops the
     * rest.
     */
    @Transactional
    public List<NFSaidaDTO> fechar(final List<NFSaida> nfSaida) {
        final List<NFSaidaDTO> lista = new ArrayList<>();
        nfSaida.forEach(r -> lista.add(fechar(r)));
        return lista;
    }

    /**
     * Closes an AUTORIZADO note, working on a fresh copy loaded by id rather than on the argument.
     * Financial entries come first when the operation is financeiro. Then the note becomes
     * FECHADO, PENDENTE DEBITO movements and commission movements are posted, the note is saved,
     * and fiscal operations register a DF.
     */
    @Transactional
    public NFSaidaDTO fechar(final NFSaida nfSaida) {

        NFSaida _nfSaida = buscarPorId(nfSaida.getId());

        verificarFechamento(_nfSaida);
        // gerarFinanceiroAbs receives FALSE as baixarTitulo; it runs before the situação changes.
        if (getOperacaos(_nfSaida).getFinanceiro()) gerarFinanceiroAbs(_nfSaida, FALSE);

        _nfSaida.setEdicao(DataHoraUtilitario.dataUTC());
        _nfSaida.setSituacao(SituacaoEnum.FECHADO.getValue());
        inserirPlanoContaGerencialMovimento(_nfSaida, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.DEBITO);
        inserirCentroResultadoMovimento(_nfSaida, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.DEBITO);
        incluirComissaoMovimentacao(_nfSaida);

        // The instance returned by the repository replaces _nfSaida, so the DF step and the DTO
        // use what atualizar returned.
        _nfSaida = repositorio.atualizar(_nfSaida);

        if (getOperacaos(_nfSaida).getFiscal())
            inserirDfEhValidacao(_nfSaida);

        return montarDTO(_nfSaida);
    }

    /**
     * Cancels a FECHADO note loaded by id. It sets CANCELADO and the edit time, undoes financial
     * entries when the operation is financeiro, and undoes stock and reopens the origin through
     * desfazerMovimentoEstoque when it has estoque, then saves the note.
     */
    @Transactional
    public NFSaidaDTO cancelar(final NFSaida nfSaida) {

        NFSaida _nfSaida = buscarPorId(nfSaida.getId());
        verificarCancelamento(_nfSaida);

        _nfSaida.setEdicao(DataHoraUtilitario.dataUTC());
        _nfSaida.setSituacao(SituacaoEnum.CANCELADO.getValue());

        if (getOperacao(_nfSaida).getFinanceiro())
            desfazerFinanceiroAbs(_nfSaida, FALSE);

        // desfazerMovimentoEstoque also reopens a closed origin quotation, order or delivery. For
        // quotation and delivery origins no stock is returned.
        if (getOperacao(_nfSaida).getEstoque())
            desfazerMovimentoEstoque(_nfSaida);

        repositorio.atualizar(_nfSaida);

        return montarDTO(_nfSaida);
    }

    /**
     * Cancels each note in order and collects the DTOs; the first failure stops the rest.
     */
    @Transactional
    public List<NFSaidaDTO> cancelar(final List<NFSaida> nfsSaida) {
        final List<NFSaidaDTO> lista = new ArrayList<>();
        nfsSaida.forEach(r -> lista.add(cancelar(r)));
        return lista;
    }

    /**
     * Creates one SAIDA commission movement per item commission. Valor, valorBruto, valorLiquido
     * and saldo all equal the commission valor, desconto and acréscimo are zero, and the movement,
     * due and payment dates are the current time. The origin fields point at the note and the
     * item. For example, an item commission of 12.00 gives a movement of 12.00 in all four amount
     * fields.
     */
    private void incluirComissaoMovimentacao(final NFSaida nfSaida) {

        nfSaida.getNfSaidaItens().forEach(nfSaidaItem -> {
            nfSaidaItem.getNfSaidaItemComissoes().forEach(nfSaidaItemComissao -> {
                final ComissaoMovimento comissaoMovimento = new ComissaoMovimento();

                comissaoMovimento.setCodigo(comissaoMovimento.codigoUuid());
                comissaoMovimento.setNatureza(NaturezaEnum.SAIDA.getValue());
                comissaoMovimento.setValorLiquido(nfSaidaItemComissao.getValor());
                comissaoMovimento.setValorBruto(nfSaidaItemComissao.getValor());
                comissaoMovimento.setValor(nfSaidaItemComissao.getValor());
                comissaoMovimento.setSaldo(nfSaidaItemComissao.getValor());
                comissaoMovimento.setDesconto(ZERO);
                comissaoMovimento.setAcrescimo(ZERO);
                comissaoMovimento.setMovimento(Calendar.getInstance());
                comissaoMovimento.setVencimento(Calendar.getInstance());
                comissaoMovimento.setPagamento(Calendar.getInstance());
                comissaoMovimento.setDocumentoOrigemId(nfSaida.getId());
                comissaoMovimento.setDocumentoOrigemUuid(nfSaida.getUuid());
                comissaoMovimento.setDocumentoOrigemTipo(NOTA_FISCAL_SAIDA.getValue());
                comissaoMovimento.setDocumentoOrigemItemId(nfSaidaItem.getId());
                comissaoMovimento.setDocumentoOrigemTemTipo(NOTA_FISCAL_SAIDA_ITEM.getValue());
                comissaoMovimento.setPercentual(nfSaidaItemComissao.getPercentual());
                comissaoMovimento.setEstabelecimento(nfSaida.getEstabelecimento());
                comissaoMovimento.setMoeda(nfSaidaItem.getMoeda());
                comissaoMovimento.setPessoa(nfSaidaItemComissao.getPessoa());
                // The observação records the note's código so the movement can be traced back to
                // its note.
                comissaoMovimento.setObservacao(String.format("Gerado a partir da Nota Fiscal de Saída n° %s", nfSaida.getCodigo()));

                comissaoMovimentoServico.inserir(comissaoMovimento);
            });
        });
    }

    private void inserirDfEhValidacao(final NFSaida _nfSaida) {
        // Registers the note for DF validation only for fiscal operations whose origin is not
        // itself a DF; a null origin type counts as not DF.
        if (getOperacao(_nfSaida).getFiscal() && (isNull(_nfSaida.getDocumentoOrigemTipo())
                || !_nfSaida.getDocumentoOrigemTipo().equals(DF.getValue()))
        ) {
            dfDfValidacaoServico.inserir(_nfSaida);
        }
    }

    public void verificarFechamento(final NFSaida entidade) {
        // Closing requires AUTORIZADO.
        if (SituacaoEnum.AUTORIZADO.getValue() != entidade.getSituacao())
            throw new ValidacaoException("Operação permitida somente para registros na situação 'AUTORIZADO'.");
    }

    public void verificarCancelamento(final NFSaida entidade) {
        // Cancelling requires FECHADO, so an AUTORIZADO note must be desautorizada rather than
        // cancelled.
        if (SituacaoEnum.FECHADO.getValue() != entidade.getSituacao())
            throw new ValidacaoException("Operação permitida somente para registros na situação 'FECHADO'.");
    }

    private void validarEstabelecimento(final NFSaida nfSaida) {
        if (Objects.isNull(nfSaida.getEstabelecimento())) throw new ValidacaoException("Estabelecimento não informado!");
    }

    /**
     * Each item's unit price, liquid value and gross value are checked by DoubleUtilitario, which
     * throws on values it rejects.
     */
    private void validarValoresItem(final NFSaida nfSaida) {

        nfSaida.getNfSaidaItens().forEach(pc -> {
            DoubleUtilitario.validaPreco(pc.getValorUnitario());
            DoubleUtilitario.validaValorLiquido(pc.getValorLiquido());
            DoubleUtilitario.validaValorBruto(pc.getValorBruto());
        });
    }

    /**
     * For each item dimension, the active centro de resultado values (status bit 0 clear) must add
     * up to the dimension's valor. The sum is rounded HALF_EVEN to 2 places and compared as
     * double. For example, 33.33 + 33.33 + 33.34 against 100 passes, while three values of 33.33
     * (99.99) fail.
     */
    private void validaRateio(final NFSaida nfSaida) {
        nfSaida.getNfSaidaItens().forEach(item -> {
            if (!item.getNfSaidaItemResultadoDimensoes().isEmpty()) {
                item.getNfSaidaItemResultadoDimensoes().forEach(d -> {

                    final BigDecimal valorTotalCentroResutado = d.getNfSaidaItemResultadoDimensaoCentroResultados().stream()
                            .filter(c -> (c.getStatus() & 1L) == 0)
                            .map(NFSaidaItemResultadoDimensaoCentroResultado::getValor).reduce(BigDecimal.ZERO, BigDecimal::add)
                            .setScale(2, HALF_EVEN);

                    if (valorTotalCentroResutado.doubleValue() != d.getValor().doubleValue()){
                        throw new ValidacaoException("O valor total do(s) centro de resultado(s) deve ser igual ao valor total da dimensão.");
                    }
                });
            }
        });
    }

    private void validarCentroResultadoEhPlanoContas(final NFSaida nfSaida) {

        nfSaida.getNfSaidaItens().forEach(f -> {
            // Throws for an item with no active item-level dimension (status not 1) when it also
            // has either no active conta gerencial, or no active conta gerencial holding an active
            // dimension. An item passes with an active dimension of its own, or with an active
            // conta gerencial that has an active dimension.
            if ((f.getMovimentoContaGerenciais().stream().noneMatch(r -> !r.getStatus().equals(1L)) || f.getMovimentoContaGerenciais().stream().noneMatch(r -> !r.getStatus().equals(1L) && r.getMovimentoResultadoDimensoes().stream().anyMatch(m -> !m.getStatus().equals(1L))))
                    && f.getNfSaidaItemResultadoDimensoes().stream().noneMatch(r -> !r.getStatus().equals(1L))
            ) throw new ValidacaoException("Deve ser informado o centro de resultado e o plano de contas gerencial nos itens ou nas formas de pagamento.");
        });
    }

    /**
     * Rebuilds the client shape after loading. The two definirModelo calls first reattach
     * dimensions to their conta gerencial rows through the link rows. Only after that are the DTO
     * lists built, so the plain dimension lists keep only dimensions that were not moved under a
     * conta.
     */
    private void montarDTORateioDimensao(final NFSaida nfSaida) {

        definirModeloNFSaidaItemContaGerencialResultadoDimensao(nfSaida);
        definirModeloNFSaidaContaGerencialResultadoDimensao(nfSaida);
        montarDTOContaGerencial(nfSaida);
        montarDTOContaGerencialItens(nfSaida);
        montarDTOResultadoDimensao(nfSaida);
        montarDTOResultadoDimensaoItens(nfSaida);

    }

    /**
     * For each note-level conta gerencial, creates a MovimentoContaGerencialDTO with the row's
     * fields merged in and its dimensions converted to DTOs, and adds it to the note's
     * movimentoContaGerenciais.
     */
    private void montarDTOContaGerencial(final NFSaida nfSaida) {

        nfSaida.getNfSaidaContaGerenciais().forEach(nfSaidaContaGerencial -> {
            MovimentoContaGerencialDTO movimentoContaGerencial = new MovimentoContaGerencialDTO();
            EntidadeBase.merge(nfSaidaContaGerencial, movimentoContaGerencial);

            nfSaidaContaGerencial.getNfSaidaContaGerencialResultadoDimensoes().forEach(contaResultadoDimensao -> {
                final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoParaODTO(contaResultadoDimensao, nfSaida);
                movimentoContaGerencial.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
            });

            nfSaida.getMovimentoContaGerenciais().add(movimentoContaGerencial);
        });
    }

    /**
     * Converts the note's remaining dimension rows into DTOs on movimentoResultadoDimensoes.
     */
    private void montarDTOResultadoDimensao(final NFSaida nfSaida) {

        nfSaida.getNfSaidaResultadoDimensoes().forEach(resultadoDimensao -> {
            final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoParaODTO(resultadoDimensao, nfSaida);
            nfSaida.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
        });
    }

    /**
     * Copies one note-level dimension and its centro de resultado and distribution-rule children
     * into a new DTO, merging fields at each level. The nfSaida argument is not read.
     */
    private MovimentoResultadoDimensaoDTO copiarCentroResultadoDistribuicaoParaODTO(final NFSaidaResultadoDimensao resultadoDimensao, final NFSaida nfSaida) {
        final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = new MovimentoResultadoDimensaoDTO();
        EntidadeBase.merge(resultadoDimensao, movimentoResultadoDimensao);

        resultadoDimensao.getNfSaidaResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
            MovimentoResultadoDimensaoCentroResultadoDTO movimentoResultadoDimensaoCentroResultado = new MovimentoResultadoDimensaoCentroResultadoDTO();
            EntidadeBase.merge(resultadoDimensaoCentroResultado, movimentoResultadoDimensaoCentroResultado);
            movimentoResultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().add(movimentoResultadoDimensaoCentroResultado);
        });

        resultadoDimensao.getNfSaidaResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
            MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO movimentoResultadoDimensaoResultadoDistribuicao = new MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO();
            EntidadeBase.merge(resultadoDimensaoDistribuicao, movimentoResultadoDimensaoResultadoDistribuicao);
            movimentoResultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().add(movimentoResultadoDimensaoResultadoDistribuicao);
        });

        return movimentoResultadoDimensao;
    }

    /**
     * Item-level counterpart of montarDTOContaGerencial, filling each item's
     * movimentoContaGerenciais.
     */
    private void montarDTOContaGerencialItens(final NFSaida nfSaida) {

        nfSaida.getNfSaidaItens().forEach(nfSaidaItem -> {
            nfSaidaItem.getNfSaidaItemContaGerenciais().forEach(nfSaidaContaGerencial -> {
                MovimentoContaGerencialDTO movimentoContaGerencial = new MovimentoContaGerencialDTO();
                EntidadeBase.merge(nfSaidaContaGerencial, movimentoContaGerencial);

                nfSaidaContaGerencial.getNfSaidaItemContaGerencialResultadoDimensoes().forEach(contaResultadoDimensao -> {
                    final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoItemParaODTO(contaResultadoDimensao, nfSaidaItem);
                    movimentoContaGerencial.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
                });

                nfSaidaItem.getMovimentoContaGerenciais().add(movimentoContaGerencial);
            });
        });
    }

    /**
     * Converts each item's remaining dimension rows into DTOs on the item's
     * movimentoResultadoDimensoes.
     */
    private void montarDTOResultadoDimensaoItens(final NFSaida nfSaida) {

        nfSaida.getNfSaidaItens().forEach(nfSaidaItem -> {
            nfSaidaItem.getNfSaidaItemResultadoDimensoes().forEach(resultadoDimensao -> {
                final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoItemParaODTO(resultadoDimensao, nfSaidaItem);
                nfSaidaItem.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
            });
        });
    }

    /**
     * Item-level copy of a dimension with its centros and rules into a DTO; the nfSaidaItem
     * argument is not read.
     */
    private MovimentoResultadoDimensaoDTO copiarCentroResultadoDistribuicaoItemParaODTO(final NFSaidaItemResultadoDimensao resultadoDimensao, final NFSaidaItem nfSaidaItem) {
        final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = new MovimentoResultadoDimensaoDTO();
        EntidadeBase.merge(resultadoDimensao, movimentoResultadoDimensao);

        resultadoDimensao.getNfSaidaItemResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
            MovimentoResultadoDimensaoCentroResultadoDTO movimentoResultadoDimensaoCentroResultado = new MovimentoResultadoDimensaoCentroResultadoDTO();
            EntidadeBase.merge(resultadoDimensaoCentroResultado, movimentoResultadoDimensaoCentroResultado);

            movimentoResultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().add(movimentoResultadoDimensaoCentroResultado);
        });

        resultadoDimensao.getNfSaidaItemResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
            MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO movimentoResultadoDimensaoResultadoDistribuicao = new MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO();
            EntidadeBase.merge(resultadoDimensaoDistribuicao, movimentoResultadoDimensaoResultadoDistribuicao);

            movimentoResultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().add(movimentoResultadoDimensaoResultadoDistribuicao);
        });

        return movimentoResultadoDimensao;
    }

    /**
     * Turns the client's DTO lists on the note and its items into allocation entities with
     * back-references set. It must run before validate, because validaRateio and
     * validarCentroResultadoEhPlanoContas read the entity lists it fills. It appends to the entity
     * lists and does not clear them first.
     */
    public void carregarRateioDimensaoDoDTO(final NFSaida nfSaida) {

        carregarContaGerencialDoDTO(nfSaida);
        carregarContaGerencialItensDoDTO(nfSaida);
        carregarResultadoDimensaoDoDTO(nfSaida);
        carregarResultadoDimensaoItensDoDTO(nfSaida);

    }

    private void carregarContaGerencialDoDTO(final NFSaida nfSaida) {
        // Each DTO conta gerencial becomes an NFSaidaContaGerencial holding its converted
        // dimensions. Both the conta and its dimensions get the note as their parent.
        nfSaida.getMovimentoContaGerenciais().forEach(movimentoContaGerencial -> {
            NFSaidaContaGerencial nfSaidaContaGerencial = new NFSaidaContaGerencial();
            EntidadeBase.merge(movimentoContaGerencial, nfSaidaContaGerencial);

            movimentoContaGerencial.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
                final NFSaidaResultadoDimensao nfSaidaResultadoDimensao = new NFSaidaResultadoDimensao();
                EntidadeBase.merge(resultadoDimensao, nfSaidaResultadoDimensao);

                copiarResultadoDimensaoCentroResultadoDoDTO(nfSaidaResultadoDimensao, resultadoDimensao);
                copiarResultadoDimensaoResultadoDistribuicaoDoDTO(nfSaidaResultadoDimensao, resultadoDimensao);

                nfSaidaResultadoDimensao.setNfSaida(nfSaida);
                nfSaidaContaGerencial.getNfSaidaContaGerencialResultadoDimensoes().add(nfSaidaResultadoDimensao);
            });

            nfSaida.getNfSaidaContaGerenciais().add(nfSaidaContaGerencial);
            nfSaidaContaGerencial.setNfSaida(nfSaida);
        });
    }

    private void carregarResultadoDimensaoDoDTO(final NFSaida nfSaida) {

        // Each DTO dimension on the note becomes an NFSaidaResultadoDimensao with its centros and
        // rules, appended to the note's dimension list.
        nfSaida.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
            final NFSaidaResultadoDimensao nfSaidaResultadoDimensao = new NFSaidaResultadoDimensao();
            EntidadeBase.merge(resultadoDimensao, nfSaidaResultadoDimensao);

            copiarResultadoDimensaoCentroResultadoDoDTO(nfSaidaResultadoDimensao, resultadoDimensao);

            copiarResultadoDimensaoResultadoDistribuicaoDoDTO(nfSaidaResultadoDimensao, resultadoDimensao);

            nfSaidaResultadoDimensao.setNfSaida(nfSaida);
            nfSaida.getNfSaidaResultadoDimensoes().add(nfSaidaResultadoDimensao);
        });
    }

    private void carregarContaGerencialItensDoDTO(final NFSaida nfSaida) {

        // Item-level version: each item's DTO conta gerencial becomes an NFSaidaItemContaGerencial
        // whose dimensions point back to that item.
        nfSaida.getNfSaidaItens().forEach(nfSaidaItem -> {
            nfSaidaItem.getMovimentoContaGerenciais().forEach(movimentoContaGerencial -> {
                NFSaidaItemContaGerencial nfSaidaItemContaGerencial = new NFSaidaItemContaGerencial();
                EntidadeBase.merge(movimentoContaGerencial, nfSaidaItemContaGerencial);

                movimentoContaGerencial.getMovimentoResultadoDimensoes().forEach(movimentoResultadoDimensao -> {
                    final NFSaidaItemResultadoDimensao nfsaidaItemResultadoDimensao = new NFSaidaItemResultadoDimensao();
                    EntidadeBase.merge(movimentoResultadoDimensao, nfsaidaItemResultadoDimensao);

                    copiarResultadoDimensaoCentroResultaItemDoDTO(nfsaidaItemResultadoDimensao, movimentoResultadoDimensao);
                    copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(nfsaidaItemResultadoDimensao, movimentoResultadoDimensao);

                    nfsaidaItemResultadoDimensao.setNfSaidaItem(nfSaidaItem);
                    nfSaidaItemContaGerencial.getNfSaidaItemContaGerencialResultadoDimensoes().add(nfsaidaItemResultadoDimensao);
                });

                nfSaidaItemContaGerencial.setNfSaidaItem(nfSaidaItem);
                nfSaidaItem.getNfSaidaItemContaGerenciais().add(nfSaidaItemContaGerencial);
            });
        });
    }

    private void carregarResultadoDimensaoItensDoDTO(final NFSaida nfSaida) {

        // Appends converted dimensions from each item's DTO list to the item's own dimension list.
        nfSaida.getNfSaidaItens().forEach(nfSaidaItem -> {
            nfSaidaItem.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
                final NFSaidaItemResultadoDimensao nfSaidaItemResultadoDimensao = new NFSaidaItemResultadoDimensao();
                EntidadeBase.merge(resultadoDimensao, nfSaidaItemResultadoDimensao);

                copiarResultadoDimensaoCentroResultaItemDoDTO(nfSaidaItemResultadoDimensao, resultadoDimensao);
                copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(nfSaidaItemResultadoDimensao, resultadoDimensao);

                nfSaidaItemResultadoDimensao.setNfSaidaItem(nfSaidaItem);
                nfSaidaItem.getNfSaidaItemResultadoDimensoes().add(nfSaidaItemResultadoDimensao);
            });
        });
    }

    private void copiarResultadoDimensaoCentroResultadoDoDTO(NFSaidaResultadoDimensao nfSaidaResultadoDimensao, MovimentoResultadoDimensaoDTO resultadoDimensao) {

        // Creates one entity per DTO centro de resultado, merges its fields and links it to the
        // given dimension.
        resultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
            final NFSaidaResultadoDimensaoCentroResultado nfSaidaResultadoDimensaoCentroResultado = new NFSaidaResultadoDimensaoCentroResultado();
            EntidadeBase.merge(resultadoDimensaoCentroResultado, nfSaidaResultadoDimensaoCentroResultado);
            nfSaidaResultadoDimensaoCentroResultado.setNfSaidaResultadoDimensao(nfSaidaResultadoDimensao);
            nfSaidaResultadoDimensao.getNfSaidaResultadoDimensaoCentroResultados().add(nfSaidaResultadoDimensaoCentroResultado);
        });
    }

    private void copiarResultadoDimensaoResultadoDistribuicaoDoDTO(NFSaidaResultadoDimensao nfSaidaResultadoDimensao, MovimentoResultadoDimensaoDTO resultadoDimensao) {

        // Creates one entity per DTO distribution rule and links it to the given dimension.
        resultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
            final NFSaidaResultadoDimensaoResultadoDistribuicaoRegra nfSaidaResultadoDimensaoResultadoDistribuicaoRegra = new NFSaidaResultadoDimensaoResultadoDistribuicaoRegra();
            EntidadeBase.merge(resultadoDimensaoDistribuicao, nfSaidaResultadoDimensaoResultadoDistribuicaoRegra);
            nfSaidaResultadoDimensaoResultadoDistribuicaoRegra.setNfSaidaResultadoDimensao(nfSaidaResultadoDimensao);
            nfSaidaResultadoDimensao.getNfSaidaResultadoDimensaoResultadoDistribuicaoRegras().add(nfSaidaResultadoDimensaoResultadoDistribuicaoRegra);
        });
    }

    private void copiarResultadoDimensaoCentroResultaItemDoDTO(NFSaidaItemResultadoDimensao nfSaidaItemResultadoDimensao, MovimentoResultadoDimensaoDTO resultadoDimensao) {

        // Item-level counterpart for centros de resultado.
        resultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
            final NFSaidaItemResultadoDimensaoCentroResultado nfSaidaItemResultadoDimensaoCentroResultado = new NFSaidaItemResultadoDimensaoCentroResultado();
            EntidadeBase.merge(resultadoDimensaoCentroResultado, nfSaidaItemResultadoDimensaoCentroResultado);
            nfSaidaItemResultadoDimensaoCentroResultado.setNfSaidaItemResultadoDimensao(nfSaidaItemResultadoDimensao);
            nfSaidaItemResultadoDimensao.getNfSaidaItemResultadoDimensaoCentroResultados().add(nfSaidaItemResultadoDimensaoCentroResultado);
        });
    }

    private void copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(NFSaidaItemResultadoDimensao nfSaidaItemResultadoDimensao, MovimentoResultadoDimensaoDTO resultadoDimensao) {

        // Item-level counterpart for distribution rules.
        resultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
            final NFSaidaItemResultadoDimensaoResultadoDistribuicaoRegra nfSaidaItemResultadoDimensaoResultadoDistribuicaoRegra = new NFSaidaItemResultadoDimensaoResultadoDistribuicaoRegra();
            EntidadeBase.merge(resultadoDimensaoDistribuicao, nfSaidaItemResultadoDimensaoResultadoDistribuicaoRegra);
            nfSaidaItemResultadoDimensaoResultadoDistribuicaoRegra.setNfSaidaItemResultadoDimensao(nfSaidaItemResultadoDimensao);
            nfSaidaItemResultadoDimensao.getNfSaidaItemResultadoDimensaoResultadoDistribuicaoRegras().add(nfSaidaItemResultadoDimensaoResultadoDistribuicaoRegra);
        });
    }

    /**
     * Reverses the extraction done on save. Through each centro de resultado link, it finds the
     * item dimension and moves it from the item's list to the conta gerencial's list when the
     * conta does not yet hold a dimension with the same ResultadoDimensao id. A dimension with
     * several centros therefore moves once.
     */
    private void definirModeloNFSaidaItemContaGerencialResultadoDimensao(final NFSaida nfSaida) {

        nfSaida.getNfSaidaItens().forEach(nfSaidaItem -> {
            nfSaidaItem.getNfSaidaItemContaGerenciais().forEach(nfSaidaItemContaGerencial -> {
                nfSaidaItemContaGerencial.getNfSaidaItemContaGerencialNFSaidaItemCentroResultados().forEach(nfSaidaItemContaGerencialNFSaidaItemCentroResultado -> {
                    NFSaidaItemResultadoDimensao nfSaidaItemResultadoDimensao = nfSaidaItemContaGerencialNFSaidaItemCentroResultado.getNfSaidaItemResultadoDimensaoCentroResultado().getNfSaidaItemResultadoDimensao();

                    if (nfSaidaItemContaGerencial.getNfSaidaItemContaGerencialResultadoDimensoes().stream().noneMatch(nfSaidaItemContaGerencialResultadoDimensao -> nfSaidaItemContaGerencialResultadoDimensao.getResultadoDimensao().getId().equals(nfSaidaItemResultadoDimensao.getResultadoDimensao().getId()))) {
                        nfSaidaItemContaGerencial.getNfSaidaItemContaGerencialResultadoDimensoes().add(nfSaidaItemResultadoDimensao);
                        nfSaidaItem.getNfSaidaItemResultadoDimensoes().remove(nfSaidaItemResultadoDimensao);
                    }
                });
            });
        });
    }

    /**
     * Note-level counterpart: dimensions reached through centro links move from the note's list to
     * the conta gerencial's list, with the same ResultadoDimensao id check preventing duplicates.
     */
    private void definirModeloNFSaidaContaGerencialResultadoDimensao(final NFSaida nfSaida) {

        nfSaida.getNfSaidaContaGerenciais().forEach(nfSaidaContaGerencial -> {
                    nfSaidaContaGerencial.getNfSaidaContaGerencialNFSaidaCentroResultados().forEach(nfSaidaContaGerencialNFSaidaCentroResultado -> {
                        NFSaidaResultadoDimensao nfSaidaResultadoDimensao = nfSaidaContaGerencialNFSaidaCentroResultado.getNfSaidaResultadoDimensaoCentroResultado().getNfSaidaResultadoDimensao();
                        if (nfSaidaContaGerencial.getNfSaidaContaGerencialResultadoDimensoes().stream().noneMatch(nfSaidaContaGerencialResultadoDimensao -> nfSaidaContaGerencialResultadoDimensao.getResultadoDimensao().getId().equals(nfSaidaResultadoDimensao.getResultadoDimensao().getId()))) {
                            nfSaidaContaGerencial.getNfSaidaContaGerencialResultadoDimensoes().add(nfSaidaResultadoDimensao);
                            nfSaida.getNfSaidaResultadoDimensoes().remove(nfSaidaResultadoDimensao);
                        }
                    });
                }
        );
    }

    /**
     * Applies only to financial operations. It looks for one received title with emissão,
     * vencimento, percentual and valorBruto all set. When none is found and any payment uses
     * especie DINHEIRO or BOLETO_BANCARIO, it throws "Título não informado!".
     */
    public void validarTitulo(final NFSaida nfSaida) {

        if (!getOperacao(nfSaida).getFinanceiro()) return;
        final NFSaidaTituloReceber nfSaidaTituloReceber = nfSaida.getNfSaidaTituloRecebidos()
                .stream().filter(f -> Objects.nonNull(f.getEmissao()) && Objects.nonNull(f.getVencimento()) && Objects.nonNull(f.getPercentual()) && Objects.nonNull(f.getValorBruto()))
                .findFirst().orElse(null);

        if (Objects.isNull(nfSaidaTituloReceber) &&
                (nfSaida.getNfSaidaPagamentos().stream().anyMatch(p -> p.getFormaPagamento().getEspecie().equals(EspecieEnum.DINHEIRO.getValue()) ||
                        p.getFormaPagamento().getEspecie().equals(EspecieEnum.BOLETO_BANCARIO.getValue())))) throw new ValidacaoException("Título não informado!");
    }

    /**
     * Recomputes frete, acréscimo and valorLiquido of every item from the note's additional
     * expenses. Item values are reset first, then each note-level expense is spread according to
     * its distribuicaoTipo, and finally expenses that exist only on items are added back.
     */
    public NFSaida calculaDespesaAdicional(NFSaida nfSaida, Integer index) {

        final List<Long> idsDespesaItemNaoZera = new ArrayList<>();

        // Ids of the expenses declared on the note itself; entries without a despesaAdicional are
        // skipped.
        final List<Long> idsDespesa = nfSaida.getNfSaidaDespesaAdicionais().stream()
                .filter(daf -> Objects.nonNull(daf.getDespesaAdicional()))
                .map(da -> da.getDespesaAdicional().getId()).collect(Collectors.toList());

        nfSaida.getNfSaidaItens().forEach(nfi -> {
            // Collects, without duplicates, the ids of item expenses that the note does not
            // declare. These item-only expenses keep their values through the reset and are added
            // back by calculaDespesaAdicionalPorItem. For example, if the note declares {1} and
            // the items carry {1, 2, 2}, the list becomes [2].
            idsDespesaItemNaoZera.addAll(nfi.getNfSaidaItemDespesaAdicionais().stream().filter(nfsf -> Objects.nonNull(nfsf.getDespesaAdicional()) && !idsDespesaItemNaoZera.contains(nfsf.getDespesaAdicional().getId()) && !idsDespesa.contains(nfsf.getDespesaAdicional().getId()))
                    .map(nfda -> nfda.getDespesaAdicional().getId()).collect(Collectors.toList()));
        });

        // Items holding any expense not marked compoEDistribuicao get frete and acréscimo cleared,
        // their liquid value recomputed and their note-declared expense values zeroed. The next
        // loop then clears frete and acréscimo on every item.
        nfSaida.getNfSaidaItens().stream().filter(nfi -> nfi.getNfSaidaItemDespesaAdicionais().stream().anyMatch(nfid -> !nfid.getCompoEDistribuicao())).forEach(nfit -> {
            nfit.setAcrescimo(ZERO);
            nfit.setValorFrete(ZERO);
            nfit.setValorLiquido(camposItemSoma(nfit));
            nfit.getNfSaidaItemDespesaAdicionais().stream().filter(nfsf -> !idsDespesaItemNaoZera.contains(nfsf.getDespesaAdicional().getId())).forEach(nfida -> nfida.setValor(ZERO));
        });

        // Clears every item before redistribution, so repeating the calculation does not add the
        // same expense twice. Only item-only expenses keep their stored valor. Here every item
        // expense row must have a despesaAdicional.
        nfSaida.getNfSaidaItens().forEach(nfi -> {
            nfi.setAcrescimo(ZERO);
            nfi.setValorFrete(ZERO);
            nfi.getNfSaidaItemDespesaAdicionais().stream().filter(nfsf -> !idsDespesaItemNaoZera.contains(nfsf.getDespesaAdicional().getId())).forEach(nfida -> nfida.setValor(ZERO));
        });

        final List<BigDecimal> despesaAdiValores = new ArrayList<>();

        final List<Long> idsDespesaItem = new ArrayList<>();
        // Holds all expense ids present on any item, deduplicated. The distribution methods use it
        // to tell expenses already placed on items from those that still need new item rows.
        nfSaida.getNfSaidaItens().forEach(nfi -> {
            idsDespesaItem.addAll(nfi.getNfSaidaItemDespesaAdicionais().stream().filter(nfsf -> !idsDespesaItem.contains(nfsf.getDespesaAdicional().getId()))
                    .map(nfda -> nfda.getDespesaAdicional().getId()).collect(Collectors.toList()));
        });

        nfSaida.getNfSaidaDespesaAdicionais().forEach(nfd -> {
            // Records the value of each note expense that is distributed; NENHUM expenses are not
            // recorded.
            if (!nfd.getDistribuicaoTipo().equals(DistribuicaoTipoEnum.NENHUM.getValue())) {
                despesaAdiValores.add(nfd.getValor());
            }

            // Dispatches on distribuicaoTipo. QUANTIDADE weights by item quantity, VALOR_TOTAL by
            // gross value, and NUMERO_DE_ITENS splits evenly; NENHUM only recomputes liquid
            // values. Each branch recomputes valorLiquido for every item it visits.
            if (nfd.getDistribuicaoTipo().equals(QUANTIDADE.getValue())) {
                calculaDespesaAdicionalQuantidade(nfSaida, nfd, despesaAdiValores, idsDespesaItem);
            } else if (nfd.getDistribuicaoTipo().equals(NUMERO_DE_ITENS.getValue())) {
                calculaDespesaAdicionalNumeroItens(nfSaida, nfd, idsDespesaItem, idsDespesaItemNaoZera);
            } else if (nfd.getDistribuicaoTipo().equals(DistribuicaoTipoEnum.VALOR_TOTAL.getValue())) {
                calculaDespesaAdicionalValorTotal(nfSaida, nfd, despesaAdiValores, idsDespesaItem);
            } else if (nfd.getDistribuicaoTipo().equals(NENHUM.getValue())) {
                nfSaida.getNfSaidaItens().forEach(nfi -> nfi.setValorLiquido(camposItemSoma(nfi)));
            }

        });
        // Adds item-only expenses back into frete or acréscimo and recomputes each item's liquid
        // value last, so the final valorLiquido includes both distributed and item-only expenses.
        calculaDespesaAdicionalPorItem(nfSaida, idsDespesaItemNaoZera);
        return nfSaida;
    }

    public NFSaida calculaDespesaAdicionalQuantidade(NFSaida nfSaida, NFSaidaDespesaAdicional nfSaidaDespesaAdicional, List<BigDecimal> despesaAdiValores, List<Long> idsDespesaItem) {
        return calculaDespesaAdicionalQuantidadeValorTotal(nfSaida, nfSaidaDespesaAdicional, despesaAdiValores, idsDespesaItem, FALSE);
    }

    public NFSaida calculaDespesaAdicionalValorTotal(NFSaida nfSaida, NFSaidaDespesaAdicional nfSaidaDespesaAdicional, List<BigDecimal> despesaAdiValores, List<Long> idsDespesaItem) {
        return calculaDespesaAdicionalQuantidadeValorTotal(nfSaida, nfSaidaDespesaAdicional, despesaAdiValores, idsDespesaItem, TRUE);
    }

    /**
     * Splits an expense evenly by item count. When some item already carries this expense, an item
     * with at least one expense row shares it only if it carries this expense as distributed.
     * Otherwise the item gets a new distributed row with an equal share over all items of the
     * note. FRETE expenses go to valorFrete and other types to acréscimo.
     */
    public NFSaida calculaDespesaAdicionalNumeroItens(NFSaida nfSaida, NFSaidaDespesaAdicional nfSaidaDespesaAdicional, List<Long> idsDespesaItem, List<Long> idsDespesaItemNaoZera) {

        final List<BigDecimal> valorItens = new ArrayList<>();

        nfSaida.getNfSaidaItens().forEach(nfi -> {

            if (!nfi.getNfSaidaItemDespesaAdicionais().isEmpty() && idsDespesaItem.contains(nfSaidaDespesaAdicional.getDespesaAdicional().getId())) {
                if (idsDespesaItem.contains(nfSaidaDespesaAdicional.getDespesaAdicional().getId())) {
                    // Lists the expenses this item carries as distributed; the item takes a share
                    // only when the note's expense is among them.
                    final List<DespesaAdicionalR> itemDespesasAdicionais = nfi.getNfSaidaItemDespesaAdicionais().stream().filter(nfidf -> nfidf.getCompoEDistribuicao()).map(mnfsa -> mnfsa.getDespesaAdicional()).collect(Collectors.toList());

                    if (itemDespesasAdicionais.contains(nfSaidaDespesaAdicional.getDespesaAdicional())) {

                        // Selects the items that carry this expense with compoEDistribuicao TRUE;
                        // their count is the divisor for the share.
                        final List<NFSaidaItem> numItens = nfSaida.getNfSaidaItens().stream().filter(nfsif -> nfsif.getNfSaidaItemDespesaAdicionais().stream().filter(nfsda -> nfsda.getCompoEDistribuicao().equals(TRUE) && nfsda.getDespesaAdicional().equals(nfSaidaDespesaAdicional.getDespesaAdicional())).count() > 0).collect(Collectors.toList());

                        // Equal share rounded HALF_EVEN to 2 places; for example, 10.00 over 3
                        // items gives 3.33.
                        final BigDecimal calculoPorItem = nfSaidaDespesaAdicional.getValor().divide(new BigDecimal(numItens.size()), 2, HALF_EVEN);

                        final BigDecimal calculoPorItemNovo = calculaNovoItem(nfSaida, nfSaidaDespesaAdicional, valorItens, calculoPorItem, nfi);

                        if (nfSaidaDespesaAdicional.getDespesaAdicional().getTipo().equals(TipoDespesaAdicionalEnum.FRETE.getValue())) {
                            nfi.setValorFrete(nfi.getValorFrete().add(calculoPorItemNovo).setScale(2, HALF_EVEN));
                        } else {

                            nfi.setAcrescimo(nfi.getAcrescimo().add(calculoPorItemNovo).setScale(2, HALF_EVEN));
                        }

                        nfi.getNfSaidaItemDespesaAdicionais().stream().filter(nfidf -> nfidf.getDespesaAdicional().getId().equals(nfSaidaDespesaAdicional.getDespesaAdicional().getId())).forEach(nfida -> {
                            nfida.setValor(calculoPorItemNovo);
                        });
                    }
                }
            } else {
                // A new distributed row is created for the item so the share is recorded against
                // it.
                final NFSaidaItemDespesaAdicional nfSaidaItemDespesaAdicional = new NFSaidaItemDespesaAdicional();

                nfSaidaItemDespesaAdicional.setDespesaAdicional(nfSaidaDespesaAdicional.getDespesaAdicional());
                nfSaidaItemDespesaAdicional.setCompoEDistribuicao(TRUE);

                // The divisor here is every item of the note, not only those carrying the expense.
                final BigDecimal calculoPorItem = nfSaidaDespesaAdicional.getValor().divide(new BigDecimal(nfSaida.getNfSaidaItens().size()), 2, HALF_EVEN);

                final BigDecimal calculoPorItemNovo = calculaNovoItem(nfSaida, nfSaidaDespesaAdicional, valorItens, calculoPorItem, nfi);

                if (!nfSaidaDespesaAdicional.getDespesaAdicional().getTipo().equals(TipoDespesaAdicionalEnum.FRETE.getValue())) {
                    nfi.setAcrescimo(nfi.getAcrescimo().add(calculoPorItemNovo));
                } else {
                    nfi.setValorFrete(nfi.getValorFrete().add(calculoPorItemNovo));
                }
                nfSaidaItemDespesaAdicional.setValor(calculoPorItemNovo);
                nfi.getNfSaidaItemDespesaAdicionais().add(nfSaidaItemDespesaAdicional);
            }

            nfi.setValorLiquido(camposItemSoma(nfi));
        });

        return nfSaida;
    }

    /**
     * Records the share and, for the note's last item, adds the remainder so the shares add up to
     * the expense. For example, 10.00 over 3 items gives 3.33 and 3.33; at the third, valorItens
     * sums (floored) to 9.99 and the method returns 3.33 + 0.01 = 3.34. The correction applies
     * only when the item passed is the last element of getNfSaidaItens().
     */
    private BigDecimal calculaNovoItem(NFSaida nfSaida, NFSaidaDespesaAdicional nfSaidaDespesaAdicional, List<BigDecimal> valorItens, BigDecimal calculoPorItem, NFSaidaItem nfi) {
        valorItens.add(calculoPorItem);
        final boolean ultimoObj = (nfSaida.getNfSaidaItens().indexOf(nfi) == (nfSaida.getNfSaidaItens().size() - 1));

        final BigDecimal somaValItem = valorItens.stream().reduce(BigDecimal.valueOf(0.0), BigDecimal::add).setScale(2, RoundingMode.FLOOR);

        return !ultimoObj ? calculoPorItem : calculoPorItem.add(nfSaidaDespesaAdicional.getValor().subtract(somaValItem));
    }

    /**
     * Adds each item-only expense marked compoEDistribuicao to valorFrete when its type is FRETE
     * and to acréscimo otherwise, then recomputes the item's liquid value.
     */
    private NFSaida calculaDespesaAdicionalPorItem(NFSaida nfSaida, List<Long> idsDespesaItemNaoZera) {

        nfSaida.getNfSaidaItens().forEach(nfi -> {
            nfi.getNfSaidaItemDespesaAdicionais().stream().filter(nfidf -> idsDespesaItemNaoZera.contains(nfidf.getDespesaAdicional().getId())).forEach(nfid -> {
                if (nfid.getCompoEDistribuicao() && nfid.getDespesaAdicional().getTipo().equals(TipoDespesaAdicionalEnum.FRETE.getValue())) {
                    nfi.setValorFrete(nfi.getValorFrete().add(nfid.getValor()));
                } else if (nfid.getCompoEDistribuicao()) {
                    nfi.setAcrescimo(nfi.getAcrescimo().add(nfid.getValor()));
                }
            });
            nfi.setValorLiquido(camposItemSoma(nfi));
        });

        return nfSaida;
    }

    /**
     * Spreads an expense in proportion to each item's quantidade (qtdValBruto FALSE) or valorBruto
     * (TRUE). Weights come from calculaPercentual at 2 decimals, and the note's last item absorbs
     * the difference between the expense and the summed shares. Expenses not yet on any item, or
     * items with no expense rows, get new distributed rows weighted over all items. Expenses
     * already on items are weighted only over the items carrying them as distributed.
     */
    public NFSaida calculaDespesaAdicionalQuantidadeValorTotal(NFSaida nfSaida, NFSaidaDespesaAdicional nfSaidaDespesaAdicional, List<BigDecimal> despesaAdiValores, List<Long> idsDespesaItem, Boolean qtdValBruto) {

        final List<BigDecimal> valoresIndividuais = new ArrayList<>();

        nfSaida.getNfSaidaItens().forEach(nfi -> {
            if (nfSaidaDespesaAdicional.getDespesaAdicional() != null && (nfi.getNfSaidaItemDespesaAdicionais().isEmpty() || !idsDespesaItem.contains(nfSaidaDespesaAdicional.getDespesaAdicional().getId()))) {
                final NFSaidaItemDespesaAdicional nfSaidaItemDespesaAdicional = new NFSaidaItemDespesaAdicional();

                nfSaidaItemDespesaAdicional.setDespesaAdicional(nfSaidaDespesaAdicional.getDespesaAdicional());
                nfSaidaItemDespesaAdicional.setCompoEDistribuicao(TRUE);

                final BigDecimal valorSomado;
                // Total weight over every item of the note. It is recomputed for each item but
                // does not change inside the loop.
                if (qtdValBruto) valorSomado = nfSaida.getNfSaidaItens().stream().map(NFSaidaItem::getValorBruto).reduce(BigDecimal.ZERO, BigDecimal::add);
                else valorSomado = nfSaida.getNfSaidaItens().stream().map(NFSaidaItem::getQuantidade).reduce(BigDecimal.ZERO, BigDecimal::add);

                final BigDecimal valorIndividual;
                // For example, with three items of quantity 1 and an expense of 10.00, each weight
                // is 1/3 → 0.33, so each share is 3.3000.
                if (qtdValBruto) valorIndividual = calculaPercentual(valorSomado, nfi.getValorBruto()).multiply(nfSaidaDespesaAdicional.getValor());
                else valorIndividual = calculaPercentual(valorSomado, nfi.getQuantidade()).multiply(nfSaidaDespesaAdicional.getValor());

                valoresIndividuais.add(valorIndividual);

                // Continuing the example, at the third item the shares sum to 9.90, so it gets
                // 3.3000 + (10.00 − 9.90) = 3.40 and the total is 10.00.
                final boolean ultimoObj = (nfSaida.getNfSaidaItens().indexOf(nfi) == (nfSaida.getNfSaidaItens().size() - 1));

                final BigDecimal somaValItem = valoresIndividuais.stream().reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_EVEN);

                final BigDecimal valorIndividualNovo = !ultimoObj ? valorIndividual : valorIndividual.add(nfSaidaDespesaAdicional.getValor().subtract(somaValItem));

                if (nfSaidaDespesaAdicional.getDespesaAdicional().getTipo().equals(TipoDespesaAdicionalEnum.FRETE.getValue())) {
                    nfi.setValorFrete(nfi.getValorFrete().add(valorIndividualNovo.setScale(2, HALF_EVEN)));
                } else {
                    nfi.setAcrescimo(nfi.getAcrescimo().add(valorIndividualNovo).setScale(2, HALF_EVEN));
                }

                nfSaidaItemDespesaAdicional.setValor(valorIndividualNovo);
                nfi.getNfSaidaItemDespesaAdicionais().add(nfSaidaItemDespesaAdicional);
            } else if (nfSaidaDespesaAdicional.getDespesaAdicional() != null && idsDespesaItem.contains(nfSaidaDespesaAdicional.getDespesaAdicional().getId())) {

                // Expense already placed on items: this item takes part only if it carries the
                // expense as distributed.
                final List<DespesaAdicionalR> itemDespesasAdicionais = nfi.getNfSaidaItemDespesaAdicionais().stream().filter(nfidf -> nfidf.getCompoEDistribuicao()).map(mnfsa -> mnfsa.getDespesaAdicional()).collect(Collectors.toList());

                if (itemDespesasAdicionais.contains(nfSaidaDespesaAdicional.getDespesaAdicional())) {

                    // The weight base is limited to items carrying this expense as distributed.
                    // For example, items with valorBruto 100 and 300 that carry it, plus one that
                    // does not, get weights 0.25 and 0.75.
                    final BigDecimal valorSomado = nfSaida.getNfSaidaItens().stream().filter(nfsif -> nfsif.getNfSaidaItemDespesaAdicionais().stream().filter(nfsda -> nfsda.getCompoEDistribuicao().equals(TRUE) && nfsda.getDespesaAdicional().equals(nfSaidaDespesaAdicional.getDespesaAdicional())).count() > 0).map(nfsim -> qtdValBruto ? nfsim.getValorBruto() : nfsim.getQuantidade()).reduce(ZERO, BigDecimal::add);

                    final BigDecimal valorIndividual =
                            calculaPercentual(valorSomado, qtdValBruto ? nfi.getValorBruto() : nfi.getQuantidade()).multiply(nfSaidaDespesaAdicional.getValor()).setScale(2, HALF_EVEN);

                    valoresIndividuais.add(valorIndividual);

                    final Boolean ultimoObj = nfSaida.getNfSaidaItens().indexOf(nfi) == (nfSaida.getNfSaidaItens().size() - 1);

                    final BigDecimal somaValItem = valoresIndividuais.stream().reduce(ZERO, BigDecimal::add).setScale(2, HALF_EVEN);
                    final BigDecimal valorIndividualNovo = !ultimoObj ? valorIndividual : valorIndividual.add(nfSaidaDespesaAdicional.getValor().subtract(somaValItem));

                    if (nfSaidaDespesaAdicional.getDespesaAdicional().getTipo().equals(TipoDespesaAdicionalEnum.FRETE.getValue())) {
                        nfi.setValorFrete(nfi.getValorFrete().add(valorIndividualNovo).setScale(2, HALF_EVEN));
                    } else {
                        nfi.setAcrescimo(nfi.getAcrescimo().add(valorIndividualNovo).setScale(2, HALF_EVEN));
                    }

                    nfi.getNfSaidaItemDespesaAdicionais().stream().filter(nfidf -> nfidf.getCompoEDistribuicao() && nfidf.getDespesaAdicional().getId().equals(nfSaidaDespesaAdicional.getDespesaAdicional().getId())).forEach(nfida -> {
                        nfida.setValor(valorIndividualNovo);
                    });
                }
            }

            nfi.setValorLiquido(camposItemSoma(nfi));
        });
        return nfSaida;
    }

    /**
     * Computes valorBruto + frete + acréscimo − desconto, counting a null frete, acréscimo or
     * desconto as zero; valorBruto itself must be set. For example, 100.00 + 5.00 + 2.00 − 3.00 =
     * 104.00.
     */
    private BigDecimal camposItemSoma(NFSaidaItem nfSaidaItem) {
        return nfSaidaItem.getValorBruto().add(Objects.nonNull(nfSaidaItem.getValorFrete()) ? nfSaidaItem.getValorFrete() : BigDecimal.ZERO)
                .add(Objects.nonNull(nfSaidaItem.getAcrescimo()) ? nfSaidaItem.getAcrescimo() : BigDecimal.ZERO)
                .subtract(Objects.nonNull(nfSaidaItem.getDesconto()) ? nfSaidaItem.getDesconto() : BigDecimal.ZERO);
    }

    /**
     * Returns part ÷ total at scale 2, HALF_EVEN; for example, 2 / 3 gives 0.67. A zero total
     * makes BigDecimal.divide throw ArithmeticException.
     */
    public BigDecimal calculaPercentual(final BigDecimal quantidadeSomada, final BigDecimal quantidadeUnitario) {
        return quantidadeUnitario.divide(quantidadeSomada, 2, HALF_EVEN);
    }

    /**
     * For items whose product has unit-of-measure entries, takes the first entry flagged as base
     * and writes "fator sigla" to both the item and its produtoUnidadeMedidaFator. For example,
     * fator 12 with base sigla UN gives "12 UN". At least one entry must be flagged base,
     * otherwise Optional.get throws NoSuchElementException.
     */
    private void montaSiglaFator(List<NFSaidaItem> nfSaidaItens){
        nfSaidaItens.forEach(item -> {
            if(Objects.nonNull(item.getProduto().getProdutoUnidadeMedidas()) && !item.getProduto().getProdutoUnidadeMedidas().isEmpty()){
                final UnidadeMedidaDTO unidadeMedida =  item.getProduto().getProdutoUnidadeMedidas().stream()
                                            .filter(ProdutoUnidadeMedidaR::getBase)
                                            .map(mpf -> new UnidadeMedidaDTO(mpf.getUnidadeMedida().getId(),
                                                       mpf.getUnidadeMedida().getNome(),
                                                       mpf.getUnidadeMedida().getSigla(),
                                                       mpf.getBase()))
                                            .findFirst()
                                            .get();
                item.setFatorStr(item.getFator() + " " + unidadeMedida.getSigla());
                item.getProdutoUnidadeMedidaFator().setFatorStr(item.getFator() + " " + unidadeMedida.getSigla());
            }
        });
    }

    /**
     * Applies ListaUtilitario.removerItensExcluidosComIdNulo to the delivery and pickup address
     * lists, the items and the payments, each only when verificarSeListaEstaValida accepts that
     * list. validate calls this first, so later checks and default filling do not see the removed
     * rows.
     */
    @Override
    protected void removeItemExcluidoComIDIgualANulo(final NFSaida nfSaida) {

        if (ListaUtilitario.verificarSeListaEstaValida(nfSaida.getNfSaidaEnderecoEntregaTransportes()))
            ListaUtilitario.removerItensExcluidosComIdNulo(nfSaida.getNfSaidaEnderecoEntregaTransportes());

        if (ListaUtilitario.verificarSeListaEstaValida(nfSaida.getNfSaidaEnderecoRetiradaTransportes()))
            ListaUtilitario.removerItensExcluidosComIdNulo(nfSaida.getNfSaidaEnderecoRetiradaTransportes());

        if (ListaUtilitario.verificarSeListaEstaValida(nfSaida.getNfSaidaItens()))
            ListaUtilitario.removerItensExcluidosComIdNulo(nfSaida.getNfSaidaItens());

        if (ListaUtilitario.verificarSeListaEstaValida(nfSaida.getNfSaidaPagamentos()))
            ListaUtilitario.removerItensExcluidosComIdNulo(nfSaida.getNfSaidaPagamentos());
    }

    /**
     * Generates the note's financial entries with a first NFSaidaFinanceiro. It then processes
     * card receivables with a second instance built from the returned note, passing the
     * automatic-reconciliation flag, and returns that note.
     */
    @Override
    protected NFSaida gerarFinanceiroAbs(final NFSaida movimento, final Boolean baixarTitulo) {

        final NFSaida nfsaida = new NFSaidaFinanceiro(movimento, planoPagamentoServico, tituloReceberServico, contaServico).gerarFinanceiro(baixarTitulo);

        new NFSaidaFinanceiro(nfsaida, tituloReceberServico, cartaoReceberServico, operadoraCartaoServico, parametroServico.isConciliacaoAutomatica()).processarCartaoReceber();

        return nfsaida;
    }

    /**
     * Generates financial entries for the given card receivables with no note attached (null
     * movement).
     */
    protected List<CartaoReceber> gerarFinanceiroCartaoReceberAbs(final List<CartaoReceber> cartaoReceberLista) {
        return new NFSaidaFinanceiro(null, planoPagamentoServico, tituloReceberServico, contaServico).gerarFinanceiroDoCartaoReceber(cartaoReceberLista);
    }

    /**
     * Reverses the note's financial entries through NFSaidaFinanceiro, which also receives the
     * card receivable service; estornarTitulo is passed through.
     */
    @Override
    protected NFSaida desfazerFinanceiroAbs(final NFSaida movimento, final Boolean estornarTitulo) {
        return new NFSaidaFinanceiro(movimento, planoPagamentoServico, tituloReceberServico, contaServico, cartaoReceberServico).desfazerFinanceiro(estornarTitulo);
    }

    /**
     * Posts the outgoing stock movement built by NFSaidaMovimentoEstoque.
     */
    @Override
    protected void adicionarMovimentoEstoque(final NFSaida movimento) {
        produtoEstoqueMovimentoServico.movimentarEstoque(new NFSaidaMovimentoEstoque(movimento).adicionarMovimentoEstoque());
    }

    /**
     * Undoes stock according to the origin. A closed quotation is reopened without returning
     * stock. A closed order is reopened and stock is returned whether or not the order was
     * reopened. Any other origin type is treated as an EntregaVenda and reopened when closed,
     * without returning stock. With no origin, stock is returned directly.
     */
    @Override
    protected void desfazerMovimentoEstoque(final NFSaida movimento) {
        if (Objects.nonNull(movimento.getDocumentoOrigemId()) && movimento.getDocumentoOrigemTipo() != 0) {
            switch (fromValue(movimento.getDocumentoOrigemTipo())) {
                case COTACAO_VENDA:
                    final CotacaoVenda cotacaoVenda = cotacaoVendaServico.buscarPorId(movimento.getDocumentoOrigemId());
                    if (Objects.nonNull(cotacaoVenda) && cotacaoVenda.getSituacao() == SituacaoEnum.FECHADO.getValue()) {
                        cotacaoVendaServico.reabriar(cotacaoVenda);
                    }
                    break;

                case PEDIDO_VENDA:

                    final PedidoVenda pedidoVenda = pedidoVendaServico.buscarPorId(movimento.getDocumentoOrigemId());
                    if (Objects.nonNull(pedidoVenda) && pedidoVenda.getSituacao() == SituacaoEnum.FECHADO.getValue())
                        pedidoVendaServico.reabriar(pedidoVenda);
                    produtoEstoqueMovimentoServico.movimentarEstoque(new NFSaidaMovimentoEstoque(movimento).desfazerMovimentoEstoque());
                    break;

                default:

                    final EntregaVenda entregaVenda = entregaVendaServico.buscarPorId(movimento.getDocumentoOrigemId());
                    if (Objects.nonNull(entregaVenda) && entregaVenda.getSituacao() == SituacaoEnum.FECHADO.getValue())
                        entregaVendaServico.reabriar(entregaVenda);
                    break;
            }
        } else {

            produtoEstoqueMovimentoServico.movimentarEstoque(new NFSaidaMovimentoEstoque(movimento).desfazerMovimentoEstoque());
        }
    }


    /**
     * The order matters. Excluded unsaved rows are dropped first, then the saldo is seeded and
     * allocation totals are checked. Item values and accounting coverage are checked only when
     * validarImportacao is true. After the establishment check, defaults for situação, moeda,
     * vendedor, tabela de preço, depósito, operação and usuário are filled. Finally payments are
     * linked to titles and the address lists are merged into nfSaidaEnderecos.
     */
    @Override
    protected void validate(final NFSaida nfSaida, final boolean validarImportacao) {
        removeItemExcluidoComIDIgualANulo(nfSaida);
        setValorSaldoLiquido(nfSaida);
        validaRateio(nfSaida);

        if (validarImportacao) {
            validarValoresItem(nfSaida);
            validarCentroResultadoEhPlanoContas(nfSaida);
        }

        validarEstabelecimento(nfSaida);
        validarNfSaidaPagamento(nfSaida);
        inserirSituacao(nfSaida);
        inserirMoedaNoNFSaida(nfSaida);
        inserirVendedorNaNFSaida(nfSaida);
        inserirTabelaPrecoNoNFSaida(nfSaida);
        inserirUsuarioDepositoEEstabelecimentoNoNFSaida(nfSaida);
        vincularPagamentoTituloReceber(nfSaida);
        setNFSaidaEnderecosEnvio(nfSaida);
    }

    private void validarNfSaidaPagamento(final NFSaida nfSaida) {
        final BigDecimal somaValorLiquido = nfSaida.getNfSaidaItens().stream()
                .map(NFSaidaItem::getValorLiquido).reduce(BigDecimal.valueOf(0.0), BigDecimal::add);

        final BigDecimal subtraiValorTroco = nfSaida.getNfSaidaPagamentos().stream()
                .map(nfsp -> nfsp.getValor().subtract(Objects.nonNull(nfsp.getValorTroco()) ? nfsp.getValorTroco() : BigDecimal.valueOf(0.0)))
                .reduce(BigDecimal.valueOf(0.0), BigDecimal::add);
    }

    @Override
    protected Boolean contemItemEPagamento(final NFSaida nfSaida) {
        // Returns true when the note has neither items nor payments.
        return nfSaida.getNfSaidaItens().isEmpty() && nfSaida.getNfSaidaPagamentos().isEmpty();
    }

    @Override
    protected void gerarTitulosAReceber(final NFSaida nfsaida) {
        // Generates the titles, points each one back at the note, and replaces the note's
        // received-title list with them.
        final List<NFSaidaTituloReceber> titulos = gerarTitulos(nfsaida);
        titulos.forEach(f -> f.setNfSaida(nfsaida));
        nfsaida.setNfSaidaTituloRecebidos(titulos);
    }

    /**
     * Prepares addresses for saving. Delivery and pickup entries get their type bits, UF code,
     * parent and tipo, and both lists are then merged into nfSaidaEnderecos. A delivery address
     * may also be copied to the customer through adicionaEnderecoPessoa.
     */
    private void setNFSaidaEnderecosEnvio(final NFSaida nfSaida) {
        nfSaida.getNfSaidaEnderecoEntregaTransportes().forEach(e -> {
            // Triggers copying to the customer for an active delivery address that has no type, or
            // whose CEP differs from cepCodigoAux while its type lacks the ENTREGA bit.
            // cepCodigoAux is set to the loaded CEP in setNFSaidaEnderecosRetorno, which is what
            // lets a change be detected.
            if ((e.getStatus() & 1L) == 0 &&
                    (isNull(e.getTipoEnderecoTipo()) || (!e.getCepCodigo().equals(e.getCepCodigoAux())
                            && (e.getTipoEnderecoTipo() & ENTREGA.getValue()) != ENTREGA.getValue()))) {
                adicionaEnderecoPessoa(nfSaida);
            }
            // A missing type defaults to the ENTREGA bit, because 0 ^ ENTREGA equals ENTREGA.
            if (isNull(e.getTipoEnderecoTipo())) {
                e.setTipoEnderecoTipo(0);
                e.setTipoEnderecoTipo(e.getTipoEnderecoTipo() ^ ENTREGA.getValue());
            }
            // When only the municipality code is present, the UF code is filled with its first
            // character.
            if (Objects.nonNull(e.getMunicipioCodigoIBGE()) && isNull(e.getUfCodigoIbge()))
                e.setUfCodigoIbge(e.getMunicipioCodigoIBGE().substring(0, 1));
            e.setNfSaida(nfSaida);
            e.setTipo(EnderecoTransporteTipoEnum.ENTREGA.getValue());
        });
        nfSaida.getNfSaidaEnderecoRetiradaTransportes().forEach(e -> {
            e.setNfSaida(nfSaida);
            // A pickup address without a type gets the RETIRADA bit the same way.
            if (isNull(e.getTipoEnderecoTipo())) {
                e.setTipoEnderecoTipo(0);
                e.setTipoEnderecoTipo(e.getTipoEnderecoTipo() ^ RETIRADA.getValue());
            }
            e.setTipo(EnderecoTransporteTipoEnum.RETIRADA.getValue());
            if (Objects.nonNull(e.getMunicipioCodigoIBGE()) && isNull(e.getUfCodigoIbge()))
                e.setUfCodigoIbge(e.getMunicipioCodigoIBGE().substring(0, 1));
        });

        final List<NFSaidaEndereco> enderecos = new ArrayList();
        if (nfSaida.getNfSaidaEnderecoEntregaTransportes().size() > 0) {
            enderecos.addAll(nfSaida.getNfSaidaEnderecoEntregaTransportes());
        }
        if (nfSaida.getNfSaidaEnderecoRetiradaTransportes().size() > 0) {
            enderecos.addAll(nfSaida.getNfSaidaEnderecoRetiradaTransportes());
        }
        // Every combined address has its uuid cleared before the combined list replaces
        // nfSaidaEnderecos.
        enderecos.forEach(x -> x.setUuid(null));
        nfSaida.setNfSaidaEnderecos(enderecos);
    }

    /**
     * Acts only when the customer has no address with the ENTREGA bit. Copies of the note's active
     * delivery addresses are then added to the customer's address list. Copies with no type take
     * the first TipoEndereco that tipoEnderecoServico.listar returns.
     */
    private void adicionaEnderecoPessoa(NFSaida nfSaida) {
        final Pessoa pessoa = pessoaServico.buscarPorId(nfSaida.getPessoa().getId());
        if (pessoa.getPessoaEnderecos().isEmpty() || pessoa.getPessoaEnderecos().stream().noneMatch(e -> (e.getTipoEnderecoTipo() & ENTREGA.getValue()) == ENTREGA.getValue())) {
            // Works on a new list holding the person's current addresses; it replaces the person's
            // list before pessoaServico.atualizar.
            List<PessoaEndereco> pessoaEnderecos = new ArrayList<>(pessoa.getPessoaEnderecos());
            nfSaida.getNfSaidaEnderecoEntregaTransportes().stream()
                    .filter(e -> (e.getStatus() & 1L) == 0)
                    .forEach(e -> {
                        PessoaEndereco pessoaEndereco = new PessoaEndereco();
                        // Copies the matching properties of the note address except id and status.
                        BeanUtils.copyProperties(e, pessoaEndereco, "id", "status");
                        pessoaEndereco.setTipoEntrega(TRUE);
                        // tipoEntrega was just set to TRUE, so the ternary always takes the XOR
                        // branch and the type ends up equal to the ENTREGA bit.
                        pessoaEndereco.setTipoEnderecoTipo(0);
                        pessoaEndereco.setTipoEnderecoTipo(pessoaEndereco.getTipoEntrega()
                                ? pessoaEndereco.getTipoEnderecoTipo() ^ ENTREGA.getValue()
                                : pessoaEndereco.getTipoEnderecoTipo());
                        pessoaEndereco.setPessoa(pessoa);
                        if (isNull(e.getTipoEndereco())) {
                            // The first TipoEnderecoDTO in the listing's result supplies the id;
                            // when the result is not a non-empty List, the copy keeps a null
                            // TipoEndereco.
                            final Object resultado = ((APIRetorno) tipoEnderecoServico.listar()).getResultado();
                            if (resultado instanceof List && ((List) resultado).size() > 0) {
                                TipoEndereco tipoEndereco = new TipoEndereco();
                                tipoEndereco.setId(((TipoEnderecoDTO) ((List) resultado).stream().findFirst().get()).getId());
                                pessoaEndereco.setTipoEndereco(tipoEndereco);
                            }
                        }
                        pessoaEnderecos.add(pessoaEndereco);
                    });
            pessoa.setPessoaEnderecos(pessoaEnderecos);
            pessoaServico.atualizar(pessoa.getId(), pessoa);
        }
    }

    /**
     * Splits the stored addresses into active delivery and active pickup lists by tipo. Each
     * delivery address gets cepCodigoAux set to its current CEP, which setNFSaidaEnderecosEnvio
     * later compares against to detect a changed CEP.
     */
    private void setNFSaidaEnderecosRetorno(NFSaida nfSaida) {
        List<NFSaidaEndereco> enderecoEntregas = nfSaida.getNfSaidaEnderecos().stream()
                .filter(e -> e.getTipo().equals(EnderecoTransporteTipoEnum.ENTREGA.getValue()) && (e.getStatus() & 1L) == 0)
                .peek(e -> e.setCepCodigoAux(e.getCepCodigo()))
                .collect(Collectors.toList());
        nfSaida.setNfSaidaEnderecoEntregaTransportes(enderecoEntregas);

        List<NFSaidaEndereco> enderecoRetiradas = nfSaida.getNfSaidaEnderecos().stream()
                .filter(e -> e.getTipo().equals(EnderecoTransporteTipoEnum.RETIRADA.getValue()) && (e.getStatus() & 1L) == 0)
                .collect(Collectors.toList());
        nfSaida.setNfSaidaEnderecoRetiradaTransportes(enderecoRetiradas);
    }

    /**
     * Replaces the note's operação with the reduced record loaded by id, so its estoque,
     * financeiro and fiscal flags are filled; nothing is loaded when the id is null.
     */
    private void inserirOperacao(NFSaida nfSaida) {
        if (Objects.nonNull(nfSaida.getOperacao().getId())) {
            final OperacaoRR operacao = operacaoServico.buscarOperacaoReduzidoPorId(nfSaida.getOperacao().getId());
            nfSaida.setOperacao(operacao);
        }
    }

    /**
     * Returns the note's operação, reloading it when any of its three flags is null. A note with
     * no operação throws AplicacaoException, so the transition methods fail early on it.
     */
    private OperacaoRR getOperacao(final NFSaida nfSaida) {
        if (isNull(nfSaida.getOperacao())) throw new AplicacaoException("Operação não foi informado.");

        if (isNull(nfSaida.getOperacao().getEstoque()) || isNull(nfSaida.getOperacao().getFinanceiro()) || isNull(nfSaida.getOperacao().getFiscal())) {
            inserirOperacao(nfSaida);
        }

        return nfSaida.getOperacao();
    }

    /**
     * The report needs at least one establishment and an emissão range with both start and end
     * dates; otherwise it throws AplicacaoException.
     */
    private void validaCamposObrigatorios(final ComissaoVendedorFiltro filtro) {

        if (isNull(filtro.getEstabelecimentos()) || filtro.getEstabelecimentos().isEmpty())
            throw new AplicacaoException("Estabelecimento não informado!");

        if (isNull(filtro.getEmissao()) || isNull(filtro.getEmissao().getStartDate()) || isNull(filtro.getEmissao().getEndDate()))
            throw new AplicacaoException("Data de emissão deve ser informada.");
    }

    /**
     * Builds a one-line summary of the filters that were set. For example, with an emissão range
     * and two establishments it gives "Filtro(s): Emissão: de A a B;  Estabelecimento(s): X, Y; ".
     * Empty or partial ranges and empty lists are left out.
     */
    private String getResumo(final ComissaoVendedorFiltro filtro) {
        final StringBuilder resumo = new StringBuilder("Filtro(s):");

        if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate()) && Objects.nonNull(filtro.getEmissao().getEndDate()))
            resumo.append(" Emissão: de ").append(DataHoraUtilitario.formataDataParaRelatorio(filtro.getEmissao().getStartDate())).append(" a ")
                    .append(DataHoraUtilitario.formataDataParaRelatorio(filtro.getEmissao().getEndDate())).append("; ");

        if (Objects.nonNull(filtro.getEntrega()) && Objects.nonNull(filtro.getEntrega().getStartDate()) && Objects.nonNull(filtro.getEntrega().getEndDate()))
            resumo.append(" Entrega: de ").append(DataHoraUtilitario.formataDataParaRelatorio(filtro.getEntrega().getStartDate())).append(" a ")
                    .append(DataHoraUtilitario.formataDataParaRelatorio(filtro.getEntrega().getEndDate())).append("; ");

        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty())
            resumo.append(" Estabelecimento(s): ").append(filtro.getEstabelecimentos().stream().map(EstabelecimentoR::getNome)
                    .collect(Collectors.joining(", "))).append("; ");

        if (Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty())
            resumo.append(" Grupos de Produto: ").append(filtro.getProdutoGrupos().stream().map(ProdutoGrupoR::getNome)
                    .collect(Collectors.joining(", "))).append("; ");

        if (Objects.nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty())
            resumo.append(" Produto(s): ").append(filtro.getProdutos().stream().map(ProdutoR::getNome)
                    .collect(Collectors.joining(", "))).append("; ");

        if (Objects.nonNull(filtro.getVendedores()) && !filtro.getVendedores().isEmpty())
            resumo.append(" Vendedor(es): ").append(filtro.getVendedores().stream().map(VendedorR::getNome)
                    .collect(Collectors.joining(", "))).append("; ");
        return resumo.toString();
    }

    /**
     * Builds one report line per salesperson: the sum of the items' liquid values, the sum of
     * their commissions, and the commission rate looked up for that vendedor and the filter's
     * establishments (0.0 when none is found). The lines are sorted by salesperson name.
     */
    private List<ComissaoVendedorDTO> prepararListaParaImpressao(final List<NFSaidaItem> nfSaidaItens, final ComissaoVendedorFiltro filtro) {

        if (nfSaidaItens.isEmpty()) return new ArrayList<>();

        final List<ComissaoVendedorDTO> lista = new ArrayList<>();
        // Groups items by VendedorR. Every item needs a vendedor, because Collectors.groupingBy
        // throws NullPointerException on a null key.
        final Map<VendedorR, List<NFSaidaItem>> listaVendedores = nfSaidaItens.stream().collect(Collectors.groupingBy(NFSaidaItem::getVendedor, Collectors.toList()));
        final List<VendedorDTO> vendedorComissaoLista = vendedorRepositorio.buscarTaxaDeComissaoPorVendedorId(new ArrayList<>(listaVendedores.keySet()), filtro.getEstabelecimentos());

        listaVendedores.forEach((vendedor, itens) -> {
            final BigDecimal totalProdutos = itens.stream()
                    .map(NFSaidaItem::getValorLiquido)
                    .reduce(BigDecimal.valueOf(0.0), BigDecimal::add);

            final BigDecimal comissao = itens.stream().map(m ->
                    m.getNfSaidaItemComissoes().stream().map(NFSaidaItemComissao::getValor)
                            .reduce(BigDecimal.valueOf(0.0), BigDecimal::add)
            ).reduce(BigDecimal.valueOf(0.0), BigDecimal::add);

            // Uses the first rate returned for the salesperson's id, or 0.0 when the repository
            // returned none.
            final BigDecimal percentual = vendedorComissaoLista.stream().filter(f -> f.getId().equals(vendedor.getId())).map(VendedorDTO::getComissao)
                    .findFirst().orElseGet(() -> BigDecimal.valueOf(0.0));

            // When commission is positive, totalProdutos is net of it. For example, items of
            // 100.00 and 50.00 with 7.50 of commission show 142.50 in products and 7.50 in
            // commission.
            final ComissaoVendedorDTO comisaoVendedor = ComissaoVendedorDTO.builder()
                    .vendedor(new ModeloDTO(vendedor.getId(), vendedor.getNome()))
                    .percentual(percentual)
                    .totalProdutos(comissao.doubleValue() > 0.0 ? totalProdutos.subtract(comissao) : totalProdutos)
                    .comissao(comissao)
                    .build();

            lista.add(comisaoVendedor);
        });

        return lista.stream()
                .sorted(Comparator.comparing(sort -> sort.getVendedor().getNome()))
                .collect(Collectors.toList());
    }

    /**
     * Finds the note whose payment is tied to the given card receivable within the establishment;
     * the lookup itself is done by the repository.
     */
    @Transactional(readOnly = true)
    public NFSaida buscarPorNfSaidaPagamentoCartaoId(Long estabelecimentoId, Long cartaoReceberId) {
        return repositorio.buscarPorNfSaidaPagamentoCartaoId(estabelecimentoId, cartaoReceberId);
    }
}
