/*
 * Manages purchase orders (PedidoCompra) through their whole life: loading, listing, CSV export,
 * insert, update, draft deletion and the situation changes authorize, unauthorize, close, reopen
 * and cancel. Clients send management-account and result-dimension allocations as DTO lists on the
 * order and its items. On save, the carregar* methods turn these into entity graphs, and the
 * definir* methods link them to cost centers and distribution rules and detach the account lists.
 * Those lists are inserted through their own repositories only after the order itself is saved. On
 * read, the definirModelo* and montarDTO* methods rebuild the same DTO shape from the stored
 * graph. Situation changes persist the new situacao and then post management-account, cost-center
 * and stock movements through the injected services.
 */
package br.com.norterel.servico.erp.compra;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoCentroResultadoDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaR;
import br.com.norterel.modelo.erp.compra.PedidoCompra;
import br.com.norterel.modelo.erp.compra.PedidoCompraContaGerencial;
import br.com.norterel.modelo.erp.compra.PedidoCompraContaGerencialPedidoCompraCentroResultado;
import br.com.norterel.modelo.erp.compra.PedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.compra.PedidoCompraItem;
import br.com.norterel.modelo.erp.compra.PedidoCompraItemContaGerencial;
import br.com.norterel.modelo.erp.compra.PedidoCompraItemContaGerencialPedidoCompraItemCentroResultado;
import br.com.norterel.modelo.erp.compra.PedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.compra.PedidoCompraItemResultadoDimensao;
import br.com.norterel.modelo.erp.compra.PedidoCompraItemResultadoDimensaoCentroResultado;
import br.com.norterel.modelo.erp.compra.PedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.compra.PedidoCompraResultadoDimensao;
import br.com.norterel.modelo.erp.compra.PedidoCompraResultadoDimensaoCentroResultado;
import br.com.norterel.modelo.erp.compra.PedidoCompraResultadoDimensaoResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.compra.PedidoCompraTituloPagar;
import br.com.norterel.modelo.erp.compra.dto.PedidoCompraDTO;
import br.com.norterel.modelo.erp.compra.filtro.CompraFiltro;
import br.com.norterel.modelo.erp.compra.reduzido.CompradorR;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.movimento.core.PedidoCompraMovimentoEstoque;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.financeiro.dto.ItemRateioResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;
import br.com.norterel.modelo.erp.financeiro.movimento.centroresultado.PedidoCompraCentroResultado;
import br.com.norterel.modelo.erp.financeiro.movimento.planocontagerencial.PedidoCompraPlanoContaGerencial;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;
import br.com.norterel.repositorio.erp.compra.PedidoCompraContaGerencialRepositorio;
import br.com.norterel.repositorio.erp.compra.PedidoCompraItemContaGerencialRepositorio;
import br.com.norterel.repositorio.erp.compra.PedidoCompraRepositorio;
import br.com.norterel.servico.comum.SituacaoMovimentoServico;
import br.com.norterel.servico.erp.adm.EmpresaServico;
import br.com.norterel.servico.erp.estoque.ProdutoEstoqueMovimentoServico;
import br.com.norterel.servico.erp.financeiro.CentroResultadoMovimentoServico;
import br.com.norterel.servico.erp.financeiro.ContaGerencialMovimentoServico;
import br.com.norterel.servico.erp.financeiro.PlanoPagamentoServico;
import br.com.norterel.servico.erp.financeiro.ResultadoDimensaoServico;
import br.com.norterel.servico.erp.financeiro.ResultadoDistribuicaoRegraServico;
import br.com.norterel.servico.erp.financeiro.movimento.FinanceiroRateioResultadoDimensao;
import br.com.norterel.servico.erp.financeiro.movimento.PedidoCompraFinanceiro;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Builds on SituacaoMovimentoServico, from which it inherits repositorio, entidadeSequenciaServico
 * and the base buscarPorId, inserir, clonar, atualizarBase and verifica* checks. A super.* call
 * below uses the base behaviour and skips the DTO building this class adds on top.
 */
@Service
public class PedidoCompraServico extends SituacaoMovimentoServico<PedidoCompra, PedidoCompraRepositorio> {

    /**
     * Receives the stock movement lists produced by PedidoCompraMovimentoEstoque in autorizar,
     * desautorizar, fechar and reabriar.
     */
    @Autowired
    private ProdutoEstoqueMovimentoServico produtoEstoqueMovimentoServico;
    @Autowired
    private CentroResultadoMovimentoServico centroResultadoMovimentoServico;
    /**
     * Typed ContaGerencialMovimentoServico and used only through movimentarPlanoContaGerencial
     * when an order is authorized or closed.
     */
    @Autowired
    private ContaGerencialMovimentoServico planoContaGerencialMovimentoServico;
    @Autowired
    private EmpresaServico empresaServico;
    @Autowired
    private PlanoPagamentoServico planoPagamentoServico;
    /**
     * Given to FinanceiroRateioResultadoDimensao when it generates dimension movements for an item
     * or for a list of management-account DTOs.
     */
    @Autowired
    private ResultadoDimensaoServico resultadoDimensaoServico;
    /**
     * Given to FinanceiroRateioResultadoDimensao only when it expands one dimension DTO into its
     * cost-center entries.
     */
    @Autowired
    private ResultadoDistribuicaoRegraServico resultadoDistribuicaoRegraServico;
    /**
     * Inserts the order-level account allocations that
     * definirPedidoCompraContaGerencialResultadoDimensaoDistribuicao detached from the order,
     * after the order itself has been saved.
     */
    @Autowired
    private PedidoCompraContaGerencialRepositorio pedidoCompraContaGerencialRepositorio;
    /**
     * Inserts the item-level account allocations detached by
     * definirPedidoCompraItemContaGerencialResultadoDimensaoDistribuicao, after the order has been
     * saved.
     */
    @Autowired
    private PedidoCompraItemContaGerencialRepositorio pedidoCompraItemContaGerencialRepositorio;

    /**
     * Returns the stored order already shaped for the client. The unit labels are filled in and
     * the movimento* DTO lists are rebuilt from the allocation entities. deletar and cancelar also
     * load through this override, so they pay for the same work.
     */
    @Override
    @Transactional
    public PedidoCompra buscarPorId(Long id) {
        final PedidoCompra pedidoCompra = super.buscarPorId(id);
        montaSiglaFator(pedidoCompra.getPedidoCompraItens());
        // Moves the dimensions reached through account links under their accounts and then copies
        // everything into DTOs. A client that edits and resends the order therefore sends back the
        // same structure that carregarRateioDimensaoDoDTO expects.
        montarDTORateioDimensao(pedidoCompra);
        return pedidoCompra;
    }

    @Override
    @Transactional
    public PedidoCompra clonar(Long id) {
        // The copy keeps everything super.clonar returns except the two dates cleared below, which
        // the user must fill in again.
        final PedidoCompra pedidoCompra = super.clonar(id);
        pedidoCompra.setEmissao(null);
        pedidoCompra.setPrevisao(null);
        return pedidoCompra;
    }

    @Override
    @Transactional
    public Object listar() {
        // The default grid listing is simply the filtered search with a fresh CompraFiltro built
        // from the repository's INIT_GRID constant.
        return buscarPedidoCompraComFiltro(new CompraFiltro(PedidoCompraRepositorio.INIT_GRID));
    }

    @Transactional
    public Object buscarPedidoCompraComFiltro(final CompraFiltro filtro) {
        // The filter carries both the search criteria and the paging data that
        // preencherPaginacaoRetorno later wraps around the rows.
        final List<Object> lista = repositorio.listar(filtro);
        // An empty result is handed to the ListaUtilitario helper before any paging wrapper is
        // built.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        // The argument must be a CompraFiltro, or the cast throws ClassCastException. Here all
        // matching rows are exported at once and paging is ignored.
        final List<Object> lista = repositorio.listarSemPaginacao((CompraFiltro) filtro);
        // The rows become CSV columns laid out after PedidoCompraDTO, and the text is returned
        // Base64-encoded as one String.
        return listarParaCsvEhBase64(lista, PedidoCompraDTO.class);
    }

    @Transactional
    public Object buscarPedidoCompraComFiltroAutorizado(final CompraFiltro filtro) {
        // Same flow as buscarPedidoCompraComFiltro, but the rows come from the repository's
        // listarAutorizado query.
        final List<Object> lista = repositorio.listarAutorizado(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    /**
     * The steps run in a fixed order. The DTOs are turned into entities first, so that the
     * definir* calls can see them. The account lists are detached before the order is inserted and
     * inserted after it. Validation runs before anything is written.
     */
    @Override
    @Transactional
    public PedidoCompraDTO inserir(final PedidoCompra pedidoCompra) {
        // Every call creates new allocation objects from the DTO lists and appends them, so the
        // same instance must not pass through here twice.
        carregarRateioDimensaoDoDTO(pedidoCompra);
        removeItemExcluidoComIDIgualANulo(pedidoCompra);
        // Removes each item's account allocations from the item and returns them. As a side effect
        // it adds their dimensions to the item's own dimension list and links the cost centers and
        // distribution rules.
        final List<PedidoCompraItemContaGerencial> pedidoCompraItemContaGerencial = definirPedidoCompraItemContaGerencialResultadoDimensaoDistribuicao(pedidoCompra);
        final List<PedidoCompraContaGerencial> pedidoCompraContaGerencial = definirPedidoCompraContaGerencialResultadoDimensaoDistribuicao(pedidoCompra);
        // Each item's open balance starts at its full quantity and net value.
        setSaldo(pedidoCompra);
        verificaSomaPorcentagemMenorCemPorcento(pedidoCompra);
        validarEstabelecimento(pedidoCompra);
        // Payments without a situacao take the order's situacao here. Items take it again later,
        // because inserirUsuarioDepositoEEstabelecimentoNoPedidoCompra sets every item's situacao
        // without any condition.
        inserirSituacao(pedidoCompra);
        inserirMoedaNoPedidoCompra(pedidoCompra);
        // Besides filling defaults, this call performs the actual insert of the order, since a new
        // order has no id yet.
        inserirUsuarioDepositoEEstabelecimentoNoPedidoCompra(pedidoCompra);
        // The account lists are inserted only now, after the order they point to has been saved.
        inserirPedidoCompraContaGerencial(pedidoCompraContaGerencial);
        inserirPedidoCompraItemContaGerencial(pedidoCompraItemContaGerencial);
        return montarDTO(pedidoCompra);
    }
    
    /**
     * Validation and default filling run on the incoming object. The stored order is then loaded,
     * checked for sequence and merged with the incoming one. The allocation linking runs on the
     * stored instance, which is then saved, and the detached account lists are inserted last.
     */
    @Override
    @Transactional
    public PedidoCompraDTO atualizar(final Long id, final PedidoCompra pedidoCompraAlterado) {
        carregarRateioDimensaoDoDTO(pedidoCompraAlterado);
        removeItemExcluidoComIDIgualANulo(pedidoCompraAlterado);
        setSaldo(pedidoCompraAlterado);
        validarEstabelecimento(pedidoCompraAlterado);
        inserirSituacao(pedidoCompraAlterado);
        // Any item whose centro resultado or plano de contas percentages add up to more than 100
        // stops the update before anything is loaded or written.
        verificaSomaPorcentagemMenorCemPorcento(pedidoCompraAlterado);
        // An update must leave at least one item whose lowest status bit is clear. inserir does
        // not call this check.
        validarPedidoCompraItem(pedidoCompraAlterado);
        // The base lookup is used so that the stored entity does not also receive the DTO lists
        // built by this class's buscarPorId override.
        final PedidoCompra pedidoCompra = super.buscarPorId(id);
        inserirMoedaNoPedidoCompra(pedidoCompraAlterado);
        // This performs an insert only when pedidoCompraAlterado carries no id. Otherwise it just
        // fills defaults and sets the user.
        inserirUsuarioDepositoEEstabelecimentoNoPedidoCompra(pedidoCompraAlterado);
        // Receives the stored order and then the incoming one, before the merge below overwrites
        // the stored state.
        entidadeSequenciaServico.validarSequencia(pedidoCompra, pedidoCompraAlterado);
        // The incoming order is the first argument and the stored order, which is saved next, is
        // the second.
        EntidadeBase.merge(pedidoCompraAlterado, pedidoCompra);
        // Runs on the stored instance after the merge, so it works on whatever allocation
        // collections the merge left there.
        final List<PedidoCompraItemContaGerencial> pedidoCompraItemContaGerencial = definirPedidoCompraItemContaGerencialResultadoDimensaoDistribuicao(pedidoCompra);
        final List<PedidoCompraContaGerencial> pedidoCompraContaGerencial = definirPedidoCompraContaGerencialResultadoDimensaoDistribuicao(pedidoCompra);
        // The order is saved before its account lists, which are inserted separately just below.
        super.atualizarBase(pedidoCompra);
        inserirPedidoCompraContaGerencial(pedidoCompraContaGerencial);
        inserirPedidoCompraItemContaGerencial(pedidoCompraItemContaGerencial);
        return montarDTO(pedidoCompra);
    }

    /**
     * Writes the given order straight through the repository. It skips every validation, default
     * and allocation step that atualizar(Long, PedidoCompra) performs.
     */
    @Transactional
    public void atualizar(final PedidoCompra pedidoCompraAlterado) {
        repositorio.atualizar(pedidoCompraAlterado);
    }

    /**
     * Each order is loaded again by id through this class's buscarPorId, so its stored situacao is
     * the one checked. Nothing else is written here beyond the status change on the loaded entity.
     */
    @Override
    @Transactional
    public void deletar(final List<PedidoCompra> pedidoCompras) {
        pedidoCompras.forEach(p -> {
            final PedidoCompra pedidoCompra = buscarPorId(p.getId());
            // The loop stops at the first order that is not in RASCUNHO. Orders earlier in the
            // list have already had their bit set by then.
            if (pedidoCompra.getSituacao().intValue() != SituacaoEnum.RASCUNHO.getValue()) {
                throw new ValidacaoException("Operação permitida somente para registros na situação 'RASCUNHO'.");
            }
            // Sets the lowest bit of status; for example, 0 becomes 1 and 1 stays 1.
            // validarPedidoCompraItem counts items with this bit clear as active.
            pedidoCompra.setStatus(pedidoCompra.getStatus() | 1L);
        });
    }

    /**
     * Builds the summary DTO the save and state-change methods return. The order must have
     * estabelecimento, pessoa and operacao set, because each one is dereferenced.
     */
    private PedidoCompraDTO montarDTO(final PedidoCompra pedidoCompra) {
        final Long estabelecimentoId = pedidoCompra.getEstabelecimento().getId();
        // The order only holds a reduced establishment reference, so the full Estabelecimento is
        // loaded to get its name and its company's name.
        final Estabelecimento estabelecimento = empresaServico.buscarEstabelecimentoPorId(estabelecimentoId);
        return new PedidoCompraDTO(
                pedidoCompra.getId(), pedidoCompra.getCodigo(),
                pedidoCompra.getEmissao(), pedidoCompra.getPrevisao(),
                pedidoCompra.getSituacao(), pedidoCompra.getValorLiquido(),
                estabelecimento.getNome(),
                estabelecimento.getEmpresa().getNome(),
                pedidoCompra.getPessoa().getNome(),
                pedidoCompra.getOperacao().getNome());
    }

    /**
     * Builds the payable titles from the order and the payment plan service. This method itself
     * saves nothing.
     */
    public List<PedidoCompraTituloPagar> gerarTitulos(PedidoCompra pedidoCompra) {
        return new PedidoCompraFinanceiro(pedidoCompra, planoPagamentoServico).gerarPedidoCompraTituloPagar();
    }

    @Transactional(readOnly = true)
    public List<MovimentoResultadoDimensaoDTO> gerarMovimentoResultadoDimensao(PedidoCompraItem item) {
        // The item's net value and situacao are copied into an ItemRateioResultadoDimensaoDTO,
        // which is then spread over result dimensions.
        return new FinanceiroRateioResultadoDimensao(new ItemRateioResultadoDimensaoDTO(item.getValorLiquido(), item.getSituacao()), resultadoDimensaoServico).gerarMovimentoResultadoDimensao();
    }

    @Transactional(readOnly = true)
    public List<MovimentoResultadoDimensaoCentroResultadoDTO> gerarMovimentoResultadoDimensaoCentroResultado(final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao) {
        // Expands one dimension movement into its cost-center entries, using the distribution rule
        // service.
        return new FinanceiroRateioResultadoDimensao(movimentoResultadoDimensao, resultadoDistribuicaoRegraServico).gerarMovimentoResultadoDimensaoCentroResultado();
    }

    @Transactional(readOnly = true)
    public List<MovimentoContaGerencialDTO> gerarMovimentoContaGerencialResultadoDimensao(final List<MovimentoContaGerencialDTO> movimentoContaGerencial) {
        // Attaches dimension movements to each management-account DTO in the given list and
        // returns the result.
        return new FinanceiroRateioResultadoDimensao(movimentoContaGerencial, resultadoDimensaoServico).gerarMovimentoContaGerencialResultadoDimensao();
    }

    /**
     * Every item must end up with a currency. The order's currency only fills gaps and never
     * replaces a currency an item already has.
     */
    private PedidoCompra inserirMoedaNoPedidoCompra(final PedidoCompra pedidoCompra) {
        final MoedaR moeda = pedidoCompra.getMoeda();
        pedidoCompra.getPedidoCompraItens().forEach(i -> {
            // The check runs per item, so an order without a currency is still valid as long as
            // every item has its own.
            if (Objects.isNull(i.getMoeda()) && Objects.isNull(moeda)) {
                throw new ValidacaoException("Moeda não foi informada.");
            } else if (Objects.isNull(i.getMoeda()) && Objects.nonNull(moeda)) {
                i.setMoeda(moeda);
            }
        });
        // After the loop every item has a currency, so the filter keeps them all and findFirst
        // yields the first item's. For example, with items in BRL and USD, any payment or paid
        // title that has no currency gets BRL. With no items, the payments and titles are left
        // unchanged.
        if (!pedidoCompra.getPedidoCompraItens().isEmpty()) {
            final MoedaR moedaPagamento = pedidoCompra.getPedidoCompraItens().stream().filter(f -> Objects.nonNull(f.getMoeda())).findFirst().get().getMoeda();
            pedidoCompra.getPedidoCompraPagamentos().forEach(f -> {
                if (Objects.isNull(f.getMoeda())) {
                    f.setMoeda(moedaPagamento);
                }
            });
            pedidoCompra.getPedidoCompraTituloPagos().forEach(f -> {
                if (Objects.isNull(f.getMoeda())) {
                    f.setMoeda(moedaPagamento);
                }
            });
        }
        return pedidoCompra;
    }

    /**
     * Fills per-item defaults from the order header, stamps the logged-in user and links the
     * establishment. It also inserts the order when it has no id yet, so inserir relies on it for
     * the actual save.
     */
    private PedidoCompra inserirUsuarioDepositoEEstabelecimentoNoPedidoCompra(final PedidoCompra pedidoCompra) {
        // The deposit, buyer and operation checks run only when the order's
        // getValidaCamposPedidoCompra flag is true. When it is false, items may stay without them.
        if (pedidoCompra.getValidaCamposPedidoCompra()) {
            final DepositoR deposito = pedidoCompra.getDeposito();
            final CompradorR comprador = pedidoCompra.getComprador();
            final OperacaoRR operacao = pedidoCompra.getOperacao();
            pedidoCompra.getPedidoCompraItens().forEach(i -> {
                // Each of the three fields uses the same rule: an item value is kept, a missing
                // one is copied from the header, and missing in both places throws.
                if (Objects.isNull(i.getDeposito()) && Objects.isNull(deposito)) {
                    throw new ValidacaoException("Depósito não foi informado.");
                } else if (Objects.isNull(i.getDeposito()) && Objects.nonNull(deposito)) {
                    i.setDeposito(deposito);
                }
                if (Objects.isNull(i.getComprador()) && Objects.isNull(comprador)) {
                    throw new ValidacaoException("Comprador não foi informado.");
                } else if (Objects.isNull(i.getComprador()) && Objects.nonNull(comprador)) {
                    i.setComprador(comprador);
                }
                if (Objects.isNull(i.getOperacao()) && Objects.isNull(operacao)) {
                    throw new ValidacaoException("Operação não foi informado.");
                } else if (Objects.isNull(i.getOperacao()) && Objects.nonNull(operacao)) {
                    i.setOperacao(operacao);
                }
            });
        }
        // The user is set again on every save, so an update records whoever saved last. The
        // reference carries only the id, a null second field and 0.
        pedidoCompra.setUsuario(new UsuarioR(repositorio.retornaUsuarioLogado().getId(), null, 0L));
        EstabelecimentoR estabelecimento = pedidoCompra.getEstabelecimento();
        // These assignments run for every item with no condition. They override any item
        // establishment or situacao, including the situacao inserirSituacao filled earlier.
        pedidoCompra.getPedidoCompraItens().forEach(i -> {
            i.setEstabelecimento(estabelecimento);
            i.setSituacao(pedidoCompra.getSituacao());
            if (Objects.nonNull(i.getCentroResultadoMovimentacoes())) {
                // Cost-center movements without an establishment get the order's own
                // EstabelecimentoR instance.
                i.getCentroResultadoMovimentacoes().stream().filter(est -> Objects.isNull(est.getEstabelecimento())).forEach(c -> c.setEstabelecimento(estabelecimento));
            }
            if (Objects.nonNull(i.getPlanoContaGerencialMovimentacoes())) {
                // Plan-account movements get a new EstabelecimentoR built from the id alone,
                // rather than the shared instance used just above.
                i.getPlanoContaGerencialMovimentacoes().stream().filter(est -> Objects.isNull(est.getEstabelecimento())).forEach(es -> es.setEstabelecimento(new EstabelecimentoR(estabelecimento.getId())));
            }
        });
        // An existing order is not saved here; atualizar saves it later through atualizarBase.
        if (Objects.isNull(pedidoCompra.getId())) {
            super.inserir(pedidoCompra);
        }
        return pedidoCompra;
    }

    private void validarPedidoCompraItem(PedidoCompra pedidoCompra) {
        // Only items whose lowest status bit is clear count as active. For example, statuses 1 and
        // 3 give no active item and throw, while a single item with status 2 passes.
        if (pedidoCompra.getPedidoCompraItens().stream().filter(p -> (p.getStatus() & 1L) == 0).count() == 0) {
            throw new ValidacaoException("Deve informar no mínimo um item no pedido de compra.");
        }
    }

    /**
     * Checks each item separately. Its cost-center percentages and its plan-account percentages
     * are summed independently, and each total may be at most 100. Both movement lists must be
     * non-null.
     */
    private void verificaSomaPorcentagemMenorCemPorcento(PedidoCompra pedidoCompra) {
        for (PedidoCompraItem item : pedidoCompra.getPedidoCompraItens()) {
            Double centroResultadoSomatorio = 0.0D;
            for (CentroResultadoMovimento itemCentro : item.getCentroResultadoMovimentacoes()) {
                centroResultadoSomatorio += itemCentro.getPercentual();
            }
            // The test is strictly greater than 100. For example, 60 + 40 = 100 passes, while 60 +
            // 50 = 110 throws. A sum below 100 is accepted despite the method's name.
            if (centroResultadoSomatorio > 100.0D) {
                throw new ValidacaoException("Não é possível que o somatorio do rateio no plano de contas seja maior que 100% ");
            }
            Double planoContaSomatorio = 0.0D;
            for (ContaGerencialMovimento itemPlano : item.getPlanoContaGerencialMovimentacoes()) {
                planoContaSomatorio += itemPlano.getPercentual();
            }
            if (planoContaSomatorio > 100.0D) {
                throw new ValidacaoException("Não é possível que o somatorio do rateio no plano de contas seja maior que 100% ");
            }
        }
    }

    /**
     * Reverses the item-level spreading done on save. For each account-to-cost-center link, the
     * dimension it reaches is moved under the account and taken out of the item's standalone
     * dimension list.
     */
    private void definirModeloPedidoCompraItemContaGerencialResultadoDimensao(PedidoCompra pedidoCompra) {
        pedidoCompra.getPedidoCompraItens().forEach(pedidoCompraItem -> {
            pedidoCompraItem.getPedidoCompraItemContaGerenciais().forEach(pedidoCompraItemContaGerencial -> {
                pedidoCompraItemContaGerencial.getPedidoCompraItemContaGerencialPedidoCompraItemCentroResultados().forEach(pedidoCompraItemContaGerencialPedidoCompraItemCentroResultado -> {
                    final PedidoCompraItemResultadoDimensao pedidoCompraItemResultadoDimensao = pedidoCompraItemContaGerencialPedidoCompraItemCentroResultado.getPedidoCompraItemResultadoDimensaoCentroResultado().getPedidoCompraItemResultadoDimensao();
                    // Dimensions are compared by ResultadoDimensao id, so each dimension is placed
                    // under an account at most once. For example, if account A links cost centers
                    // X and Y of the same dimension D, D is added on X and skipped on Y.
                    if (pedidoCompraItemContaGerencial.getPedidoCompraItemContaGerencialResultadoDimensoes().stream().noneMatch(pedidoCompraItemContaGerencialResultadoDimensao -> pedidoCompraItemContaGerencialResultadoDimensao.getResultadoDimensao().getId().equals(pedidoCompraItemResultadoDimensao.getResultadoDimensao().getId()))) {
                        pedidoCompraItemContaGerencial.getPedidoCompraItemContaGerencialResultadoDimensoes().add(pedidoCompraItemResultadoDimensao);
                        pedidoCompraItem.getPedidoCompraItemResultadoDimensoes().remove(pedidoCompraItemResultadoDimensao);
                    }
                });
            });
        });
    }

    /**
     * Same regrouping at order level. Each dimension reached through an account's cost-center
     * links moves from the order's dimension list to that account's list, once per
     * ResultadoDimensao id.
     */
    private void definirModeloPedidoCompraContaGerencialResultadoDimensao(PedidoCompra pedidoCompra) {
        pedidoCompra.getPedidoCompraContaGerenciais().forEach(pedidoCompraContaGerencial -> {
            pedidoCompraContaGerencial.getPedidoCompraContaGerencialPedidoCompraCentroResultado().forEach(pedidoCompraContaGerencialPedidoCompraCentroResultado -> {
                final PedidoCompraResultadoDimensao pedidoCompraResultadoDimensao = pedidoCompraContaGerencialPedidoCompraCentroResultado.getPedidoCompraResultadoDimensaoCentroResultado().getPedidoCompraResultadoDimensao();
                if (pedidoCompraContaGerencial.getPedidoCompraContaGerencialResultadoDimensao().stream().noneMatch(pedidoCompraContaGerencialResultadoDimensao -> pedidoCompraContaGerencialResultadoDimensao.getResultadoDimensao().getId().equals(pedidoCompraResultadoDimensao.getResultadoDimensao().getId()))) {
                    pedidoCompraContaGerencial.getPedidoCompraContaGerencialResultadoDimensao().add(pedidoCompraResultadoDimensao);
                    pedidoCompra.getPedidoCompraResultadoDimensoes().remove(pedidoCompraResultadoDimensao);
                }
            });
        });
    }

    /**
     * The two regrouping calls must come first. The montarDTOResultadoDimensao* calls then see
     * only the dimensions that were not moved under an account, so no dimension appears both under
     * an account and on its own.
     */
    private void montarDTORateioDimensao(PedidoCompra pedidoCompra) {
        definirModeloPedidoCompraContaGerencialResultadoDimensao(pedidoCompra);
        definirModeloPedidoCompraItemContaGerencialResultadoDimensao(pedidoCompra);
        montarDTOContaGerencial(pedidoCompra);
        montarDTOContaGerencialItens(pedidoCompra);
        montarDTOResultadoDimensao(pedidoCompra);
        montarDTOResultadoDimensaoItens(pedidoCompra);
    }

    /**
     * Each order account becomes a MovimentoContaGerencialDTO holding a DTO for each dimension
     * grouped under it. The DTOs are appended to the order's movimentoContaGerenciais list and
     * never replace what is already there.
     */
    private void montarDTOContaGerencial(PedidoCompra pedidoCompra) {
        pedidoCompra.getPedidoCompraContaGerenciais().forEach(pedidoCompraContaGerencial -> {
            final MovimentoContaGerencialDTO movimentoContaGerencial = new MovimentoContaGerencialDTO();
            // Throughout the DTO building, the new empty object is the second argument of
            // EntidadeBase.merge and the existing entity is the first.
            EntidadeBase.merge(pedidoCompraContaGerencial, movimentoContaGerencial);
            pedidoCompraContaGerencial.getPedidoCompraContaGerencialResultadoDimensao().forEach(contaResultadoDimensao -> {
                final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoParaODTO(contaResultadoDimensao, pedidoCompra);
                movimentoContaGerencial.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
            });
            pedidoCompra.getMovimentoContaGerenciais().add(movimentoContaGerencial);
        });
    }

    /**
     * Only the dimensions left on the order after
     * definirModeloPedidoCompraContaGerencialResultadoDimensao are copied into the order's
     * standalone dimension DTO list.
     */
    private void montarDTOResultadoDimensao(PedidoCompra pedidoCompra) {
        pedidoCompra.getPedidoCompraResultadoDimensoes().forEach(resultadoDimensao -> {
            final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoParaODTO(resultadoDimensao, pedidoCompra);
            pedidoCompra.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
        });
    }

    /**
     * Copies one order-level dimension into a DTO together with all of its cost-center entries and
     * distribution-rule entries. The pedidoCompra parameter is not read in the body.
     */
    private MovimentoResultadoDimensaoDTO copiarCentroResultadoDistribuicaoParaODTO(PedidoCompraResultadoDimensao resultadoDimensao, PedidoCompra pedidoCompra) {
        final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = new MovimentoResultadoDimensaoDTO();
        EntidadeBase.merge(resultadoDimensao, movimentoResultadoDimensao);
        resultadoDimensao.getPedidoCompraResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
            final MovimentoResultadoDimensaoCentroResultadoDTO movimentoResultadoDimensaoCentroResultado = new MovimentoResultadoDimensaoCentroResultadoDTO();
            EntidadeBase.merge(resultadoDimensaoCentroResultado, movimentoResultadoDimensaoCentroResultado);
            movimentoResultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().add(movimentoResultadoDimensaoCentroResultado);
        });
        resultadoDimensao.getPedidoCompraResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
            final MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO movimentoResultadoDimensaoResultadoDistribuicao = new MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO();
            EntidadeBase.merge(resultadoDimensaoDistribuicao, movimentoResultadoDimensaoResultadoDistribuicao);
            movimentoResultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().add(movimentoResultadoDimensaoResultadoDistribuicao);
        });
        return movimentoResultadoDimensao;
    }

    /**
     * Item-level version of montarDTOContaGerencial. Each DTO is added to the
     * movimentoContaGerenciais list of the item that owns the account.
     */
    private void montarDTOContaGerencialItens(PedidoCompra pedidoCompra) {
        pedidoCompra.getPedidoCompraItens().forEach(pedidoCompraItem -> {
            pedidoCompraItem.getPedidoCompraItemContaGerenciais().forEach(pedidoCompraContaGerencial -> {
                final MovimentoContaGerencialDTO movimentoContaGerencial = new MovimentoContaGerencialDTO();
                EntidadeBase.merge(pedidoCompraContaGerencial, movimentoContaGerencial);
                pedidoCompraContaGerencial.getPedidoCompraItemContaGerencialResultadoDimensoes().forEach(contaResultadoDimensao -> {
                    final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoItemParaODTO(contaResultadoDimensao, pedidoCompraItem);
                    movimentoContaGerencial.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
                });
                pedidoCompraItem.getMovimentoContaGerenciais().add(movimentoContaGerencial);
            });
        });
    }

    /**
     * Copies into DTOs only the item dimensions that were not moved under an account by
     * definirModeloPedidoCompraItemContaGerencialResultadoDimensao.
     */
    private void montarDTOResultadoDimensaoItens(PedidoCompra pedidoCompra) {
        pedidoCompra.getPedidoCompraItens().forEach(pedidoCompraItem -> {
            pedidoCompraItem.getPedidoCompraItemResultadoDimensoes().forEach(resultadoDimensao -> {
                final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoItemParaODTO(resultadoDimensao, pedidoCompraItem);
                pedidoCompraItem.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
            });
        });
    }

    /**
     * Item-level version of copiarCentroResultadoDistribuicaoParaODTO. The pedidoCompraItem
     * parameter is not read in the body.
     */
    private MovimentoResultadoDimensaoDTO copiarCentroResultadoDistribuicaoItemParaODTO(PedidoCompraItemResultadoDimensao resultadoDimensao, PedidoCompraItem pedidoCompraItem) {
        final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = new MovimentoResultadoDimensaoDTO();
        EntidadeBase.merge(resultadoDimensao, movimentoResultadoDimensao);
        resultadoDimensao.getPedidoCompraItemResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
            final MovimentoResultadoDimensaoCentroResultadoDTO movimentoResultadoDimensaoCentroResultado = new MovimentoResultadoDimensaoCentroResultadoDTO();
            EntidadeBase.merge(resultadoDimensaoCentroResultado, movimentoResultadoDimensaoCentroResultado);
            movimentoResultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().add(movimentoResultadoDimensaoCentroResultado);
        });
        resultadoDimensao.getPedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
            final MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO movimentoResultadoDimensaoResultadoDistribuicao = new MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO();
            EntidadeBase.merge(resultadoDimensaoDistribuicao, movimentoResultadoDimensaoResultadoDistribuicao);
            movimentoResultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().add(movimentoResultadoDimensaoResultadoDistribuicao);
        });
        return movimentoResultadoDimensao;
    }

    /**
     * Turns the four DTO lists the client sends (order accounts, item accounts, order dimensions
     * and item dimensions) into new entity objects. Each object gets its back-reference and is
     * appended to the matching entity collection. It must run before the definir* methods, which
     * read those collections.
     */
    public void carregarRateioDimensaoDoDTO(PedidoCompra pedidoCompra) {
        carregarContaGerencialDoDTO(pedidoCompra);
        carregarContaGerencialItensDoDTO(pedidoCompra);
        carregarResultadoDimensaoDoDTO(pedidoCompra);
        carregarResultadoDimensaoItensDoDTO(pedidoCompra);
    }

    private void carregarContaGerencialDoDTO(PedidoCompra pedidoCompra) {
        pedidoCompra.getMovimentoContaGerenciais().forEach(movimentoContaGerencial -> {
            final PedidoCompraContaGerencial pedidoCompraContaGerencial = new PedidoCompraContaGerencial();
            // The new account entity gets its data from the DTO. Its dimensions are kept in its
            // own list and are added to the order's dimension list later, by
            // definirPedidoCompraContaGerencialResultadoDimensaoDistribuicao.
            EntidadeBase.merge(movimentoContaGerencial, pedidoCompraContaGerencial);
            movimentoContaGerencial.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
                final PedidoCompraResultadoDimensao pedidoCompraResultadoDimensao = new PedidoCompraResultadoDimensao();
                EntidadeBase.merge(resultadoDimensao, pedidoCompraResultadoDimensao);
                copiarResultadoDimensaoCentroResultadoDoDTO(pedidoCompraResultadoDimensao, resultadoDimensao);
                copiarResultadoDimensaoResultadoDistribuicaoDoDTO(pedidoCompraResultadoDimensao, resultadoDimensao);
                // The back-reference is set even though the dimension sits under an account, so it
                // already points to the order once it is moved to the order's list.
                pedidoCompraResultadoDimensao.setPedidoCompra(pedidoCompra);
                pedidoCompraContaGerencial.getPedidoCompraContaGerencialResultadoDimensao().add(pedidoCompraResultadoDimensao);
            });
            pedidoCompra.getPedidoCompraContaGerenciais().add(pedidoCompraContaGerencial);
            pedidoCompraContaGerencial.setPedidoCompra(pedidoCompra);
        });
    }

    /**
     * Dimensions sent directly on the order, outside any account, go straight into the order's
     * dimension list.
     */
    private void carregarResultadoDimensaoDoDTO(PedidoCompra pedidoCompra) {
        pedidoCompra.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
            final PedidoCompraResultadoDimensao pedidoCompraResultadoDimensao = new PedidoCompraResultadoDimensao();
            EntidadeBase.merge(resultadoDimensao, pedidoCompraResultadoDimensao);
            copiarResultadoDimensaoCentroResultadoDoDTO(pedidoCompraResultadoDimensao, resultadoDimensao);
            copiarResultadoDimensaoResultadoDistribuicaoDoDTO(pedidoCompraResultadoDimensao, resultadoDimensao);
            pedidoCompraResultadoDimensao.setPedidoCompra(pedidoCompra);
            pedidoCompra.getPedidoCompraResultadoDimensoes().add(pedidoCompraResultadoDimensao);
        });
    }

    /**
     * Same conversion for each item's account DTOs. Each new account and its dimensions point back
     * to the item that owns them.
     */
    private void carregarContaGerencialItensDoDTO(PedidoCompra pedidoCompra) {
        pedidoCompra.getPedidoCompraItens().forEach(pedidoCompraItem -> {
            pedidoCompraItem.getMovimentoContaGerenciais().forEach(movimentoContaGerencial -> {
                final PedidoCompraItemContaGerencial pedidoCompraItemContaGerencial = new PedidoCompraItemContaGerencial();
                EntidadeBase.merge(movimentoContaGerencial, pedidoCompraItemContaGerencial);
                movimentoContaGerencial.getMovimentoResultadoDimensoes().forEach(movimentoResultadoDimensao -> {
                    final PedidoCompraItemResultadoDimensao pedidoCompraItemResultadoDimensao = new PedidoCompraItemResultadoDimensao();
                    EntidadeBase.merge(movimentoResultadoDimensao, pedidoCompraItemResultadoDimensao);
                    copiarResultadoDimensaoCentroResultaItemDoDTO(pedidoCompraItemResultadoDimensao, movimentoResultadoDimensao);
                    copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(pedidoCompraItemResultadoDimensao, movimentoResultadoDimensao);
                    pedidoCompraItemResultadoDimensao.setPedidoCompraItem(pedidoCompraItem);
                    pedidoCompraItemContaGerencial.getPedidoCompraItemContaGerencialResultadoDimensoes().add(pedidoCompraItemResultadoDimensao);
                });
                pedidoCompraItemContaGerencial.setPedidoCompraItem(pedidoCompraItem);
                pedidoCompraItem.getPedidoCompraItemContaGerenciais().add(pedidoCompraItemContaGerencial);
            });
        });
    }

    /**
     * Standalone item dimensions go straight into the item's dimension list with their
     * back-reference set.
     */
    private void carregarResultadoDimensaoItensDoDTO(PedidoCompra pedidoCompra) {
        pedidoCompra.getPedidoCompraItens().forEach(pedidoCompraItem -> {
            pedidoCompraItem.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
                final PedidoCompraItemResultadoDimensao pedidoCompraItemResultadoDimensao = new PedidoCompraItemResultadoDimensao();
                EntidadeBase.merge(resultadoDimensao, pedidoCompraItemResultadoDimensao);
                copiarResultadoDimensaoCentroResultaItemDoDTO(pedidoCompraItemResultadoDimensao, resultadoDimensao);
                copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(pedidoCompraItemResultadoDimensao, resultadoDimensao);
                pedidoCompraItemResultadoDimensao.setPedidoCompraItem(pedidoCompraItem);
                pedidoCompraItem.getPedidoCompraItemResultadoDimensoes().add(pedidoCompraItemResultadoDimensao);
            });
        });
    }

    /**
     * Each cost-center DTO becomes a new entity that points back to its dimension and is appended
     * to that dimension's list.
     */
    private void copiarResultadoDimensaoCentroResultadoDoDTO(PedidoCompraResultadoDimensao pedidoCompraResultadoDimensao, MovimentoResultadoDimensaoDTO resultadoDimensao) {
        resultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
            final PedidoCompraResultadoDimensaoCentroResultado pedidoCompraResultadoDimensaoCentroResultado = new PedidoCompraResultadoDimensaoCentroResultado();
            EntidadeBase.merge(resultadoDimensaoCentroResultado, pedidoCompraResultadoDimensaoCentroResultado);
            pedidoCompraResultadoDimensaoCentroResultado.setPedidoCompraResultadoDimensao(pedidoCompraResultadoDimensao);
            pedidoCompraResultadoDimensao.getPedidoCompraResultadoDimensaoCentroResultados().add(pedidoCompraResultadoDimensaoCentroResultado);
        });
    }

    /**
     * Each distribution-rule DTO becomes a new entity linked both ways with its dimension.
     */
    private void copiarResultadoDimensaoResultadoDistribuicaoDoDTO(PedidoCompraResultadoDimensao pedidoCompraResultadoDimensao, MovimentoResultadoDimensaoDTO resultadoDimensao) {
        resultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
            final PedidoCompraResultadoDimensaoResultadoDistribuicaoRegra pedidoCompraResultadoDimensaoResultadoDistribuicaoRegra = new PedidoCompraResultadoDimensaoResultadoDistribuicaoRegra();
            EntidadeBase.merge(resultadoDimensaoDistribuicao, pedidoCompraResultadoDimensaoResultadoDistribuicaoRegra);
            pedidoCompraResultadoDimensaoResultadoDistribuicaoRegra.setPedidoCompraResultadoDimensao(pedidoCompraResultadoDimensao);
            pedidoCompraResultadoDimensao.getPedidoCompraResultadoDimensaoResultadoDistribuicaoRegras().add(pedidoCompraResultadoDimensaoResultadoDistribuicaoRegra);
        });
    }

    /**
     * Item-level version of copiarResultadoDimensaoCentroResultadoDoDTO.
     */
    private void copiarResultadoDimensaoCentroResultaItemDoDTO(PedidoCompraItemResultadoDimensao pedidoCompraItemResultadoDimensao, MovimentoResultadoDimensaoDTO resultadoDimensao) {
        resultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
            final PedidoCompraItemResultadoDimensaoCentroResultado pedidoCompraItemResultadoDimensaoCentroResultado = new PedidoCompraItemResultadoDimensaoCentroResultado();
            EntidadeBase.merge(resultadoDimensaoCentroResultado, pedidoCompraItemResultadoDimensaoCentroResultado);
            pedidoCompraItemResultadoDimensaoCentroResultado.setPedidoCompraItemResultadoDimensao(pedidoCompraItemResultadoDimensao);
            pedidoCompraItemResultadoDimensao.getPedidoCompraItemResultadoDimensaoCentroResultados().add(pedidoCompraItemResultadoDimensaoCentroResultado);
        });
    }

    /**
     * Item-level version of copiarResultadoDimensaoResultadoDistribuicaoDoDTO.
     */
    private void copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(PedidoCompraItemResultadoDimensao pedidoCompraItemResultadoDimensao, MovimentoResultadoDimensaoDTO resultadoDimensao) {
        resultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
            final PedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra pedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra = new PedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra();
            EntidadeBase.merge(resultadoDimensaoDistribuicao, pedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra);
            pedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra.setPedidoCompraItemResultadoDimensao(pedidoCompraItemResultadoDimensao);
            pedidoCompraItemResultadoDimensao.getPedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegras().add(pedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra);
        });
    }

    /**
     * For every item account, this puts its dimensions back into the item's dimension list and
     * builds or updates one link per cost center and per distribution rule. It then removes the
     * accounts from the item and returns them all in one list for the separate insert that follows
     * the order save.
     */
    private List<PedidoCompraItemContaGerencial> definirPedidoCompraItemContaGerencialResultadoDimensaoDistribuicao(PedidoCompra pedidoCompra) {
        final List<PedidoCompraItemContaGerencial> pedidoCompraItemContaGerencialLista = new ArrayList<>();
        pedidoCompra.getPedidoCompraItens().forEach(pedidoCompraItem -> {
            pedidoCompraItem.getPedidoCompraItemContaGerenciais().forEach(pedidoCompraItemContaGerencial -> {
                pedidoCompraItemContaGerencialLista.add(pedidoCompraItemContaGerencial);
                pedidoCompraItemContaGerencial.getPedidoCompraItemContaGerencialResultadoDimensoes().forEach(pedidoCompraItemResultadoDimensao -> {
                    // The account's dimensions are added to the item's own list too. This undoes
                    // the split made on read, so the dimensions are saved along with the item.
                    pedidoCompraItem.getPedidoCompraItemResultadoDimensoes().add(pedidoCompraItemResultadoDimensao);
                    pedidoCompraItemResultadoDimensao.setPedidoCompraItem(pedidoCompraItem);
                    pedidoCompraItemResultadoDimensao.getPedidoCompraItemResultadoDimensaoCentroResultados().forEach(pedidoCompraItemResultadoDimensaoCentroResultado -> {
                        // An existing link is reused when it has the same management-account id
                        // and the same cost-center id, and otherwise a new one is added. For
                        // example, with cost centers 5 (60%) and 7 (40%) under account 10 and only
                        // a link for 5 present, link 5 is updated and a link for 7 is created.
                        PedidoCompraItemContaGerencialPedidoCompraItemCentroResultado pedidoCompraItemContaGerencialPedidoCompraItemCentroResultado = pedidoCompraItemContaGerencial.getPedidoCompraItemContaGerencialPedidoCompraItemCentroResultados().stream().filter(
                                p -> p.getPedidoCompraItemContaGerencial().getContaGerencial().getId().equals(pedidoCompraItemContaGerencial.getContaGerencial().getId()) &&
                                        p.getPedidoCompraItemResultadoDimensaoCentroResultado().getCentroResultado().getId().equals(pedidoCompraItemResultadoDimensaoCentroResultado.getCentroResultado().getId())).findFirst().orElse(null);
                        if (Objects.isNull(pedidoCompraItemContaGerencialPedidoCompraItemCentroResultado)) {
                            pedidoCompraItemContaGerencialPedidoCompraItemCentroResultado = new PedidoCompraItemContaGerencialPedidoCompraItemCentroResultado();
                            pedidoCompraItemContaGerencial.getPedidoCompraItemContaGerencialPedidoCompraItemCentroResultados().add(pedidoCompraItemContaGerencialPedidoCompraItemCentroResultado);
                        }
                        pedidoCompraItemContaGerencialPedidoCompraItemCentroResultado.setPedidoCompraItemContaGerencial(pedidoCompraItemContaGerencial);
                        pedidoCompraItemContaGerencialPedidoCompraItemCentroResultado.setPedidoCompraItemResultadoDimensaoCentroResultado(pedidoCompraItemResultadoDimensaoCentroResultado);
                        // The link copies the percentage and value of the cost-center entry, so
                        // the two stay equal after every save.
                        pedidoCompraItemContaGerencialPedidoCompraItemCentroResultado.setPercentual(pedidoCompraItemResultadoDimensaoCentroResultado.getPercentual());
                        pedidoCompraItemContaGerencialPedidoCompraItemCentroResultado.setValor(pedidoCompraItemResultadoDimensaoCentroResultado.getValor());
                    });
                    pedidoCompraItemResultadoDimensao.getPedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegras().forEach(pedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra -> {
                        // A distribution-rule link is matched on three ids: the management
                        // account, the result dimension and the distribution rule.
                        PedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegra pedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegra = pedidoCompraItemContaGerencial.getPedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegras().stream().filter(
                                p -> p.getPedidoCompraItemContaGerencial().getContaGerencial().getId().equals(pedidoCompraItemContaGerencial.getContaGerencial().getId()) &&
                                        p.getPedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra().getPedidoCompraItemResultadoDimensao().getResultadoDimensao().getId().equals(pedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra.getPedidoCompraItemResultadoDimensao().getResultadoDimensao().getId()) &&
                                        p.getPedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra().getResultadoDistribuicaoRegra().getId().equals(pedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra.getResultadoDistribuicaoRegra().getId())).findFirst().orElse(null);
                        if (Objects.isNull(pedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegra)) {
                            pedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegra = new PedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegra();
                            pedidoCompraItemContaGerencial.getPedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegras().add(pedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegra);
                        }
                        pedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegra.setPedidoCompraItemContaGerencial(pedidoCompraItemContaGerencial);
                        pedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegra.setPedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra(pedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra);
                        // The BigDecimal is rebuilt from a double. For example, 12.50 becomes
                        // 12.5, because the scale comes from the double's decimal form.
                        pedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegra.setPercentual(BigDecimal.valueOf(pedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra.getPercentual().doubleValue()));
                        pedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegra.setValor(BigDecimal.valueOf(pedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra.getValor().doubleValue()));
                    });
                });
            });
            // Removes from this item every account collected so far. The list grows across items,
            // but each item only loses the accounts it holds.
            pedidoCompraItem.getPedidoCompraItemContaGerenciais().removeAll(pedidoCompraItemContaGerencialLista);
        });
        return pedidoCompraItemContaGerencialLista;
    }

    /**
     * Inserts each detached account, and through it whatever the repository saves with it. It
     * returns the same list.
     */
    private List<PedidoCompraItemContaGerencial> inserirPedidoCompraItemContaGerencial(List<PedidoCompraItemContaGerencial> pedidoCompraItemContaGerencialLista) {
        pedidoCompraItemContaGerencialLista.forEach(pedidoCompraItemContaGerencial -> {
            pedidoCompraItemContaGerencialRepositorio.inserir(pedidoCompraItemContaGerencial);
        });
        return pedidoCompraItemContaGerencialLista;
    }

    /**
     * Order-level version of the item method above. Account dimensions are added back to the
     * order's dimension list and cost-center and rule links are matched or created. The accounts
     * are removed from the order and returned for insertion after the order is saved.
     */
    private List<PedidoCompraContaGerencial> definirPedidoCompraContaGerencialResultadoDimensaoDistribuicao(PedidoCompra pedidoCompra) {
        final List<PedidoCompraContaGerencial> pedidoCompraContaGerencialLista = new ArrayList<>();
        pedidoCompra.getPedidoCompraContaGerenciais().forEach(pedidoCompraContaGerencial -> {
            pedidoCompraContaGerencialLista.add(pedidoCompraContaGerencial);
            pedidoCompraContaGerencial.getPedidoCompraContaGerencialResultadoDimensao().forEach(pedidoCompraContaGerencialResultadoDimensao -> {
                pedidoCompra.getPedidoCompraResultadoDimensoes().add(pedidoCompraContaGerencialResultadoDimensao);
                pedidoCompraContaGerencialResultadoDimensao.setPedidoCompra(pedidoCompra);
                pedidoCompraContaGerencialResultadoDimensao.getPedidoCompraResultadoDimensaoCentroResultados().forEach(pedidoCompraResultadoDimensaoCentroResultado -> {
                    PedidoCompraContaGerencialPedidoCompraCentroResultado pedidoCompraContaGerencialPedidoCompraCentroResultado = pedidoCompraContaGerencial.getPedidoCompraContaGerencialPedidoCompraCentroResultado().stream().filter(
                            p -> p.getPedidoCompraContaGerencial().getContaGerencial().getId().equals(pedidoCompraContaGerencial.getContaGerencial().getId()) &&
                                    p.getPedidoCompraResultadoDimensaoCentroResultado().getCentroResultado().getId().equals(pedidoCompraResultadoDimensaoCentroResultado.getCentroResultado().getId())).findFirst().orElse(null);
                    if (Objects.isNull(pedidoCompraContaGerencialPedidoCompraCentroResultado)) {
                        pedidoCompraContaGerencialPedidoCompraCentroResultado = new PedidoCompraContaGerencialPedidoCompraCentroResultado();
                        pedidoCompraContaGerencial.getPedidoCompraContaGerencialPedidoCompraCentroResultado().add(pedidoCompraContaGerencialPedidoCompraCentroResultado);
                    }
                    pedidoCompraContaGerencialPedidoCompraCentroResultado.setPedidoCompraContaGerencial(pedidoCompraContaGerencial);
                    pedidoCompraContaGerencialPedidoCompraCentroResultado.setPedidoCompraResultadoDimensaoCentroResultado(pedidoCompraResultadoDimensaoCentroResultado);
                    // As at item level, the link copies the percentage and value of the
                    // cost-center entry.
                    pedidoCompraContaGerencialPedidoCompraCentroResultado.setPercentual(pedidoCompraResultadoDimensaoCentroResultado.getPercentual());
                    pedidoCompraContaGerencialPedidoCompraCentroResultado.setValor(pedidoCompraResultadoDimensaoCentroResultado.getValor());
                });
                pedidoCompraContaGerencialResultadoDimensao.getPedidoCompraResultadoDimensaoResultadoDistribuicaoRegras().forEach(pedidoCompraResultadoDimensaoResultadoDistribuicaoRegra -> {
                    PedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra pedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra = pedidoCompraContaGerencial.getPedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra().stream().filter(
                            p -> p.getPedidoCompraContaGerencial().getContaGerencial().getId().equals(pedidoCompraContaGerencial.getContaGerencial().getId()) &&
                                    p.getPedidoCompraResultadoDimensaoResultadoDistribuicaoRegra().getPedidoCompraResultadoDimensao().getResultadoDimensao().getId().equals(pedidoCompraResultadoDimensaoResultadoDistribuicaoRegra.getPedidoCompraResultadoDimensao().getResultadoDimensao().getId()) &&
                                    p.getPedidoCompraResultadoDimensaoResultadoDistribuicaoRegra().getResultadoDistribuicaoRegra().getId().equals(pedidoCompraResultadoDimensaoResultadoDistribuicaoRegra.getResultadoDistribuicaoRegra().getId())).findFirst().orElse(null);
                    if (Objects.isNull(pedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra)) {
                        pedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra = new PedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra();
                        pedidoCompraContaGerencial.getPedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra().add(pedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra);
                    }
                    pedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra.setPedidoCompraContaGerencial(pedidoCompraContaGerencial);
                    pedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra.setPedidoCompraResultadoDimensaoResultadoDistribuicaoRegra(pedidoCompraResultadoDimensaoResultadoDistribuicaoRegra);
                    // The conversion goes through double here too, so the scale follows the double
                    // value and not the source BigDecimal.
                    pedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra.setPercentual(BigDecimal.valueOf(pedidoCompraResultadoDimensaoResultadoDistribuicaoRegra.getPercentual().doubleValue()));
                    pedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra.setValor(BigDecimal.valueOf(pedidoCompraResultadoDimensaoResultadoDistribuicaoRegra.getValor().doubleValue()));
                });
            });
        });
        // Removal happens after the loop, so that the forEach above does not change the collection
        // it is iterating over.
        pedidoCompra.getPedidoCompraContaGerenciais().removeAll(pedidoCompraContaGerencialLista);
        return pedidoCompraContaGerencialLista;
    }

    /**
     * Inserts each order-level account through its repository and returns the same list.
     */
    private List<PedidoCompraContaGerencial> inserirPedidoCompraContaGerencial(List<PedidoCompraContaGerencial> pedidoCompraContaGerencialLista) {
        pedidoCompraContaGerencialLista.forEach(pedidoCompraContaGerencial -> {
            pedidoCompraContaGerencialRepositorio.inserir(pedidoCompraContaGerencial);
        });
        return pedidoCompraContaGerencialLista;
    }

    private void inserirCentroResultadoMovimento(final PedidoCompra pedidoCompra, final StatusMovimentoEnum statusMovimento, final TituloNaturezaEnum natureza) {
        // Wraps the order with the movement status and nature in a PedidoCompraCentroResultado and
        // hands it to the cost-center service.
        centroResultadoMovimentoServico.movimentarCentroResultado(new PedidoCompraCentroResultado(pedidoCompra, statusMovimento, natureza));
    }

    private void inserirPlanoContaGerencialMovimento(final PedidoCompra pedidoCompra, final StatusMovimentoEnum statusMovimento, final TituloNaturezaEnum natureza) {
        // Same pattern for the management-account plan, through PedidoCompraPlanoContaGerencial.
        planoContaGerencialMovimentoServico.movimentarPlanoContaGerencial(new PedidoCompraPlanoContaGerencial(pedidoCompra, statusMovimento, natureza));
    }

    @Transactional
    public PedidoCompraDTO salvar(final PedidoCompra pedidoCompra) {
        // Another entry point to inserir, with the same steps and the same DTO result.
        return inserir(pedidoCompra);
    }

    @Transactional
    public PedidoCompraDTO alterar(final Long id, final PedidoCompra pedidoCompra) {
        // Another entry point to atualizar(Long, PedidoCompra).
        return atualizar(id, pedidoCompra);
    }

    @Transactional
    public PedidoCompraDTO salvarEmAberto(final PedidoCompra pedidoCompra) {
        // The situacao is set before the save, so the defaulting steps copy ABERTO onto the items
        // and onto any payment without a situacao. An order with an id is updated; one without an
        // id is inserted.
        pedidoCompra.setSituacao(SituacaoEnum.ABERTO.getValue());
        return Objects.nonNull(pedidoCompra.getId()) ? atualizar(pedidoCompra.getId(), pedidoCompra) : inserir(pedidoCompra);
    }

    /**
     * The returned DTOs are discarded. On insert autorizar receives the instance that was just
     * persisted, and on update the stored order that atualizar saved, reloaded by id.
     */
    @Transactional
    public PedidoCompraDTO salvarEAutorizar(final PedidoCompra pedidoCompra) {
        if (Objects.isNull(pedidoCompra.getId())) {
            inserir(pedidoCompra);
        } else {
            atualizar(pedidoCompra.getId(), pedidoCompra);
            // super.buscarPorId bypasses this class's override, so the reloaded order gets no unit
            // labels and no DTO lists before it is authorized.
            return autorizar(super.buscarPorId(pedidoCompra.getId()));
        }
        return autorizar(pedidoCompra);
    }

    /**
     * Runs the base authorization check, marks the order AUTORIZADO and saves it. It then posts
     * pending debit movements for the account plan and cost centers, followed by the stock
     * movement. The situacao is set before the movements are built, so they see the authorized
     * order.
     */
    @Transactional
    public PedidoCompraDTO autorizar(final PedidoCompra pedidoCompra) {
        super.verificaAutorizacao(pedidoCompra);
        pedidoCompra.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
        repositorio.atualizar(pedidoCompra);
        inserirPlanoContaGerencialMovimento(pedidoCompra, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.DEBITO);
        inserirCentroResultadoMovimento(pedidoCompra, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.DEBITO);
        // The stock service receives the list that PedidoCompraMovimentoEstoque builds in
        // adicionarMovimentoEstoque.
        produtoEstoqueMovimentoServico.movimentarEstoque(new PedidoCompraMovimentoEstoque(pedidoCompra).adicionarMovimentoEstoque());
        return montarDTO(pedidoCompra);
    }

    @Transactional
    public PedidoCompraDTO desautorizar(final PedidoCompra pedidoCompra) {
        // Returns the order to ABERTO and reverses its stock movement using NaturezaEnum.SAIDA.
        // Only the stock movement is issued here.
        super.verificaDesautorizacao(pedidoCompra);
        pedidoCompra.setSituacao(SituacaoEnum.ABERTO.getValue());
        repositorio.atualizar(pedidoCompra);
        produtoEstoqueMovimentoServico.movimentarEstoque(new PedidoCompraMovimentoEstoque(pedidoCompra).desfazerMovimentoEstoque(NaturezaEnum.SAIDA.getValue()));
        return montarDTO(pedidoCompra);
    }

    @Transactional
    public List<PedidoCompraDTO> autorizar(final List<PedidoCompra> pedidosDeCompra) {
        // The orders are loaded again from the repository, so each one's stored situacao is
        // checked instead of what the client sent.
        final List<PedidoCompra> lista = repositorio.listar(pedidosDeCompra);
        lista.forEach(p -> {
            try {
                // The first failure stops the batch and is rethrown as a ValidacaoException
                // carrying the original message. DTOs are built only after every order has been
                // authorized.
                autorizar(p);
            } catch (Exception e) {
                throw new ValidacaoException(e.getMessage());
            }
        });
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    @Transactional
    public List<PedidoCompraDTO> desautorizar(final List<PedidoCompra> pedidosDeCompra) {
        // Same batch pattern as the list version of autorizar, calling desautorizar on each
        // reloaded order.
        final List<PedidoCompra> lista = repositorio.listar(pedidosDeCompra);
        lista.forEach(p -> {
            try {
                desautorizar(p);
            } catch (Exception e) {
                throw new ValidacaoException(e.getMessage());
            }
        });
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    @Transactional
    public PedidoCompraDTO fechar(final PedidoCompra pedidoCompra) {
        // Marks the order FECHADO after the base closing check. It posts pending debit movements
        // for the account plan and cost centers and reverses the stock movement using
        // NaturezaEnum.SAIDA.
        super.verificaFechamento(pedidoCompra);
        pedidoCompra.setSituacao(SituacaoEnum.FECHADO.getValue());
        repositorio.atualizar(pedidoCompra);
        inserirPlanoContaGerencialMovimento(pedidoCompra, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.DEBITO);
        inserirCentroResultadoMovimento(pedidoCompra, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.DEBITO);
        produtoEstoqueMovimentoServico.movimentarEstoque(new PedidoCompraMovimentoEstoque(pedidoCompra).desfazerMovimentoEstoque(NaturezaEnum.SAIDA.getValue()));
        return montarDTO(pedidoCompra);
    }

    @Transactional
    public List<PedidoCompraDTO> fechar(final List<PedidoCompra> pedidosDeCompra) {
        final List<PedidoCompra> lista = repositorio.listar(pedidosDeCompra);
        lista.forEach(p -> {
            try {
                fechar(p);
            } catch (Exception e) {
                // Unlike the autorizar and desautorizar batches, the message comes from
                // ExceptionUtilitario.montarMensagemErro(e) and not from e.getMessage().
                throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
            }
        });
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    @Transactional
    public PedidoCompra reabriar(final PedidoCompra pedidoCompra) {
        // Reopening is checked with the base verificaCancelamento and returns the order to
        // AUTORIZADO. The stock reversal uses NaturezaEnum.ENTRADA, and the entity itself is
        // returned instead of a DTO.
        super.verificaCancelamento(pedidoCompra);
        pedidoCompra.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
        repositorio.atualizar(pedidoCompra);
        produtoEstoqueMovimentoServico.movimentarEstoque(new PedidoCompraMovimentoEstoque(pedidoCompra).desfazerMovimentoEstoque(NaturezaEnum.ENTRADA.getValue()));
        return pedidoCompra;
    }
    
    @Transactional
    public PedidoCompraDTO cancelar(final PedidoCompra pedidoCompra) {
        // Reloads through this class's buscarPorId, so the stored situacao is checked and the
        // client's copy is used only for its id.
        final PedidoCompra _pedidoCompra = buscarPorId(pedidoCompra.getId());
        super.verificaCancelamento(_pedidoCompra);
        // The edit timestamp is set in UTC before the update. No stock or account movement is
        // posted when an order is cancelled.
        _pedidoCompra.setEdicao(DataHoraUtilitario.dataUTC());
        _pedidoCompra.setSituacao(SituacaoEnum.CANCELADO.getValue());
        repositorio.atualizar(_pedidoCompra);
        return montarDTO(_pedidoCompra);
    }

    @Transactional
    public List<PedidoCompraDTO> cancelar(final List<PedidoCompra> pedidosDeCompra) {
        final List<PedidoCompraDTO> lista = new ArrayList<>();
        // Each order is cancelled on its own. There is no try/catch, so the first failure
        // propagates unchanged and the orders already processed stay in the list's transaction.
        pedidosDeCompra.forEach(r -> {
            lista.add(cancelar(r));
        });
        return lista;
    }
    
    /**
     * Builds a display label from the item's factor and its product's base unit symbol. For
     * example, factor 12 with base unit "CX" gives "12 CX". A non-empty unit list must contain an
     * entry whose getBase is true, or findFirst().get() throws.
     */
    private void montaSiglaFator(final List<PedidoCompraItem> pedidoCompraItens) {
        pedidoCompraItens.forEach(item -> {
            if (Objects.nonNull(item.getProduto().getProdutoUnidadeMedidas()) && !item.getProduto().getProdutoUnidadeMedidas().isEmpty()) {
                final UnidadeMedidaDTO unidadeMedida = item.getProduto().getProdutoUnidadeMedidas().stream().filter(ProdutoUnidadeMedidaR::getBase).map(mpf -> new UnidadeMedidaDTO(mpf.getUnidadeMedida().getId(), mpf.getUnidadeMedida().getNome(), mpf.getUnidadeMedida().getSigla(), mpf.getBase())).findFirst().get();
                item.setFatorStr(item.getFator() + " " + unidadeMedida.getSigla());
                // The same label is written to the item and to its produtoUnidadeMedidaFator,
                // which must be non-null.
                item.getProdutoUnidadeMedidaFator().setFatorStr(item.getFator() + " " + unidadeMedida.getSigla());
            }
        });
    }

    /**
     * Cleans items, payments and transports with the ListaUtilitario helpers, each only when
     * verificarSeListaEstaValida accepts that list. Paid titles are not processed here.
     */
    @Override
    protected void removeItemExcluidoComIDIgualANulo(final PedidoCompra pedidoCompra) {
        if (ListaUtilitario.verificarSeListaEstaValida(pedidoCompra.getPedidoCompraItens())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(pedidoCompra.getPedidoCompraItens());
        }
        if (ListaUtilitario.verificarSeListaEstaValida(pedidoCompra.getPedidoCompraPagamentos())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(pedidoCompra.getPedidoCompraPagamentos());
        }
        if (ListaUtilitario.verificarSeListaEstaValida(pedidoCompra.getPedidoCompraTransportes())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(pedidoCompra.getPedidoCompraTransportes());
        }
    }

    /**
     * Both inserir and atualizar call this before any write, so an order without an establishment
     * is never saved by them.
     */
    private void validarEstabelecimento(PedidoCompra pedidoCompra) {
        if (Objects.isNull(pedidoCompra.getEstabelecimento())) {
             throw new ValidacaoException("Estabelecimento não informado!");
        }
    }

    /**
     * The balances are reset to the full totals on every save, atualizar included. For example,
     * quantidadeTotal 10.5 becomes the BigDecimal 10.5 through its String form.
     */
    private void setSaldo(PedidoCompra pedidoCompra) {
        pedidoCompra.getPedidoCompraItens().forEach(i -> {
            i.setQuantidadeSaldo(new BigDecimal(String.valueOf(i.getQuantidadeTotal())));
            i.setValorLiquidoSaldo(new BigDecimal(String.valueOf(i.getValorLiquido())));
        });
    }

    /**
     * Copies the order's situacao only to items and payments for which existeSituacao is false. A
     * situacao that is already set is kept.
     */
    private PedidoCompra inserirSituacao(final PedidoCompra pedidoCompra) {
        pedidoCompra.getPedidoCompraItens().forEach(f -> {
            if (!f.existeSituacao()) {
                f.setSituacao(pedidoCompra.getSituacao());
            }
        });
        pedidoCompra.getPedidoCompraPagamentos().forEach(f -> {
            if (!f.existeSituacao()) {
                f.setSituacao(pedidoCompra.getSituacao());
            }
        });
        return pedidoCompra;
    }
}
