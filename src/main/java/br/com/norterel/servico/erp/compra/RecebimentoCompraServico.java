/*
 * Manages purchase receipts (RecebimentoCompra) as a Spring service: search and export, saving,
 * deletion, and moving records between situations. Authorizing, closing and cancelling post or
 * reverse stock, managerial-account and cost-centre movements, and close or reopen the linked
 * purchase order. Allocation data enters and leaves as DTO lists (the movimento lists) on the
 * receipt and its items. On save, carregarRateioDimensaoDoDTO turns those lists into entity trees,
 * and on load buscarPorId turns the stored trees back into DTO lists. On insert and update the
 * definir methods detach the managerial-account entities from their parents, and those entities
 * are inserted through their own repositories only after the receipt itself is saved.
 */
package br.com.norterel.servico.erp.compra;

import static br.com.norterel.modelo.comum.EntidadeBase.merge;
import static java.lang.String.format;
import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoCentroResultadoDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaR;
import br.com.norterel.modelo.erp.compra.PedidoCompra;
import br.com.norterel.modelo.erp.compra.RecebimentoCompra;
import br.com.norterel.modelo.erp.compra.RecebimentoCompraContaGerencial;
import br.com.norterel.modelo.erp.compra.RecebimentoCompraContaGerencialRecebimentoCompraCentroResultado;
import br.com.norterel.modelo.erp.compra.RecebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.compra.RecebimentoCompraItem;
import br.com.norterel.modelo.erp.compra.RecebimentoCompraItemContaGerencial;
import br.com.norterel.modelo.erp.compra.RecebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultado;
import br.com.norterel.modelo.erp.compra.RecebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.compra.RecebimentoCompraItemResultadoDimensao;
import br.com.norterel.modelo.erp.compra.RecebimentoCompraItemResultadoDimensaoCentroResultado;
import br.com.norterel.modelo.erp.compra.RecebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.compra.RecebimentoCompraResultadoDimensao;
import br.com.norterel.modelo.erp.compra.RecebimentoCompraResultadoDimensaoCentroResultado;
import br.com.norterel.modelo.erp.compra.RecebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.compra.RecebimentoCompraTituloPagar;
import br.com.norterel.modelo.erp.compra.dto.RecebimentoCompraDTO;
import br.com.norterel.modelo.erp.compra.filtro.CompraFiltro;
import br.com.norterel.modelo.erp.compra.reduzido.CompradorR;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.movimento.core.RecebimentoCompraMovimentoEstoque;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.financeiro.dto.ItemRateioResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;
import br.com.norterel.modelo.erp.financeiro.movimento.centroresultado.RecebimentoCompraCentroResultado;
import br.com.norterel.modelo.erp.financeiro.movimento.planocontagerencial.RecebimentoCompraPlanoContaGerencial;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;
import br.com.norterel.repositorio.erp.compra.NFEntradaRepositorio;
import br.com.norterel.repositorio.erp.compra.RecebimentoCompraContaGerencialRepositorio;
import br.com.norterel.repositorio.erp.compra.RecebimentoCompraItemContaGerencialRepositorio;
import br.com.norterel.repositorio.erp.compra.RecebimentoCompraRepositorio;
import br.com.norterel.servico.comum.SituacaoMovimentoServico;
import br.com.norterel.servico.erp.adm.EmpresaServico;
import br.com.norterel.servico.erp.estoque.ProdutoEstoqueMovimentoServico;
import br.com.norterel.servico.erp.financeiro.CentroResultadoMovimentoServico;
import br.com.norterel.servico.erp.financeiro.ContaGerencialMovimentoServico;
import br.com.norterel.servico.erp.financeiro.PlanoPagamentoServico;
import br.com.norterel.servico.erp.financeiro.ResultadoDimensaoServico;
import br.com.norterel.servico.erp.financeiro.ResultadoDistribuicaoRegraServico;
import br.com.norterel.servico.erp.financeiro.movimento.FinanceiroRateioResultadoDimensao;
import br.com.norterel.servico.erp.financeiro.movimento.RecebimentoCompraFinanceiro;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Extends SituacaoMovimentoServico, from whose chain come repositorio, entidadeSequenciaServico
 * and the verifica checks used by the situation changes below.
 */
@Service
public class RecebimentoCompraServico extends SituacaoMovimentoServico<RecebimentoCompra, RecebimentoCompraRepositorio>{
	
	@Autowired
	private ProdutoEstoqueMovimentoServico produtoEstoqueMovimentoServico;
	
	@Autowired
	private CentroResultadoMovimentoServico centroResultadoMovimentoServico;
	
	/**
	 * Receives the managerial-account movements built by inserirPlanoContaGerencialMovimento when
	 * a receipt is authorized or closed.
	 */
	@Autowired
	private ContaGerencialMovimentoServico planoContaGerencialMovimentoServico;
	
	/**
	 * Loads the purchase order referenced as origin document, and closes it on authorize or
	 * reopens it on cancel.
	 */
	@Autowired
	private PedidoCompraServico pedidoCompraServico;
	
	/**
	 * Used only by validaDocumentoDestino, to look up the code of an inbound invoice linked as
	 * destination before a cancel.
	 */
	@Autowired
	private NFEntradaRepositorio nfEntradaRepositorio;

	@Autowired
	private EmpresaServico empresaServico;
	
	/**
	 * Passed into RecebimentoCompraFinanceiro by gerarTitulos.
	 */
	@Autowired
	private PlanoPagamentoServico planoPagamentoServico;
	
	/**
	 * Passed to FinanceiroRateioResultadoDimensao when dimension movements are generated for an
	 * item or for managerial-account DTOs.
	 */
	@Autowired
	private ResultadoDimensaoServico resultadoDimensaoServico;
	
	/**
	 * Passed to FinanceiroRateioResultadoDimensao when one dimension movement is split into
	 * cost-centre entries.
	 */
	@Autowired
	private ResultadoDistribuicaoRegraServico resultadoDistribuicaoRegraServico;
	
	/**
	 * Persists the header-level managerial-account rows that
	 * definirRecebimentoCompraContaGerencialResultadoDimensaoDistribuicao detached from the
	 * receipt.
	 */
	@Autowired
	private RecebimentoCompraContaGerencialRepositorio recebimentoCompraContaGerencialRepositorio;
	
	/**
	 * Persists the item-level managerial-account rows that
	 * definirRecebimentoCompraItemContaGerencialResultadoDimensaoDistribuicao detached from the
	 * items.
	 */
	@Autowired
	private RecebimentoCompraItemContaGerencialRepositorio recebimentoCompraItemContaGerencialRepositorio;
	
	@Override
	@Transactional
	public RecebimentoCompra buscarPorId(Long id) {
		RecebimentoCompra recebimentoCompra = super.buscarPorId(id);
		montaSiglaFator(recebimentoCompra.getRecebimentoCompraItens());
		this.montarDTORateioDimensao(recebimentoCompra);
		return recebimentoCompra;
	}
	
	@Override
	@Transactional
	public Object listar() {
		return buscarRecebimentoCompraComFiltro(new CompraFiltro(repositorio.INIT_GRID));
	}
	
	@Transactional
	public Object buscarRecebimentoCompraComFiltro(CompraFiltro filtro) {
		List<Object> lista = repositorio.listar(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return preencherPaginacaoRetorno(filtro, lista);
	}
	
	@Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        List<Object> lista = repositorio.listarSemPaginacao((CompraFiltro) filtro);
        return listarParaCsvEhBase64(lista, RecebimentoCompraDTO.class);
    }
	
	@Transactional
	public Object buscarRecebimentoCompraComFiltroAutorizado(CompraFiltro filtro) {
		List<Object> lista = repositorio.listarAutorizado(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return preencherPaginacaoRetorno(filtro, lista);
	}
	
	@Override
	@Transactional
	public RecebimentoCompraDTO inserir(RecebimentoCompra recebimentoCompra) {
		carregarRateioDimensaoDoDTO(recebimentoCompra);
		validaSituacao(recebimentoCompra);
		removeItemExcluidoComIDIgualANulo(recebimentoCompra);
		// Collects each item's managerial-account entities and empties the item lists, so the
		// receipt insert does not carry them; the returned list is inserted at the end.
		List<RecebimentoCompraItemContaGerencial> recebimentoCompraItemContaGerencial = definirRecebimentoCompraItemContaGerencialResultadoDimensaoDistribuicao(recebimentoCompra);
		// Header-level counterpart: the receipt's own managerial-account list is emptied and its
		// entities are kept in this list for the final insert.
		List<RecebimentoCompraContaGerencial> recebimentoCompraContaGerencial = definirRecebimentoCompraContaGerencialResultadoDimensaoDistribuicao(recebimentoCompra);
		setSaldo(recebimentoCompra);
		inserirSituacao(recebimentoCompra);
		verificaSomaPorcentagemMenorCemPorcento(recebimentoCompra);
		// Must precede inserirUsuarioDepositoEEstabelecimentoNoRecebimentoCompra, which reads the
		// header establishment's id for managerial-account movements.
		validarEstabelecimento(recebimentoCompra);
		inserirSituacao(recebimentoCompra);
		inserirMoedaNoRecebimentoCompra(recebimentoCompra);
		inserirUsuarioDepositoEEstabelecimentoNoRecebimentoCompra(recebimentoCompra);
		// Both inserts run after the receipt insert performed in the step above.
		inserirRecebimentoCompraContaGerencial(recebimentoCompraContaGerencial);
		inserirRecebimentoCompraItemContaGerencial(recebimentoCompraItemContaGerencial);
		return montarDTO(recebimentoCompra);
	}
	
	@Override
	@Transactional
	public RecebimentoCompraDTO atualizar(Long id, RecebimentoCompra recebimentoCompraAlterado) {
		carregarRateioDimensaoDoDTO(recebimentoCompraAlterado);
		removeItemExcluidoComIDIgualANulo(recebimentoCompraAlterado);
		setSaldo(recebimentoCompraAlterado);
		validaSituacao(recebimentoCompraAlterado);
		validarEstabelecimento(recebimentoCompraAlterado);
		verificaSomaPorcentagemMenorCemPorcento(recebimentoCompraAlterado);
		validarRecebimentoCompraItem(recebimentoCompraAlterado);
		// The stored copy is loaded through the overridden buscarPorId, so its allocation entities
		// were already moved and copied into DTO lists before the merge.
		RecebimentoCompra recebimentoCompra = buscarPorId(id);
		inserirMoedaNoRecebimentoCompra(recebimentoCompraAlterado);
		inserirUsuarioDepositoEEstabelecimentoNoRecebimentoCompra(recebimentoCompraAlterado);
		// Compares the stored and incoming records before any field is copied between them.
		entidadeSequenciaServico.validarSequencia(recebimentoCompra, recebimentoCompraAlterado);
		// Copies from the incoming record (first argument) into the stored one (second); from here
		// on only the stored instance is used.
		merge(recebimentoCompraAlterado, recebimentoCompra);
		List<RecebimentoCompraItemContaGerencial> recebimentoCompraItemContaGerencial = definirRecebimentoCompraItemContaGerencialResultadoDimensaoDistribuicao(recebimentoCompra);
		List<RecebimentoCompraContaGerencial> recebimentoCompraContaGerencial = definirRecebimentoCompraContaGerencialResultadoDimensaoDistribuicao(recebimentoCompra);
		super.atualizarBase(recebimentoCompra);
		inserirRecebimentoCompraContaGerencial(recebimentoCompraContaGerencial);
		inserirRecebimentoCompraItemContaGerencial(recebimentoCompraItemContaGerencial);
		return montarDTO(recebimentoCompra);
	}
	
	/**
	 * Resets each item's balances to its full amounts on every insert and update, so any earlier
	 * consumed balance is overwritten. Each value is rebuilt from its string form, e.g. a quantity
	 * total of 12.5 and a net value of 300.0 give saldos of 12.5 and 300.0.
	 */
	private void setSaldo(RecebimentoCompra recebimentoCompra) {
		recebimentoCompra.getRecebimentoCompraItens().forEach(i -> {
			i.setQuantidadeSaldo(new BigDecimal(String.valueOf(i.getQuantidadeTotal())));
			i.setValorLiquidoSaldo(new BigDecimal(String.valueOf(i.getValorLiquido())));
		});		
	}
	
	/**
	 * Assigns rather than checks: every paid title takes the header situacao.
	 */
	private void validaSituacao(RecebimentoCompra recebimentoCompra) {
		recebimentoCompra.getRecebimentoCompraTituloPagos().forEach(rc-> rc.setSituacao(recebimentoCompra.getSituacao()));
	}
	
	@Override
	@Transactional
	public void deletar(List<RecebimentoCompra> RecebimentoCompra) {
		RecebimentoCompra.forEach(p -> {
			RecebimentoCompra recebimentoCompra = buscarPorId(p.getId());
			// Only RASCUNHO records can be deleted. A record in any other situacao stops the loop
			// with a ValidacaoException, and the records before it have already been marked in
			// this call.
			if (recebimentoCompra.getSituacao() != SituacaoEnum.RASCUNHO.getValue()) {
				throw new ValidacaoException("Operação permitida somente para registros na situação 'RASCUNHO'.");
			}
			// Soft delete sets bit 0 of status instead of removing the row, so status 0 becomes 1
			// and status 4 becomes 5. validarRecebimentoCompraItem treats a set bit 0 as excluded.
			// A record whose bit is already set stays deleted. No repository call follows
			// here.
			recebimentoCompra.setStatus(recebimentoCompra.getStatus() | 1L);
		});
	}
	
	/**
	 * The establishment is fetched again by id because the DTO needs its name and its company's
	 * name. The person and the operation on the record must be set, since their names are read
	 * directly.
	 */
	private RecebimentoCompraDTO montarDTO(RecebimentoCompra recebimentoCompra) {
		Long estabelecimentoId = recebimentoCompra.getEstabelecimento().getId();
		Estabelecimento estabelecimento = empresaServico.buscarEstabelecimentoPorId(estabelecimentoId);

		return new RecebimentoCompraDTO(
				recebimentoCompra.getId(),
				recebimentoCompra.getCodigo(),				
				recebimentoCompra.getEmissao(),
				recebimentoCompra.getRecebimento(),
				recebimentoCompra.getSituacao(),
				recebimentoCompra.getValorLiquido(),
				estabelecimento.getNome(),
				estabelecimento.getEmpresa().getNome(),
				recebimentoCompra.getPessoa().getNome(),
				recebimentoCompra.getOperacao().getNome()
				);
	}
	
	/**
	 * Builds the payable titles from the receipt through RecebimentoCompraFinanceiro; the titles
	 * are returned, not saved.
	 */
	public List<RecebimentoCompraTituloPagar> gerarTitulos(RecebimentoCompra recebimentoCompra) {
		return new RecebimentoCompraFinanceiro(recebimentoCompra,this.planoPagamentoServico)
				.gerarRecebimentoCompraTituloPagar();
	}
	
	@Transactional(readOnly = true)
	public List<MovimentoResultadoDimensaoDTO> gerarMovimentoResultadoDimensao(RecebimentoCompraItem item) {
		return new FinanceiroRateioResultadoDimensao(new ItemRateioResultadoDimensaoDTO(item.getValorLiquido(),item.getSituacao()), this.resultadoDimensaoServico)
				.gerarMovimentoResultadoDimensao();
	}
	
	@Transactional(readOnly = true)
	public List<MovimentoResultadoDimensaoCentroResultadoDTO> gerarMovimentoResultadoDimensaoCentroResultado(MovimentoResultadoDimensaoDTO movimentoResultadoDimensao) {
		return new FinanceiroRateioResultadoDimensao(movimentoResultadoDimensao, this.resultadoDistribuicaoRegraServico)
				.gerarMovimentoResultadoDimensaoCentroResultado();
	}
	
	@Transactional(readOnly = true)
	public List<MovimentoContaGerencialDTO> gerarMovimentoContaGerencialResultadoDimensao(List<MovimentoContaGerencialDTO> movimentoContaGerencial) {
		return new FinanceiroRateioResultadoDimensao(movimentoContaGerencial, this.resultadoDimensaoServico)
				.gerarMovimentoContaGerencialResultadoDimensao();
	}
	
	/**
	 * Items without a currency take the header currency. An item and a header that both lack one
	 * stop the save with a ValidacaoException, and items handled before that item keep the value
	 * already set.
	 */
	private RecebimentoCompra inserirMoedaNoRecebimentoCompra(RecebimentoCompra recebimentoCompra) {
		MoedaR moeda = recebimentoCompra.getMoeda();
		recebimentoCompra.getRecebimentoCompraItens().forEach(i -> {
			if(isNull(i.getMoeda()) && isNull(moeda)) {
				throw new ValidacaoException("Moeda não foi informada.");
			}
			if(isNull(i.getMoeda()) && nonNull(moeda)) {
				i.setMoeda(moeda);
			}
		});

		// With an empty item list no currency is checked, and payments and titles are left as they
		// are.
		if(!recebimentoCompra.getRecebimentoCompraItens().isEmpty()) {
			// Every item holds a currency after the loop above, so get() cannot fail and the
			// result is the first item's currency. Payments and paid titles that lack a currency
			// take this one, not the header's. With no header currency, a first item in USD and a
			// second in EUR, they get USD.
			MoedaR moedaPagamento = recebimentoCompra.getRecebimentoCompraItens().stream().filter(f-> nonNull(f.getMoeda())).findFirst().get().getMoeda();
			recebimentoCompra.getRecebimentoCompraPagamentos().forEach(f -> {
				if(isNull(f.getMoeda())) {
					f.setMoeda(moedaPagamento);
				}
			});

			recebimentoCompra.getRecebimentoCompraTituloPagos().forEach(f -> {
				if(isNull(f.getMoeda())) {
					f.setMoeda(moedaPagamento);
				}
			});
		}
		
		return recebimentoCompra;
	}
	
	/**
	 * Deposit, buyer and operation fall back from the header to each item in the same way as the
	 * currency. An item missing one while the header also lacks it stops the save. The logged-in
	 * user is then set on the header, the header establishment and situacao replace every item's
	 * values, and movements without an establishment receive the header one. The record is
	 * inserted here only when it has no id, which is the insert step of inserir.
	 */
	private RecebimentoCompra inserirUsuarioDepositoEEstabelecimentoNoRecebimentoCompra(RecebimentoCompra recebimentoCompra) {
		DepositoR deposito = recebimentoCompra.getDeposito();
		CompradorR comprador = recebimentoCompra.getComprador();
		OperacaoRR operacao = recebimentoCompra.getOperacao();
		recebimentoCompra.getRecebimentoCompraItens().forEach(i -> {
			
			if(isNull(i.getDeposito()) && isNull(deposito)) {
				throw new ValidacaoException("Depósito não foi informado.");
			}
			if(isNull(i.getDeposito()) && nonNull(deposito)) {
				i.setDeposito(deposito);
			}
			
			if(isNull(i.getComprador()) && isNull(comprador)) {
				throw new ValidacaoException("Comprador não foi informado.");
			}
			if(isNull(i.getComprador()) && nonNull(comprador)) {
				i.setComprador(comprador);
			}
			
			if(isNull(i.getOperacao()) && isNull(operacao)) {
				throw new ValidacaoException("Operação não foi informado.");
			}
			if(isNull(i.getOperacao()) && nonNull(operacao)) {
				i.setOperacao(operacao);
			}
			
		});
		// The user reference is built from the logged-in user's id alone, with null and 0 for its
		// other two arguments.
		recebimentoCompra.setUsuario(new UsuarioR(repositorio.retornaUsuarioLogado().getId(),null,(long) 0));
		EstabelecimentoR estabelecimento = recebimentoCompra.getEstabelecimento();		
		recebimentoCompra.getRecebimentoCompraItens().forEach(i -> {
			
			// Unlike deposit, buyer and operation, establishment and situacao are assigned
			// unconditionally and replace any value already on the item.
			i.setEstabelecimento(estabelecimento);
			i.setSituacao(recebimentoCompra.getSituacao());
			
			if(nonNull(i.getCentroResultadoMovimentacoes())) {
				i.getCentroResultadoMovimentacoes()
					.stream()
					.filter(est->isNull(est.getEstabelecimento()))
					.forEach(c->{
						c.setEstabelecimento(estabelecimento);
					});
			}
			if(nonNull(i.getPlanoContaGerencialMovimentacoes())) {
				i.getPlanoContaGerencialMovimentacoes()
					.stream()
					.filter(est->isNull(est.getEstabelecimento()))
					.forEach(es->{
					// Managerial-account movements get a new EstabelecimentoR holding only the id,
					// while the cost-centre movements above share the header instance.
					// validarEstabelecimento runs earlier in both inserir and atualizar, so the
					// header establishment is not null here.
					es.setEstabelecimento(new EstabelecimentoR(estabelecimento.getId()));
					});
			}
		});
		
		// Records with an id are not saved here; atualizar saves them through atualizarBase.
		if(isNull(recebimentoCompra.getId())) {
			super.inserir(recebimentoCompra);
		}
		
		return recebimentoCompra;
	}
	
	private void validarRecebimentoCompraItem(RecebimentoCompra recebimentoCompra) {		
		// Counts only items whose status has bit 0 clear, the same bit deletar sets. An item with
		// status 2 counts and one with status 3 does not. At least one such item is required, so
		// an empty item list fails too. Only atualizar runs this check.
		if(recebimentoCompra.getRecebimentoCompraItens().stream().filter(p -> (p.getStatus() & 1L) == 0L).count() == 0) {
			throw new ValidacaoException("Deve informar no mínimo um item.");
		}
	}
	
	/**
	 * Runs on load. For each link between an item's managerial account and a cost centre, the
	 * dimension owning that cost centre is moved from the item's own dimension list into the
	 * account's dimension list, once per dimension id. For example, an item with dimensions A and
	 * B, whose account X links a cost centre of A, ends with A under X and only B at item level.
	 * Dimensions reached only through distribution-rule links are not moved.
	 */
	private void definirModeloRecebimentoCompraItemContaGerencialResultadoDimensao(RecebimentoCompra recebimentoCompra) {		
		recebimentoCompra.getRecebimentoCompraItens().forEach(recebimentoCompraItem -> recebimentoCompraItem.getRecebimentoCompraItemContaGerenciais().forEach(recebimentoCompraItemContaGerencial -> recebimentoCompraItemContaGerencial.getRecebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultados().forEach(recebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultado -> {
				RecebimentoCompraItemResultadoDimensao recebimentoCompraItemResultadoDimensao = recebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultado.getRecebimentoCompraItemResultadoDimensaoCentroResultado().getRecebimentoCompraItemResultadoDimensao();
				// The check is by ResultadoDimensao id, so another link to a dimension id already
				// attached neither adds that dimension again nor removes it from the item list.
				if(recebimentoCompraItemContaGerencial.getRecebimentoCompraItemContaGerencialResultadoDimensoes().stream().noneMatch(recebimentoCompraItemContaGerencialResultadoDimensao -> recebimentoCompraItemContaGerencialResultadoDimensao.getResultadoDimensao().getId().equals(recebimentoCompraItemResultadoDimensao.getResultadoDimensao().getId()))) {
					recebimentoCompraItemContaGerencial.getRecebimentoCompraItemContaGerencialResultadoDimensoes().add(recebimentoCompraItemResultadoDimensao);
					recebimentoCompraItem.getRecebimentoCompraItemResultadoDimensoes().remove(recebimentoCompraItemResultadoDimensao);
				}
			}
		)));
	}
	
	/**
	 * Header-level counterpart: dimensions linked through an account's cost-centre rows move from
	 * the receipt's dimension list into that account, so only unlinked dimensions stay at header
	 * level.
	 */
	private void definirModeloRecebimentoCompraContaGerencialResultadoDimensao(RecebimentoCompra recebimentoCompra) {
		recebimentoCompra.getRecebimentoCompraContaGerenciais().forEach(recebimentoCompraContaGerencial -> recebimentoCompraContaGerencial.getRecebimentoCompraContaGerencialRecebimentoCompraCentroResultados().forEach(recebimentoCompraContaGerencialRecebimentoCompraCentroResultado -> {
				RecebimentoCompraResultadoDimensao recebimentoCompraResultadoDimensao = recebimentoCompraContaGerencialRecebimentoCompraCentroResultado.getRecebimentoCompraResultadoDimensaoCentroResultado().getRecebimentoCompraResultadoDimensao();
				if(recebimentoCompraContaGerencial.getRecebimentoCompraContaGerencialResultadoDimensao().stream().noneMatch(recebimentoCompraContaGerencialResultadoDimensao -> recebimentoCompraContaGerencialResultadoDimensao.getResultadoDimensao().getId().equals(recebimentoCompraResultadoDimensao.getResultadoDimensao().getId()))){
					recebimentoCompraContaGerencial.getRecebimentoCompraContaGerencialResultadoDimensao().add(recebimentoCompraResultadoDimensao);
					recebimentoCompra.getRecebimentoCompraResultadoDimensoes().remove(recebimentoCompraResultadoDimensao);
				}
			}
		));
	}
	
	/**
	 * The two definir steps must run before the DTO builders. They take linked dimensions out of
	 * the free lists, so montarDTOResultadoDimensao and montarDTOResultadoDimensaoItens emit only
	 * dimensions not already nested under an account.
	 */
	private void montarDTORateioDimensao(RecebimentoCompra recebimentoCompra) {
		definirModeloRecebimentoCompraContaGerencialResultadoDimensao(recebimentoCompra);
		definirModeloRecebimentoCompraItemContaGerencialResultadoDimensao(recebimentoCompra);
		montarDTOContaGerencial(recebimentoCompra);
		montarDTOContaGerencialItens(recebimentoCompra);
		montarDTOResultadoDimensao(recebimentoCompra);
		montarDTOResultadoDimensaoItens(recebimentoCompra);
	}

	/**
	 * Each header account becomes a MovimentoContaGerencialDTO with its fields merged in and its
	 * dimensions nested. The DTOs are appended to the receipt's list, so any entries already there
	 * stay.
	 */
	private void montarDTOContaGerencial(RecebimentoCompra recebimentoCompra) {		
		recebimentoCompra.getRecebimentoCompraContaGerenciais().forEach(recebimentoCompraContaGerencial -> {
			MovimentoContaGerencialDTO movimentoContaGerencial = new MovimentoContaGerencialDTO();
			merge(recebimentoCompraContaGerencial, movimentoContaGerencial);

			recebimentoCompraContaGerencial.getRecebimentoCompraContaGerencialResultadoDimensao().forEach(contaResultadoDimensao -> {
				MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoParaODTO(contaResultadoDimensao,recebimentoCompra);
				movimentoContaGerencial.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
			});

			recebimentoCompra.getMovimentoContaGerenciais().add(movimentoContaGerencial);
		});
	}

	/**
	 * The free header dimensions left after the move step become top-level DTOs.
	 */
	private void montarDTOResultadoDimensao(RecebimentoCompra recebimentoCompra) {
		recebimentoCompra.getRecebimentoCompraResultadoDimensoes().forEach(resultadoDimensao -> {
			MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoParaODTO(resultadoDimensao,recebimentoCompra);
			recebimentoCompra.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
		});
	}

	/**
	 * Builds one dimension DTO with its fields merged, plus one child DTO per cost centre and one
	 * per distribution rule, in the entity collections' iteration order.
	 */
	private MovimentoResultadoDimensaoDTO copiarCentroResultadoDistribuicaoParaODTO(
			RecebimentoCompraResultadoDimensao resultadoDimensao, 
			RecebimentoCompra recebimentoCompra) {
		
		MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = new MovimentoResultadoDimensaoDTO();
		merge(resultadoDimensao, movimentoResultadoDimensao);
		
		resultadoDimensao.getRecebimentoCompraResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
			MovimentoResultadoDimensaoCentroResultadoDTO movimentoResultadoDimensaoCentroResultado = new MovimentoResultadoDimensaoCentroResultadoDTO();
			merge(resultadoDimensaoCentroResultado, movimentoResultadoDimensaoCentroResultado);
			movimentoResultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().add(movimentoResultadoDimensaoCentroResultado);
		});

		resultadoDimensao.getRecebimentoCompraResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
			MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO movimentoResultadoDimensaoResultadoDistribuicao = new MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO();
			merge(resultadoDimensaoDistribuicao, movimentoResultadoDimensaoResultadoDistribuicao);
			movimentoResultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().add(movimentoResultadoDimensaoResultadoDistribuicao);
		});
		
		return movimentoResultadoDimensao;
	}

	/**
	 * Item-level counterpart of montarDTOContaGerencial; each DTO is added to the list of the item
	 * that owns the account.
	 */
	private void montarDTOContaGerencialItens(RecebimentoCompra recebimentoCompra) {
		recebimentoCompra.getRecebimentoCompraItens().forEach(recebimentoCompraItem -> recebimentoCompraItem.getRecebimentoCompraItemContaGerenciais().forEach(recebimentoCompraContaGerencial -> {
			MovimentoContaGerencialDTO movimentoContaGerencial = new MovimentoContaGerencialDTO();
			merge(recebimentoCompraContaGerencial, movimentoContaGerencial);

			recebimentoCompraContaGerencial.getRecebimentoCompraItemContaGerencialResultadoDimensoes().forEach(contaResultadoDimensao -> {
				MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoItemParaODTO(contaResultadoDimensao,recebimentoCompraItem);
				movimentoContaGerencial.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
			});

			recebimentoCompraItem.getMovimentoContaGerenciais().add(movimentoContaGerencial);
		}));
	}

	/**
	 * Dimensions still in an item's own list after the move step become that item's free DTOs.
	 */
	private void montarDTOResultadoDimensaoItens(RecebimentoCompra recebimentoCompra) {
		recebimentoCompra.getRecebimentoCompraItens().forEach(recebimentoCompraItem -> {
			recebimentoCompraItem.getRecebimentoCompraItemResultadoDimensoes().forEach(resultadoDimensao -> {
				MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = copiarCentroResultadoDistribuicaoItemParaODTO(resultadoDimensao,recebimentoCompraItem);
				recebimentoCompraItem.getMovimentoResultadoDimensoes().add(movimentoResultadoDimensao);
			});
		});
	}

	/**
	 * Item counterpart of copiarCentroResultadoDistribuicaoParaODTO, reading the item-side child
	 * collections.
	 */
	private MovimentoResultadoDimensaoDTO copiarCentroResultadoDistribuicaoItemParaODTO(
			RecebimentoCompraItemResultadoDimensao resultadoDimensao, 
			RecebimentoCompraItem recebimentoCompraItem) {
		
		MovimentoResultadoDimensaoDTO movimentoResultadoDimensao = new MovimentoResultadoDimensaoDTO();
		merge(resultadoDimensao, movimentoResultadoDimensao);
		
		resultadoDimensao.getRecebimentoCompraItemResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
			MovimentoResultadoDimensaoCentroResultadoDTO movimentoResultadoDimensaoCentroResultado = new MovimentoResultadoDimensaoCentroResultadoDTO();
			merge(resultadoDimensaoCentroResultado, movimentoResultadoDimensaoCentroResultado);
			movimentoResultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().add(movimentoResultadoDimensaoCentroResultado);
		});

		resultadoDimensao.getRecebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
			MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO movimentoResultadoDimensaoResultadoDistribuicao = new MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO();
			merge(resultadoDimensaoDistribuicao, movimentoResultadoDimensaoResultadoDistribuicao);
			movimentoResultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().add(movimentoResultadoDimensaoResultadoDistribuicao);
		});
		
		return movimentoResultadoDimensao;
	}

	/**
	 * Reverses the load-time conversion. Every DTO in the header and item movimento lists becomes
	 * a new entity with back-references set on both sides, appended to the entity collections.
	 * inserir and atualizar call this first so the definir methods find these entities. Calling it
	 * twice on the same record appends a second set.
	 */
	public void carregarRateioDimensaoDoDTO(RecebimentoCompra recebimentoCompra) {
		carregarContaGerencialDoDTO(recebimentoCompra);
		carregarContaGerencialItensDoDTO(recebimentoCompra);
		carregarResultadoDimensaoDoDTO(recebimentoCompra);
		carregarResultadoDimensaoItensDoDTO(recebimentoCompra);
	}

	/**
	 * Nested dimensions get the receipt, not the account, as their owner; the definir method for
	 * header accounts later adds them to the receipt's dimension list as well.
	 */
	private void carregarContaGerencialDoDTO(RecebimentoCompra recebimentoCompra) {
		recebimentoCompra.getMovimentoContaGerenciais().forEach(movimentoContaGerencial -> {
			RecebimentoCompraContaGerencial recebimentoCompraContaGerencial = new RecebimentoCompraContaGerencial();
			merge(movimentoContaGerencial, recebimentoCompraContaGerencial);

			movimentoContaGerencial.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
				RecebimentoCompraResultadoDimensao recebimentoCompraResultadoDimensao = new RecebimentoCompraResultadoDimensao();
				merge(resultadoDimensao, recebimentoCompraResultadoDimensao);
				
				copiarResultadoDimensaoCentroResultadoDoDTO(recebimentoCompraResultadoDimensao,resultadoDimensao);
				copiarResultadoDimensaoResultadoDistribuicaoDoDTO(recebimentoCompraResultadoDimensao,resultadoDimensao);
				
				recebimentoCompraResultadoDimensao.setRecebimentoCompra(recebimentoCompra);
				recebimentoCompraContaGerencial.getRecebimentoCompraContaGerencialResultadoDimensao().add(recebimentoCompraResultadoDimensao);
			});

			recebimentoCompra.getRecebimentoCompraContaGerenciais().add(recebimentoCompraContaGerencial);
			recebimentoCompraContaGerencial.setRecebimentoCompra(recebimentoCompra);
		});
	}

	/**
	 * Free header dimension DTOs go straight into the receipt's dimension list, with the receipt
	 * as owner.
	 */
	private void carregarResultadoDimensaoDoDTO(RecebimentoCompra recebimentoCompra) {
		recebimentoCompra.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
			RecebimentoCompraResultadoDimensao recebimentoCompraResultadoDimensao = new RecebimentoCompraResultadoDimensao();
			merge(resultadoDimensao, recebimentoCompraResultadoDimensao);

			copiarResultadoDimensaoCentroResultadoDoDTO(recebimentoCompraResultadoDimensao,resultadoDimensao);
			copiarResultadoDimensaoResultadoDistribuicaoDoDTO(recebimentoCompraResultadoDimensao,resultadoDimensao);
			
			recebimentoCompraResultadoDimensao.setRecebimentoCompra(recebimentoCompra);
			recebimentoCompra.getRecebimentoCompraResultadoDimensoes().add(recebimentoCompraResultadoDimensao);
		});
	}

	/**
	 * Item-level counterpart: each item's account DTOs become RecebimentoCompraItemContaGerencial
	 * entities whose dimensions are owned by that item.
	 */
	private void carregarContaGerencialItensDoDTO(RecebimentoCompra recebimentoCompra) {
		recebimentoCompra.getRecebimentoCompraItens().forEach(recebimentoCompraItem -> recebimentoCompraItem.getMovimentoContaGerenciais().forEach(movimentoContaGerencial -> {
			RecebimentoCompraItemContaGerencial recebimentoCompraItemContaGerencial= new RecebimentoCompraItemContaGerencial();
			merge(movimentoContaGerencial, recebimentoCompraItemContaGerencial);

			movimentoContaGerencial.getMovimentoResultadoDimensoes().forEach(movimentoResultadoDimensao -> {
				RecebimentoCompraItemResultadoDimensao recebimentoCompraItemResultadoDimensao = new RecebimentoCompraItemResultadoDimensao();
				merge(movimentoResultadoDimensao, recebimentoCompraItemResultadoDimensao);
				
				copiarResultadoDimensaoCentroResultaItemDoDTO(recebimentoCompraItemResultadoDimensao,movimentoResultadoDimensao);
				copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(recebimentoCompraItemResultadoDimensao,movimentoResultadoDimensao);

				recebimentoCompraItemResultadoDimensao.setRecebimentoCompraItem(recebimentoCompraItem);
				recebimentoCompraItemContaGerencial.getRecebimentoCompraItemContaGerencialResultadoDimensoes().add(recebimentoCompraItemResultadoDimensao);
			});

			recebimentoCompraItemContaGerencial.setRecebimentoCompraItem(recebimentoCompraItem);
			recebimentoCompraItem.getRecebimentoCompraItemContaGerenciais().add(recebimentoCompraItemContaGerencial);
		}));
	}

	/**
	 * Free item dimension DTOs are added to that item's own dimension list.
	 */
	private void carregarResultadoDimensaoItensDoDTO(RecebimentoCompra recebimentoCompra) {
		recebimentoCompra.getRecebimentoCompraItens().forEach(recebimentoCompraItem -> {
			recebimentoCompraItem.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
				RecebimentoCompraItemResultadoDimensao recebimentoCompraItemResultadoDimensao = new RecebimentoCompraItemResultadoDimensao();
				merge(resultadoDimensao, recebimentoCompraItemResultadoDimensao);
				
				copiarResultadoDimensaoCentroResultaItemDoDTO(recebimentoCompraItemResultadoDimensao,resultadoDimensao);
				copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(recebimentoCompraItemResultadoDimensao,resultadoDimensao);

				recebimentoCompraItemResultadoDimensao.setRecebimentoCompraItem(recebimentoCompraItem);
				recebimentoCompraItem.getRecebimentoCompraItemResultadoDimensoes().add(recebimentoCompraItemResultadoDimensao);
			});
		});
	}

	/**
	 * Each cost-centre DTO becomes a child entity that points back at the given dimension and is
	 * added to the dimension's list.
	 */
	private void copiarResultadoDimensaoCentroResultadoDoDTO(
			RecebimentoCompraResultadoDimensao recebimentoCompraResultadoDimensao,
			MovimentoResultadoDimensaoDTO resultadoDimensao) {
		resultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
			RecebimentoCompraResultadoDimensaoCentroResultado recebimentoCompraResultadoDimensaoCentroResultado = new RecebimentoCompraResultadoDimensaoCentroResultado();
			merge(resultadoDimensaoCentroResultado, recebimentoCompraResultadoDimensaoCentroResultado);	
			recebimentoCompraResultadoDimensaoCentroResultado.setRecebimentoCompraResultadoDimensao(recebimentoCompraResultadoDimensao);
			recebimentoCompraResultadoDimensao.getRecebimentoCompraResultadoDimensaoCentroResultados().add(recebimentoCompraResultadoDimensaoCentroResultado);
		});
	}

	/**
	 * Each distribution-rule DTO becomes a child entity linked both ways to the given dimension.
	 */
	private void copiarResultadoDimensaoResultadoDistribuicaoDoDTO(
			RecebimentoCompraResultadoDimensao recebimentoCompraResultadoDimensao,
			MovimentoResultadoDimensaoDTO resultadoDimensao) {
		resultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
			RecebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra recebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra = new RecebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra();
			merge(resultadoDimensaoDistribuicao, recebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra);
			recebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra.setRecebimentoCompraResultadoDimensao(recebimentoCompraResultadoDimensao);
			recebimentoCompraResultadoDimensao.getRecebimentoCompraResultadoDimensaoResultadoDistribuicaoRegras().add(recebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra);
		});
	}

	/**
	 * Item-side version of copiarResultadoDimensaoCentroResultadoDoDTO.
	 */
	private void copiarResultadoDimensaoCentroResultaItemDoDTO(
			RecebimentoCompraItemResultadoDimensao recebimentoCompraItemResultadoDimensao,
			MovimentoResultadoDimensaoDTO resultadoDimensao) {
		resultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().forEach(resultadoDimensaoCentroResultado -> {
			RecebimentoCompraItemResultadoDimensaoCentroResultado recebimentoCompraItemResultadoDimensaoCentroResultado = new RecebimentoCompraItemResultadoDimensaoCentroResultado();
			merge(resultadoDimensaoCentroResultado, recebimentoCompraItemResultadoDimensaoCentroResultado);
			recebimentoCompraItemResultadoDimensaoCentroResultado.setRecebimentoCompraItemResultadoDimensao(recebimentoCompraItemResultadoDimensao);
			recebimentoCompraItemResultadoDimensao.getRecebimentoCompraItemResultadoDimensaoCentroResultados().add(recebimentoCompraItemResultadoDimensaoCentroResultado);
		});
	}

	/**
	 * Item-side version of copiarResultadoDimensaoResultadoDistribuicaoDoDTO.
	 */
	private void copiarResultadoDimensaoResultadoDistribuicaoItemDoDTO(
			RecebimentoCompraItemResultadoDimensao recebimentoCompraItemResultadoDimensao,
			MovimentoResultadoDimensaoDTO resultadoDimensao) {
		resultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().forEach(resultadoDimensaoDistribuicao -> {
			RecebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra recebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra = new RecebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra();
			merge(resultadoDimensaoDistribuicao, recebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra);
			recebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra.setRecebimentoCompraItemResultadoDimensao(recebimentoCompraItemResultadoDimensao);
			recebimentoCompraItemResultadoDimensao.getRecebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegras().add(recebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra);
		});
	}
	
	/**
	 * Prepares item accounts for saving. Each account is collected into the returned list, and
	 * each of its dimensions is also added to the item's own dimension list with the item as
	 * owner. For every cost centre and distribution rule of those dimensions, a link row on the
	 * account is found or created and given that child's percentual and valor. Finally the item's
	 * account list is emptied, so the accounts are saved later through their own repository rather
	 * than with the item.
	 */
	private List<RecebimentoCompraItemContaGerencial> definirRecebimentoCompraItemContaGerencialResultadoDimensaoDistribuicao(RecebimentoCompra recebimentoCompra){
		List<RecebimentoCompraItemContaGerencial> recebimentoCompraItemContaGerencialLista = new ArrayList<>();		
		recebimentoCompra.getRecebimentoCompraItens().forEach(recebimentoCompraItem -> {
			recebimentoCompraItem.getRecebimentoCompraItemContaGerenciais().forEach(recebimentoCompraItemContaGerencial -> {
			recebimentoCompraItemContaGerencialLista.add(recebimentoCompraItemContaGerencial);
			recebimentoCompraItemContaGerencial.getRecebimentoCompraItemContaGerencialResultadoDimensoes().forEach(recebimentoCompraItemResultadoDimensao -> {
				recebimentoCompraItem.getRecebimentoCompraItemResultadoDimensoes().add(recebimentoCompraItemResultadoDimensao);
				recebimentoCompraItemResultadoDimensao.setRecebimentoCompraItem(recebimentoCompraItem);
				//CentroResultado
				recebimentoCompraItemResultadoDimensao.getRecebimentoCompraItemResultadoDimensaoCentroResultados().forEach(recebimentoCompraItemResultadoDimensaoCentroResultado -> {
					// A link is reused when it has the same account id and cost-centre id. Two
					// dimensions of one account that name the same cost centre therefore share one
					// link, which ends with the values of the dimension processed last. If A gives
					// 40 and then B gives 60 for centre 7, the link keeps 60 and points at B's
					// entry.
					RecebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultado recebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultado = recebimentoCompraItemContaGerencial.getRecebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultados().stream()
							.filter(p-> p.getRecebimentoCompraItemContaGerencial().getContaGerencial().getId().equals(recebimentoCompraItemContaGerencial.getContaGerencial().getId()) && p.getRecebimentoCompraItemResultadoDimensaoCentroResultado().getCentroResultado().getId().equals(recebimentoCompraItemResultadoDimensaoCentroResultado.getCentroResultado().getId()))
						.findFirst()
						.orElse(null);
					if(isNull(recebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultado)) {
						recebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultado = new RecebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultado();
						recebimentoCompraItemContaGerencial.getRecebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultados().add(recebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultado);
					}
					recebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultado.setRecebimentoCompraItemContaGerencial(recebimentoCompraItemContaGerencial);
					recebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultado.setRecebimentoCompraItemResultadoDimensaoCentroResultado(recebimentoCompraItemResultadoDimensaoCentroResultado);
					recebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultado.setPercentual(recebimentoCompraItemResultadoDimensaoCentroResultado.getPercentual());
					recebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultado.setValor(recebimentoCompraItemResultadoDimensaoCentroResultado.getValor());
				});
				//ResultadoDistribuicao
				recebimentoCompraItemResultadoDimensao.getRecebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegras().forEach(recebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra -> {
					// Distribution-rule links match on account id, dimension id and rule id, so
					// the same rule under two dimensions yields two link rows.
					RecebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegra recebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegra = recebimentoCompraItemContaGerencial.getRecebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegras().stream()
							.filter(p-> p.getRecebimentoCompraItemContaGerencial().getContaGerencial().getId().equals(recebimentoCompraItemContaGerencial.getContaGerencial().getId()) 
										&& p.getRecebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra().getRecebimentoCompraItemResultadoDimensao().getResultadoDimensao().getId().equals(recebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra.getRecebimentoCompraItemResultadoDimensao().getResultadoDimensao().getId())
										&& p.getRecebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra().getResultadoDistribuicaoRegra().getId().equals(recebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra.getResultadoDistribuicaoRegra().getId())
							)
						.findFirst()
						.orElse(null);
					if(isNull(recebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegra)) {
						recebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegra = new RecebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegra();
						recebimentoCompraItemContaGerencial.getRecebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegras().add(recebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegra);
					}
					recebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegra.setRecebimentoCompraItemContaGerencial(recebimentoCompraItemContaGerencial);
					recebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegra.setRecebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra(recebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra);
					recebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegra.setPercentual(BigDecimal.valueOf(recebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra.getPercentual()));
					recebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegra.setValor(BigDecimal.valueOf(recebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra.getValor()));
				});		
			});
		});
			// The collected list holds the accounts of every item processed so far, so this
			// removes all of the current item's accounts from its list. The entities remain in the
			// returned list.
			recebimentoCompraItem.getRecebimentoCompraItemContaGerenciais().removeAll(recebimentoCompraItemContaGerencialLista);
		});
		return recebimentoCompraItemContaGerencialLista;			
	}
	
	/**
	 * Inserts each detached item account in list order and returns the same list.
	 */
	private List<RecebimentoCompraItemContaGerencial> inserirRecebimentoCompraItemContaGerencial (List<RecebimentoCompraItemContaGerencial> recebimentoCompraItemContaGerencialLista){
		recebimentoCompraItemContaGerencialLista.forEach(recebimentoCompraItemContaGerencial -> {
			RecebimentoCompraItemContaGerencial gerencial =  recebimentoCompraItemContaGerencialRepositorio.inserir(recebimentoCompraItemContaGerencial);
		});
		return recebimentoCompraItemContaGerencialLista;
	}
	
	/**
	 * Header counterpart. Accounts are collected, their dimensions are added to the receipt's
	 * dimension list, and link rows are found or created by the same keys as in the item version.
	 * The receipt's account list is emptied once after the loop.
	 */
	private List<RecebimentoCompraContaGerencial> definirRecebimentoCompraContaGerencialResultadoDimensaoDistribuicao(RecebimentoCompra recebimentoCompra){
		List<RecebimentoCompraContaGerencial> recebimentoCompraContaGerencialLista = new ArrayList<>();
		recebimentoCompra.getRecebimentoCompraContaGerenciais().forEach(recebimentoCompraContaGerencial -> {
			recebimentoCompraContaGerencialLista.add(recebimentoCompraContaGerencial);
			recebimentoCompraContaGerencial.getRecebimentoCompraContaGerencialResultadoDimensao().forEach(recebimentoCompraContaGerencialResultadoDimensao -> {
				recebimentoCompra.getRecebimentoCompraResultadoDimensoes().add(recebimentoCompraContaGerencialResultadoDimensao);
				recebimentoCompraContaGerencialResultadoDimensao.setRecebimentoCompra(recebimentoCompra);
				//CentroResultado
				recebimentoCompraContaGerencialResultadoDimensao.getRecebimentoCompraResultadoDimensaoCentroResultados().forEach(recebimentoCompraResultadoDimensaoCentroResultado -> {
					// Same reuse rule as the item version: one link per account id and cost-centre
					// id, overwritten by the last matching dimension.
					RecebimentoCompraContaGerencialRecebimentoCompraCentroResultado recebimentoCompraContaGerencialRecebimentoCompraCentroResultado = recebimentoCompraContaGerencial.getRecebimentoCompraContaGerencialRecebimentoCompraCentroResultados().stream()
							.filter(p-> p.getRecebimentoCompraContaGerencial().getContaGerencial().getId().equals(recebimentoCompraContaGerencial.getContaGerencial().getId()) && p.getRecebimentoCompraResultadoDimensaoCentroResultado().getCentroResultado().getId().equals(recebimentoCompraResultadoDimensaoCentroResultado.getCentroResultado().getId()))
						.findFirst()
						.orElse(null);
					if(isNull(recebimentoCompraContaGerencialRecebimentoCompraCentroResultado)) {
						recebimentoCompraContaGerencialRecebimentoCompraCentroResultado = new RecebimentoCompraContaGerencialRecebimentoCompraCentroResultado();
						recebimentoCompraContaGerencial.getRecebimentoCompraContaGerencialRecebimentoCompraCentroResultados().add(recebimentoCompraContaGerencialRecebimentoCompraCentroResultado);
					}
					recebimentoCompraContaGerencialRecebimentoCompraCentroResultado.setRecebimentoCompraContaGerencial(recebimentoCompraContaGerencial);
					recebimentoCompraContaGerencialRecebimentoCompraCentroResultado.setRecebimentoCompraResultadoDimensaoCentroResultado(recebimentoCompraResultadoDimensaoCentroResultado);
					recebimentoCompraContaGerencialRecebimentoCompraCentroResultado.setPercentual(recebimentoCompraResultadoDimensaoCentroResultado.getPercentual());
					recebimentoCompraContaGerencialRecebimentoCompraCentroResultado.setValor(recebimentoCompraResultadoDimensaoCentroResultado.getValor());
				});
				
				//ResultadoDistribuicao
				recebimentoCompraContaGerencialResultadoDimensao.getRecebimentoCompraResultadoDimensaoResultadoDistribuicaoRegras().forEach(recebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra -> {
					RecebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegra recebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegra = recebimentoCompraContaGerencial.getRecebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegras().stream()
							.filter(p-> p.getRecebimentoCompraContaGerencial().getContaGerencial().getId().equals(recebimentoCompraContaGerencial.getContaGerencial().getId()) 
											&& p.getRecebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra().getRecebimentoCompraResultadoDimensao().getResultadoDimensao().getId().equals(recebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra.getRecebimentoCompraResultadoDimensao().getResultadoDimensao().getId())
											&& p.getRecebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra().getResultadoDistribuicaoRegra().getId().equals(recebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra.getResultadoDistribuicaoRegra().getId())
							)
						.findFirst()
						.orElse(null);
					if(isNull(recebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegra)) {
						recebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegra = new RecebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegra();
						recebimentoCompraContaGerencial.getRecebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegras().add(recebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegra);
					}
					recebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegra.setRecebimentoCompraContaGerencial(recebimentoCompraContaGerencial);
					recebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegra.setRecebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra(recebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra);
					recebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegra.setPercentual(BigDecimal.valueOf(recebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra.getPercentual()));
					recebimentoCompraContaGerencialRecebimentoCompraResultadoDistribuicaoRegra.setValor(BigDecimal.valueOf(recebimentoCompraResultadoDimensaoResultadoDistribuicaoRegra.getValor()));
				});
			});
		});
		// After this the account entities are held by the returned list until
		// inserirRecebimentoCompraContaGerencial saves them.
		recebimentoCompra.getRecebimentoCompraContaGerenciais().removeAll(recebimentoCompraContaGerencialLista);
		return recebimentoCompraContaGerencialLista;
	}
	
	/**
	 * Inserts each detached header account in list order; inserir and atualizar call this after
	 * the receipt is saved.
	 */
	private List<RecebimentoCompraContaGerencial> inserirRecebimentoCompraContaGerencial (List<RecebimentoCompraContaGerencial> recebimentoCompraContaGerencialLista){
		recebimentoCompraContaGerencialLista.forEach(recebimentoCompraContaGerencial -> {
			RecebimentoCompraContaGerencial gerencial =  recebimentoCompraContaGerencialRepositorio.inserir(recebimentoCompraContaGerencial);
		});
		return recebimentoCompraContaGerencialLista;
	}

	/**
	 * Wraps the receipt in a RecebimentoCompraCentroResultado with the given status and nature for
	 * the cost-centre service; autorizar and fechar pass PENDENTE and DEBITO.
	 */
	private void inserirCentroResultadoMovimento(RecebimentoCompra recebimentoCompra, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
		this.centroResultadoMovimentoServico.movimentarCentroResultado(new RecebimentoCompraCentroResultado(recebimentoCompra, statusMovimento, natureza));
	}
	
	/**
	 * Same as the cost-centre case, using a RecebimentoCompraPlanoContaGerencial for the
	 * managerial-account service.
	 */
	private void inserirPlanoContaGerencialMovimento(RecebimentoCompra recebimentoCompra, StatusMovimentoEnum statusMovimento,TituloNaturezaEnum natureza) {
		this.planoContaGerencialMovimentoServico.movimentarPlanoContaGerencial(new RecebimentoCompraPlanoContaGerencial(recebimentoCompra, statusMovimento, natureza));
	}
	
	/**
	 * For each item, the cost-centre percentages and the managerial-account percentages are summed
	 * separately. A sum above 100 throws, while a sum of exactly 100 or less passes. For example,
	 * 60 and 40.5 give 100.5 and fail, and 60 and 40 pass. The limit applies per item, not across
	 * the receipt.
	 */
	private void verificaSomaPorcentagemMenorCemPorcento(RecebimentoCompra recebimentoCompra) {		
			
		for (RecebimentoCompraItem item : recebimentoCompra.getRecebimentoCompraItens()) {
			
			Double centroResultadoSomatorio = 0.0;									
			for(CentroResultadoMovimento itemCentro: item.getCentroResultadoMovimentacoes()) {  
				centroResultadoSomatorio=centroResultadoSomatorio+itemCentro.getPercentual();
			}
			if(centroResultadoSomatorio> 100.0) {
				throw new ValidacaoException("Não é possível que o somatorio do rateio no plano de contas seja maior que 100% ");
			}
			
			Double planoContaSomatorio = 0.0;
			for(ContaGerencialMovimento itemPlano: item.getPlanoContaGerencialMovimentacoes()) {  
				planoContaSomatorio=planoContaSomatorio+itemPlano.getPercentual();
			}
			if(planoContaSomatorio> 100.0) {
				throw new ValidacaoException("Não é possível que o somatorio do rateio no plano de contas seja maior que 100% ");
			}			
		}
	}
	
	@Transactional
	public RecebimentoCompraDTO salvar(RecebimentoCompra recebimentoCompra) {
		return inserir(recebimentoCompra);
	}
	
	@Transactional
	public RecebimentoCompraDTO alterar(Long id, RecebimentoCompra recebimentoCompra) {
		return atualizar(id, recebimentoCompra);
	}
	
	@Transactional
	public RecebimentoCompraDTO salvarEmAberto(RecebimentoCompra recebimentoCompra) {
		recebimentoCompra.setSituacao(SituacaoEnum.ABERTO.getValue());
		return nonNull(recebimentoCompra.getId()) ?
				atualizar(recebimentoCompra.getId(), recebimentoCompra) : inserir(recebimentoCompra);
	}
	
	@Transactional
	public RecebimentoCompraDTO salvarEAutorizar(RecebimentoCompra recebimentoCompra) {
		if (isNull(recebimentoCompra.getId())) {
			inserir(recebimentoCompra);
		} else {
			atualizar(recebimentoCompra.getId(), recebimentoCompra);
			recebimentoCompra = super.buscarPorId(recebimentoCompra.getId());
		}
		// On update, autorizar receives the stored record that atualizar saved, reloaded by id.
		return autorizar(recebimentoCompra);
	}
	
	@Transactional
	public RecebimentoCompraDTO autorizar(RecebimentoCompra recebimentoCompra) {
		super.verificaAutorizacao(recebimentoCompra);		
		recebimentoCompra.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
		repositorio.atualizar(recebimentoCompra);
		inserirPlanoContaGerencialMovimento(recebimentoCompra, StatusMovimentoEnum.PENDENTE,TituloNaturezaEnum.DEBITO);
		inserirCentroResultadoMovimento(recebimentoCompra, StatusMovimentoEnum.PENDENTE,TituloNaturezaEnum.DEBITO);
		produtoEstoqueMovimentoServico.movimentarEstoque(new RecebimentoCompraMovimentoEstoque(recebimentoCompra).adicionarMovimentoEstoque());
		fecharDocumentoDeOrigem(recebimentoCompra);
		return montarDTO(recebimentoCompra);
	}
	
	@Transactional
	public RecebimentoCompraDTO desautorizar(RecebimentoCompra recebimentoCompra) {
		super.verificaDesautorizacao(recebimentoCompra);		
		recebimentoCompra.setSituacao(SituacaoEnum.ABERTO.getValue());
		repositorio.atualizar(recebimentoCompra);
		produtoEstoqueMovimentoServico.movimentarEstoque(new RecebimentoCompraMovimentoEstoque(recebimentoCompra).desfazerMovimentoEstoque());
		return montarDTO(recebimentoCompra);
	}
	
	@Transactional
	public List<RecebimentoCompraDTO> autorizar(List<RecebimentoCompra> recebimentosDeCompra) {
		List<RecebimentoCompra> lista = repositorio.listar(recebimentosDeCompra);
		lista.forEach(this::autorizar);
		return lista.stream().map(this::montarDTO).collect(Collectors.toList());
	}
	
	@Transactional
	public List<RecebimentoCompraDTO> desautorizar(List<RecebimentoCompra> recebimentosDeCompra) {
		List<RecebimentoCompra> lista = repositorio.listar(recebimentosDeCompra);
		lista.forEach(this::desautorizar);
		return lista.stream().map(this::montarDTO).collect(Collectors.toList());
	}
	
	@Transactional
	public RecebimentoCompraDTO fechar(RecebimentoCompra recebimentoCompra) {
		RecebimentoCompra _recebimentoCompra = buscarPorId(recebimentoCompra.getId());
		super.verificaFechamento(_recebimentoCompra);
		_recebimentoCompra.setEdicao(DataHoraUtilitario.dataUTC());
		_recebimentoCompra.setSituacao(SituacaoEnum.FECHADO.getValue());
		inserirPlanoContaGerencialMovimento(_recebimentoCompra, StatusMovimentoEnum.PENDENTE,TituloNaturezaEnum.DEBITO);
		inserirCentroResultadoMovimento(_recebimentoCompra, StatusMovimentoEnum.PENDENTE,TituloNaturezaEnum.DEBITO);		
		return montarDTO(repositorio.atualizar(_recebimentoCompra));				
	}	
	
	@Transactional
	public List<RecebimentoCompraDTO> fechar(List<RecebimentoCompra> recebimentosDeCompra) {
		List<RecebimentoCompraDTO> lista = new ArrayList<>();
		recebimentosDeCompra.forEach(r-> lista.add(fechar(r)));
		return lista;
	}	
	
	@Transactional
	public RecebimentoCompra reabriar(RecebimentoCompra recebimentoCompra) {
		super.verificaCancelamento(recebimentoCompra);
		recebimentoCompra.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
		repositorio.atualizar(recebimentoCompra);
		return recebimentoCompra;
	}
	
	@Transactional
	public RecebimentoCompraDTO cancelar(RecebimentoCompra recebimentoCompra) {
		RecebimentoCompra _recebimentoCompra = buscarPorId(recebimentoCompra.getId());
		super.verificaCancelamento(_recebimentoCompra);
		validaDocumentoDestino(_recebimentoCompra);
		_recebimentoCompra.setEdicao(DataHoraUtilitario.dataUTC());
		_recebimentoCompra.setSituacao(SituacaoEnum.CANCELADO.getValue());
		repositorio.atualizar(_recebimentoCompra);
		produtoEstoqueMovimentoServico.movimentarEstoque(new RecebimentoCompraMovimentoEstoque(_recebimentoCompra).desfazerMovimentoEstoque());
		reabrirDocumentoDeOrigem(_recebimentoCompra);
		return montarDTO(_recebimentoCompra);		
	}
	
	@Transactional
	public List<RecebimentoCompraDTO> cancelar(List<RecebimentoCompra> recebimentosDeCompra) {
		List<RecebimentoCompraDTO> lista = new ArrayList<>();
		recebimentosDeCompra.forEach(r-> lista.add(cancelar(r)));
		return lista;
	}
	
	/**
	 * Runs before inserirUsuarioDepositoEEstabelecimentoNoRecebimentoCompra in both inserir and
	 * atualizar, because that method reads the header establishment's id.
	 */
	private void validarEstabelecimento(RecebimentoCompra recebimentoCompra) {
		if(isNull(recebimentoCompra.getEstabelecimento())) {
			throw new ValidacaoException("Estabelecimento não informado!");
		}
		
	}
	
	/**
	 * Acts only when an origin id is set and the origin type is non-zero. The order must be
	 * AUTORIZADO: it is stamped with this receipt's id, uuid, code and entity type as destination
	 * and then closed. An order in another situacao, or one the lookup does not return, is left
	 * unchanged.
	 */
	private void fecharDocumentoDeOrigem(RecebimentoCompra recebimentoCompra) {
		if(nonNull(recebimentoCompra.getDocumentoOrigemId()) && recebimentoCompra.getDocumentoOrigemTipo() != 0) {
			PedidoCompra pedidoCompra = pedidoCompraServico.buscarPorId(recebimentoCompra.getDocumentoOrigemId());
			if(nonNull(pedidoCompra) && 
					pedidoCompra.getSituacao() == SituacaoEnum.AUTORIZADO.getValue()) {
				pedidoCompra.setDocumentoDestinoId(recebimentoCompra.getId());
				pedidoCompra.setDocumentoDestinoUuid(recebimentoCompra.getUuid());
				pedidoCompra.setDocumentoDestinoCodigo(recebimentoCompra.getCodigo());
				pedidoCompra.setDocumentoDestinoTipo(EntidadeEnum.RECEBIMENTO_COMPRA.getValue());
				pedidoCompraServico.fechar(pedidoCompra);
			}
		}		
	}
	
	/**
	 * Mirror of fecharDocumentoDeOrigem on cancel: an origin order found in FECHADO is reopened
	 * through PedidoCompraServico, and the destination fields stamped on close are not cleared
	 * here.
	 */
	private void reabrirDocumentoDeOrigem(RecebimentoCompra recebimentoCompra) {
		if(nonNull(recebimentoCompra.getDocumentoOrigemId()) && recebimentoCompra.getDocumentoOrigemTipo() != 0) {
			PedidoCompra pedidoCompra = pedidoCompraServico.buscarPorId(recebimentoCompra.getDocumentoOrigemId());
			if(nonNull(pedidoCompra) && pedidoCompra.getSituacao() == SituacaoEnum.FECHADO.getValue()) {
				pedidoCompraServico.reabriar(pedidoCompra);
			}
		}
	}
	
	/**
	 * Runs only when both destination id and type are set. The id is looked up as an inbound
	 * invoice, and a code found blocks the cancel with an AplicacaoException naming that invoice.
	 * A null code lets the cancel continue.
	 */
	private void validaDocumentoDestino(RecebimentoCompra recebimentoCompra) {
		if(nonNull(recebimentoCompra.getDocumentoDestinoId()) && 
			nonNull(recebimentoCompra.getDocumentoDestinoTipo())) {
			String nfeCodigo = nfEntradaRepositorio.buscarCodigoPorId(recebimentoCompra.getDocumentoDestinoId());
			if(nonNull(nfeCodigo)) {
				throw new AplicacaoException(format(
						"Esse documento tem referência com a Nota Fiscal de Entrada de número %s, primeiro cancele a Nota Fiscal de Entrada para cancelar o recebimento.",
						nfeCodigo));
			}
		}
	}
	
	/**
	 * Fills only items and payments whose existeSituacao is false, using the header situacao;
	 * values already present are kept.
	 */
	private RecebimentoCompra inserirSituacao(RecebimentoCompra recebimentoCompra) {
		recebimentoCompra.getRecebimentoCompraItens().forEach(f->{
			if(!f.existeSituacao()) {
				f.setSituacao(recebimentoCompra.getSituacao());
			}
		});
		
		recebimentoCompra.getRecebimentoCompraPagamentos().forEach(f->{
			if(!f.existeSituacao()) {
				f.setSituacao(recebimentoCompra.getSituacao());
			}
		});
		
		return recebimentoCompra;
	}
	
	/**
	 * For items whose product lists units of measure, the first unit flagged as base supplies the
	 * symbol appended to the factor. For example, factor 12 with base symbol UN gives "12 UN", set
	 * on the item and on its produtoUnidadeMedidaFator. A non-empty list with no base unit makes
	 * get() throw NoSuchElementException. Items whose list is null or empty are left as they are.
	 */
	private void montaSiglaFator(List<RecebimentoCompraItem> recebimentoCompraItens) {
		recebimentoCompraItens.forEach(item -> {
			if(nonNull(item.getProduto().getProdutoUnidadeMedidas()) && (!item.getProduto().getProdutoUnidadeMedidas().isEmpty())) {
				UnidadeMedidaDTO unidadeMedida = item.getProduto().getProdutoUnidadeMedidas()
						.stream()
						.filter(ProdutoUnidadeMedidaR::getBase)
						.map(mpf -> new UnidadeMedidaDTO(mpf.getUnidadeMedida().getId(), mpf.getUnidadeMedida().getNome(), mpf.getUnidadeMedida().getSigla(), mpf.getBase()))
						.findFirst().get();
				item.setFatorStr(item.getFator()+" "+unidadeMedida.getSigla());
				item.getProdutoUnidadeMedidaFator().setFatorStr(item.getFator()+" "+unidadeMedida.getSigla());				
			}
		});
		
	}

	@Override
	protected void removeItemExcluidoComIDIgualANulo(RecebimentoCompra recebimentoCompra) {
		if (ListaUtilitario.verificarSeListaEstaValida(recebimentoCompra.getRecebimentoCompraItens())) {
			ListaUtilitario.removerItensExcluidosComIdNulo(recebimentoCompra.getRecebimentoCompraItens());
		}
		
		if (ListaUtilitario.verificarSeListaEstaValida(recebimentoCompra.getRecebimentoCompraPagamentos())) {
			ListaUtilitario.removerItensExcluidosComIdNulo(recebimentoCompra.getRecebimentoCompraPagamentos());
		}
		
		if (ListaUtilitario.verificarSeListaEstaValida(recebimentoCompra.getRecebimentoCompraTransportes())) {
			ListaUtilitario.removerItensExcluidosComIdNulo(recebimentoCompra.getRecebimentoCompraTransportes());
		}
	}
	
}
