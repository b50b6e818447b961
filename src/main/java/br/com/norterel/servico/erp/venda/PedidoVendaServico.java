/*
 * Saves, reads and moves sales orders through their situations, posting the stock,
 * management-account and result-center effects of each step. Writes copy header defaults down to
 * items and payments, rebuild rateio entities from the DTO lists, reset item balances, merge
 * delivery and pickup addresses, and detach account lines so they are inserted after the order is
 * persisted. Reads run the reverse path: dimensions are nested under account lines, DTO lists
 * rebuilt, addresses split back and unit text added. Authorizing creates one production order per
 * item whose product has a bill of materials, and desautorizar deletes them. importar sorts
 * incoming message orders before the inherited import.
 */
package br.com.norterel.servico.erp.venda;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoCentroResultadoDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.filtro.ExportacaoMQFiltro;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.Pessoa;
import br.com.norterel.modelo.erp.adm.PessoaEndereco;
import br.com.norterel.modelo.erp.adm.TipoEndereco;
import br.com.norterel.modelo.erp.adm.dto.TipoEnderecoDTO;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO;
import br.com.norterel.modelo.erp.adm.enumerador.EnderecoEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaR;
import br.com.norterel.modelo.erp.adm.reduzido.TabelaPrecoR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.movimento.core.PedidoVendaMovimentoEstoque;
import br.com.norterel.modelo.erp.financeiro.dto.ItemRateioResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;
import br.com.norterel.modelo.erp.financeiro.movimento.centroresultado.PedidoVendaCentroResultado;
import br.com.norterel.modelo.erp.financeiro.movimento.planocontagerencial.PedidoVendaPlanoContaGerencial;
import br.com.norterel.modelo.erp.manufatura.ListaMaterial;
import br.com.norterel.modelo.erp.manufatura.ListaMaterialItem;
import br.com.norterel.modelo.erp.manufatura.OrdemProducao;
import br.com.norterel.modelo.erp.manufatura.OrdemProducaoItem;
import br.com.norterel.modelo.erp.manufatura.OrdemProducaoItemEntrada;
import br.com.norterel.modelo.erp.manufatura.OrdemProducaoItemSaida;
import br.com.norterel.modelo.erp.manufatura.RoteiroProducao;
import br.com.norterel.modelo.erp.manufatura.enumerador.OrdemProducaoSituacaoEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.OrdemProducaoTipoEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.TipoBaixaEnum;
import br.com.norterel.modelo.erp.manufatura.reduzido.ListaMaterialR;
import br.com.norterel.modelo.erp.manufatura.reduzido.RoteiroProducaoR;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;
import br.com.norterel.modelo.erp.venda.PedidoVenda;
import br.com.norterel.modelo.erp.venda.PedidoVendaContaGerencial;
import br.com.norterel.modelo.erp.venda.PedidoVendaContaGerencialPedidoVendaCentroResultado;
import br.com.norterel.modelo.erp.venda.PedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.venda.PedidoVendaEndereco;
import br.com.norterel.modelo.erp.venda.PedidoVendaItem;
import br.com.norterel.modelo.erp.venda.PedidoVendaItemContaGerencial;
import br.com.norterel.modelo.erp.venda.PedidoVendaItemContaGerencialPedidoVendaItemCentroResultado;
import br.com.norterel.modelo.erp.venda.PedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.venda.PedidoVendaItemResultadoDimensao;
import br.com.norterel.modelo.erp.venda.PedidoVendaItemResultadoDimensaoCentroResultado;
import br.com.norterel.modelo.erp.venda.PedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.venda.PedidoVendaResultadoDimensao;
import br.com.norterel.modelo.erp.venda.PedidoVendaResultadoDimensaoCentroResultado;
import br.com.norterel.modelo.erp.venda.PedidoVendaResultadoDimensaoResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.venda.PedidoVendaTituloReceber;
import br.com.norterel.modelo.erp.venda.dto.PedidoVendaDTO;
import br.com.norterel.modelo.erp.venda.dto.PedidoVendaItemComposicaoDTO;
import br.com.norterel.modelo.erp.venda.enumerador.EnderecoTransporteTipoEnum;
import br.com.norterel.modelo.erp.venda.filtro.VendaFiltro;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;
import br.com.norterel.modelo.pos.pos.Ocupacao;
import br.com.norterel.modelo.pos.venda.dto.PedidoVendaItemPosDTO;
import br.com.norterel.repositorio.erp.venda.PedidoVendaContaGerencialRepositorio;
import br.com.norterel.repositorio.erp.venda.PedidoVendaItemContaGerencialRepositorio;
import br.com.norterel.repositorio.erp.venda.PedidoVendaRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;
import br.com.norterel.servico.comum.SituacaoMovimentoServico;
import br.com.norterel.servico.erp.adm.EmpresaServico;
import br.com.norterel.servico.erp.adm.PessoaServico;
import br.com.norterel.servico.erp.adm.ProdutoServico;
import br.com.norterel.servico.erp.adm.TipoEnderecoServico;
import br.com.norterel.servico.erp.estoque.ProdutoEstoqueMovimentoServico;
import br.com.norterel.servico.erp.financeiro.CentroResultadoMovimentoServico;
import br.com.norterel.servico.erp.financeiro.ContaGerencialMovimentoServico;
import br.com.norterel.servico.erp.financeiro.PlanoPagamentoServico;
import br.com.norterel.servico.erp.financeiro.ResultadoDimensaoServico;
import br.com.norterel.servico.erp.financeiro.ResultadoDistribuicaoRegraServico;
import br.com.norterel.servico.erp.financeiro.movimento.FinanceiroRateioResultadoDimensao;
import br.com.norterel.servico.erp.financeiro.movimento.PedidoVendaFinanceiro;
import br.com.norterel.servico.erp.integracao.comum.MensagemMzk;
import br.com.norterel.servico.erp.manufatura.ListaMaterialServico;
import br.com.norterel.servico.erp.manufatura.OrdemProducaoServico;
import br.com.norterel.servico.erp.manufatura.RoteiroProducaoServico;
import br.com.norterel.servico.erp.pos.OcupacaoServico;
import br.com.norterel.servico.erp.sistema.InstalacaoLocalServico;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PedidoVendaServico extends SituacaoMovimentoServico<PedidoVenda, PedidoVendaRepositorio> {

	/**
	 * Posts and reverses the stock movements built by PedidoVendaMovimentoEstoque on authorize,
	 * disauthorize, close, reopen and import.
	 */
	@Autowired
	private ProdutoEstoqueMovimentoServico produtoEstoqueMovimentoServico;
	@Autowired
	private CentroResultadoMovimentoServico centroResultadoMovimentoServico;
	/**
	 * Despite the field name this is a ContaGerencialMovimentoServico; it receives the
	 * PedidoVendaPlanoContaGerencial movements posted on authorize and close.
	 */
	@Autowired
	private ContaGerencialMovimentoServico planoContaGerencialMovimentoServico;
	@Autowired
	private EmpresaServico empresaServico;
	@Autowired
	private PlanoPagamentoServico planoPagamentoServico;
	/**
	 * Supplies dimensions to the FinanceiroRateioResultadoDimensao builders used by the
	 * gerarMovimento methods.
	 */
	@Autowired
	private ResultadoDimensaoServico resultadoDimensaoServico;
	@Autowired
	private ResultadoDistribuicaoRegraServico resultadoDistribuicaoRegraServico;
	/**
	 * Saves header account lines on their own, after the order has been persisted; see
	 * inserirPedidoVendaContaGerencial.
	 */
	@Autowired
	private PedidoVendaContaGerencialRepositorio pedidoVendaContaGerencialRepositorio;
	/**
	 * Saves item account lines on their own, after the order has been persisted; see
	 * inserirPedidoVendaItemContaGerencial.
	 */
	@Autowired
	private PedidoVendaItemContaGerencialRepositorio pedidoVendaItemContaGerencialRepositorio;
	@Autowired
	private OcupacaoServico ocupacaoServico;
	/**
	 * Finds bills of materials by product, both when production orders are generated and when they
	 * are deleted.
	 */
	@Autowired
	private ListaMaterialServico listaMaterialServico;
	@Autowired
	private OrdemProducaoServico ordemProducaoServico;
	@Autowired
	private RoteiroProducaoServico roteiroProducaoServico;
	/**
	 * Resolves the establishments tied to an exchange for exportar.
	 */
	@Autowired
	private InstalacaoLocalServico instalacaoLocalServico;
	@Autowired
	private PessoaServico pessoaServico;
	@Autowired
	private TipoEnderecoServico tipoEnderecoServico;
	@Autowired
	private ProdutoServico produtoServico;
	@Autowired
	private PedidoVendaRepositorio pedidoVendaRepositorio;
	/**
	 * Inserts items one by one when they are attached to an order that already exists, as in the
	 * occupation flow.
	 */
	@Autowired
	private PedidoVendaItemServico pedidoVendaItemServico;

	/**
	 * The logger is named after ServicoCtrl, so its messages appear under that category; only
	 * clonar writes to it.
	 */
	private static Logger log = LoggerFactory.getLogger(ServicoCtrl.class);

	/**
	 * Loads the order and prepares it for the client: an unknown id raises
	 * RegistroNaoEncontradoException instead of returning null, then the unit text, the rateio DTO
	 * lists and the split address lists are filled in on the loaded entity.
	 */
	@Override
	@Transactional
	public PedidoVenda buscarPorId(Long id) {
		PedidoVenda pedidoVenda = super.buscarPorId(id);
		if (Objects.isNull(pedidoVenda)) {
			throw new RegistroNaoEncontradoException("Registro não encontrado.");
		}
		// Needs each item's product and produtoUnidadeMedidaFator loaded, since montaSiglaFator
		// dereferences both.
		montaSiglaFator(pedidoVenda.getPedidoVendaItens());
		// Must run on the loaded entity before it is returned, because it moves result dimensions
		// out of the order and item lists and under their account lines, then rebuilds the
		// movimento DTO lists the client reads.
		montarDTORateioDimensao(pedidoVenda);
		// Fills the delivery and pickup transport lists from the single persisted address list and
		// records each delivery CEP in cepCodigoAux, which setPedidoVendaEnderecosEnvio compares
		// against on the next save.
		setPedidoVendaEnderecosRetorno(pedidoVenda);
		return pedidoVenda;
	}

	/**
	 * Only a null list from the repository is treated as not found; an empty list is returned as
	 * it is.
	 */
	@Transactional
	public List<PedidoVendaItemComposicaoDTO> buscarPedidoVendaItemPorId(Long id) {
		List<PedidoVendaItemComposicaoDTO> pedidoVendaItens = pedidoVendaRepositorio.buscarPedidoVendaItemComposicoesPorId(id);
		if (Objects.isNull(pedidoVendaItens)) {
			throw new RegistroNaoEncontradoException("Registro não encontrado.");
		}
		return pedidoVendaItens;
	}

	@Override
	@Transactional
	public APIRetorno listar() {
		// An unfiltered listing is the same query as buscarPedidoVendaComFiltro, with a filter
		// built from the repository's INIT_GRID value.
		return buscarPedidoVendaComFiltro(new VendaFiltro(repositorio.INIT_GRID));
	}

	@Transactional
	public APIRetorno buscarPedidoVendaComFiltro(VendaFiltro filtro) {
		List<Object> lista = repositorio.listar(filtro);
		// ListaUtilitario handles the empty result before the paging envelope is built.
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return preencherPaginacaoRetorno(filtro, lista);
	}

	@Override
	@Transactional
	public String exportarCsv(Object filtro) {
		// The filter arrives untyped from the base class and must be a VendaFiltro; the whole
		// unpaginated result is rendered as PedidoVendaDTO rows and encoded as Base64 CSV text.
		var lista = repositorio.listarSemPaginacao((VendaFiltro) filtro);
		return listarParaCsvEhBase64(lista, PedidoVendaDTO.class);
	}

	@Transactional
	public APIRetorno buscarPedidoVendaComFiltroAutorizado(VendaFiltro filtro) {
		// Same paging path as buscarPedidoVendaComFiltro, but the rows come from the repository's
		// listarAutorizado query.
		List<Object> lista = repositorio.listarAutorizado(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return preencherPaginacaoRetorno(filtro, lista);
	}

	@Transactional(readOnly = true)
	public List<PedidoVenda> listar(List<Long> ids) {
		// Loads the orders for the given ids and lets ListaUtilitario handle an empty result.
		List<PedidoVenda> lista = repositorio.listarPedidosVendaPorIds(ids);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	@Transactional(readOnly = true)
	public List<PedidoVenda> listarMozaikoPay(List<Long> ids) {
		// Same query as listar(ids) without the empty-list handling, so callers receive the plain
		// list.
		return repositorio.listarPedidosVendaPorIds(ids);
	}

	@Override
	public PedidoVenda clonar(Long pedidoVendaId) {

		PedidoVenda entidade = null;
		try {
			// Cloning starts from the enriched entity of buscarPorId, so the copy also carries the
			// DTO lists, the transport address lists and the unit text.
			entidade = (PedidoVenda) buscarPorId(pedidoVendaId).clone();
			// A child item of the copy must not point at a parent item of the source order, so
			// every parent link is cleared.
			entidade.getPedidoVendaItens().stream().filter(f -> Objects.nonNull(f.getPedidoVendaItemPaiId()))
					.forEach(pviFilho -> pviFilho.setPedidoVendaItemPaiId(null));
		} catch (CloneNotSupportedException e) {
			// A clone failure is only logged, leaving entidade null for the steps below.
			log.error(ExceptionUtilitario.montarMensagemErro(e));
		}

		ObjetoUtilitario.limparIdEUUIDClonar(entidade);

		return entidade;
	}

	@Transactional
	public void inserirItens(List<PedidoVendaItem> pedidoVendaItens) {
		// Each item goes through PedidoVendaItemServico.inserir on its own; the items must already
		// point at their order.
		pedidoVendaItens.forEach(pedidoVendaItem -> pedidoVendaItemServico.inserir(pedidoVendaItem));
	}

	/**
	 * Order of steps matters: addresses and rateio entities are built first, the account lines are
	 * then pulled out of the order graph, header defaults are pushed into items, and
	 * inserirUsuarioDepositoEEstabelecimentoNoPedidoVenda persists the order; only after that are
	 * the detached account lines inserted through their own repositories.
	 */
	@Override
	@Transactional
	public PedidoVendaDTO inserir(PedidoVenda pedidoVenda) {
		//configurar enderecos de retira e envio para dentro do pedido
		setPedidoVendaEnderecosEnvio(pedidoVenda);
		carregarRateioDimensaoDoDTO(pedidoVenda);
		// Moves each item's nested result dimensions into the item's own dimension list, links
		// centers and rules to the account line, and empties the items' account lists; the
		// returned lines are saved at the end.
		List<PedidoVendaItemContaGerencial> pedidoVendaItemContaGerencialLista = definirPedidoVendaItemContaGerencialResultadoDimensaoDistribuicao(pedidoVenda);
		// Header counterpart of the step above: nested dimensions join the order's dimension list
		// and the order's account collection is emptied into the returned list.
		List<PedidoVendaContaGerencial> pedidoVendaContaGerencial = definirPedidoVendaContaGerencialResultadoDimensaoDistribuicao(
				pedidoVenda);
		removeItemExcluidoComIDIgualANulo(pedidoVenda);
		// Every save resets each item's balances to its full net value and total quantity.
		setSaldo(pedidoVenda);
		validarEstabelecimento(pedidoVenda);
		// Items and payments that have no situation yet take the header's.
		inserirSituacao(pedidoVenda);
		inserirMoedaNoPedidoVenda(pedidoVenda);
		inserirTabelaPrecoNoPedidoVenda(pedidoVenda);
		inserirVendedorNoPedidoVenda(pedidoVenda);
		// Besides copying deposit, operation, establishment and situation to items and setting the
		// logged-in user, this step inserts the order when its id is null or 0.
		inserirUsuarioDepositoEEstabelecimentoNoPedidoVenda(pedidoVenda);
		inserirPedidoVendaContaGerencial(pedidoVendaContaGerencial);
		inserirPedidoVendaItemContaGerencial(pedidoVendaItemContaGerencialLista);
		// Returns a summary DTO, not the entity.
		return montarDTO(pedidoVenda);
	}

	protected PedidoVendaDTO montarDTO(PedidoVenda pedidoVenda) {
		// Establishment and company names come from a fresh lookup by the order's establishment
		// id; pessoa and operacao must also be set on the order.
		Long estabelecimentoId = pedidoVenda.getEstabelecimento().getId();
		Estabelecimento estabelecimento = empresaServico.buscarEstabelecimentoPorId(estabelecimentoId);
		return new PedidoVendaDTO(pedidoVenda.getId(), pedidoVenda.getCodigo(), pedidoVenda.getEmissao(),
				pedidoVenda.getPrevisao(), pedidoVenda.getSituacao(), pedidoVenda.getValorLiquido(),
				estabelecimento.getNome(), estabelecimento.getEmpresa().getNome(),
				pedidoVenda.getPessoa().getNome(), pedidoVenda.getOperacao().getNome(),
				pedidoVenda.getImpressao());
	}

	public List<PedidoVendaTituloReceber> gerarTitulos(PedidoVenda pedidoVenda) {
		// Receivable titles are computed by PedidoVendaFinanceiro from this order and the
		// payment-plan service; nothing is saved here.
		return new PedidoVendaFinanceiro(pedidoVenda, planoPagamentoServico).gerarPedidoVendaTituloReceber();
	}

	@Transactional(readOnly = true)
	public List<MovimentoResultadoDimensaoDTO> gerarMovimentoResultadoDimensao(PedidoVendaItem item) {
		// The item's net value and situation are the only inputs passed to the dimension
		// apportionment.
		return new FinanceiroRateioResultadoDimensao(
				new ItemRateioResultadoDimensaoDTO(item.getValorLiquido(), item.getSituacao()),
				resultadoDimensaoServico).gerarMovimentoResultadoDimensao();
	}

	@Transactional(readOnly = true)
	public List<MovimentoResultadoDimensaoCentroResultadoDTO> gerarMovimentoResultadoDimensaoCentroResultado(
			MovimentoResultadoDimensaoDTO movimentoResultadoDimensao) {
		// Apportions one dimension movement over result centers using the distribution-rule
		// service.
		return new FinanceiroRateioResultadoDimensao(movimentoResultadoDimensao,
				resultadoDistribuicaoRegraServico).gerarMovimentoResultadoDimensaoCentroResultado();
	}

	@Transactional(readOnly = true)
	public List<MovimentoContaGerencialDTO> gerarMovimentoContaGerencialResultadoDimensao(
			List<MovimentoContaGerencialDTO> movimentoContaGerencial) {
		// Apportions the given account movements over result dimensions using the dimension
		// service.
		return new FinanceiroRateioResultadoDimensao(movimentoContaGerencial,
				resultadoDimensaoServico).gerarMovimentoContaGerencialResultadoDimensao();
	}

	/**
	 * Normalizes the incoming copy as inserir does, plus the one-active-item check, then loads the
	 * stored order, validates the sequence between the two and merges the incoming copy into the
	 * stored one. The account lines are detached from the merged entity, the order is saved
	 * through atualizarBase, and the lines are inserted afterwards.
	 */
	@Override
	@Transactional
	public PedidoVendaDTO atualizar(Long id, PedidoVenda pedidoVendaAlterado) {
		carregarRateioDimensaoDoDTO(pedidoVendaAlterado);
		removeItemExcluidoComIDIgualANulo(pedidoVendaAlterado);
		setSaldo(pedidoVendaAlterado);
		validarEstabelecimento(pedidoVendaAlterado);
		inserirSituacao(pedidoVendaAlterado);
		// Only updates require an item whose lowest status bit is clear; inserir does not call
		// this check.
		validarPedidoVendaItem(pedidoVendaAlterado);
		// Raises RegistroNaoEncontradoException for an unknown id, after the normalization above
		// has already run; the stored order comes back enriched, with its own dimensions nested
		// under account lines and its DTO lists filled.
		PedidoVenda pedidoVenda = buscarPorId(id);
		inserirMoedaNoPedidoVenda(pedidoVendaAlterado);
		inserirTabelaPrecoNoPedidoVenda(pedidoVendaAlterado);
		inserirVendedorNoPedidoVenda(pedidoVendaAlterado);
		inserirUsuarioDepositoEEstabelecimentoNoPedidoVenda(pedidoVendaAlterado);
		// Compares stored and incoming copies before the merge overwrites the stored one.
		entidadeSequenciaServico.validarSequencia(pedidoVenda, pedidoVendaAlterado);
		// Address lists are rebuilt on the incoming copy so that the merge below carries the
		// combined list into the stored order.
		setPedidoVendaEnderecosEnvio(pedidoVendaAlterado);
		EntidadeBase.merge(pedidoVendaAlterado, pedidoVenda);
		// Runs on the merged stored entity, so the lines it detaches are those the merge left
		// there.
		List<PedidoVendaItemContaGerencial> pedidoVendaItemContaGerencialLista = definirPedidoVendaItemContaGerencialResultadoDimensaoDistribuicao(pedidoVenda);
		List<PedidoVendaContaGerencial> pedidoVendaContaGerencial = definirPedidoVendaContaGerencialResultadoDimensaoDistribuicao(
				pedidoVenda);
		super.atualizarBase(pedidoVenda);
		inserirPedidoVendaContaGerencial(pedidoVendaContaGerencial);
		inserirPedidoVendaItemContaGerencial(pedidoVendaItemContaGerencialLista);
		return montarDTO(pedidoVenda);
	}

	/**
	 * Tags every delivery and pickup transport address with its order and kind, defaults a missing
	 * address-type bit mask to the delivery or pickup bit, and replaces the order's address list
	 * with the two lists joined. An active delivery address can also cause the customer's own
	 * address book to be updated through adicionaEnderecoPessoa.
	 */
	private void setPedidoVendaEnderecosEnvio(PedidoVenda pedidoVenda) {
		pedidoVenda.getPedidoVendaEnderecoEntregaTransportes().forEach(e -> {
			// The customer update runs for an active entry (lowest status bit clear) that either
			// has no address-type mask yet, or has a CEP different from the cepCodigoAux recorded
			// at load time and a mask lacking the delivery bit. Example: an entry with mask 0,
			// loaded with CEP A and now holding CEP B, qualifies; the same entry with the delivery
			// bit set does not.
			if (((e.getStatus() & 1) == 0)
					&& ((Objects.isNull(e.getTipoEnderecoTipo()) ||
					(Objects.nonNull(e.getCepCodigo())
							&& (!e.getCepCodigo().equals(e.getCepCodigoAux())
							&& ((e.getTipoEnderecoTipo() & EnderecoEnum.ENTREGA.getValue()) != EnderecoEnum.ENTREGA.getValue())))))) {
				adicionaEnderecoPessoa(pedidoVenda);
			}
			if (Objects.isNull(e.getTipoEnderecoTipo())) {
				// Starting from 0 and XOR-ing the delivery bit leaves exactly that bit set; this
				// default comes after the customer check, so a null mask above still counts as a
				// new entry.
				e.setTipoEnderecoTipo(0);
				e.setTipoEnderecoTipo(e.getTipoEnderecoTipo() ^ EnderecoEnum.ENTREGA.getValue());
			}
			e.setPedidoVenda(pedidoVenda);
			e.setTipo(EnderecoTransporteTipoEnum.ENTREGA.getValue());
		});

		pedidoVenda.getPedidoVendaEnderecoRetiradaTransportes().forEach(e -> {
			e.setPedidoVenda(pedidoVenda);
			// Same default as for delivery entries, using the pickup bit.
			if (Objects.isNull(e.getTipoEnderecoTipo())) {
				e.setTipoEnderecoTipo(0);
				e.setTipoEnderecoTipo(e.getTipoEnderecoTipo() ^ EnderecoEnum.RETIRADA.getValue());
			}
			e.setTipo(EnderecoTransporteTipoEnum.RETIRADA.getValue());
		});

		//juntar lista retirada e entrega
		List<PedidoVendaEndereco> enderecos = new ArrayList<>();
		// Delivery entries come first in the joined list, pickup entries after.
		if(pedidoVenda.getPedidoVendaEnderecoEntregaTransportes().size() >0) {
			enderecos.addAll(pedidoVenda.getPedidoVendaEnderecoEntregaTransportes());
		}
		if(pedidoVenda.getPedidoVendaEnderecoRetiradaTransportes().size() >0) {
			enderecos.addAll(pedidoVenda.getPedidoVendaEnderecoRetiradaTransportes());
		}
		// The persisted address list is replaced by this new list, which holds every entry of both
		// transport lists whatever its status.
		pedidoVenda.setPedidoVendaEnderecos(enderecos);
	}

	/**
	 * Copies the order's active delivery addresses into the customer's address book, but only when
	 * the customer, loaded again by id, has no address whose mask carries the delivery bit;
	 * otherwise it does nothing. Each copy keeps the order entry's same-named properties except id
	 * and status, is marked as a delivery address, and is saved by updating the whole customer.
	 */
	private void adicionaEnderecoPessoa(PedidoVenda pedidoVenda) {
		Pessoa pessoa = pessoaServico.buscarPorId(pedidoVenda.getPessoa().getId());
		if (pessoa.getPessoaEnderecos().isEmpty() || pessoa.getPessoaEnderecos().stream().noneMatch(
				e -> (e.getTipoEnderecoTipo() & EnderecoEnum.ENTREGA.getValue()) == EnderecoEnum.ENTREGA.getValue())) {
			List<PessoaEndereco> pessoaEnderecos = new ArrayList<>(pessoa.getPessoaEnderecos());
			// Only active delivery addresses are copied, and they are appended after the customer's
			// existing addresses, which stay in the list set below.
			pedidoVenda.getPedidoVendaEnderecoEntregaTransportes().stream()
					.filter(e -> (e.getStatus() & 1) == 0).forEach(e -> {
						PessoaEndereco pessoaEndereco = new PessoaEndereco();
						// Excluding id and status leaves the copy with its own default id and
						// status instead of the order entry's.
						BeanUtils.copyProperties(e, pessoaEndereco, "id", "status");
						pessoaEndereco.setTipoEntrega(true);
						pessoaEndereco.setTipoEnderecoTipo(0);
						// With tipoEntrega just set to true and the mask at 0, the mask ends as
						// the delivery bit alone.
						pessoaEndereco.setTipoEnderecoTipo(pessoaEndereco.getTipoEntrega() ?
								pessoaEndereco.getTipoEnderecoTipo() ^ EnderecoEnum.ENTREGA.getValue() :
								pessoaEndereco.getTipoEnderecoTipo());
						pessoaEndereco.setPessoa(pessoa);
						// An entry without an address type gets the first type that
						// tipoEnderecoServico.listar returns, when its result is a non-empty list;
						// otherwise the copy stays without a type.
						if (Objects.isNull(e.getTipoEndereco())) {
							Object resultado = ((APIRetorno) tipoEnderecoServico.listar()).getResultado();
							if (resultado instanceof List
									&& ((List) resultado).size() > 0) {
								TipoEndereco tipoEndereco = new TipoEndereco();
								tipoEndereco.setId(
										((TipoEnderecoDTO) ((List) resultado).stream().findFirst().get()).getId());
								pessoaEndereco.setTipoEndereco(tipoEndereco);
							}
						}
						pessoaEnderecos.add(pessoaEndereco);
					});
			pessoa.setPessoaEnderecos(pessoaEnderecos);
			// The customer is saved with its previous addresses plus the copies.
			pessoaServico.atualizar(pessoa.getId(), pessoa);
		}
	}

	/**
	 * Splits the persisted address list into the delivery and pickup transport lists the client
	 * edits, keeping only entries whose lowest status bit is clear.
	 */
	private void setPedidoVendaEnderecosRetorno(PedidoVenda pedidoVenda) {
		List<PedidoVendaEndereco> enderecoEntregas = pedidoVenda.getPedidoVendaEnderecos().stream()
				.filter(e -> e.getTipo().equals(EnderecoTransporteTipoEnum.ENTREGA.getValue()) && ((e.getStatus() & 1) == 0))
				.peek(e -> e.setCepCodigoAux(e.getCepCodigo())).collect(Collectors.toList());
		pedidoVenda.setPedidoVendaEnderecoEntregaTransportes(enderecoEntregas);
		List<PedidoVendaEndereco> enderecoRetiradas = pedidoVenda.getPedidoVendaEnderecos().stream()
				.filter(e -> e.getTipo().equals(EnderecoTransporteTipoEnum.RETIRADA.getValue()) && ((e.getStatus() & 1) == 0))
				.collect(Collectors.toList());
		pedidoVenda.setPedidoVendaEnderecoRetiradaTransportes(enderecoRetiradas);
	}

	/**
	 * Balances restart from the full values on each save: the net-value balance copies
	 * valorLiquido and the quantity balance copies quantidadeTotal. Both are built from the
	 * values' text form, so both must be present; a null would become the text null and fail to
	 * parse.
	 */
	private void setSaldo(PedidoVenda pedidoVenda) {
		pedidoVenda.getPedidoVendaItens().forEach(i -> {
			i.setValorLiquidoSaldo(new BigDecimal(String.valueOf(i.getValorLiquido())));
			i.setQuantidadeSaldo(new BigDecimal(String.valueOf(i.getQuantidadeTotal())));
		});
	}

	/**
	 * Saves the given entity through atualizarBase with none of the normalization that
	 * atualizar(Long, PedidoVenda) performs.
	 */
	@Transactional
	public void atualizar(PedidoVenda pedidoVendaAlterado) {
		super.atualizarBase(pedidoVendaAlterado);
	}

	/**
	 * Deletion is logical: each order is reloaded, must be in RASCUNHO, and has its lowest status
	 * bit flipped; the first order in another situation stops the loop with a ValidacaoException.
	 */
	@Override
	@Transactional
	public void deletar(List<PedidoVenda> pedidosDeVenda) {
		pedidosDeVenda.forEach(p -> {
			PedidoVenda pedidoVenda = buscarPorId(p.getId());
			if (pedidoVenda.getSituacao() != SituacaoEnum.RASCUNHO.getValue()) {
				throw new ValidacaoException("Operação permitida somente" +
						" para registros na situação 'RASCUNHO'.");
			}
			// XOR with 1 flips the bit: a status of 0 becomes 1, while a status that already had
			// the bit set would have it cleared.
			pedidoVenda.setStatus(pedidoVenda.getStatus() ^ 1);
		});
	}

	/**
	 * Every item without a currency takes the header's, and a ValidacaoException is raised when
	 * both are missing. After that loop every item holds a currency, so when there are items the
	 * first one's currency is found and copied to payments and received titles that lack one.
	 * Example: header currency A and items holding null and B end as A and B, and payments without
	 * currency get A.
	 */
	private PedidoVenda inserirMoedaNoPedidoVenda(PedidoVenda pedidoVenda) {
		MoedaR moeda = pedidoVenda.getMoeda();
		pedidoVenda.getPedidoVendaItens().forEach(i -> {
			if (Objects.isNull(i.getMoeda()) && Objects.isNull(moeda)) {
				throw new ValidacaoException("Moeda não foi informada.");
			}
			if (Objects.isNull(i.getMoeda()) && Objects.nonNull(moeda)) {
				i.setMoeda(moeda);
			}
		});
		//verifica moeda do item e copiar para o pagamento
		if (!pedidoVenda.getPedidoVendaItens().isEmpty()) {
			MoedaR moedaPagamento = pedidoVenda.getPedidoVendaItens().stream()
					.filter(f -> Objects.nonNull(f.getMoeda())).findFirst().get().getMoeda();

			pedidoVenda.getPedidoVendaPagamentos().forEach(f -> {
				if (Objects.isNull(f.getMoeda())) {
					f.setMoeda(moedaPagamento);
				}
			});

			pedidoVenda.getPedidoVendaTituloRecebidos().forEach(f -> {
				if (Objects.isNull(f.getMoeda())) {
					f.setMoeda(moedaPagamento);
				}
			});
		}
		return pedidoVenda;
	}

	/**
	 * Same rule as for the currency: a missing item seller takes the header's, a missing pair
	 * raises ValidacaoException, and items that already have one keep it.
	 */
	private PedidoVenda inserirVendedorNoPedidoVenda(PedidoVenda pedidoVenda) {
		VendedorR vendedor = pedidoVenda.getVendedor();
		pedidoVenda.getPedidoVendaItens().forEach(i -> {
			if (Objects.isNull(i.getVendedor()) && Objects.isNull(vendedor)) {
				throw new ValidacaoException("Vendedor não foi informado.");
			}
			if (Objects.isNull(i.getVendedor()) && Objects.nonNull(vendedor)) {
				i.setVendedor(vendedor);
			}
		});
		return pedidoVenda;
	}

	/**
	 * Same fill-or-fail rule, applied to the price table.
	 */
	private PedidoVenda inserirTabelaPrecoNoPedidoVenda(PedidoVenda pedidoVenda) {
		TabelaPrecoR tabelaPreco = pedidoVenda.getTabelaPreco();
		pedidoVenda.getPedidoVendaItens().forEach(i -> {
			if (Objects.isNull(i.getTabelaPreco()) && Objects.isNull(tabelaPreco)) {
				throw new ValidacaoException("Tabela de Preco não foi informada.");
			}
			if (Objects.isNull(i.getTabelaPreco()) && Objects.nonNull(tabelaPreco)) {
				i.setTabelaPreco(tabelaPreco);
			}
		});
		return pedidoVenda;
	}

	/**
	 * Completes every item from the header and, for a new order, persists it. The header
	 * establishment must be set, as validarEstabelecimento checks earlier in both save paths,
	 * because its id is read at once. Deposit and operation follow the fill-or-fail rule;
	 * establishment and situation are copied onto every item unconditionally, so they replace
	 * per-item values that inserirSituacao kept.
	 */
	private PedidoVenda inserirUsuarioDepositoEEstabelecimentoNoPedidoVenda(PedidoVenda pedidoVenda) {
		EstabelecimentoRR estabelecimento = new EstabelecimentoRR(pedidoVenda.getEstabelecimento().getId());
		if (Objects.isNull(estabelecimento)) {
			throw new ValidacaoException("Estabelecimento não informado!");
		}
		DepositoR deposito = pedidoVenda.getDeposito();
		OperacaoRR operacao = pedidoVenda.getOperacao();
		pedidoVenda.getPedidoVendaItens().forEach(i -> {
			if (Objects.isNull(i.getDeposito()) && Objects.isNull(deposito)) {
				throw new ValidacaoException("Depósito não foi informado.");
			}
			if (Objects.isNull(i.getDeposito()) && Objects.nonNull(deposito)) {
				i.setDeposito(deposito);
			}

			if (Objects.isNull(i.getOperacao()) && Objects.isNull(operacao)) {
				throw new ValidacaoException("Operação não foi informado.");
			}
			if (Objects.isNull(i.getOperacao()) && Objects.nonNull(operacao)) {
				i.setOperacao(operacao);
			}
		});
		// The order's user is set to the logged-in one on every pass through here, on insert and
		// on update alike.
		pedidoVenda.setUsuario(new UsuarioR(repositorio.retornaUsuarioLogado().getId()));
		pedidoVenda.getPedidoVendaItens().forEach(i -> {
			i.setEstabelecimento(estabelecimento);
			i.setSituacao(pedidoVenda.getSituacao());
			// Movement lists may be null; only entries without an establishment receive the
			// header's.
			if (Objects.nonNull(i.getCentroResultadoMovimentacoes())) {
				i.getCentroResultadoMovimentacoes().stream().filter(est -> Objects.isNull(est.getEstabelecimento()))
						.forEach(c -> c.setEstabelecimento(new EstabelecimentoR(estabelecimento.getId())));
			}
			if (Objects.nonNull(i.getPlanoContaGerencialMovimentacoes())) {
				i.getPlanoContaGerencialMovimentacoes().stream().filter(est -> Objects.isNull(est.getEstabelecimento()))
						.forEach(c -> c.setEstabelecimento(new EstabelecimentoR(estabelecimento.getId())));
			}
		});
		//persiste o pedido quando ainda não tem id
		if (Objects.isNull(pedidoVenda.getId()) || pedidoVenda.getId().equals(0L)) {
			pedidoVenda.setId(null);//zera id caso esteja em 0
			// super.inserir is reached only for a null or zero id; an order that already has one
			// is saved by the caller, as atualizar does through atualizarBase.
			super.inserir(pedidoVenda);
		}
		return pedidoVenda;
	}

	/**
	 * Read-side regrouping for items: for each item account line, the dimension reached through
	 * each of its center links is attached under that line when the line has no dimension with the
	 * same ResultadoDimensao id yet, and is then removed from the item's free dimension list. A
	 * second center link to the same dimension id is skipped by the id check, so each dimension
	 * appears once per line.
	 */
	private void definirModeloPedidoVendaItemContaGerencialResultadoDimensao(PedidoVenda pedidoVenda) {
		pedidoVenda.getPedidoVendaItens().forEach(pedidoVendaItem -> {
			pedidoVendaItem.getPedidoVendaItemContaGerenciais().forEach(pedidoVendaItemContaGerencial -> {
				pedidoVendaItemContaGerencial.getPedidoVendaItemContaGerencialPedidoVendaItemCentroResultados()
						.forEach(pedidoVendaItemContaGerencialPedidoVendaItemCentroResultado -> {
							PedidoVendaItemResultadoDimensao pedidoVendaItemResultadoDimensao = pedidoVendaItemContaGerencialPedidoVendaItemCentroResultado.getPedidoVendaItemResultadoDimensaoCentroResultado()
									.getPedidoVendaItemResultadoDimensao();
							if (pedidoVendaItemContaGerencial
									.getPedidoVendaItemContaGerencialResultadoDimensoes()
									.stream()
									.noneMatch(p -> p.getResultadoDimensao()
											.getId()
											.equals(pedidoVendaItemResultadoDimensao
													.getResultadoDimensao()
													.getId()))) {
								pedidoVendaItemContaGerencial
										.getPedidoVendaItemContaGerencialResultadoDimensoes()
										.add(pedidoVendaItemResultadoDimensao);
								pedidoVendaItem.getPedidoVendaItemResultadoDimensoes()
										.remove(pedidoVendaItemResultadoDimensao);
							}
						});
			});
		});
	}

	/**
	 * Fails when no item has its lowest status bit clear, which also covers an empty item list.
	 */
	private void validarPedidoVendaItem(PedidoVenda pedidoVenda) {
		if (pedidoVenda.getPedidoVendaItens().stream().noneMatch(p -> (p.getStatus() & 1) == 0)) {
			throw new ValidacaoException("Deve informar no mínimo um item no pedido de venda.");
		}
	}

	/**
	 * Same regrouping for the header: dimensions reached through each header account line's center
	 * links move from the order's free dimension list under that line, once per ResultadoDimensao
	 * id.
	 */
	private void definirModeloPedidoVendaContaGerencialResultadoDimensao(PedidoVenda pedidoVenda) {
		pedidoVenda.getPedidoVendaContaGerenciais().forEach(pedidoVendaContaGerencial -> {
			pedidoVendaContaGerencial.getPedidoVendaContaGerencialPedidoVendaCentroResultados()
					.forEach(pedidoVendaContaGerencialPedidoVendaCentroResultado -> {
						PedidoVendaResultadoDimensao pedidoVendaResultadoDimensao = pedidoVendaContaGerencialPedidoVendaCentroResultado.getPedidoVendaResultadoDimensaoCentroResultado()
								.getPedidoVendaResultadoDimensao();
						if (pedidoVendaContaGerencial
								.getPedidoVendaContaGerencialResultadoDimensoes()
								.stream()
								.noneMatch(p -> p.getResultadoDimensao()
										.getId()
										.equals(pedidoVendaResultadoDimensao
												.getResultadoDimensao()
												.getId()))) {
							pedidoVendaContaGerencial
									.getPedidoVendaContaGerencialResultadoDimensoes()
									.add(pedidoVendaResultadoDimensao);
							pedidoVenda.getPedidoVendaResultadoDimensoes()
									.remove(pedidoVendaResultadoDimensao);
						}
					});
		});
	}

	/**
	 * The regrouping runs first so that the free dimension lists read by
	 * montarDTOResultadoDimensao and its item counterpart hold only dimensions not already nested
	 * under an account line; otherwise those would appear twice in the DTOs.
	 */
	private void montarDTORateioDimensao(PedidoVenda pedidoVenda) {
		definirModeloPedidoVendaContaGerencialResultadoDimensao(pedidoVenda);
		definirModeloPedidoVendaItemContaGerencialResultadoDimensao(pedidoVenda);
		montarDTOContaGerencial(pedidoVenda);
		montarDTOContaGerencialItens(pedidoVenda);
		montarDTOResultadoDimensao(pedidoVenda);
		montarDTOResultadoDimensaoItens(pedidoVenda);
	}

	/**
	 * Builds one MovimentoContaGerencialDTO per header account line, copying its fields through
	 * EntidadeBase.merge and nesting one dimension DTO per dimension under the line. Results are
	 * appended to the order's DTO list, which is not cleared first.
	 */
	private void montarDTOContaGerencial(PedidoVenda pedidoVenda) {
		pedidoVenda.getPedidoVendaContaGerenciais()
				.forEach(pedidoVendaContaGerencial -> {
					MovimentoContaGerencialDTO movimentoContaGerencial = new MovimentoContaGerencialDTO();
					EntidadeBase.merge(pedidoVendaContaGerencial, movimentoContaGerencial);
					pedidoVendaContaGerencial
							.getPedidoVendaContaGerencialResultadoDimensoes()
							.forEach(contaResultadoDimensao -> {
								MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoParaODTO(
										contaResultadoDimensao,
										pedidoVenda);
								movimentoContaGerencial.getMovimentoResultadoDimensoes()
										.add(movimentoResultadoDimensao);
							});
					pedidoVenda.getMovimentoContaGerenciais().add(movimentoContaGerencial);
				});
	}

	/**
	 * Adds a DTO for each dimension left in the order's free list after regrouping.
	 */
	private void montarDTOResultadoDimensao(PedidoVenda pedidoVenda) {
		pedidoVenda.getPedidoVendaResultadoDimensoes()
				.forEach(resultadoDimensao -> {
					MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoParaODTO(
							resultadoDimensao,
							pedidoVenda);
					pedidoVenda.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
				});
	}

	/**
	 * Copies one header dimension, with each of its centers and distribution rules, into a new DTO
	 * tree through EntidadeBase.merge.
	 */
	private MovimentoResultadoDimensaoDTO copiarCentroResultadoDistribuicaoParaODTO(
			PedidoVendaResultadoDimensao resultadoDimensao,
			PedidoVenda pedidoVenda) {
		MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = new MovimentoResultadoDimensaoDTO();
		EntidadeBase.merge(resultadoDimensao, movimentoResultadoDimensao);
		resultadoDimensao.getPedidoVendaResultadoDimensaoCentroResultados()
				.forEach(resultadoDimensaoCentroResultado -> {
					MovimentoResultadoDimensaoCentroResultadoDTO movimentoResultadoDimensaoCentroResultado = new MovimentoResultadoDimensaoCentroResultadoDTO();

					EntidadeBase.merge(resultadoDimensaoCentroResultado, movimentoResultadoDimensaoCentroResultado);

					movimentoResultadoDimensao
							.getMovimentoResultadoDimensaoCentroResultados()
							.add(movimentoResultadoDimensaoCentroResultado);
				});
		resultadoDimensao.getPedidoVendaResultadoDimensaoResultadoDistribuicaoRegras()
				.forEach(resultadoDimensaoDistribuicao -> {
					MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO movimentoResultadoDimensaoResultadoDistribuicao = new MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO();
					EntidadeBase.merge(resultadoDimensaoDistribuicao, movimentoResultadoDimensaoResultadoDistribuicao);

					movimentoResultadoDimensao
							.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras()
							.add(movimentoResultadoDimensaoResultadoDistribuicao);
				});
		return movimentoResultadoDimensao;
	}

	/**
	 * Item counterpart of montarDTOContaGerencial: each item account line becomes a DTO appended
	 * to that item's own list.
	 */
	private void montarDTOContaGerencialItens(PedidoVenda pedidoVenda) {
		pedidoVenda.getPedidoVendaItens().forEach(pedidoVendaItem -> {
			pedidoVendaItem.getPedidoVendaItemContaGerenciais().forEach(pedidoVendaContaGerencial -> {
				MovimentoContaGerencialDTO movimentoContaGerencial = new MovimentoContaGerencialDTO();
				EntidadeBase.merge(pedidoVendaContaGerencial, movimentoContaGerencial);
				pedidoVendaContaGerencial
						.getPedidoVendaItemContaGerencialResultadoDimensoes()
						.forEach(contaResultadoDimensao -> {
							MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoItemParaODTO(
									contaResultadoDimensao,
									pedidoVendaItem);
							movimentoContaGerencial.getMovimentoResultadoDimensoes()
									.add(movimentoResultadoDimensao);
						});
				pedidoVendaItem.getMovimentoContaGerenciais().add(movimentoContaGerencial);
			});
		});
	}

	/**
	 * Adds a DTO for each dimension left in an item's free list after regrouping.
	 */
	private void montarDTOResultadoDimensaoItens(PedidoVenda pedidoVenda) {
		pedidoVenda.getPedidoVendaItens().forEach(pedidoVendaItem -> {
			pedidoVendaItem.getPedidoVendaItemResultadoDimensoes()
					.forEach(resultadoDimensao -> {
						MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoItemParaODTO(
								resultadoDimensao,
								pedidoVendaItem);
						pedidoVendaItem.getMovimentoResultadoDimensoes()
								.add(movimentoResultadoDimensao);
					});
		});
	}

	/**
	 * Item counterpart of the header copy above, reading the item dimension's centers and
	 * distribution rules.
	 */
	private MovimentoResultadoDimensaoDTO copiarCentroResultadoDistribuicaoItemParaODTO(
			PedidoVendaItemResultadoDimensao resultadoDimensao,
			PedidoVendaItem pedidoVendaItem) {

		MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = new MovimentoResultadoDimensaoDTO();
		EntidadeBase.merge(resultadoDimensao, movimentoResultadoDimensao);
		resultadoDimensao.getPedidoVendaItemResultadoDimensaoCentroResultados()
				.forEach(resultadoDimensaoCentroResultado -> {
					MovimentoResultadoDimensaoCentroResultadoDTO movimentoResultadoDimensaoCentroResultado = new MovimentoResultadoDimensaoCentroResultadoDTO();

					EntidadeBase.merge(resultadoDimensaoCentroResultado,
							movimentoResultadoDimensaoCentroResultado);

					movimentoResultadoDimensao
							.getMovimentoResultadoDimensaoCentroResultados()
							.add(movimentoResultadoDimensaoCentroResultado);
				});
		resultadoDimensao.getPedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegras()
				.forEach(resultadoDimensaoDistribuicao -> {
					MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO movimentoResultadoDimensaoResultadoDistribuicao = new MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO();
					EntidadeBase.merge(resultadoDimensaoDistribuicao,
							movimentoResultadoDimensaoResultadoDistribuicao);

					movimentoResultadoDimensao
							.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras()
							.add(movimentoResultadoDimensaoResultadoDistribuicao);
				});
		return movimentoResultadoDimensao;
	}

	/**
	 * Write-side inverse of montarDTORateioDimensao: the DTO lists the client sends become new
	 * entities attached to the order and its items. It appends to the entity collections, and both
	 * save paths call it first so the definir methods find the entities.
	 */
	public void carregarRateioDimensaoDoDTO(PedidoVenda pedidoVenda) {
		carregarContaGerencialDoDTO(pedidoVenda);
		carregarContaGerencialItensDoDTO(pedidoVenda);
		carregarResultadoDimensaoDoDTO(pedidoVenda);
		carregarResultadoDimensaoItensDoDTO(pedidoVenda);
	}

	/**
	 * Each DTO account line becomes a new PedidoVendaContaGerencial with new dimension children
	 * linked back to the order; the nested dimensions are not yet put in the order's dimension
	 * list, which definirPedidoVendaContaGerencialResultadoDimensaoDistribuicao does later.
	 */
	private void carregarContaGerencialDoDTO(PedidoVenda pedidoVenda) {
		pedidoVenda.getMovimentoContaGerenciais().forEach(movimentoContaGerencial -> {
			PedidoVendaContaGerencial pedidoVendaContaGerencial = new PedidoVendaContaGerencial();
			EntidadeBase.merge(movimentoContaGerencial, pedidoVendaContaGerencial);
			movimentoContaGerencial.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
				PedidoVendaResultadoDimensao pedidoVendaResultadoDimensao = new PedidoVendaResultadoDimensao();
				EntidadeBase.merge(resultadoDimensao, pedidoVendaResultadoDimensao);
				copiarResultadoDimensaoCentroResultadoDoDTO(pedidoVendaResultadoDimensao, resultadoDimensao);
				copiarResultadoDimensaoResultadoDistribuicaoDoDTO(pedidoVendaResultadoDimensao, resultadoDimensao);
				pedidoVendaResultadoDimensao.setPedidoVenda(pedidoVenda);
				pedidoVendaContaGerencial.getPedidoVendaContaGerencialResultadoDimensoes()
						.add(pedidoVendaResultadoDimensao);
			});
			pedidoVenda.getPedidoVendaContaGerenciais().add(pedidoVendaContaGerencial);
			pedidoVendaContaGerencial.setPedidoVenda(pedidoVenda);
		});
	}

	/**
	 * Free dimension DTOs of the header become new entities placed directly in the order's
	 * dimension list.
	 */
	private void carregarResultadoDimensaoDoDTO(PedidoVenda pedidoVenda) {
		pedidoVenda.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
			PedidoVendaResultadoDimensao pedidoVendaResultadoDimensao = new PedidoVendaResultadoDimensao();
			EntidadeBase.merge(resultadoDimensao, pedidoVendaResultadoDimensao);
			copiarResultadoDimensaoCentroResultadoDoDTO(pedidoVendaResultadoDimensao, resultadoDimensao);
			copiarResultadoDimensaoResultadoDistribuicaoDoDTO(pedidoVendaResultadoDimensao, resultadoDimensao);
			pedidoVendaResultadoDimensao.setPedidoVenda(pedidoVenda);
			pedidoVenda.getPedidoVendaResultadoDimensoes().add(pedidoVendaResultadoDimensao);
		});
	}

	/**
	 * Same conversion per item: each account DTO becomes a new item account line and each nested
	 * dimension a new item dimension pointing at the item.
	 */
	private void carregarContaGerencialItensDoDTO(PedidoVenda pedidoVenda) {
		pedidoVenda.getPedidoVendaItens().forEach(pedidoVendaItem -> {
			pedidoVendaItem.getMovimentoContaGerenciais().forEach(movimentoContaGerencial -> {
				PedidoVendaItemContaGerencial pedidoVendaItemContaGerencial = new PedidoVendaItemContaGerencial();
				EntidadeBase.merge(movimentoContaGerencial, pedidoVendaItemContaGerencial);
				movimentoContaGerencial.getMovimentoResultadoDimensoes()
						.forEach(movimentoResultadoDimensao -> {
							PedidoVendaItemResultadoDimensao pedidoVendaItemResultadoDimensao = new PedidoVendaItemResultadoDimensao();
							EntidadeBase.merge(movimentoResultadoDimensao,
									pedidoVendaItemResultadoDimensao);
							copiarResultadoDimensaoCentroResultaItemDoDTO(
									pedidoVendaItemResultadoDimensao,
									movimentoResultadoDimensao);
							copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(
									pedidoVendaItemResultadoDimensao,
									movimentoResultadoDimensao);
							pedidoVendaItemResultadoDimensao.setPedidoVendaItem(pedidoVendaItem);
							pedidoVendaItemContaGerencial
									.getPedidoVendaItemContaGerencialResultadoDimensoes()
									.add(pedidoVendaItemResultadoDimensao);
						});
				pedidoVendaItemContaGerencial.setPedidoVendaItem(pedidoVendaItem);
				pedidoVendaItem.getPedidoVendaItemContaGerenciais().add(pedidoVendaItemContaGerencial);
			});
		});
	}

	/**
	 * Free dimension DTOs of each item become new entities in that item's dimension list.
	 */
	private void carregarResultadoDimensaoItensDoDTO(PedidoVenda pedidoVenda) {
		pedidoVenda.getPedidoVendaItens().forEach(pedidoVendaItem -> {
			pedidoVendaItem.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
				PedidoVendaItemResultadoDimensao pedidoVendaItemResultadoDimensao = new PedidoVendaItemResultadoDimensao();
				EntidadeBase.merge(resultadoDimensao, pedidoVendaItemResultadoDimensao);
				copiarResultadoDimensaoCentroResultaItemDoDTO(pedidoVendaItemResultadoDimensao, resultadoDimensao);
				copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(pedidoVendaItemResultadoDimensao, resultadoDimensao);
				pedidoVendaItemResultadoDimensao.setPedidoVendaItem(pedidoVendaItem);
				pedidoVendaItem.getPedidoVendaItemResultadoDimensoes().add(pedidoVendaItemResultadoDimensao);
			});
		});
	}

	/**
	 * Copies each center DTO into a new child entity and sets its back-reference, so the dimension
	 * and its center point at each other.
	 */
	private void copiarResultadoDimensaoCentroResultadoDoDTO(
			PedidoVendaResultadoDimensao pedidoVendaResultadoDimensao,
			MovimentoResultadoDimensaoDTO resultadoDimensao) {
		resultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
			PedidoVendaResultadoDimensaoCentroResultado pedidoVendaResultadoDimensaoCentroResultado = new PedidoVendaResultadoDimensaoCentroResultado();
			EntidadeBase.merge(resultadoDimensaoCentroResultado, pedidoVendaResultadoDimensaoCentroResultado);
			pedidoVendaResultadoDimensaoCentroResultado.setPedidoVendaResultadoDimensao(pedidoVendaResultadoDimensao);
			pedidoVendaResultadoDimensao.getPedidoVendaResultadoDimensaoCentroResultados()
					.add(pedidoVendaResultadoDimensaoCentroResultado);
		});
	}

	/**
	 * Same copy for the distribution rules of a header dimension.
	 */
	private void copiarResultadoDimensaoResultadoDistribuicaoDoDTO(
			PedidoVendaResultadoDimensao pedidoVendaResultadoDimensao,
			MovimentoResultadoDimensaoDTO resultadoDimensao) {
		resultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras()
				.forEach(resultadoDimensaoDistribuicao -> {
					PedidoVendaResultadoDimensaoResultadoDistribuicaoRegra pedidoVendaResultadoDimensaoResultadoDistribuicaoRegra = new PedidoVendaResultadoDimensaoResultadoDistribuicaoRegra();
					EntidadeBase.merge(resultadoDimensaoDistribuicao, pedidoVendaResultadoDimensaoResultadoDistribuicaoRegra);
					pedidoVendaResultadoDimensaoResultadoDistribuicaoRegra
							.setPedidoVendaResultadoDimensao(pedidoVendaResultadoDimensao);
					pedidoVendaResultadoDimensao.getPedidoVendaResultadoDimensaoResultadoDistribuicaoRegras()
							.add(pedidoVendaResultadoDimensaoResultadoDistribuicaoRegra);
				});
	}

	/**
	 * Same copy for the centers of an item dimension.
	 */
	private void copiarResultadoDimensaoCentroResultaItemDoDTO(
			PedidoVendaItemResultadoDimensao pedidoVendaItemResultadoDimensao,
			MovimentoResultadoDimensaoDTO resultadoDimensao) {
		resultadoDimensao.getMovimentoResultadoDimensaoCentroResultados()
				.forEach(resultadoDimensaoCentroResultado -> {
					PedidoVendaItemResultadoDimensaoCentroResultado pedidoVendaItemResultadoDimensaoCentroResultado = new PedidoVendaItemResultadoDimensaoCentroResultado();
					EntidadeBase.merge(resultadoDimensaoCentroResultado,
							pedidoVendaItemResultadoDimensaoCentroResultado);
					pedidoVendaItemResultadoDimensaoCentroResultado
							.setPedidoVendaItemResultadoDimensao(pedidoVendaItemResultadoDimensao);
					pedidoVendaItemResultadoDimensao.getPedidoVendaItemResultadoDimensaoCentroResultados()
							.add(pedidoVendaItemResultadoDimensaoCentroResultado);
				});
	}

	/**
	 * Same copy for the distribution rules of an item dimension.
	 */
	private void copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(
			PedidoVendaItemResultadoDimensao pedidoVendaItemResultadoDimensao,
			MovimentoResultadoDimensaoDTO resultadoDimensao) {
		resultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras()
				.forEach(resultadoDimensaoDistribuicao -> {
					PedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra pedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra = new PedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra();
					EntidadeBase.merge(resultadoDimensaoDistribuicao,
							pedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra);
					pedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra
							.setPedidoVendaItemResultadoDimensao(pedidoVendaItemResultadoDimensao);
					pedidoVendaItemResultadoDimensao.getPedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegras()
							.add(pedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra);
				});
	}

	/**
	 * Prepares item account lines for saving. Each nested dimension is moved into the item's own
	 * dimension list and pointed at the item; the line then gets a center link per (account,
	 * center) pair and a rule link per (account, dimension, rule) triple, reusing a matching link
	 * and creating one only when none matches, with percent and value copied from the dimension's
	 * center or rule. Finally the lines are removed from the items and returned for
	 * inserirPedidoVendaItemContaGerencial.
	 */
	private List<PedidoVendaItemContaGerencial> definirPedidoVendaItemContaGerencialResultadoDimensaoDistribuicao(
			PedidoVenda pedidoVenda) {
		List<PedidoVendaItemContaGerencial> pedidoVendaItemContaGerencialLista = new ArrayList<>();
		pedidoVenda.getPedidoVendaItens().forEach(pedidoVendaItem -> {
			pedidoVendaItem.getPedidoVendaItemContaGerenciais().forEach(pedidoVendaItemContaGerencial -> {
				pedidoVendaItemContaGerencialLista.add(pedidoVendaItemContaGerencial);
				pedidoVendaItemContaGerencial
						.getPedidoVendaItemContaGerencialResultadoDimensoes()
						.forEach(pedidoVendaItemResultadoDimensao -> {
							pedidoVendaItem
									.getPedidoVendaItemResultadoDimensoes()
									.add(pedidoVendaItemResultadoDimensao);
							pedidoVendaItemResultadoDimensao
									.setPedidoVendaItem(pedidoVendaItem);
							pedidoVendaItemResultadoDimensao.getPedidoVendaItemResultadoDimensaoCentroResultados()
									.forEach(pedidoVendaItemResultadoDimensaoCentroResultado -> {
										// On an update the loaded entity already holds links, so
										// an existing pair is overwritten instead of duplicated.
										// Example: a line for account 10 with a link to center 7
										// at 40 percent, receiving center 7 at 60 percent, ends
										// with one link at 60.
										PedidoVendaItemContaGerencialPedidoVendaItemCentroResultado pedidoVendaItemContaGerencialPedidoVendaItemCentroResultado = pedidoVendaItemContaGerencial
												.getPedidoVendaItemContaGerencialPedidoVendaItemCentroResultados()
												.stream()
												.filter(p -> p
														.getPedidoVendaItemContaGerencial()
														.getContaGerencial()
														.getId()
														.equals(pedidoVendaItemContaGerencial
																.getContaGerencial()
																.getId())
														&& p.getPedidoVendaItemResultadoDimensaoCentroResultado()
																.getCentroResultado()
																.getId()
																.equals(pedidoVendaItemResultadoDimensaoCentroResultado.getCentroResultado().getId()))
												.findFirst()
												.orElse(null);

										if (Objects.isNull(pedidoVendaItemContaGerencialPedidoVendaItemCentroResultado)) {
											pedidoVendaItemContaGerencialPedidoVendaItemCentroResultado = new PedidoVendaItemContaGerencialPedidoVendaItemCentroResultado();
											pedidoVendaItemContaGerencial
													.getPedidoVendaItemContaGerencialPedidoVendaItemCentroResultados()
													.add(pedidoVendaItemContaGerencialPedidoVendaItemCentroResultado);
										}
										pedidoVendaItemContaGerencialPedidoVendaItemCentroResultado
												.setPedidoVendaItemContaGerencial(pedidoVendaItemContaGerencial);
										pedidoVendaItemContaGerencialPedidoVendaItemCentroResultado
												.setPedidoVendaItemResultadoDimensaoCentroResultado(pedidoVendaItemResultadoDimensaoCentroResultado);
										pedidoVendaItemContaGerencialPedidoVendaItemCentroResultado
												.setPercentual(pedidoVendaItemResultadoDimensaoCentroResultado
														.getPercentual());
										pedidoVendaItemContaGerencialPedidoVendaItemCentroResultado
												.setValor(pedidoVendaItemResultadoDimensaoCentroResultado.getValor());
									});
							pedidoVendaItemResultadoDimensao
									.getPedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegras()
									.forEach(pedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra -> {
										// Rule links match on the account id, the owning
										// dimension's ResultadoDimensao id and the rule id, so the
										// same rule under two dimensions yields two links.
										PedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegra pedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegra = pedidoVendaItemContaGerencial
												.getPedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegras()
												.stream()
												.filter(p -> p
														.getPedidoVendaItemContaGerencial()
														.getContaGerencial()
														.getId()
														.equals(pedidoVendaItemContaGerencial.getContaGerencial().getId())
														&& p
																.getPedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra()
																.getPedidoVendaItemResultadoDimensao()
																.getResultadoDimensao()
																.getId()
																.equals(pedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra
																		.getPedidoVendaItemResultadoDimensao().getResultadoDimensao()
																		.getId())
														&& p
																.getPedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra()
																.getResultadoDistribuicaoRegra()
																.getId()
																.equals(pedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra
																		.getResultadoDistribuicaoRegra()
																		.getId()))
												.findFirst()
												.orElse(null);

										if (Objects.isNull(pedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegra)) {
											pedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegra = new PedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegra();
											pedidoVendaItemContaGerencial
													.getPedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegras()
													.add(pedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegra);
										}
										pedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegra
												.setPedidoVendaItemContaGerencial(pedidoVendaItemContaGerencial);
										pedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegra
												.setPedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra(
														pedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra);
										// Percent and value pass through double before
										// BigDecimal.valueOf, which uses the double's shortest
										// text; 12.5 stays 12.5, but digits beyond double
										// precision are lost.
										pedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegra
												.setPercentual(BigDecimal
														.valueOf(pedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra
																.getPercentual()
																.doubleValue()));
										pedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegra
												.setValor(BigDecimal
														.valueOf(pedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra
																.getValor()
																.doubleValue()));
									});
						});
			});
			// The accumulated list holds every line of this item, so the item's account list ends
			// empty; the lines are saved separately after the order.
			pedidoVendaItem.getPedidoVendaItemContaGerenciais().removeAll(pedidoVendaItemContaGerencialLista);
		});
		return pedidoVendaItemContaGerencialLista;
	}

	/**
	 * Saves each detached line through its repository; the save paths call it only after the order
	 * has been persisted.
	 */
	private List<PedidoVendaItemContaGerencial> inserirPedidoVendaItemContaGerencial(List<PedidoVendaItemContaGerencial> pedidoVendaItemContaGerencialLista) {
		pedidoVendaItemContaGerencialLista.forEach(pedidoVendaItemContaGerencial -> {
			pedidoVendaItemContaGerencialRepositorio.inserir(pedidoVendaItemContaGerencial);
		});
		return pedidoVendaItemContaGerencialLista;
	}

	/**
	 * Header counterpart of the item method above, with the same find-or-reuse keys for center and
	 * rule links.
	 */
	private List<PedidoVendaContaGerencial> definirPedidoVendaContaGerencialResultadoDimensaoDistribuicao(
			PedidoVenda pedidoVenda) {
		List<PedidoVendaContaGerencial> pedidoVendaContaGerencialLista = new ArrayList<>();
		pedidoVenda.getPedidoVendaContaGerenciais().forEach(pedidoVendaContaGerencial -> {
			pedidoVendaContaGerencialLista.add(pedidoVendaContaGerencial);
			pedidoVendaContaGerencial
					.getPedidoVendaContaGerencialResultadoDimensoes()
					.forEach(pedidoVendaContaGerencialResultadoDimensao -> {
						// Unlike the DTO load step, this is where dimensions nested under header
						// account lines also join the order's own dimension list.
						pedidoVenda
								.getPedidoVendaResultadoDimensoes()
								.add(pedidoVendaContaGerencialResultadoDimensao);
						pedidoVendaContaGerencialResultadoDimensao
								.setPedidoVenda(pedidoVenda);
						pedidoVendaContaGerencialResultadoDimensao
								.getPedidoVendaResultadoDimensaoCentroResultados()
								.forEach(pedidoVendaResultadoDimensaoCentroResultado -> {

									PedidoVendaContaGerencialPedidoVendaCentroResultado pedidoVendaContaGerencialPedidoVendaCentroResultado = pedidoVendaContaGerencial
											.getPedidoVendaContaGerencialPedidoVendaCentroResultados()
											.stream()
											.filter(p -> p
													.getPedidoVendaContaGerencial()
													.getContaGerencial()
													.getId()
													.equals(pedidoVendaContaGerencial.getContaGerencial().getId())
													&& p.getPedidoVendaResultadoDimensaoCentroResultado()
															.getCentroResultado()
															.getId()
															.equals(pedidoVendaResultadoDimensaoCentroResultado.getCentroResultado().getId()))
											.findFirst()
											.orElse(null);

									if (Objects.isNull(pedidoVendaContaGerencialPedidoVendaCentroResultado)) {
										pedidoVendaContaGerencialPedidoVendaCentroResultado = new PedidoVendaContaGerencialPedidoVendaCentroResultado();
										pedidoVendaContaGerencial
												.getPedidoVendaContaGerencialPedidoVendaCentroResultados()
												.add(pedidoVendaContaGerencialPedidoVendaCentroResultado);
									}
									pedidoVendaContaGerencialPedidoVendaCentroResultado
											.setPedidoVendaContaGerencial(pedidoVendaContaGerencial);
									pedidoVendaContaGerencialPedidoVendaCentroResultado
											.setPedidoVendaResultadoDimensaoCentroResultado(pedidoVendaResultadoDimensaoCentroResultado);
									pedidoVendaContaGerencialPedidoVendaCentroResultado
											.setPercentual(pedidoVendaResultadoDimensaoCentroResultado
													.getPercentual());
									pedidoVendaContaGerencialPedidoVendaCentroResultado
											.setValor(pedidoVendaResultadoDimensaoCentroResultado.getValor());
								});
						pedidoVendaContaGerencialResultadoDimensao
								.getPedidoVendaResultadoDimensaoResultadoDistribuicaoRegras()
								.forEach(pedidoVendaResultadoDimensaoResultadoDistribuicaoRegra -> {
									PedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegra pedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegra = pedidoVendaContaGerencial
											.getPedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegras()
											.stream()
											.filter(p -> p
													.getPedidoVendaContaGerencial()
													.getContaGerencial()
													.getId()
													.equals(pedidoVendaContaGerencial
															.getContaGerencial()
															.getId())
													&& p
															.getPedidoVendaResultadoDimensaoResultadoDistribuicaoRegra()
															.getPedidoVendaResultadoDimensao()
															.getResultadoDimensao()
															.getId()
															.equals(pedidoVendaResultadoDimensaoResultadoDistribuicaoRegra
																	.getPedidoVendaResultadoDimensao().getResultadoDimensao()
																	.getId())
													&& p
															.getPedidoVendaResultadoDimensaoResultadoDistribuicaoRegra()
															.getResultadoDistribuicaoRegra()
															.getId()
															.equals(pedidoVendaResultadoDimensaoResultadoDistribuicaoRegra
																	.getResultadoDistribuicaoRegra()
																	.getId()))
											.findFirst()
											.orElse(null);

									if (Objects.isNull(pedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegra)) {
										pedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegra = new PedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegra();
										pedidoVendaContaGerencial
												.getPedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegras()
												.add(pedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegra);
									}
									pedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegra
											.setPedidoVendaContaGerencial(pedidoVendaContaGerencial);
									pedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegra
											.setPedidoVendaResultadoDimensaoResultadoDistribuicaoRegra(
													pedidoVendaResultadoDimensaoResultadoDistribuicaoRegra);
									pedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegra
											.setPercentual(BigDecimal
													.valueOf(pedidoVendaResultadoDimensaoResultadoDistribuicaoRegra
															.getPercentual()
															.doubleValue()));
									pedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegra
											.setValor(BigDecimal
													.valueOf(pedidoVendaResultadoDimensaoResultadoDistribuicaoRegra
															.getValor()
															.doubleValue()));
								});
					});
		});
		// Every header account line is in the returned list, so the order's account collection
		// ends empty here.
		pedidoVenda.getPedidoVendaContaGerenciais().removeAll(pedidoVendaContaGerencialLista);
		return pedidoVendaContaGerencialLista;
	}

	private List<PedidoVendaContaGerencial> inserirPedidoVendaContaGerencial(List<PedidoVendaContaGerencial> pedidoVendaContaGerencialLista) {
		pedidoVendaContaGerencialLista.forEach(pedidoVendaContaGerencial -> {
			pedidoVendaContaGerencialRepositorio.inserir(pedidoVendaContaGerencial);
		});
		return pedidoVendaContaGerencialLista;
	}

	/**
	 * Posts a result-center movement built by PedidoVendaCentroResultado for the given status and
	 * nature.
	 */
	private void inserirCentroResultadoMovimento(PedidoVenda pedidoVenda, StatusMovimentoEnum statusMovimento,
			TituloNaturezaEnum natureza) {
		centroResultadoMovimentoServico
				.movimentarCentroResultado(new PedidoVendaCentroResultado(pedidoVenda, statusMovimento, natureza));
	}

	/**
	 * Posts a management-account movement built by PedidoVendaPlanoContaGerencial for the given
	 * status and nature.
	 */
	private void inserirPlanoContaGerencialMovimento(PedidoVenda pedidoVenda, StatusMovimentoEnum statusMovimento,
			TituloNaturezaEnum natureza) {
		planoContaGerencialMovimentoServico.movimentarPlanoContaGerencial(
				new PedidoVendaPlanoContaGerencial(pedidoVenda, statusMovimento, natureza));
	}

	/**
	 * Delegates unchanged to inserir.
	 */
	@Transactional
	public PedidoVendaDTO salvar(PedidoVenda pedidoVenda) {
		return inserir(pedidoVenda);
	}

	/**
	 * Delegates unchanged to atualizar.
	 */
	@Transactional
	public PedidoVendaDTO alterar(Long id, PedidoVenda pedidoVenda) {
		return atualizar(id, pedidoVenda);
	}

	/**
	 * Forces the ABERTO situation before saving, which the item copy step then passes down to
	 * items; an order with an id is updated, otherwise inserted.
	 */
	@Transactional
	public PedidoVendaDTO salvarEmAberto(PedidoVenda pedidoVenda) {
		pedidoVenda.setSituacao(SituacaoEnum.ABERTO.getValue());
		return Objects.nonNull(pedidoVenda.getId()) ? atualizar(pedidoVenda.getId(), pedidoVenda)
				: inserir(pedidoVenda);
	}

	/**
	 * When the occupation already has linked orders, the given items are first attached to the
	 * first of them and inserted one by one; then the given order itself is saved as ABERTO
	 * through salvarEmAberto.
	 */
	public void salvarEmAbertoComAtendimento(PedidoVenda pedidoVenda, Ocupacao ocupacao){
		inserirPedidoVendaItens(pedidoVenda, ocupacao);
		salvarEmAberto(pedidoVenda);
	}

	@Transactional
	public PedidoVendaDTO salvarEAutorizar(PedidoVenda pedidoVenda) {
		// The authorization check runs on the incoming entity before its situation is changed to
		// AUTORIZADO.
		super.verificaAutorizacao(pedidoVenda);
		pedidoVenda.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
		if (Objects.isNull(pedidoVenda.getId())) {
			inserir(pedidoVenda);
		} else {
			atualizar(pedidoVenda.getId(), pedidoVenda);
		}
		// After the save, getPedidoVendaDTO posts the movements and creates production orders from
		// this entity.
		return getPedidoVendaDTO(pedidoVenda);
	}

	@Transactional
	public PedidoVendaDTO autorizar(PedidoVenda pedidoVenda) {
		// Unlike salvarEAutorizar, the entity is saved as given through atualizarBase, with no
		// defaults or rateio conversion.
		super.verificaAutorizacao(pedidoVenda);
		pedidoVenda.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
		super.atualizarBase(pedidoVenda);
		return getPedidoVendaDTO(pedidoVenda);
	}

	@Transactional
	public PedidoVendaDTO desautorizar(PedidoVenda pedidoVenda) {
		// Reversal of authorization: back to ABERTO, stock movements undone with the ENTRADA
		// nature value, then the production orders from this order deleted.
		super.verificaDesautorizacao(pedidoVenda);
		pedidoVenda.setSituacao(SituacaoEnum.ABERTO.getValue());
		super.atualizarBase(pedidoVenda);
		produtoEstoqueMovimentoServico.movimentarEstoque(new PedidoVendaMovimentoEstoque(pedidoVenda)
				.desfazerMovimentoEstoque(NaturezaEnum.ENTRADA.getValue()));
		// Throws AplicacaoException when a production order from this order is authorized or fully
		// closed.
		deletarOrdemProducao(pedidoVenda);
		return montarDTO(pedidoVenda);
	}

	/**
	 * Shared posting step of both authorize paths: pending credit movements for management account
	 * and result center, stock movements added, production orders generated, and the summary DTO
	 * built last.
	 */
	private PedidoVendaDTO getPedidoVendaDTO(PedidoVenda pedidoVenda) {
		inserirPlanoContaGerencialMovimento(pedidoVenda, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.CREDITO);
		inserirCentroResultadoMovimento(pedidoVenda, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.CREDITO);
		produtoEstoqueMovimentoServico
				.movimentarEstoque(new PedidoVendaMovimentoEstoque(pedidoVenda).adicionarMovimentoEstoque());
		gerarOrdemProducao(pedidoVenda);
		return montarDTO(pedidoVenda);
	}

	@Transactional
	public List<PedidoVendaDTO> autorizar(List<PedidoVenda> pedidosDeVenda) {
		// Orders are reloaded from the repository, so the postings use stored data rather than
		// what the caller sent.
		List<PedidoVenda> lista = repositorio.listar(pedidosDeVenda);
		lista.forEach(p -> {
			try {
				// The first failure ends the loop: validation messages pass through unchanged, and
				// any other exception becomes a ValidacaoException saying the stock movement could
				// not be generated, with its message appended (the text null when it has none).
				autorizar(p);
			} catch (ValidacaoException e) {
				throw new ValidacaoException(e.getMessage());
			} catch (Exception e) {
				throw new ValidacaoException("Não foi possível gerar a movimentação no estoque"
						.concat(", motivo: ").concat(String.valueOf(e.getMessage())));
			}
		});
		// Summary DTOs are built from the reloaded list once every order has been processed.
		return lista.stream().map(this::montarDTO).collect(Collectors.toList());
	}

	@Transactional
	public List<PedidoVendaDTO> desautorizar(List<PedidoVenda> pedidosDeVenda) {
		// Same reload-and-loop pattern as the batch autorizar, with the same error wrapping.
		List<PedidoVenda> lista = repositorio.listar(pedidosDeVenda);
		lista.forEach(p -> {
			try {
				desautorizar(p);
			} catch (ValidacaoException e) {
				throw new ValidacaoException(e.getMessage());
			} catch (Exception e) {
				throw new ValidacaoException("Não foi possível gerar a movimentação no estoque"
						.concat(", motivo: ").concat(String.valueOf(e.getMessage())));
			}
		});
		return lista.stream().map(this::montarDTO).collect(Collectors.toList());
	}

	@Transactional
	public PedidoVendaDTO fechar(PedidoVenda pedidoVenda) {
		// Closing saves FECHADO through the repository directly, posts pending credit movements
		// for account and center, and undoes stock with the ENTRADA nature value; no production
		// order is touched.
		super.verificaFechamento(pedidoVenda);
		pedidoVenda.setSituacao(SituacaoEnum.FECHADO.getValue());
		repositorio.atualizar(pedidoVenda);
		inserirPlanoContaGerencialMovimento(pedidoVenda, StatusMovimentoEnum.PENDENTE,
				TituloNaturezaEnum.CREDITO);
		inserirCentroResultadoMovimento(pedidoVenda, StatusMovimentoEnum.PENDENTE, TituloNaturezaEnum.CREDITO);
		produtoEstoqueMovimentoServico.movimentarEstoque(new PedidoVendaMovimentoEstoque(pedidoVenda)
				.desfazerMovimentoEstoque(NaturezaEnum.ENTRADA.getValue()));
		return montarDTO(pedidoVenda);
	}

	@Transactional
	public List<PedidoVendaDTO> fechar(List<PedidoVenda> pedidosDeVenda) {
		List<PedidoVenda> lista = repositorio.listar(pedidosDeVenda);
		// Any exception is turned into a ValidacaoException with the same message, and the first
		// one stops the loop.
		lista.forEach(p -> {
			try {
				fechar(p);
			} catch (Exception e) {
				throw new ValidacaoException(e.getMessage());
			}
		});
		return lista.stream().map(this::montarDTO).collect(Collectors.toList());
	}

	@Transactional
	public PedidoVenda reabriar(PedidoVenda pedidoVenda) {
		// Reopening passes the cancellation check, returns the order to AUTORIZADO and undoes
		// stock with the SAIDA nature value; the entity itself is returned, not a DTO.
		super.verificaCancelamento(pedidoVenda);
		pedidoVenda.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
		repositorio.atualizar(pedidoVenda);
		produtoEstoqueMovimentoServico.movimentarEstoque(new PedidoVendaMovimentoEstoque(pedidoVenda)
				.desfazerMovimentoEstoque(NaturezaEnum.SAIDA.getValue()));
		return pedidoVenda;
	}

	@Transactional
	public PedidoVendaDTO cancelar(PedidoVenda pedidoVenda) {
		// Only the id of the argument is used: the stored order is reloaded, checked, stamped with
		// the current UTC edit time and set to CANCELADO. No stock or account movement is posted.
		PedidoVenda _pedidoVenda = buscarPorId(pedidoVenda.getId());
		super.verificaCancelamento(_pedidoVenda);
		_pedidoVenda.setEdicao(DataHoraUtilitario.dataUTC());
		_pedidoVenda.setSituacao(SituacaoEnum.CANCELADO.getValue());
		repositorio.atualizar(_pedidoVenda);
		return montarDTO(_pedidoVenda);
	}

	@Transactional
	public List<PedidoVendaDTO> cancelar(List<PedidoVenda> pedidosDeVeda) {
		List<PedidoVendaDTO> lista = new ArrayList<>();
		// Cancels the orders one by one in the given order; a failure stops the loop at that
		// order.
		pedidosDeVeda.forEach(r -> lista.add(cancelar(r)));
		return lista;
	}

	/**
	 * Called before inserirUsuarioDepositoEEstabelecimentoNoPedidoVenda in both save paths, which
	 * reads the establishment id without checking it.
	 */
	private void validarEstabelecimento(PedidoVenda pedidoVenda) {
		if (Objects.isNull(pedidoVenda.getEstabelecimento())) {
			throw new ValidacaoException("Estabelecimento não informado!");
		}
	}

	@Transactional
	public void gerarOrdemProducao(PedidoVenda pedidoVenda) {
		// Every item's product id is collected, so each item must have a product.
		List<Long> produtos = pedidoVenda.getPedidoVendaItens().stream().map(m -> m.getProduto().getId()).collect(Collectors.toList());
		List<ListaMaterial> itens = listaMaterialServico.listarPorProdutoIds(produtos);
		if(itens.isEmpty()) {
			return;
		}
		// Only items whose product has a bill of materials are processed; each gets its own
		// production order, so two items of the same product give two orders.
		pedidoVenda.getPedidoVendaItens().stream().filter(f -> itens.stream().anyMatch(l -> l.getProduto().getId().equals(f.getProduto().getId())))
				.forEach(p -> {
					// When several bills exist for a product, the first in the returned list is
					// used.
					ListaMaterial listaMaterial =  itens.stream().filter(l -> l.getProduto().getId().equals(p.getProduto().getId())).findFirst().get();
					List<RoteiroProducao> roteiroProducoes = roteiroProducaoServico.listarRoteirosAtivosPorProdutoSemCode204SeVazio(p.getProduto().getId());
					// A product with a bill but no active routing aborts generation with
					// AplicacaoException; otherwise the first active routing is taken.
					if(Objects.isNull(roteiroProducoes) || roteiroProducoes.isEmpty()){
						throw new AplicacaoException(String.format("Produto %s não tem um roteiro de produção definido.", p.getProduto().getNome()));
					}
					OrdemProducao ordemProducao = resolverOrdemProducao(p, listaMaterial, roteiroProducoes.get(0));
					ordemProducaoServico.inserir(ordemProducao);
		});
	}

	@Transactional
	public void deletarOrdemProducao(PedidoVenda pedidoVenda) {
		// Finds the non-cancelled production orders that originate from this sales order for
		// products with bills of materials, and refuses to go on when any is authorized or fully
		// closed, with a message naming which kinds are present. Otherwise each is set to RASCUNHO
		// in memory and handed to ordemProducaoServico.deletar.
		List<Long> produtos = pedidoVenda.getPedidoVendaItens().stream().map(m -> m.getProduto().getId()).collect(Collectors.toList());
		List<ListaMaterial> itens = listaMaterialServico.listarPorProdutoIds(produtos);
		if(itens.isEmpty()){
			return;
		}

		List<Long> produtosProducao = itens.stream().map(m -> m.getProduto().getId()).collect(Collectors.toList());
		List<OrdemProducao> ordensProducao = ordemProducaoServico.listarOrdemProducaoNaoCanceladas(produtosProducao, EntidadeEnum.PEDIDO_VENDA.getValue(), pedidoVenda.getId());
		if(ordensProducao.isEmpty()){
			return;
		}

		List<String> ordensFechadas = ordensProducao.stream().filter(f -> f.getSituacao() == OrdemProducaoSituacaoEnum.FECHADA_TOTALMENTE.getValue()).map(OrdemProducao::getCodigo).collect(Collectors.toList());
		List<String> ordensAutorizadas = ordensProducao.stream().filter(f -> f.getSituacao() == OrdemProducaoSituacaoEnum.AUTORIZADO.getValue()).map(OrdemProducao::getCodigo).collect(Collectors.toList());

		// Example: orders OP1 authorized and OP2 closed hit this first branch and are named
		// together; OP1 alone would hit the next one.
		if(!ordensAutorizadas.isEmpty() && !ordensFechadas.isEmpty()){
			throw new AplicacaoException(String.format("Não é permitido desautorizar o pedido de venda com " +
					"ordem(s) de produção autorizada e fechada %s, %s, primeiro desautorize (autorizadas) e cancele a(s) ordem(s) de produção fechada(s).", ordensAutorizadas, ordensFechadas));
		}

		if(!ordensAutorizadas.isEmpty()){
			throw new AplicacaoException(String.format("Não é permitido desautorizar o pedido de venda com " +
					"ordem(s) de produção autorizada %s, primeiro desautorize a(s) ordem(s) de produção.", ordensAutorizadas));
		}

		if(!ordensFechadas.isEmpty()){
			throw new AplicacaoException(String.format("Não é permitido desautorizar o pedido de venda com " +
					"ordem(s) de produção fechada %s, primeiro cancele a(s) ordem(s) de produção.", ordensFechadas));
		}

		// peek sets RASCUNHO on each order as the stream is collected, before deletion.
		List<OrdemProducao> ordensProducaoParaExclusao =  ordensProducao.stream().peek(op -> op.setSituacao(SituacaoEnum.RASCUNHO.getValue())).collect(Collectors.toList());
		ordemProducaoServico.deletar(ordensProducaoParaExclusao);
	}

	@Override
	@Transactional(readOnly = true)
	public List<PedidoVenda> exportar(ExportacaoMQFiltro filtro) {
		// Establishments tied to the filter's exchange are stored on the filter; with none found,
		// an empty list is returned without querying orders.
		List<ModeloDTO> estabelecimentos = instalacaoLocalServico
				.buscarEstabelecimentosPelaExchange(filtro.getExchange());
		filtro.setEstabelecimentos(estabelecimentos);
		return Objects.nonNull(estabelecimentos) && !estabelecimentos.isEmpty() ? repositorio.exportar(filtro)
				: new ArrayList<>();
	}

	/***
	 * Importação de pedidos de venda recebidos por mensagem
	 * */
	@Transactional
	public void importar(MensagemMzk mensagemMzk) {
		// A new list on each call; filled with the discarded orders and by super.importar, then
		// handed to the message.
		List<PedidoVenda> erros = new ArrayList<>();
		// Orders dropped by extrairRegistroValido; they are reported both as rejected and as
		// errors.
		List<PedidoVenda> descartaveis = new ArrayList<>();
		List<PedidoVenda> incluidos = new ArrayList<>();
		List<PedidoVenda> atualizados = new ArrayList<>();
		List<PedidoVenda> incluidosCancelamento = new ArrayList<>();
		List<PedidoVenda> atualizadosCancelamento = new ArrayList<>();
		List<PedidoVenda> cancelados = new ArrayList<>();
		List<PedidoVenda> retorno = new ArrayList<>();

		// Removes discarded and cancellation orders from the message's own entity list, so the
		// checks below see only importable orders.
		extrairRegistroValido(mensagemMzk.getEntidades(), descartaveis, cancelados);
		erros.addAll(descartaveis);
		if(!mensagemMzk.getEntidades().isEmpty()){
			// super.importar fills incluidos, atualizados and erros; stock is then added for every
			// included or updated order.
			super.importar(mensagemMzk.getEntidades(), mensagemMzk.getInstalacaoLocal(), incluidos, atualizados, erros);
			retorno.addAll(incluidos);
			retorno.addAll(atualizados);
			//Movimento de estoque
			gerarEstoque(retorno);
		}

		if(!cancelados.isEmpty()){
			// Cancellations are imported with no error list, and stock is undone with the ENTRADA
			// nature value for the orders this call returns.
			List<PedidoVenda> movimentosCancelados = super.importar(cancelados, mensagemMzk.getInstalacaoLocal(), incluidosCancelamento, atualizadosCancelamento, null);
			desfazerEstoque(movimentosCancelados);
			retorno.addAll(incluidosCancelamento);
			retorno.addAll(atualizadosCancelamento);
		}
		// Successes are the included and updated orders of both passes.
		mensagemMzk.setSucessos(retorno);
		mensagemMzk.setErros(erros);
		mensagemMzk.setRejeitados(descartaveis);
	}

	@Transactional(readOnly = true)
	public List<PedidoVendaItemPosDTO> buscarPedidoVendaItemPosDTOPorIds(List<Long> pedidoVendaItemIds) {
		return repositorio.buscarPedidoVendaItemPosDTOPorIds(pedidoVendaItemIds);
	}

	/**
	 * Sorts each incoming order by the stored order with the same UUID. No stored match leaves it
	 * for import. A stored order with its lowest status bit set, unless cancelled, discards it; a
	 * cancelled copy of an already cancelled order is discarded; a cancelled copy of a FECHADO
	 * order goes to cancelados. Other combinations stay for import, such as an open copy of a
	 * FECHADO order.
	 */
	private void extrairRegistroValido(List<PedidoVenda> lista, List<PedidoVenda> descartaveis, List<PedidoVenda> cancelados) {
		lista.forEach(f -> {
			PedidoVenda entidade =  repositorio.verificarSeUuidExisteT(f);
			if(Objects.nonNull(entidade)){
				if((entidade.getStatus() & 1) == 1
					&& !entidade.getSituacao().equals(SituacaoEnum.CANCELADO.getValue())){
					descartaveis.add(f);
				}else if(f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue())
					&& entidade.getSituacao().equals(SituacaoEnum.CANCELADO.getValue())){
					descartaveis.add(f);
				}else if(f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue())
					&& entidade.getSituacao().equals(SituacaoEnum.FECHADO.getValue())){
					cancelados.add(f);
				}
			}
		});
		// The input list is modified in place, so the caller's list keeps only importable orders.
		lista.removeAll(descartaveis);
		lista.removeAll(cancelados);
	}

	/**
	 * Adds the stock movements of each imported order.
	 */
	private void gerarEstoque(List<PedidoVenda> retorno) {
		retorno.forEach(f -> {
			produtoEstoqueMovimentoServico
					.movimentarEstoque(new PedidoVendaMovimentoEstoque(f).adicionarMovimentoEstoque());
		});
	}

	/**
	 * Undoes, with the ENTRADA nature value, the stock of each cancelled order returned by the
	 * import.
	 */
	private void desfazerEstoque(List<PedidoVenda> retorno) {
		retorno.forEach(f -> {
			produtoEstoqueMovimentoServico
					.movimentarEstoque(new PedidoVendaMovimentoEstoque(f).desfazerMovimentoEstoque(NaturezaEnum.ENTRADA.getValue()));
		});
	}

	/**
	 * Each production order holds exactly one item, built from the sales item, its bill of
	 * materials and the chosen routing.
	 */
	private OrdemProducao resolverOrdemProducao(PedidoVendaItem pedidoVendaItem, ListaMaterial listaMaterial,
				RoteiroProducao roteiroProducao) {

		OrdemProducao ordemProducao = preencherCabelhoOrdemProducao(pedidoVendaItem);
		OrdemProducaoItem ordemProducaoItem = preencherItemOrdemProducao(pedidoVendaItem, listaMaterial, roteiroProducao, ordemProducao);
		ordemProducao.getOrdemProducaoItens().add(ordemProducaoItem);

		return ordemProducao;
	}

	/**
	 * The sales item must point at its order, which supplies customer, planned date and origin
	 * references, and must carry an establishment. The order starts AUTORIZADO, with delivery,
	 * planned start and planned end all set to the sales order's previsao, and with a code from
	 * codigoUuid.
	 */
	private OrdemProducao preencherCabelhoOrdemProducao(PedidoVendaItem pedidoVendaItem) {
		OrdemProducao ordemProducao = new OrdemProducao();
		ordemProducao.setCodigo(ordemProducao.codigoUuid());
		ordemProducao.setPessoa(pedidoVendaItem.getPedidoVenda().getPessoa());
		ordemProducao.setEstabelecimento(new EstabelecimentoR(pedidoVendaItem.getEstabelecimento().getId()));
		ordemProducao.setTipo(OrdemProducaoTipoEnum.PADRAO.getValue());
		ordemProducao.setEmissao(DataHoraUtilitario.dataUTC());
		ordemProducao.setEntrega(pedidoVendaItem.getPedidoVenda().getPrevisao());
		ordemProducao.setPrevisaoInicio(pedidoVendaItem.getPedidoVenda().getPrevisao());
		ordemProducao.setPrevisaoEncerramento(pedidoVendaItem.getPedidoVenda().getPrevisao());
		ordemProducao.setSituacao(OrdemProducaoSituacaoEnum.AUTORIZADO.getValue());
		ordemProducao.setObservacao(String.format("Ordem de produção gerada a partir do pedido de venda de nº %s",
				pedidoVendaItem.getPedidoVenda().getCodigo()));
		// deletarOrdemProducao later searches by this same entity type and sales order id.
		ordemProducao.setDocumentoOrigemId(pedidoVendaItem.getPedidoVenda().getId());
		ordemProducao.setDocumentoOrigemUuid(pedidoVendaItem.getPedidoVenda().getUuid());
		ordemProducao.setDocumentoOrigemTipo(EntidadeEnum.PEDIDO_VENDA.getValue());

		return ordemProducao;
	}

	/**
	 * Item quantity and base quantity copy the sales item quantity, balance starts at 0, factor at
	 * 1 and priority at 1; dates, situation and note come from the header. The sales item's
	 * deposit serves as origin, process and final deposit, and stock is drawn by explosion.
	 */
	private OrdemProducaoItem preencherItemOrdemProducao(PedidoVendaItem pedidoVendaItem, ListaMaterial listaMaterial,
				RoteiroProducao roteiroProducao, OrdemProducao ordemProducao) {
		OrdemProducaoItem ordemProducaoItem = new OrdemProducaoItem();
		ordemProducaoItem.setCodigo(ordemProducaoItem.codigoUuid());
		ordemProducaoItem.setPrioridade(1L);
		ordemProducaoItem.setQuantidade(pedidoVendaItem.getQuantidade());
		ordemProducaoItem.setQuantidadeBase(pedidoVendaItem.getQuantidade());
		// The zero balance also flows into the finished-product entry, whose balance copies this
		// field.
		ordemProducaoItem.setQuantidadeSaldo(BigDecimal.ZERO);
		ordemProducaoItem.setFator(1d);
		ordemProducaoItem.setEntrega(ordemProducao.getEntrega());
		ordemProducaoItem.setPrevisaoInicio(ordemProducao.getPrevisaoInicio());
		ordemProducaoItem.setInicio(ordemProducao.getInicio());
		ordemProducaoItem.setPrevisaoEncerramento(ordemProducao.getPrevisaoEncerramento());
		ordemProducaoItem.setEncerramento(ordemProducao.getEncerramento());
		ordemProducaoItem.setBaixaEstoqueTipo(TipoBaixaEnum.BAIXA_POR_EXPLOSAO.getValue());
		ordemProducaoItem.setSituacao(ordemProducao.getSituacao());
		ordemProducaoItem.setObservacao(ordemProducao.getObservacao());
		ordemProducaoItem.setDocumentoOrigemId(pedidoVendaItem.getPedidoVenda().getId());
		ordemProducaoItem.setDocumentoOrigemUuid(pedidoVendaItem.getPedidoVenda().getUuid());
		ordemProducaoItem.setDocumentoOrigemTipo(EntidadeEnum.PEDIDO_VENDA.getValue());
		ordemProducaoItem.setDocumentoOrigemItemId(pedidoVendaItem.getId());
		ordemProducaoItem.setDocumentoOrigemItemUuid(pedidoVendaItem.getUuid());
		ordemProducaoItem.setDocumentoOrigemItemTipo(EntidadeEnum.PEDIDO_VENDA_ITEM.getValue());
		ordemProducaoItem.setOrdemProducao(ordemProducao);
		ordemProducaoItem.setEstabelecimento(ordemProducao.getEstabelecimento());
		ordemProducaoItem.setDepositoOrigem(pedidoVendaItem.getDeposito());
		ordemProducaoItem.setDepositoProcesso(pedidoVendaItem.getDeposito());
		ordemProducaoItem.setDepositoFinal(pedidoVendaItem.getDeposito());
		ordemProducaoItem.setProduto(pedidoVendaItem.getProduto());
		ordemProducaoItem.setUnidadeMedida(pedidoVendaItem.getUnidadeMedida());
		ordemProducaoItem.setProdutoUnidadeMedidaFator(pedidoVendaItem.getProdutoUnidadeMedidaFator());
		ordemProducaoItem.setListaMaterial(new ListaMaterialR(listaMaterial.getId()));
		ordemProducaoItem.setRoteiroProducao(new RoteiroProducaoR(roteiroProducao.getId()));

		// One entry is created for the finished product.
		OrdemProducaoItemEntrada  ordemProducaoItemEntrada = preencherProdutoAcabadoOrdemProducao(ordemProducao, ordemProducaoItem);
		ordemProducaoItem.getOrdemProducaoItemEntradas().add(ordemProducaoItemEntrada);

		// One exit per bill line, using the bill quantity scaled by the item quantity over the
		// bill's base quantity. Example: a bill line of 2 for a base of 1 on an item of quantity 5
		// gives an exit quantity of 10.
		listaMaterial.getListaMaterialItens().forEach(l -> {
			OrdemProducaoItemSaida ordemProducaoItemSaida = preencherMateriaPrimaOrdemProducao(ordemProducao, ordemProducaoItem, l);
			ordemProducaoItem.getOrdemProducaoItemSaidas().add(ordemProducaoItemSaida);
		});

		return ordemProducaoItem;
	}

	/**
	 * The finished-product entry mirrors the item: quantity and total are the item quantity,
	 * balance is the item balance of 0, and the deposit is the item's origin deposit.
	 */
	private OrdemProducaoItemEntrada preencherProdutoAcabadoOrdemProducao(OrdemProducao ordemProducao, OrdemProducaoItem ordemProducaoItem) {
		OrdemProducaoItemEntrada  ordemProducaoItemEntrada = new OrdemProducaoItemEntrada();
		ordemProducaoItemEntrada.setCodigo(ordemProducaoItemEntrada.codigoUuid());
		ordemProducaoItemEntrada.setQuantidade(ordemProducaoItem.getQuantidade());
		ordemProducaoItemEntrada.setQuantidadeSaldo(ordemProducaoItem.getQuantidadeSaldo());
		ordemProducaoItemEntrada.setQuantidadeTotal(ordemProducaoItem.getQuantidade());
		ordemProducaoItemEntrada.setFator(ordemProducaoItem.getFator());
		ordemProducaoItemEntrada.setBaixaEstoqueTipo(ordemProducaoItem.getBaixaEstoqueTipo());
		ordemProducaoItemEntrada.setSituacao(ordemProducaoItem.getSituacao());
		ordemProducaoItemEntrada.setOrdemProducaoItem(ordemProducaoItem);
		ordemProducaoItemEntrada.setDeposito(ordemProducaoItem.getDepositoOrigem());
		ordemProducaoItemEntrada.setProduto(ordemProducaoItem.getProduto());
		ordemProducaoItemEntrada.setUnidadeMedida(ordemProducaoItem.getUnidadeMedida());
		ordemProducaoItemEntrada.setEstabelecimento(ordemProducaoItem.getEstabelecimento());
		ordemProducaoItemEntrada.setProdutoUnidadeMedidaFator(ordemProducaoItem.getProdutoUnidadeMedidaFator());

		return ordemProducaoItemEntrada;
	}


	private OrdemProducaoItemSaida preencherMateriaPrimaOrdemProducao(OrdemProducao ordemProducao,
		OrdemProducaoItem ordemProducaoItem, ListaMaterialItem listaMaterialItem) {
		OrdemProducaoItemSaida  ordemProducaoItemSaida = new OrdemProducaoItemSaida();
		ordemProducaoItemSaida.setCodigo(ordemProducaoItemSaida.codigoUuid());
		// Quantity is rounded to 2 decimals with HALF_EVEN: a bill line of 1 for a base of 3 on an
		// item of quantity 2 gives 2/3, stored as 0.67. A bill base quantity of zero makes divide
		// throw ArithmeticException.
		BigDecimal quantidade = listaMaterialItem.getQuantidade().multiply(ordemProducaoItem.getQuantidade())
				.divide(listaMaterialItem.getListaMaterial().getQuantidadeBase(), 2, RoundingMode.HALF_EVEN);
		ordemProducaoItemSaida.setQuantidade(quantidade);
		ordemProducaoItemSaida.setQuantidadeSaldo(quantidade);
		ordemProducaoItemSaida.setQuantidadeTotal(quantidade);
		ordemProducaoItemSaida.setFator(ordemProducaoItem.getFator());
		ordemProducaoItemSaida.setBaixaEstoqueTipo(ordemProducaoItem.getBaixaEstoqueTipo());
		ordemProducaoItemSaida.setSituacao(ordemProducaoItem.getSituacao());
		ordemProducaoItemSaida.setOrdemProducaoItem(ordemProducaoItem);
		// Deposit, unit and unit factor come from the bill line, not from the sales item.
		ordemProducaoItemSaida.setDeposito(listaMaterialItem.getDeposito());
		ordemProducaoItemSaida.setProduto(new ProdutoR(listaMaterialItem.getProduto().getId()));
		ordemProducaoItemSaida.setUnidadeMedida(listaMaterialItem.getUnidadeMedida());
		ordemProducaoItemSaida.setEstabelecimento(ordemProducaoItem.getEstabelecimento());
		ordemProducaoItemSaida.setProdutoUnidadeMedidaFator(listaMaterialItem.getProdutoUnidadeMedidaFator());

		return ordemProducaoItemSaida;
	}

	/**
	 * Only items and payments without a situation take the header's; ones already set keep theirs.
	 */
	private PedidoVenda inserirSituacao(PedidoVenda pedidoVenda) {
		pedidoVenda.getPedidoVendaItens().forEach(f -> {
			if(!f.existeSituacao()){
				f.setSituacao(pedidoVenda.getSituacao());
			}
		});

		pedidoVenda.getPedidoVendaPagamentos().forEach(f -> {
			if(!f.existeSituacao()){
				f.setSituacao(pedidoVenda.getSituacao());
			}
		});
		return pedidoVenda;
	}

	/**
	 * Nothing happens when the occupation has no linked orders. Otherwise the first linked order
	 * is reloaded with buscarPorId, which throws if it is gone, and every given item is pointed at
	 * it and at its establishment before insertion.
	 */
	private PedidoVenda inserirPedidoVendaItens(PedidoVenda pedidoVenda, Ocupacao ocupacao) {
		if(!ocupacao.getOcupacaoPedidos().isEmpty()){
			Long pedidoVendaId = ocupacao.getOcupacaoPedidos().stream().findFirst().get().getPedidoVenda().getId();
			PedidoVenda pedidoVendaRetorno = buscarPorId(pedidoVendaId);
			pedidoVenda.getPedidoVendaItens().forEach(item -> {
				item.setPedidoVenda(pedidoVendaRetorno);
				item.setEstabelecimento(new EstabelecimentoRR(pedidoVendaRetorno.getEstabelecimento().getId()));
			});
			inserirItens(pedidoVenda.getPedidoVendaItens());
		}
		return pedidoVenda;
	}

	/**
	 * Builds the unit text shown for each item's factor and sets it on both the item and its
	 * produtoUnidadeMedidaFator. The unit is the product's base unit, or its first unit when none
	 * is marked base. Example: a factor whose text is 12 with base unit sigla CX gives 12 CX; an
	 * empty unit list gives just 12; a null unit list leaves both texts empty.
	 */
	private void montaSiglaFator(List<PedidoVendaItem> pedidoVendaItens) {
		pedidoVendaItens.forEach(item -> {
			List<ProdutoUnidadeMedidaR> produtoUnidadeMedidas = item.getProduto().getProdutoUnidadeMedidas();
			if(Objects.nonNull(produtoUnidadeMedidas)) {
				UnidadeMedidaDTO unidadeMedida = item.getProduto().getProdutoUnidadeMedidas().stream()
						.filter(ProdutoUnidadeMedidaR::getBase)
						.map(mpf -> new UnidadeMedidaDTO(mpf.getUnidadeMedida().getId(), mpf.getUnidadeMedida().getNome(),
								mpf.getUnidadeMedida().getSigla(), mpf.getBase())
						).findFirst().orElse(null);

				if(Objects.isNull(unidadeMedida)  && !item.getProduto().getProdutoUnidadeMedidas().isEmpty()){
					UnidadeMedidaR unidadeMedidaBase = item.getProduto().getProdutoUnidadeMedidas().get(0).getUnidadeMedida();
					unidadeMedida = new UnidadeMedidaDTO(unidadeMedidaBase.getId(), unidadeMedidaBase.getNome(), unidadeMedidaBase.getSigla(), Boolean.TRUE);
				}

				final String fatorSigla = Objects.nonNull(unidadeMedida) ? item.getFator().toString().concat(" ").concat(unidadeMedida.getSigla()) : item.getFator().toString() ;
				item.setFatorStr(fatorSigla);
				item.getProdutoUnidadeMedidaFator().setFatorStr(fatorSigla);
			}else{
				item.setFatorStr("");
				item.getProdutoUnidadeMedidaFator().setFatorStr("");
			}
		});
	}

	/**
	 * Applies ListaUtilitario.removerItensExcluidosComIdNulo to the item, payment and transport
	 * lists that ListaUtilitario.verificarSeListaEstaValida accepts; both save paths run it after
	 * the rateio conversion and before balances are reset.
	 */
	@Override
	protected void removeItemExcluidoComIDIgualANulo(PedidoVenda pedidoVenda) {
		if (ListaUtilitario.verificarSeListaEstaValida(pedidoVenda.getPedidoVendaItens())) {
			ListaUtilitario.removerItensExcluidosComIdNulo(pedidoVenda.getPedidoVendaItens());
		}
		if (ListaUtilitario.verificarSeListaEstaValida(pedidoVenda.getPedidoVendaPagamentos())) {
			ListaUtilitario.removerItensExcluidosComIdNulo(pedidoVenda.getPedidoVendaPagamentos());
		}
		if (ListaUtilitario.verificarSeListaEstaValida(pedidoVenda.getPedidoVendaTransportes())) {
			ListaUtilitario.removerItensExcluidosComIdNulo(pedidoVenda.getPedidoVendaTransportes());
		}
	}
}
