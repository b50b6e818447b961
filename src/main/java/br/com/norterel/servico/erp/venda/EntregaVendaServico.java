/*
 * Manages sale-delivery records: lookup by id, paged listing, CSV export, insert and update, and
 * the lifecycle moves to authorized, open, closed, reopened and cancelled. Insert and update share
 * one preparation pipeline. It rebuilds allocation entities from the DTO lists on the delivery and
 * its items, resets item balances, checks allocation percentages, pushes header defaults down to
 * items, and rebuilds the address lists. After the header is stored, the management-account rows
 * it detached are saved through their own repositories. Reading by id runs the reverse mapping: it
 * nests dimension rows under their accounts, fills the DTO lists and splits addresses into
 * delivery and pickup lists. Authorizing posts account, result-center and stock movements and
 * closes an authorized originating sales order; cancelling undoes stock and reopens a closed one.
 */
package br.com.norterel.servico.erp.venda;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoCentroResultadoDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.Pessoa;
import br.com.norterel.modelo.erp.adm.PessoaEndereco;
import br.com.norterel.modelo.erp.adm.TipoEndereco;
import br.com.norterel.modelo.erp.adm.dto.TipoEnderecoDTO;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO;
import br.com.norterel.modelo.erp.adm.enumerador.EnderecoEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaR;
import br.com.norterel.modelo.erp.adm.reduzido.TabelaPrecoR;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.movimento.core.EntregaVendaMovimentoEstoque;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.financeiro.dto.ItemRateioResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;
import br.com.norterel.modelo.erp.financeiro.movimento.centroresultado.EntregaVendaCentroResultado;
import br.com.norterel.modelo.erp.financeiro.movimento.planocontagerencial.EntregaVendaPlanoContaGerencial;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;
import br.com.norterel.modelo.erp.venda.EntregaVenda;
import br.com.norterel.modelo.erp.venda.EntregaVendaContaGerencial;
import br.com.norterel.modelo.erp.venda.EntregaVendaContaGerencialEntregaVendaCentroResultado;
import br.com.norterel.modelo.erp.venda.EntregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.venda.EntregaVendaEndereco;
import br.com.norterel.modelo.erp.venda.EntregaVendaItem;
import br.com.norterel.modelo.erp.venda.EntregaVendaItemContaGerencial;
import br.com.norterel.modelo.erp.venda.EntregaVendaItemContaGerencialEntregaVendaItemCentroResultado;
import br.com.norterel.modelo.erp.venda.EntregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.venda.EntregaVendaItemResultadoDimensao;
import br.com.norterel.modelo.erp.venda.EntregaVendaItemResultadoDimensaoCentroResultado;
import br.com.norterel.modelo.erp.venda.EntregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.venda.EntregaVendaResultadoDimensao;
import br.com.norterel.modelo.erp.venda.EntregaVendaResultadoDimensaoCentroResultado;
import br.com.norterel.modelo.erp.venda.EntregaVendaResultadoDimensaoResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.venda.EntregaVendaTituloReceber;
import br.com.norterel.modelo.erp.venda.PedidoVenda;
import br.com.norterel.modelo.erp.venda.dto.EntregaVendaDTO;
import br.com.norterel.modelo.erp.venda.enumerador.EnderecoTransporteTipoEnum;
import br.com.norterel.modelo.erp.venda.filtro.VendaFiltro;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;
import br.com.norterel.repositorio.erp.venda.EntregaVendaContaGerencialRepositorio;
import br.com.norterel.repositorio.erp.venda.EntregaVendaItemContaGerencialRepositorio;
import br.com.norterel.repositorio.erp.venda.EntregaVendaRepositorio;
import br.com.norterel.repositorio.erp.venda.NFSaidaRepositorio;
import br.com.norterel.servico.comum.SituacaoMovimentoServico;
import br.com.norterel.servico.erp.adm.EmpresaServico;
import br.com.norterel.servico.erp.adm.PessoaServico;
import br.com.norterel.servico.erp.adm.TipoEnderecoServico;
import br.com.norterel.servico.erp.estoque.ProdutoEstoqueMovimentoServico;
import br.com.norterel.servico.erp.financeiro.CentroResultadoMovimentoServico;
import br.com.norterel.servico.erp.financeiro.ContaGerencialMovimentoServico;
import br.com.norterel.servico.erp.financeiro.PlanoPagamentoServico;
import br.com.norterel.servico.erp.financeiro.ResultadoDimensaoServico;
import br.com.norterel.servico.erp.financeiro.ResultadoDistribuicaoRegraServico;
import br.com.norterel.servico.erp.financeiro.movimento.EntregaVendaFinanceiro;
import br.com.norterel.servico.erp.financeiro.movimento.FinanceiroRateioResultadoDimensao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bound to EntregaVenda and its repository through SituacaoMovimentoServico. From
 * that base it uses the repositorio field, entidadeSequenciaServico, the verifica* situation
 * checks, inserir, atualizarBase and the paging and CSV helpers.
 */
@Service
public class EntregaVendaServico extends SituacaoMovimentoServico<EntregaVenda, EntregaVendaRepositorio> {

    /**
     * Posts stock movements built by EntregaVendaMovimentoEstoque; autorizar adds them, while
     * desautorizar and cancelar undo them.
     */
    @Autowired
    private ProdutoEstoqueMovimentoServico produtoEstoqueMovimentoServico;
    /**
     * Receives the EntregaVendaCentroResultado movement that inserirCentroResultadoMovimento
     * builds when a delivery is authorized or closed.
     */
    @Autowired
    private CentroResultadoMovimentoServico centroResultadoMovimentoServico;
    /**
     * Although the field name says plano, its type is ContaGerencialMovimentoServico;
     * inserirPlanoContaGerencialMovimento sends it the EntregaVendaPlanoContaGerencial movement.
     */
    @Autowired
    private ContaGerencialMovimentoServico planoContaGerencialMovimentoServico;
    /**
     * Used to load the originating sales order, then close it on authorization or reopen it on
     * cancellation.
     */
    @Autowired
    private PedidoVendaServico pedidoVendaServico;
    /**
     * validaDocumentoDestino uses it to look up the code of an outgoing invoice that points at
     * this delivery; any code found blocks cancellation.
     */
    @Autowired
    private NFSaidaRepositorio nfSaidaRepositorio;
    /**
     * montarDTO reloads the establishment through this service so the returned DTO carries the
     * establishment name and its company name.
     */
    @Autowired
    private EmpresaServico empresaServico;
    /**
     * Passed to EntregaVendaFinanceiro by gerarTitulos to expand the payment plan into receivable
     * titles.
     */
    @Autowired
    private PlanoPagamentoServico planoPagamentoServico;
    /**
     * Passed to FinanceiroRateioResultadoDimensao when dimension movements are generated for an
     * item or for a list of account movements.
     */
    @Autowired
    private ResultadoDimensaoServico resultadoDimensaoServico;
    /**
     * Passed to FinanceiroRateioResultadoDimensao when result-center rows are generated for one
     * dimension movement.
     */
    @Autowired
    private ResultadoDistribuicaoRegraServico resultadoDistribuicaoRegraServico;
    /**
     * Saves the header-level account rows that
     * definirEntregaVendaContaGerencialResultadoDimensaoDistribuicao detaches from the delivery
     * graph.
     */
    @Autowired
    private EntregaVendaContaGerencialRepositorio entregaVendaContaGerencialRepositorio;
    /**
     * Saves the item-level account rows that
     * definirEntregaVendaItemContaGerencialResultadoDimensaoDistribuicao detaches from each item.
     */
    @Autowired
    private EntregaVendaItemContaGerencialRepositorio entregaVendaItemContaGerencialRepositorio;
    /**
     * adicionaEnderecoPessoa uses it to load the delivery's customer and to save the customer's
     * extended address list.
     */
    @Autowired
    private PessoaServico pessoaServico;
    /**
     * Supplies a fallback address type, taken from its listing, when a copied delivery address has
     * none.
     */
    @Autowired
    private TipoEnderecoServico tipoEnderecoServico;

    /**
     * Loads a delivery and turns it into the shape the client edits. It fills unit labels, moves
     * dimension rows under their accounts, builds the DTO lists and splits the addresses.
     * atualizar, deletar, fechar and cancelar all load through here, so each of them gets this
     * enriched instance.
     */
    @Override
    @Transactional
    public EntregaVenda buscarPorId(Long id) {
        EntregaVenda entregaVenda = super.buscarPorId(id);
        // A missing id is reported as RegistroNaoEncontradoException instead of returning null, so
        // callers can dereference the result directly.
        if (Objects.isNull(entregaVenda)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }
        // Every item is expected to have a product. An item whose product has unit-measure rows
        // also needs exactly one of them flagged as base.
        montaSiglaFator(entregaVenda.getEntregaVendaItens());
        // Appends to the movimento DTO lists without clearing them, so running it twice on the
        // same instance would duplicate every DTO.
        montarDTORateioDimensao(entregaVenda);
        // Rebuilds the separate delivery and pickup address lists from the stored combined list
        // and records each delivery address's current CEP for change detection on the next save.
        setEntregaVendaEnderecosRetorno(entregaVenda);
        return entregaVenda;
    }

    /**
     * Default grid listing. It runs the same query as buscarEntregaVendaComFiltro, using a filter
     * built from the repository's INIT_GRID constant.
     */
    @Override
    @Transactional
    public APIRetorno listar() {
        VendaFiltro filtro = new VendaFiltro();
        filtro.setRegistro(10);
        return buscarEntregaVendaComFiltro(new VendaFiltro(repositorio.INIT_GRID));
    }

    @Transactional
    public APIRetorno buscarEntregaVendaComFiltro(VendaFiltro filtro) {
        // The filter drives both the query and the paging data that preencherPaginacaoRetorno
        // attaches to the returned APIRetorno.
        List<Object> lista = repositorio.listar(filtro);
        // The raw list is passed to ListaUtilitario.retornaStatusCode204SeVazio before paging, so
        // its empty-result handling happens before any page is built.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // Uses the unpaged query so the export covers every matching row. The cast means any
        // filter object other than a VendaFiltro fails with ClassCastException.
        final List<Object> lista = repositorio.listarSemPaginacao((VendaFiltro) filtro);
        // Each row is mapped through EntregaVendaDTO as the column layout, and the text comes back
        // as a String.
        return listarParaCsvEhBase64(lista, EntregaVendaDTO.class);
    }

    /**
     * Same flow as buscarEntregaVendaComFiltro, but the rows come from
     * repositorio.listarAutorizado.
     */
    @Transactional
    public APIRetorno buscarEntregaVendaComFiltroAutorizado(VendaFiltro filtro) {
        List<Object> lista = repositorio.listarAutorizado(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    /**
     * Creates a delivery. The order of steps matters: DTO lists must become entities before
     * account rows are detached. The header must be inserted, inside
     * inserirUsuarioDepositoEEstabelecimentoNaEntregaVenda, before the detached account rows are
     * saved, because those rows point back at the delivery and its items.
     */
    @Override
    @Transactional
    public EntregaVendaDTO inserir(EntregaVenda entregaVenda) {
        // Drops rows that are flagged deleted and were never stored, so balances, percentage
        // checks and defaults below never see them.
        removeItemExcluidoComIDIgualANulo(entregaVenda);
        // Must run before the two definir calls, because those read the entity collections it
        // creates from the DTO lists.
        carregarRateioDimensaoDoDTO(entregaVenda);
        // Collects the item account rows and removes them from their items. Their dimension rows
        // are re-attached to the item itself, so the item graph saves the dimensions while the
        // account rows wait for the header.
        final List<EntregaVendaItemContaGerencial> entregaVendaItemContaGerencialLista = definirEntregaVendaItemContaGerencialResultadoDimensaoDistribuicao(entregaVenda);
        final List<EntregaVendaContaGerencial> entregaVendaContaGerencial = definirEntregaVendaContaGerencialResultadoDimensaoDistribuicao(entregaVenda);
        // Every save resets each item's remaining value and quantity to its full net value and
        // total quantity.
        setSaldo(entregaVenda);
        // Rejects an item whose result-center percentages, or whose management-account
        // percentages, add up to more than 100.
        verificaSomaPorcentagemMenorCemPorcento(entregaVenda);
        // Fills the header situation into items and payments that have none yet.
        inserirSituacao(entregaVenda);
        // Rebuilds the combined address list and may add delivery addresses to the customer's
        // record.
        setEntregaVendaEnderecosEnvio(entregaVenda);
        // Fails fast with ValidacaoException when no establishment was given, before any default
        // is copied to items.
        validarEstabelecimento(entregaVenda);
        // The currency, price table and seller defaults each throw ValidacaoException for the
        // first item that lacks the value when the header lacks it too.
        inserirMoedaNaEntregaVenda(entregaVenda);
        inserirVendedorNaEntregaVenda(entregaVenda);
        inserirTabelaPrecoNaEntregaVenda(entregaVenda);
        // Besides copying deposit, operation, establishment and user, this is where the new header
        // is inserted, because its id is still null.
        inserirUsuarioDepositoEEstabelecimentoNaEntregaVenda(entregaVenda);
        // Header account rows go first, then item account rows; both run after the header insert
        // so their back-references point at a stored delivery.
        inserirEntregaVendaContaGerencial(entregaVendaContaGerencial);
        // Unlike atualizar, insert does not call validarEntregaVendaItem, so no minimum item count
        // is checked on this path.
        inserirEntregaVendaItemContaGerencial(entregaVendaItemContaGerencialLista);
        return montarDTO(entregaVenda);
    }

    /**
     * Updates a delivery. Validation and defaults run on the incoming object, which is then merged
     * onto the stored entity loaded by buscarPorId. Allocation rows are detached from that merged
     * entity, the header is saved, and then the account rows are saved separately.
     */
    @Override
    @Transactional
    public EntregaVendaDTO atualizar(Long id, EntregaVenda entregaVendaAlterada) {
        // Preparation is the same as in inserir, but it runs on the incoming object before the
        // stored one is loaded.
        removeItemExcluidoComIDIgualANulo(entregaVendaAlterada);
        carregarRateioDimensaoDoDTO(entregaVendaAlterada);
        setSaldo(entregaVendaAlterada);
        verificaSomaPorcentagemMenorCemPorcento(entregaVendaAlterada);
        inserirSituacao(entregaVendaAlterada);
        setEntregaVendaEnderecosEnvio(entregaVendaAlterada);
        validarEstabelecimento(entregaVendaAlterada);
        // At least one item must have bit 0 of its status clear, meaning it is not deleted.
        validarEntregaVendaItem(entregaVendaAlterada);
        // Loading through this class throws when the id does not exist. It also rebuilds the
        // stored entity's DTO and address lists before the merge.
        EntregaVenda entregaVenda = buscarPorId(id);
        inserirMoedaNaEntregaVenda(entregaVendaAlterada);
        inserirTabelaPrecoNaEntregaVenda(entregaVendaAlterada);
        inserirVendedorNaEntregaVenda(entregaVendaAlterada);
        // On this path the header insert inside the helper runs only if the incoming object
        // carries no id. Otherwise the helper only copies defaults and sets the user.
        inserirUsuarioDepositoEEstabelecimentoNaEntregaVenda(entregaVendaAlterada);
        // Runs while the loaded entity still holds the stored values, so the sequence check can
        // compare them with the incoming ones.
        entidadeSequenciaServico.validarSequencia(entregaVenda, entregaVendaAlterada);
        // The first argument is the source, as in every other merge call here: incoming values are
        // copied onto the loaded entity, which is the one saved.
        EntidadeBase.merge(entregaVendaAlterada, entregaVenda);
        // Detachment runs on the merged entity after the merge, so the account rows saved below
        // are the ones it now holds.
        final List<EntregaVendaItemContaGerencial> entregaVendaItemContaGerencialLista = definirEntregaVendaItemContaGerencialResultadoDimensaoDistribuicao(entregaVenda);
        final List<EntregaVendaContaGerencial> entregaVendaContaGerencial = definirEntregaVendaContaGerencialResultadoDimensaoDistribuicao(entregaVenda);
        // The header is saved before its account rows, matching the order used by inserir.
        super.atualizarBase(entregaVenda);
        inserirEntregaVendaContaGerencial(entregaVendaContaGerencial);
        inserirEntregaVendaItemContaGerencial(entregaVendaItemContaGerencialLista);
        return montarDTO(entregaVenda);
    }

    /**
     * Builds receivable titles in memory from the delivery and its payment plan; nothing is saved
     * here.
     */
    public List<EntregaVendaTituloReceber> gerarTitulos(EntregaVenda entregaVenda) {
        return new EntregaVendaFinanceiro(entregaVenda, planoPagamentoServico).gerarEntregaVendaTituloReceber();
    }

    @Transactional(readOnly = true)
    public List<MovimentoResultadoDimensaoDTO> gerarMovimentoResultadoDimensao(EntregaVendaItem item) {
        // The allocation is driven by the item's net value and situation only.
        return new FinanceiroRateioResultadoDimensao(new ItemRateioResultadoDimensaoDTO(item.getValorLiquido(), item.getSituacao()), resultadoDimensaoServico).gerarMovimentoResultadoDimensao();
    }

    @Transactional(readOnly = true)
    public List<MovimentoResultadoDimensaoCentroResultadoDTO> gerarMovimentoResultadoDimensaoCentroResultado(MovimentoResultadoDimensaoDTO movimentoResultadoDimensao) {
        // Splits one dimension movement into result-center rows using the distribution rules
        // service.
        return new FinanceiroRateioResultadoDimensao(movimentoResultadoDimensao, resultadoDistribuicaoRegraServico).gerarMovimentoResultadoDimensaoCentroResultado();
    }

    @Transactional(readOnly = true)
    public List<MovimentoContaGerencialDTO> gerarMovimentoContaGerencialResultadoDimensao(List<MovimentoContaGerencialDTO> movimentoContaGerencial) {
        // Expands a list of account movements with their dimension movements. The calculation sits
        // in FinanceiroRateioResultadoDimensao; this method only supplies the dimension service.
        return new FinanceiroRateioResultadoDimensao(movimentoContaGerencial, resultadoDimensaoServico).gerarMovimentoContaGerencialResultadoDimensao();
    }

    @Override
    @Transactional
    public void deletar(List<EntregaVenda> entregaVendas) {
        // Each entry is reloaded by id, so only the ids in the incoming objects matter. The first
        // record that is not a draft stops the loop with ValidacaoException.
        entregaVendas.forEach(p -> {
            EntregaVenda entregaVenda = buscarPorId(p.getId());
            if (entregaVenda.getSituacao() != SituacaoEnum.RASCUNHO.getValue()) {
                throw new ValidacaoException("Operação permitida somente para registros na situação 'RASCUNHO'.");
            }
            // o bit 0 do status marca o registro como excluído
            entregaVenda.setStatus(entregaVenda.getStatus() | 1L);
        });
    }

    /**
     * Values are rebuilt from their string forms, so the balance is a new BigDecimal with the same
     * printed digits as the source value.
     */
    private void setSaldo(EntregaVenda entregaVenda) {
        entregaVenda.getEntregaVendaItens().forEach(i -> {
            i.setValorLiquidoSaldo(new BigDecimal(String.valueOf(i.getValorLiquido())));
            i.setQuantidadeSaldo(new BigDecimal(String.valueOf(i.getQuantidadeTotal())));
        });
    }

    /**
     * Reloads the establishment only for its name and its company's name. It expects the delivery
     * to have an establishment, a person and an operation, and the establishment to have a
     * company.
     */
    private EntregaVendaDTO montarDTO(EntregaVenda entregaVenda) {
        final Long estabelecimentoId = entregaVenda.getEstabelecimento().getId();
        final Estabelecimento estabelecimento = empresaServico.buscarEstabelecimentoPorId(estabelecimentoId);
        return new EntregaVendaDTO(entregaVenda.getId(), entregaVenda.getCodigo(), entregaVenda.getEmissao(), entregaVenda.getEntrega(), entregaVenda.getSituacao(), entregaVenda.getValorLiquido(), estabelecimento.getNome(), estabelecimento.getEmpresa().getNome(), entregaVenda.getPessoa().getNome(), entregaVenda.getOperacao().getNome());
    }

    /**
     * Fills missing currencies. An item without its own currency takes the header's, and if
     * neither exists the method throws. Payments and received titles without a currency then take
     * the currency of the first item that has one, which may differ from the header's. Example:
     * header A, item 1 has B, item 2 has none. Item 2 gets A, and payments lacking a currency get
     * B.
     */
    private EntregaVenda inserirMoedaNaEntregaVenda(EntregaVenda entregaVenda) {
        final MoedaR moeda = entregaVenda.getMoeda();
        entregaVenda.getEntregaVendaItens().forEach(i -> {
            if (Objects.isNull(i.getMoeda()) && Objects.isNull(moeda)) {
                throw new ValidacaoException("Moeda não foi informada.");
            }
            if (Objects.isNull(i.getMoeda()) && Objects.nonNull(moeda)) {
                i.setMoeda(moeda);
            }
        });
        if (!entregaVenda.getEntregaVendaItens().isEmpty()) {
            // Reaching this line means the loop gave every item a currency or threw, so for a
            // non-empty item list the get() always finds one.
            final MoedaR moedaPagamento = entregaVenda.getEntregaVendaItens().stream().filter(f -> Objects.nonNull(f.getMoeda())).findFirst().get().getMoeda();
            entregaVenda.getEntregaVendaPagamentos().forEach(f -> {
                if (Objects.isNull(f.getMoeda())) {
                    f.setMoeda(moedaPagamento);
                }
            });
            entregaVenda.getEntregaVendaTituloRecebidos().forEach(f -> {
                if (Objects.isNull(f.getMoeda())) {
                    f.setMoeda(moedaPagamento);
                }
            });
        }
        return entregaVenda;
    }

    /**
     * Same fallback rule for the price table: the item keeps its own, takes the header's, or
     * throws. With no items at all, a missing header price table goes unchecked.
     */
    private EntregaVenda inserirTabelaPrecoNaEntregaVenda(EntregaVenda entregaVenda) {
        final TabelaPrecoR tabelaPreco = entregaVenda.getTabelaPreco();
        entregaVenda.getEntregaVendaItens().forEach(i -> {
            if (Objects.isNull(i.getTabelaPreco()) && Objects.isNull(tabelaPreco)) {
                throw new ValidacaoException("Tabela de Preco não foi informada.");
            }
            if (Objects.isNull(i.getTabelaPreco()) && Objects.nonNull(tabelaPreco)) {
                i.setTabelaPreco(tabelaPreco);
            }
        });
        return entregaVenda;
    }

    /**
     * Same fallback rule for the seller. An empty item list passes even when the header has no
     * seller.
     */
    private EntregaVenda inserirVendedorNaEntregaVenda(EntregaVenda entregaVenda) {
        final VendedorR vendedor = entregaVenda.getVendedor();
        entregaVenda.getEntregaVendaItens().forEach(i -> {
            if (Objects.isNull(i.getVendedor()) && Objects.isNull(vendedor)) {
                throw new ValidacaoException("Vendedor não foi informado.");
            }
            if (Objects.isNull(i.getVendedor()) && Objects.nonNull(vendedor)) {
                i.setVendedor(vendedor);
            }
        });
        return entregaVenda;
    }

    /**
     * Copies the remaining header context to items and stores the header when it is new. Deposit
     * and operation follow the keep-own, take-header or throw rule, item by item. The user always
     * becomes the logged-in user.
     */
    private EntregaVenda inserirUsuarioDepositoEEstabelecimentoNaEntregaVenda(EntregaVenda entregaVenda) {
        final EstabelecimentoR estabelecimento = entregaVenda.getEstabelecimento();
        if (Objects.isNull(estabelecimento)) {
            throw new ValidacaoException("Estabelecimento não informado!");
        }
        final DepositoR deposito = entregaVenda.getDeposito();
        final OperacaoRR operacao = entregaVenda.getOperacao();
        // The deposit and operation checks run per item, so a header with neither set fails on the
        // first item that lacks them.
        entregaVenda.getEntregaVendaItens().forEach(i -> {
            if (Objects.isNull(i.getDeposito()) && Objects.isNull(deposito)) {
                throw new ValidacaoException("Depósito não foi informado.");
            }
            if (Objects.isNull(i.getDeposito()) && deposito != null) {
                i.setDeposito(deposito);
            }
            if (Objects.isNull(i.getOperacao()) && Objects.isNull(operacao)) {
                throw new ValidacaoException("Operação não foi informado.");
            }
            if (Objects.isNull(i.getOperacao()) && Objects.nonNull(operacao)) {
                i.setOperacao(operacao);
            }
        });
        entregaVenda.setUsuario(new UsuarioR(repositorio.retornaUsuarioLogado().getId()));
        // Establishment and situation are overwritten on every item, not just filled in when
        // missing. After this, each item's situation equals the header's, whatever inserirSituacao
        // left.
        entregaVenda.getEntregaVendaItens().forEach(i -> {
            i.setEstabelecimento(estabelecimento);
            i.setSituacao(entregaVenda.getSituacao());
            // Result-center and management-account movements keep any establishment they already
            // have; only empty ones take the header's.
            if (Objects.nonNull(i.getCentroResultadoMovimentacoes())) {
                i.getCentroResultadoMovimentacoes().stream().filter(est -> Objects.isNull(est.getEstabelecimento())).forEach(c -> c.setEstabelecimento(estabelecimento));
            }
            if (Objects.nonNull(i.getPlanoContaGerencialMovimentacoes())) {
                i.getPlanoContaGerencialMovimentacoes().stream().filter(est -> Objects.isNull(est.getEstabelecimento())).forEach(c -> c.setEstabelecimento(estabelecimento));
            }
        });
        // A null id marks a new record. Updated records are saved later by atualizarBase.
        if (Objects.isNull(entregaVenda.getId())) {
            super.inserir(entregaVenda);
        }
        return entregaVenda;
    }

    /**
     * Called only from atualizar. Example: two items with status 1 and 3 both have bit 0 set, so
     * the count is 0 and the update is rejected. An empty item list is rejected the same way.
     */
    private void validarEntregaVendaItem(EntregaVenda entregaVenda) {
        // conta apenas os itens não excluídos (bit 0 do status zerado)
        if (entregaVenda.getEntregaVendaItens().stream().filter(p -> (p.getStatus() & 1L) == 0L).count() == 0) {
            throw new ValidacaoException("Deve informar no mínimo um item na entrega da venda.");
        }
    }

    /**
     * Checks each item on its own. The result-center total and the management-account total are
     * compared with 100 separately, and equality passes because the test is strictly greater.
     * Example: 60 + 40 = 100 passes, and 60 + 40.5 = 100.5 throws. An item with empty lists sums
     * to 0 and passes.
     */
    private void verificaSomaPorcentagemMenorCemPorcento(EntregaVenda entregaVenda) {
        for (final EntregaVendaItem item : entregaVenda.getEntregaVendaItens()) {
            Double centroResultadoSomatorio = 0.0;
            for (final CentroResultadoMovimento itemCentro : item.getCentroResultadoMovimentacoes()) {
                centroResultadoSomatorio = centroResultadoSomatorio + itemCentro.getPercentual();
            }
            if (centroResultadoSomatorio > 100) {
                throw new ValidacaoException("Não é possível que o somatorio do rateio no centro de resultado seja maior que 100% ");
            }
            Double planoContaSomatorio = 0.0;
            for (final ContaGerencialMovimento itemPlano : item.getPlanoContaGerencialMovimentacoes()) {
                planoContaSomatorio = planoContaSomatorio + itemPlano.getPercentual();
            }
            if (planoContaSomatorio > 100) {
                throw new ValidacaoException("Não é possível que o somatorio do rateio no plano de contas seja maior que 100% ");
            }
        }
    }

    /**
     * Runs on a loaded delivery, once per item. For each account row it follows its result-center
     * links to the dimension owning each center row. If the account does not yet hold a dimension
     * with that resultadoDimensao id, the dimension is added under the account and removed from
     * the item's own list. After this, a dimension reachable from an account shows up only nested
     * under it in the DTOs.
     */
    private void definirModeloEntregaVendaItemContaGerencialResultadoDimensao(EntregaVenda entregaVenda) {
        entregaVenda.getEntregaVendaItens().forEach(entregaVendaItem -> entregaVendaItem.getEntregaVendaItemContaGerenciais().forEach(entregaVendaItemContaGerencial -> entregaVendaItemContaGerencial.getEntregaVendaItemContaGerencialEntregaVendaItemCentroResultados().forEach(entregaVendaItemContaGerencialEntregaVendaItemCentroResultado -> {
            final EntregaVendaItemResultadoDimensao entregaVendaItemResultadoDimensao = entregaVendaItemContaGerencialEntregaVendaItemCentroResultado.getEntregaVendaItemResultadoDimensaoCentroResultado().getEntregaVendaItemResultadoDimensao();
            // Matching is by the resultadoDimensao id, not by instance. A second link to the same
            // dimension id therefore neither adds a duplicate nor removes anything from the item.
            if (entregaVendaItemContaGerencial.getEntregaVendaItemContaGerencialResultadoDimensoes().stream().noneMatch(entregaVendaItemContaGerencialResultadoDimensao -> entregaVendaItemContaGerencialResultadoDimensao.getResultadoDimensao().getId().equals(entregaVendaItemResultadoDimensao.getResultadoDimensao().getId()))) {
                entregaVendaItemContaGerencial.getEntregaVendaItemContaGerencialResultadoDimensoes().add(entregaVendaItemResultadoDimensao);
                entregaVendaItem.getEntregaVendaItemResultadoDimensoes().remove(entregaVendaItemResultadoDimensao);
            }
        })));
    }

    /**
     * Header-level counterpart. Dimensions reached through an account's result-center links move
     * from the delivery's dimension list into that account's list, keyed by resultadoDimensao id.
     */
    private void definirModeloEntregaVendaContaGerencialResultadoDimensao(EntregaVenda entregaVenda) {
        entregaVenda.getEntregaVendaContaGerenciais().forEach(entregaVendaContaGerencial -> entregaVendaContaGerencial.getEntregaVendaContaGerencialEntregaVendaCentroResultados().forEach(entregaVendaContaGerencialEntregaVendaCentroResultado -> {
            final EntregaVendaResultadoDimensao entregaVendaResultadoDimensao = entregaVendaContaGerencialEntregaVendaCentroResultado.getEntregaVendaResultadoDimensaoCentroResultado().getEntregaVendaResultadoDimensao();
            if (entregaVendaContaGerencial.getEntregaVendaContaGerencialResultadoDimensoes().stream().noneMatch(entregaVendaContaGerencialResultadoDimensao -> entregaVendaContaGerencialResultadoDimensao.getResultadoDimensao().getId().equals(entregaVendaResultadoDimensao.getResultadoDimensao().getId()))) {
                entregaVendaContaGerencial.getEntregaVendaContaGerencialResultadoDimensoes().add(entregaVendaResultadoDimensao);
                entregaVenda.getEntregaVendaResultadoDimensoes().remove(entregaVendaResultadoDimensao);
            }
        }));
    }

    /**
     * The two definir steps must run before the DTO builders. Otherwise a dimension would appear
     * both nested under its account and again in the top-level dimension lists.
     */
    private void montarDTORateioDimensao(EntregaVenda entregaVenda) {
        definirModeloEntregaVendaContaGerencialResultadoDimensao(entregaVenda);
        definirModeloEntregaVendaItemContaGerencialResultadoDimensao(entregaVenda);
        montarDTOContaGerencial(entregaVenda);
        montarDTOContaGerencialItens(entregaVenda);
        montarDTOResultadoDimensao(entregaVenda);
        montarDTOResultadoDimensaoItens(entregaVenda);
    }

    /**
     * Produces one account DTO per header account row, copying its fields by merge and nesting a
     * full dimension DTO for each dimension now attached to it.
     */
    private void montarDTOContaGerencial(EntregaVenda entregaVenda) {
        entregaVenda.getEntregaVendaContaGerenciais().forEach(entregaVendaContaGerencial -> {
            final MovimentoContaGerencialDTO movimentoContaGerencial = new MovimentoContaGerencialDTO();
            EntidadeBase.merge(entregaVendaContaGerencial, movimentoContaGerencial);
            entregaVendaContaGerencial.getEntregaVendaContaGerencialResultadoDimensoes().forEach(contaResultadoDimensao -> {
                final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoParaODTO(contaResultadoDimensao, entregaVenda);
                movimentoContaGerencial.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
            });
            entregaVenda.getMovimentoContaGerenciais().add(movimentoContaGerencial);
        });
    }

    /**
     * Only the dimensions not moved under an account are still in this list, so these become the
     * header's free dimension DTOs.
     */
    private void montarDTOResultadoDimensao(EntregaVenda entregaVenda) {
        entregaVenda.getEntregaVendaResultadoDimensoes().forEach(resultadoDimensao -> {
            final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoParaODTO(resultadoDimensao, entregaVenda);
            entregaVenda.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
        });
    }

    /**
     * Builds a dimension DTO from its fields, then adds one DTO per result-center row and one per
     * distribution rule, in collection order.
     */
    private MovimentoResultadoDimensaoDTO copiarCentroResultadoDistribuicaoParaODTO(EntregaVendaResultadoDimensao resultadoDimensao, EntregaVenda entregaVenda) {
        final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = new MovimentoResultadoDimensaoDTO();
        EntidadeBase.merge(resultadoDimensao, movimentoResultadoDimensao);
        resultadoDimensao.getEntregaVendaResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
            final MovimentoResultadoDimensaoCentroResultadoDTO movimentoResultadoDimensaoCentroResultado = new MovimentoResultadoDimensaoCentroResultadoDTO();
            EntidadeBase.merge(resultadoDimensaoCentroResultado, movimentoResultadoDimensaoCentroResultado);
            movimentoResultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().add(movimentoResultadoDimensaoCentroResultado);
        });
        resultadoDimensao.getEntregaVendaResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
            final MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO movimentoResultadoDimensaoResultadoDistribuicao = new MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO();
            EntidadeBase.merge(resultadoDimensaoDistribuicao, movimentoResultadoDimensaoResultadoDistribuicao);
            movimentoResultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().add(movimentoResultadoDimensaoResultadoDistribuicao);
        });
        return movimentoResultadoDimensao;
    }

    /**
     * Item-level counterpart of montarDTOContaGerencial. The DTOs are appended to each item's own
     * account DTO list.
     */
    private void montarDTOContaGerencialItens(EntregaVenda entregaVenda) {
        entregaVenda.getEntregaVendaItens().forEach(entregaVendaItem -> entregaVendaItem.getEntregaVendaItemContaGerenciais().forEach(entregaVendaContaGerencial -> {
            final MovimentoContaGerencialDTO movimentoContaGerencial = new MovimentoContaGerencialDTO();
            EntidadeBase.merge(entregaVendaContaGerencial, movimentoContaGerencial);
            entregaVendaContaGerencial.getEntregaVendaItemContaGerencialResultadoDimensoes().forEach(contaResultadoDimensao -> {
                final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoItemParaODTO(contaResultadoDimensao, entregaVendaItem);
                movimentoContaGerencial.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
            });
            entregaVendaItem.getMovimentoContaGerenciais().add(movimentoContaGerencial);
        }));
    }

    /**
     * Appends a DTO for each dimension left on the item after
     * definirModeloEntregaVendaItemContaGerencialResultadoDimensao moved the account-linked ones.
     */
    private void montarDTOResultadoDimensaoItens(EntregaVenda entregaVenda) {
        entregaVenda.getEntregaVendaItens().forEach(entregaVendaItem -> entregaVendaItem.getEntregaVendaItemResultadoDimensoes().forEach(resultadoDimensao -> {
            final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoItemParaODTO(resultadoDimensao, entregaVendaItem);
            entregaVendaItem.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
        }));
    }

    /**
     * Item-level copy of copiarCentroResultadoDistribuicaoParaODTO, reading the item dimension's
     * result-center rows and distribution rules.
     */
    private MovimentoResultadoDimensaoDTO copiarCentroResultadoDistribuicaoItemParaODTO(EntregaVendaItemResultadoDimensao resultadoDimensao, EntregaVendaItem entregaVendaItem) {
        final MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = new MovimentoResultadoDimensaoDTO();
        EntidadeBase.merge(resultadoDimensao, movimentoResultadoDimensao);
        resultadoDimensao.getEntregaVendaItemResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
            final MovimentoResultadoDimensaoCentroResultadoDTO movimentoResultadoDimensaoCentroResultado = new MovimentoResultadoDimensaoCentroResultadoDTO();
            EntidadeBase.merge(resultadoDimensaoCentroResultado, movimentoResultadoDimensaoCentroResultado);
            movimentoResultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().add(movimentoResultadoDimensaoCentroResultado);
        });
        resultadoDimensao.getEntregaVendaItemResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
            final MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO movimentoResultadoDimensaoResultadoDistribuicao = new MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO();
            EntidadeBase.merge(resultadoDimensaoDistribuicao, movimentoResultadoDimensaoResultadoDistribuicao);
            movimentoResultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().add(movimentoResultadoDimensaoResultadoDistribuicao);
        });
        return movimentoResultadoDimensao;
    }

    /**
     * Inverse of montarDTORateioDimensao, called by inserir and atualizar on the incoming object.
     * Every DTO becomes a new entity appended to the existing collections, with each child
     * pointing back at its parent. Dimensions from an account DTO go under that account; the
     * definir methods later also add them to the owner's dimension list.
     */
    public void carregarRateioDimensaoDoDTO(EntregaVenda entregaVenda) {
        carregarContaGerencialDoDTO(entregaVenda);
        carregarContaGerencialItensDoDTO(entregaVenda);
        carregarResultadoDimensaoDoDTO(entregaVenda);
        carregarResultadoDimensaoItensDoDTO(entregaVenda);
    }

    /**
     * Each account DTO becomes a new header account row holding its dimension rows. Both the
     * account and its dimensions are pointed back at the delivery, so they can be saved with the
     * correct owner.
     */
    private void carregarContaGerencialDoDTO(EntregaVenda entregaVenda) {
        entregaVenda.getMovimentoContaGerenciais().forEach(movimentoContaGerencial -> {
            final EntregaVendaContaGerencial entregaVendaContaGerencial = new EntregaVendaContaGerencial();
            EntidadeBase.merge(movimentoContaGerencial, entregaVendaContaGerencial);
            movimentoContaGerencial.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
                final EntregaVendaResultadoDimensao entregaVendaResultadoDimensao = new EntregaVendaResultadoDimensao();
                EntidadeBase.merge(resultadoDimensao, entregaVendaResultadoDimensao);
                copiarResultadoDimensaoCentroResultadoDoDTO(entregaVendaResultadoDimensao, resultadoDimensao);
                copiarResultadoDimensaoResultadoDistribuicaoDoDTO(entregaVendaResultadoDimensao, resultadoDimensao);
                entregaVendaResultadoDimensao.setEntregaVenda(entregaVenda);
                entregaVendaContaGerencial.getEntregaVendaContaGerencialResultadoDimensoes().add(entregaVendaResultadoDimensao);
            });
            entregaVenda.getEntregaVendaContaGerenciais().add(entregaVendaContaGerencial);
            entregaVendaContaGerencial.setEntregaVenda(entregaVenda);
        });
    }

    /**
     * Free header dimensions become entities in the delivery's own dimension list, each with its
     * result-center rows and distribution rules.
     */
    private void carregarResultadoDimensaoDoDTO(EntregaVenda entregaVenda) {
        entregaVenda.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
            final EntregaVendaResultadoDimensao entregaVendaResultadoDimensao = new EntregaVendaResultadoDimensao();
            EntidadeBase.merge(resultadoDimensao, entregaVendaResultadoDimensao);
            copiarResultadoDimensaoCentroResultadoDoDTO(entregaVendaResultadoDimensao, resultadoDimensao);
            copiarResultadoDimensaoResultadoDistribuicaoDoDTO(entregaVendaResultadoDimensao, resultadoDimensao);
            entregaVendaResultadoDimensao.setEntregaVenda(entregaVenda);
            entregaVenda.getEntregaVendaResultadoDimensoes().add(entregaVendaResultadoDimensao);
        });
    }

    /**
     * Item-level counterpart. Each item account DTO becomes an account row on that item, and its
     * dimension rows point back at the item rather than the delivery.
     */
    private void carregarContaGerencialItensDoDTO(EntregaVenda entregaVenda) {
        entregaVenda.getEntregaVendaItens().forEach(entregaVendaItem -> entregaVendaItem.getMovimentoContaGerenciais().forEach(movimentoContaGerencial -> {
            final EntregaVendaItemContaGerencial entregaVendaItemContaGerencial = new EntregaVendaItemContaGerencial();
            EntidadeBase.merge(movimentoContaGerencial, entregaVendaItemContaGerencial);
            movimentoContaGerencial.getMovimentoResultadoDimensoes().forEach(movimentoResultadoDimensao -> {
                final EntregaVendaItemResultadoDimensao entregaVendaItemResultadoDimensao = new EntregaVendaItemResultadoDimensao();
                EntidadeBase.merge(movimentoResultadoDimensao, entregaVendaItemResultadoDimensao);
                copiarResultadoDimensaoCentroResultaItemDoDTO(entregaVendaItemResultadoDimensao, movimentoResultadoDimensao);
                copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(entregaVendaItemResultadoDimensao, movimentoResultadoDimensao);
                entregaVendaItemResultadoDimensao.setEntregaVendaItem(entregaVendaItem);
                entregaVendaItemContaGerencial.getEntregaVendaItemContaGerencialResultadoDimensoes().add(entregaVendaItemResultadoDimensao);
            });
            entregaVendaItemContaGerencial.setEntregaVendaItem(entregaVendaItem);
            entregaVendaItem.getEntregaVendaItemContaGerenciais().add(entregaVendaItemContaGerencial);
        }));
    }

    /**
     * Free item dimensions are rebuilt into the item's own dimension list with their child rows.
     */
    private void carregarResultadoDimensaoItensDoDTO(EntregaVenda entregaVenda) {
        entregaVenda.getEntregaVendaItens().forEach(entregaVendaItem -> entregaVendaItem.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
            final EntregaVendaItemResultadoDimensao entregaVendaItemResultadoDimensao = new EntregaVendaItemResultadoDimensao();
            EntidadeBase.merge(resultadoDimensao, entregaVendaItemResultadoDimensao);
            copiarResultadoDimensaoCentroResultaItemDoDTO(entregaVendaItemResultadoDimensao, resultadoDimensao);
            copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(entregaVendaItemResultadoDimensao, resultadoDimensao);
            entregaVendaItemResultadoDimensao.setEntregaVendaItem(entregaVendaItem);
            entregaVendaItem.getEntregaVendaItemResultadoDimensoes().add(entregaVendaItemResultadoDimensao);
        }));
    }

    /**
     * Copies each result-center DTO into a new child row of the header dimension and links it back
     * to that dimension.
     */
    private void copiarResultadoDimensaoCentroResultadoDoDTO(EntregaVendaResultadoDimensao entregaVendaResultadoDimensao, MovimentoResultadoDimensaoDTO resultadoDimensao) {
        resultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
            final EntregaVendaResultadoDimensaoCentroResultado entregaVendaResultadoDimensaoCentroResultado = new EntregaVendaResultadoDimensaoCentroResultado();
            EntidadeBase.merge(resultadoDimensaoCentroResultado, entregaVendaResultadoDimensaoCentroResultado);
            entregaVendaResultadoDimensaoCentroResultado.setEntregaVendaResultadoDimensao(entregaVendaResultadoDimensao);
            entregaVendaResultadoDimensao.getEntregaVendaResultadoDimensaoCentroResultados().add(entregaVendaResultadoDimensaoCentroResultado);
        });
    }

    /**
     * Copies each distribution-rule DTO into a new child row of the header dimension and links it
     * back.
     */
    private void copiarResultadoDimensaoResultadoDistribuicaoDoDTO(EntregaVendaResultadoDimensao entregaVendaResultadoDimensao, MovimentoResultadoDimensaoDTO resultadoDimensao) {
        resultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
            final EntregaVendaResultadoDimensaoResultadoDistribuicaoRegra entregaVendaResultadoDimensaoResultadoDistribuicaoRegra = new EntregaVendaResultadoDimensaoResultadoDistribuicaoRegra();
            EntidadeBase.merge(resultadoDimensaoDistribuicao, entregaVendaResultadoDimensaoResultadoDistribuicaoRegra);
            entregaVendaResultadoDimensaoResultadoDistribuicaoRegra.setEntregaVendaResultadoDimensao(entregaVendaResultadoDimensao);
            entregaVendaResultadoDimensao.getEntregaVendaResultadoDimensaoResultadoDistribuicaoRegras().add(entregaVendaResultadoDimensaoResultadoDistribuicaoRegra);
        });
    }

    /**
     * Item-level result-center copy; children are linked to the item dimension.
     */
    private void copiarResultadoDimensaoCentroResultaItemDoDTO(EntregaVendaItemResultadoDimensao entregaVendaItemResultadoDimensao, MovimentoResultadoDimensaoDTO resultadoDimensao) {
        resultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
            final EntregaVendaItemResultadoDimensaoCentroResultado entregaVendaItemResultadoDimensaoCentroResultado = new EntregaVendaItemResultadoDimensaoCentroResultado();
            EntidadeBase.merge(resultadoDimensaoCentroResultado, entregaVendaItemResultadoDimensaoCentroResultado);
            entregaVendaItemResultadoDimensaoCentroResultado.setEntregaVendaItemResultadoDimensao(entregaVendaItemResultadoDimensao);
            entregaVendaItemResultadoDimensao.getEntregaVendaItemResultadoDimensaoCentroResultados().add(entregaVendaItemResultadoDimensaoCentroResultado);
        });
    }

    /**
     * Item-level distribution-rule copy; children are linked to the item dimension.
     */
    private void copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(EntregaVendaItemResultadoDimensao entregaVendaItemResultadoDimensao, MovimentoResultadoDimensaoDTO resultadoDimensao) {
        resultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
            final EntregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra entregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra = new EntregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra();
            EntidadeBase.merge(resultadoDimensaoDistribuicao, entregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra);
            entregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra.setEntregaVendaItemResultadoDimensao(entregaVendaItemResultadoDimensao);
            entregaVendaItemResultadoDimensao.getEntregaVendaItemResultadoDimensaoResultadoDistribuicaoRegras().add(entregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra);
        });
    }

    /**
     * Prepares item account rows for separate saving. Each account's dimensions join the item's
     * dimension list and point at the item. Each result-center row and distribution rule of those
     * dimensions gets a link row on the account, reused when one matches. Finally the account rows
     * leave the item, and the returned list is saved after the header.
     */
    private List<EntregaVendaItemContaGerencial> definirEntregaVendaItemContaGerencialResultadoDimensaoDistribuicao(EntregaVenda entregaVenda) {
        final List<EntregaVendaItemContaGerencial> entregaVendaItemContaGerencialLista = new ArrayList<>();
        entregaVenda.getEntregaVendaItens().forEach(entregaVendaItem -> {
            entregaVendaItem.getEntregaVendaItemContaGerenciais().forEach(entregaVendaItemContaGerencial -> {
                entregaVendaItemContaGerencialLista.add(entregaVendaItemContaGerencial);
                entregaVendaItemContaGerencial.getEntregaVendaItemContaGerencialResultadoDimensoes().forEach(entregaVendaItemResultadoDimensao -> {
                    entregaVendaItem.getEntregaVendaItemResultadoDimensoes().add(entregaVendaItemResultadoDimensao);
                    entregaVendaItemResultadoDimensao.setEntregaVendaItem(entregaVendaItem);
                    entregaVendaItemResultadoDimensao.getEntregaVendaItemResultadoDimensaoCentroResultados().forEach(entregaVendaItemResultadoDimensaoCentroResultado -> {
                        // A link is reused when its account id and center id match. Example: two
                        // dimensions on one account both have center C1. The first creates the
                        // (account, C1) link, and the second finds it and overwrites its target,
                        // percentage and value, so the last one wins.
                        EntregaVendaItemContaGerencialEntregaVendaItemCentroResultado entregaVendaItemContaGerencialEntregaVendaItemCentroResultado = entregaVendaItemContaGerencial.getEntregaVendaItemContaGerencialEntregaVendaItemCentroResultados().stream().filter(p -> p.getEntregaVendaItemContaGerencial().getContaGerencial().getId().equals(entregaVendaItemContaGerencial.getContaGerencial().getId()) && p.getEntregaVendaItemResultadoDimensaoCentroResultado().getCentroResultado().getId().equals(entregaVendaItemResultadoDimensaoCentroResultado.getCentroResultado().getId())).findFirst().orElse(null);
                        if (Objects.isNull(entregaVendaItemContaGerencialEntregaVendaItemCentroResultado)) {
                            entregaVendaItemContaGerencialEntregaVendaItemCentroResultado = new EntregaVendaItemContaGerencialEntregaVendaItemCentroResultado();
                            entregaVendaItemContaGerencial.getEntregaVendaItemContaGerencialEntregaVendaItemCentroResultados().add(entregaVendaItemContaGerencialEntregaVendaItemCentroResultado);
                        }
                        entregaVendaItemContaGerencialEntregaVendaItemCentroResultado.setEntregaVendaItemContaGerencial(entregaVendaItemContaGerencial);
                        entregaVendaItemContaGerencialEntregaVendaItemCentroResultado.setEntregaVendaItemResultadoDimensaoCentroResultado(entregaVendaItemResultadoDimensaoCentroResultado);
                        entregaVendaItemContaGerencialEntregaVendaItemCentroResultado.setPercentual(entregaVendaItemResultadoDimensaoCentroResultado.getPercentual());
                        entregaVendaItemContaGerencialEntregaVendaItemCentroResultado.setValor(entregaVendaItemResultadoDimensaoCentroResultado.getValor());
                    });
                    entregaVendaItemResultadoDimensao.getEntregaVendaItemResultadoDimensaoResultadoDistribuicaoRegras().forEach(entregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra -> {
                        // For rules the match key is account id, the rule's dimension
                        // resultadoDimensao id and the rule id, so each rule per dimension per
                        // account keeps a single link.
                        EntregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegra entregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegra = entregaVendaItemContaGerencial.getEntregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegras().stream().filter(p -> p.getEntregaVendaItemContaGerencial().getContaGerencial().getId().equals(entregaVendaItemContaGerencial.getContaGerencial().getId()) && p.getEntregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra().getEntregaVendaItemResultadoDimensao().getResultadoDimensao().getId().equals(entregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra.getEntregaVendaItemResultadoDimensao().getResultadoDimensao().getId()) && p.getEntregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra().getResultadoDistribuicaoRegra().getId().equals(entregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra.getResultadoDistribuicaoRegra().getId())).findFirst().orElse(null);
                        if (Objects.isNull(entregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegra)) {
                            entregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegra = new EntregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegra();
                            entregaVendaItemContaGerencial.getEntregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegras().add(entregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegra);
                        }
                        entregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegra.setEntregaVendaItemContaGerencial(entregaVendaItemContaGerencial);
                        entregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegra.setEntregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra(entregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra);
                        // The values pass through double before BigDecimal.valueOf, so precision
                        // is limited to what a double can hold.
                        entregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegra.setPercentual(BigDecimal.valueOf(entregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra.getPercentual().doubleValue()));
                        entregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegra.setValor(BigDecimal.valueOf(entregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra.getValor().doubleValue()));
                    });
                });
            });
            // The accumulated list holds rows of earlier items too, but removeAll on this item
            // only drops rows it actually contains.
            entregaVendaItem.getEntregaVendaItemContaGerenciais().removeAll(entregaVendaItemContaGerencialLista);
        });
        return entregaVendaItemContaGerencialLista;
    }

    /**
     * Saves each detached item account row one at a time, in the order collected; the links built
     * above travel with it.
     */
    private List<EntregaVendaItemContaGerencial> inserirEntregaVendaItemContaGerencial(List<EntregaVendaItemContaGerencial> entregaVendaItemContaGerencialLista) {
        entregaVendaItemContaGerencialLista.forEach(entregaVendaItemContaGerencial -> entregaVendaItemContaGerencialRepositorio.inserir(entregaVendaItemContaGerencial));
        return entregaVendaItemContaGerencialLista;
    }

    /**
     * Header-level counterpart. Each account's dimensions are appended to the delivery's dimension
     * list with the delivery as owner, and result-center and rule links on the account are created
     * or reused. All account rows are then removed from the delivery and returned for saving after
     * the header.
     */
    private List<EntregaVendaContaGerencial> definirEntregaVendaContaGerencialResultadoDimensaoDistribuicao(EntregaVenda entregaVenda) {
        final List<EntregaVendaContaGerencial> entregaVendaContaGerencialLista = new ArrayList<>();
        entregaVenda.getEntregaVendaContaGerenciais().forEach(entregaVendaContaGerencial -> {
            entregaVendaContaGerencialLista.add(entregaVendaContaGerencial);
            entregaVendaContaGerencial.getEntregaVendaContaGerencialResultadoDimensoes().forEach(entregaVendaContaGerencialResultadoDimensao -> {
                entregaVenda.getEntregaVendaResultadoDimensoes().add(entregaVendaContaGerencialResultadoDimensao);
                entregaVendaContaGerencialResultadoDimensao.setEntregaVenda(entregaVenda);
                entregaVendaContaGerencialResultadoDimensao.getEntregaVendaResultadoDimensaoCentroResultados().forEach(entregaVendaResultadoDimensaoCentroResultado -> {
                    // Same reuse key as the item version, account id plus center id, so repeated
                    // centers across dimensions of one account keep a single link with the last
                    // values.
                    EntregaVendaContaGerencialEntregaVendaCentroResultado entregaVendaContaGerencialEntregaVendaCentroResultado = entregaVendaContaGerencial.getEntregaVendaContaGerencialEntregaVendaCentroResultados().stream().filter(p -> p.getEntregaVendaContaGerencial().getContaGerencial().getId().equals(entregaVendaContaGerencial.getContaGerencial().getId()) && p.getEntregaVendaResultadoDimensaoCentroResultado().getCentroResultado().getId().equals(entregaVendaResultadoDimensaoCentroResultado.getCentroResultado().getId())).findFirst().orElse(null);
                    if (Objects.isNull(entregaVendaContaGerencialEntregaVendaCentroResultado)) {
                        entregaVendaContaGerencialEntregaVendaCentroResultado = new EntregaVendaContaGerencialEntregaVendaCentroResultado();
                        entregaVendaContaGerencial.getEntregaVendaContaGerencialEntregaVendaCentroResultados().add(entregaVendaContaGerencialEntregaVendaCentroResultado);
                    }
                    entregaVendaContaGerencialEntregaVendaCentroResultado.setEntregaVendaContaGerencial(entregaVendaContaGerencial);
                    entregaVendaContaGerencialEntregaVendaCentroResultado.setEntregaVendaResultadoDimensaoCentroResultado(entregaVendaResultadoDimensaoCentroResultado);
                    entregaVendaContaGerencialEntregaVendaCentroResultado.setPercentual(entregaVendaResultadoDimensaoCentroResultado.getPercentual());
                    entregaVendaContaGerencialEntregaVendaCentroResultado.setValor(entregaVendaResultadoDimensaoCentroResultado.getValor());
                });
                entregaVendaContaGerencialResultadoDimensao.getEntregaVendaResultadoDimensaoResultadoDistribuicaoRegras().forEach(entregaVendaResultadoDimensaoResultadoDistribuicaoRegra -> {
                    EntregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegra entregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegra = entregaVendaContaGerencial.getEntregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegras().stream().filter(p -> p.getEntregaVendaContaGerencial().getContaGerencial().getId().equals(entregaVendaContaGerencial.getContaGerencial().getId()) && p.getEntregaVendaResultadoDimensaoResultadoDistribuicaoRegra().getEntregaVendaResultadoDimensao().getResultadoDimensao().getId().equals(entregaVendaResultadoDimensaoResultadoDistribuicaoRegra.getEntregaVendaResultadoDimensao().getResultadoDimensao().getId()) && p.getEntregaVendaResultadoDimensaoResultadoDistribuicaoRegra().getResultadoDistribuicaoRegra().getId().equals(entregaVendaResultadoDimensaoResultadoDistribuicaoRegra.getResultadoDistribuicaoRegra().getId())).findFirst().orElse(null);
                    if (Objects.isNull(entregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegra)) {
                        entregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegra = new EntregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegra();
                        entregaVendaContaGerencial.getEntregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegras().add(entregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegra);
                    }
                    entregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegra.setEntregaVendaContaGerencial(entregaVendaContaGerencial);
                    entregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegra.setEntregaVendaResultadoDimensaoResultadoDistribuicaoRegra(entregaVendaResultadoDimensaoResultadoDistribuicaoRegra);
                    entregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegra.setPercentual(BigDecimal.valueOf(entregaVendaResultadoDimensaoResultadoDistribuicaoRegra.getPercentual().doubleValue()));
                    entregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegra.setValor(BigDecimal.valueOf(entregaVendaResultadoDimensaoResultadoDistribuicaoRegra.getValor().doubleValue()));
                });
            });
        });
        // Removing them leaves the header save without these rows;
        // inserirEntregaVendaContaGerencial stores them afterwards.
        entregaVenda.getEntregaVendaContaGerenciais().removeAll(entregaVendaContaGerencialLista);
        return entregaVendaContaGerencialLista;
    }

    private List<EntregaVendaContaGerencial> inserirEntregaVendaContaGerencial(List<EntregaVendaContaGerencial> entregaVendaContaGerencialLista) {
        entregaVendaContaGerencialLista.forEach(entregaVendaContaGerencial -> entregaVendaContaGerencialRepositorio.inserir(entregaVendaContaGerencial));
        return entregaVendaContaGerencialLista;
    }

    /**
     * Both callers, autorizar and fechar, pass PENDENTE with CREDITO.
     */
    private void inserirCentroResultadoMovimento(EntregaVenda entregaVenda, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
        centroResultadoMovimentoServico.movimentarCentroResultado(new EntregaVendaCentroResultado(entregaVenda, statusMovimento, natureza));
    }

    /**
     * Same status and nature as the result-center movement, sent to the management-account
     * movement service.
     */
    private void inserirPlanoContaGerencialMovimento(EntregaVenda entregaVenda, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
        planoContaGerencialMovimentoServico.movimentarPlanoContaGerencial(new EntregaVendaPlanoContaGerencial(entregaVenda, statusMovimento, natureza));
    }

    @Transactional
    public EntregaVendaDTO salvar(EntregaVenda entregaVenda) {
        // Plain delegate; as a call inside the same bean it runs in this method's transaction.
        return inserir(entregaVenda);
    }

    @Transactional
    public EntregaVendaDTO alterar(Long id, EntregaVenda entregaVenda) {
        // Plain delegate to atualizar with the same id and entity.
        return atualizar(id, entregaVenda);
    }

    @Transactional
    public EntregaVendaDTO salvarEmAberto(EntregaVenda entregaVenda) {
        // The situation is set first so that inserirSituacao and the item defaults spread OPEN to
        // items and payments. A present id selects update, and a null id selects insert.
        entregaVenda.setSituacao(SituacaoEnum.ABERTO.getValue());
        return Objects.nonNull(entregaVenda.getId()) ? atualizar(entregaVenda.getId(), entregaVenda) : inserir(entregaVenda);
    }

    @Transactional
    public EntregaVendaDTO salvarEAutorizar(EntregaVenda entregaVenda) {
        // The DTO from the save is discarded; authorization then runs on the caller's object
        // itself. On the update path that is the incoming object, not the merged entity loaded
        // inside atualizar.
        if (Objects.isNull(entregaVenda.getId())) {
            inserir(entregaVenda);
        } else {
            atualizar(entregaVenda.getId(), entregaVenda);
        }
        return autorizar(entregaVenda);
    }

    @Transactional
    public EntregaVendaDTO autorizar(EntregaVenda entregaVenda) {
        // The base-class check runs before any state change, so a rejected record is neither saved
        // nor moved.
        super.verificaAutorizacao(entregaVenda);
        entregaVenda.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
        // The new situation is stored before the account, result-center and stock movements are
        // posted.
        repositorio.atualizar(entregaVenda);
        inserirPlanoContaGerencialMovimento(entregaVenda, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.CREDITO);
        inserirCentroResultadoMovimento(entregaVenda, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.CREDITO);
        produtoEstoqueMovimentoServico.movimentarEstoque(new EntregaVendaMovimentoEstoque(entregaVenda).adicionarMovimentoEstoque());
        // Runs last, so the sales order receives this delivery's id, uuid and code as its
        // destination.
        fecharDocumentoOrigem(entregaVenda);
        return montarDTO(entregaVenda);
    }

    @Transactional
    public EntregaVendaDTO desautorizar(EntregaVenda entregaVenda) {
        super.verificaDesautorizacao(entregaVenda);
        entregaVenda.setSituacao(SituacaoEnum.ABERTO.getValue());
        repositorio.atualizar(entregaVenda);
        // Undoes the stock movement that autorizar added; the situation returns to OPEN first.
        produtoEstoqueMovimentoServico.movimentarEstoque(new EntregaVendaMovimentoEstoque(entregaVenda).desfazerMovimentoEstoque());
        return montarDTO(entregaVenda);
    }

    @Transactional
    public List<EntregaVendaDTO> autorizar(List<EntregaVenda> entregasDeVenda) {
        // The records are reloaded from the repository from the given list, and the loaded
        // instances are authorized one by one. An exception stops the remaining ones.
        final List<EntregaVenda> lista = repositorio.listar(entregasDeVenda);
        lista.forEach(this::autorizar);
        // DTOs are built only after every record has been authorized.
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    @Transactional
    public List<EntregaVendaDTO> desautorizar(List<EntregaVenda> entregasDeVenda) {
        // Batch counterpart of desautorizar: reloads the records, then unauthorizes each one in
        // turn.
        final List<EntregaVenda> lista = repositorio.listar(entregasDeVenda);
        lista.forEach(this::desautorizar);
        return lista.stream().map(this::montarDTO).collect(Collectors.toList());
    }

    @Transactional
    public EntregaVendaDTO fechar(EntregaVenda entregaVenda) {
        // Only the id of the argument is used; the record is reloaded so its stored state is
        // checked and changed.
        final EntregaVenda _entregaVenda = buscarPorId(entregaVenda.getId());
        super.verificaFechamento(_entregaVenda);
        // The edit time is set in UTC together with the CLOSED situation.
        _entregaVenda.setEdicao(DataHoraUtilitario.dataUTC());
        _entregaVenda.setSituacao(SituacaoEnum.FECHADO.getValue());
        inserirPlanoContaGerencialMovimento(_entregaVenda, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.CREDITO);
        inserirCentroResultadoMovimento(_entregaVenda, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.CREDITO);
        // The DTO is built from the entity returned by the repository update.
        return montarDTO(repositorio.atualizar(_entregaVenda));
    }

    @Transactional
    public List<EntregaVendaDTO> fechar(List<EntregaVenda> entregaVenda) {
        final List<EntregaVendaDTO> lista = new ArrayList<>();
        // Closes each record in list order; the first failure stops the rest.
        entregaVenda.forEach(r -> lista.add(fechar(r)));
        return lista;
    }

    @Transactional
    public EntregaVenda reabriar(EntregaVenda entregaVenda) {
        // Uses the cancellation check as its guard, then moves the record back to AUTHORIZED. It
        // works on the caller's object directly and returns the entity rather than a DTO.
        super.verificaCancelamento(entregaVenda);
        entregaVenda.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
        repositorio.atualizar(entregaVenda);
        return entregaVenda;
    }

    @Transactional
    public EntregaVendaDTO cancelar(EntregaVenda entregaVenda) {
        // Reloads by id so the checks below see the stored destination document and situation.
        final EntregaVenda _entregaVenda = buscarPorId(entregaVenda.getId());
        super.verificaCancelamento(_entregaVenda);
        // Blocks cancellation while an outgoing invoice references this delivery.
        validaDocumentoDestino(_entregaVenda);
        _entregaVenda.setEdicao(DataHoraUtilitario.dataUTC());
        _entregaVenda.setSituacao(SituacaoEnum.CANCELADO.getValue());
        repositorio.atualizar(_entregaVenda);
        // The stock movement is undone after the CANCELLED situation is saved.
        produtoEstoqueMovimentoServico.movimentarEstoque(new EntregaVendaMovimentoEstoque(_entregaVenda).desfazerMovimentoEstoque());
        // Reopens the originating order only when it is currently closed.
        reabrirDocumentoDeOrigem(_entregaVenda);
        return montarDTO(_entregaVenda);
    }

    @Transactional
    public List<EntregaVendaDTO> cancelar(List<EntregaVenda> entregasDeVenda) {
        final List<EntregaVendaDTO> lista = new ArrayList<>();
        // Cancels each record in order; one failing check aborts the remaining ones.
        entregasDeVenda.forEach(r -> lista.add(cancelar(r)));
        return lista;
    }

    private void fecharDocumentoOrigem(EntregaVenda entregaVenda) {
        // Needs both an origin id and a non-zero origin type. Any non-zero type is looked up as a
        // sales order.
        if (Objects.nonNull(entregaVenda.getDocumentoOrigemId()) && entregaVenda.getDocumentoOrigemTipo() != 0) {
            final PedidoVenda pedidoVenda = pedidoVendaServico.buscarPorId(entregaVenda.getDocumentoOrigemId());
            // Only an authorized order is marked with this delivery as its destination and then
            // closed; an order in any other situation is left alone.
            if (Objects.nonNull(pedidoVenda) && pedidoVenda.getSituacao() == SituacaoEnum.AUTORIZADO.getValue()) {
                pedidoVenda.setDocumentoDestinoId(entregaVenda.getId());
                pedidoVenda.setDocumentoDestinoUuid(entregaVenda.getUuid());
                pedidoVenda.setDocumentoDestinoCodigo(entregaVenda.getCodigo());
                pedidoVenda.setDocumentoDestinoTipo(EntidadeEnum.ENTREGA_VENDA.getValue());
                pedidoVendaServico.fechar(pedidoVenda);
            }
        }
    }

    private void reabrirDocumentoDeOrigem(EntregaVenda entregaVenda) {
        // Same origin check as fecharDocumentoOrigem. Only an order currently in the CLOSED
        // situation is reopened.
        if (Objects.nonNull(entregaVenda.getDocumentoOrigemId()) && entregaVenda.getDocumentoOrigemTipo() != 0) {
            final PedidoVenda pedidoVenda = pedidoVendaServico.buscarPorId(entregaVenda.getDocumentoOrigemId());
            if (Objects.nonNull(pedidoVenda) && pedidoVenda.getSituacao() == SituacaoEnum.FECHADO.getValue()) {
                pedidoVendaServico.reabriar(pedidoVenda);
            }
        }
    }

    private void validaDocumentoDestino(EntregaVenda entregaVenda) {
        // Only the presence of the destination type is checked, not its value; the id is then
        // looked up as an outgoing invoice.
        if (Objects.nonNull(entregaVenda.getDocumentoDestinoId()) && Objects.nonNull(entregaVenda.getDocumentoDestinoTipo())) {
            final String nfsCodigo = nfSaidaRepositorio.buscarCodigoPorId(entregaVenda.getDocumentoDestinoId());
            if (Objects.nonNull(nfsCodigo)) {
                // The invoice code is placed in the message so the user knows which invoice must
                // be cancelled first.
                throw new AplicacaoException(String.format("Esse documento tem referência com a Nota Fiscal de Saida de número %s, primeiro cancele a Nota Fiscal de Saida para cancelar a entrega.", nfsCodigo));
            }
        }
    }

    /**
     * Header-only check; inserirUsuarioDepositoEEstabelecimentoNaEntregaVenda repeats it before
     * copying the establishment to items.
     */
    private void validarEstabelecimento(EntregaVenda entregaVenda) {
        if (Objects.isNull(entregaVenda.getEstabelecimento())) {
            throw new ValidacaoException("Estabelecimento não informado!");
        }
    }

    /**
     * Fills only missing situations. Items are overwritten later by
     * inserirUsuarioDepositoEEstabelecimentoNaEntregaVenda, but payments keep what is set here.
     */
    private EntregaVenda inserirSituacao(EntregaVenda entregaVenda) {
        entregaVenda.getEntregaVendaItens().forEach(f -> {
            if (!f.existeSituacao()) {
                f.setSituacao(entregaVenda.getSituacao());
            }
        });
        entregaVenda.getEntregaVendaPagamentos().forEach(f -> {
            if (!f.existeSituacao()) {
                f.setSituacao(entregaVenda.getSituacao());
            }
        });
        return entregaVenda;
    }

    /**
     * Prepares the delivery and pickup addresses and merges them into the one list that is stored.
     * Each address gets the delivery as owner, its transport type, and a default type flag when it
     * has none. Deleted entries are still included in the combined list; only the person update
     * skips them.
     */
    private void setEntregaVendaEnderecosEnvio(EntregaVenda entregaVenda) {
        entregaVenda.getEntregaVendaEnderecoEntregaTransportes().forEach(e -> {
            if ((e.getStatus() & 1L) == 0L) {
                // Since && binds tighter than ||, this reads: no type flags, or a changed CEP with
                // the ENTREGA bit not set. Example: flags already set with ENTREGA and a new CEP
                // gives false, so no copy. The same address without ENTREGA gives true. A CEP is
                // required whenever flags are present.
                if (Objects.isNull(e.getTipoEnderecoTipo()) || !e.getCepCodigo().equals(e.getCepCodigoAux()) && (e.getTipoEnderecoTipo() & EnderecoEnum.ENTREGA.getValue()) != EnderecoEnum.ENTREGA.getValue()) {
                    // Runs once for each address that qualifies, and each call handles all of the
                    // delivery's non-deleted delivery addresses.
                    adicionaEnderecoPessoa(entregaVenda);
                }
            }
            e.setEntregaVenda(entregaVenda);
            e.setTipo(EnderecoTransporteTipoEnum.ENTREGA.getValue());
            // Runs after the person check, so a new address with no flags still triggers the copy.
            // Starting from 0, the XOR leaves exactly the ENTREGA bit set.
            if (Objects.isNull(e.getTipoEnderecoTipo())) {
                e.setTipoEnderecoTipo(0);
                e.setTipoEnderecoTipo(e.getTipoEnderecoTipo() ^ EnderecoEnum.ENTREGA.getValue());
            }
        });
        entregaVenda.getEntregaVendaEnderecoRetiradaTransportes().forEach(e -> {
            e.setEntregaVenda(entregaVenda);
            // Pickup addresses get only the RETIRADA bit when they have no flags; they never
            // trigger a copy to the person.
            if (Objects.isNull(e.getTipoEnderecoTipo())) {
                e.setTipoEnderecoTipo(0);
                e.setTipoEnderecoTipo(e.getTipoEnderecoTipo() ^ EnderecoEnum.RETIRADA.getValue());
            }
            e.setTipo(EnderecoTransporteTipoEnum.RETIRADA.getValue());
        });
        // Delivery addresses come first, then pickup addresses; this combined list replaces the
        // stored one.
        List<EntregaVendaEndereco> enderecos = new ArrayList<>();
        if (entregaVenda.getEntregaVendaEnderecoEntregaTransportes().size() > 0) {
            enderecos.addAll(entregaVenda.getEntregaVendaEnderecoEntregaTransportes());
        }
        if (entregaVenda.getEntregaVendaEnderecoRetiradaTransportes().size() > 0) {
            enderecos.addAll(entregaVenda.getEntregaVendaEnderecoRetiradaTransportes());
        }
        entregaVenda.setEntregaVendaEnderecos(enderecos);
    }

    private void adicionaEnderecoPessoa(EntregaVenda entregaVenda) {
        // Expects the delivery to name a person. The person is loaded fresh so its stored address
        // flags decide whether to copy.
        final Pessoa pessoa = pessoaServico.buscarPorId(entregaVenda.getPessoa().getId());
        // The delivery addresses are copied to the person only when the person has no address
        // flagged ENTREGA. In that case the copies are added to the person's address list.
        if (pessoa.getPessoaEnderecos().isEmpty() || pessoa.getPessoaEnderecos().stream().noneMatch(e -> (e.getTipoEnderecoTipo() & EnderecoEnum.ENTREGA.getValue()) == EnderecoEnum.ENTREGA.getValue())) {
            List<PessoaEndereco> pessoaEnderecos = new ArrayList<>();
            entregaVenda.getEntregaVendaEnderecoEntregaTransportes().stream().filter(e -> (e.getStatus() & 1L) == 0L).forEach(e -> {
                final PessoaEndereco pessoaEndereco = new PessoaEndereco();
                // Spring BeanUtils copies the properties whose names and types match on both
                // classes, except the delivery row's id and status, so the copy is a new person
                // address. Type flags and owner are set explicitly after it.
                BeanUtils.copyProperties(e, pessoaEndereco, "id", "status");
                pessoaEndereco.setTipoEnderecoTipo(0);
                // The flag becomes ENTREGA for every copy.
                // tipoEntrega is then forced to TRUE for every copy.
                pessoaEndereco.setTipoEnderecoTipo(pessoaEndereco.getTipoEnderecoTipo() ^ EnderecoEnum.ENTREGA.getValue());
                pessoaEndereco.setPessoa(pessoa);
                pessoaEndereco.setTipoEntrega(Boolean.TRUE);
                // Only copies whose source address has no address type fall back to a type from
                // the address-type listing.
                if (Objects.isNull(e.getTipoEndereco())) {
                    final Object resultado = ((APIRetorno) tipoEnderecoServico.listar()).getResultado();
                    // If the listing result is not a non-empty List, the copy is saved without an
                    // address type.
                    if (resultado instanceof List && ((List) resultado).size() > 0) {
                        final TipoEndereco tipoEndereco = new TipoEndereco();
                        // findAny may return any element of the list, and the element is cast to
                        // TipoEnderecoDTO to read its id.
                        tipoEndereco.setId(((TipoEnderecoDTO) ((List) resultado).stream().findAny().get()).getId());
                        pessoaEndereco.setTipoEndereco(tipoEndereco);
                    }
                }
                pessoaEnderecos.add(pessoaEndereco);
            });
            pessoa.getPessoaEnderecos().addAll(pessoaEnderecos);
            // The whole person is saved with its extended address list through the person service.
            pessoaServico.atualizar(pessoa.getId(), pessoa);
        }
    }

    /**
     * Inverse of setEntregaVendaEnderecosEnvio. The stored list is split by transport type, and
     * deleted entries are left out. Each delivery address's CEP is copied into cepCodigoAux, so
     * the next save can see whether the user changed it. Every stored address must have a non-null
     * type.
     */
    private void setEntregaVendaEnderecosRetorno(EntregaVenda entregaVenda) {
        List<EntregaVendaEndereco> enderecoEntregas = entregaVenda.getEntregaVendaEnderecos().stream().filter(e -> e.getTipo().equals(EnderecoTransporteTipoEnum.ENTREGA.getValue()) && (e.getStatus() & 1L) == 0L).peek(e -> e.setCepCodigoAux(e.getCepCodigo())).collect(Collectors.toList());
        entregaVenda.setEntregaVendaEnderecoEntregaTransportes(enderecoEntregas);
        List<EntregaVendaEndereco> enderecoRetiradas = entregaVenda.getEntregaVendaEnderecos().stream().filter(e -> e.getTipo().equals(EnderecoTransporteTipoEnum.RETIRADA.getValue()) && (e.getStatus() & 1L) == 0L).collect(Collectors.toList());
        entregaVenda.setEntregaVendaEnderecoRetiradaTransportes(enderecoRetiradas);
    }

    /**
     * Builds a display label from the factor and the base unit's abbreviation. Example: factor 12
     * with base unit abbreviation CX gives "12 CX". Items whose product has no unit rows are
     * skipped. A product with unit rows but none flagged base makes get() throw
     * NoSuchElementException.
     */
    private void montaSiglaFator(List<EntregaVendaItem> entregaVendaItens) {
        entregaVendaItens.forEach(item -> {
            if (Objects.nonNull(item.getProduto().getProdutoUnidadeMedidas()) && !item.getProduto().getProdutoUnidadeMedidas().isEmpty()) {
                final UnidadeMedidaDTO unidadeMedida = item.getProduto().getProdutoUnidadeMedidas().stream().filter(ProdutoUnidadeMedidaR::getBase).map(mpf -> new UnidadeMedidaDTO(mpf.getUnidadeMedida().getId(), mpf.getUnidadeMedida().getNome(), mpf.getUnidadeMedida().getSigla(), mpf.getBase())).findFirst().get();
                item.setFatorStr(item.getFator() + " " + unidadeMedida.getSigla());
                // The same label is written to the item's unit-factor object, which must be
                // present whenever the product has unit rows.
                item.getProdutoUnidadeMedidaFator().setFatorStr(item.getFator() + " " + unidadeMedida.getSigla());
            }
        });
    }

    /**
     * Applies the inherited removal to items, payments and transports, each only when
     * ListaUtilitario.verificarSeListaEstaValida accepts that list. Delivery and pickup address
     * lists are not passed through here.
     */
    @Override
    protected void removeItemExcluidoComIDIgualANulo(EntregaVenda entregaVenda) {
        if (ListaUtilitario.verificarSeListaEstaValida(entregaVenda.getEntregaVendaItens())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(entregaVenda.getEntregaVendaItens());
        }
        if (ListaUtilitario.verificarSeListaEstaValida(entregaVenda.getEntregaVendaPagamentos())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(entregaVenda.getEntregaVendaPagamentos());
        }
        if (ListaUtilitario.verificarSeListaEstaValida(entregaVenda.getEntregaVendaTransportes())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(entregaVenda.getEntregaVendaTransportes());
        }
    }
}
