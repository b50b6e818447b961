/*
 * Runs a point-of-sale cash session: opening it with starting amounts, reporting its position,
 * adding SANGRIA, SUPRIMENTO and LANCAMENTO entries, and closing it against amounts counted by the
 * operator. Each public operation builds or loads a Sessao with its SessaoValor and
 * SessaoMovimento children and saves it through the inherited repositorio. Opening, closing,
 * SANGRIA and SUPRIMENTO may also post a financial transfer between the chosen origin and
 * destination accounts. Results return as a SessaoDispositivoDTO whose per-payment-method values
 * and grouped movements are derived from the session's movements. When a printer id is given, a
 * receipt is laid out in columns sized from that printer's configuration, and the print return is
 * attached to the reply.
 */
package br.com.norterel.servico.pos.pos;

import br.com.norterel.enumerador.AlinhamentoEnum;
import br.com.norterel.enumerador.FonteEstiloEnum;
import br.com.norterel.enumerador.FonteTamanhoEnum;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.imp.ImpressoraBuilder;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.DoubleUtilitario;
import br.com.norterel.modelo.comum.utilitario.ImpressoraUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.adm.reduzido.TurnoR;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.financeiro.TransferenciaFinanceira;
import br.com.norterel.modelo.erp.financeiro.TransferenciaFinanceiraItemEntrada;
import br.com.norterel.modelo.erp.financeiro.TransferenciaFinanceiraItemSaida;
import br.com.norterel.modelo.erp.financeiro.dto.FormaPagamentoDTO;
import br.com.norterel.modelo.erp.financeiro.dto.TransferenciaFinanceiraDTO;
import br.com.norterel.modelo.erp.financeiro.dto.TransferenciaFinanceiraItemDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.EspecieEnum;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;
import br.com.norterel.modelo.erp.pos.Impressora;
import br.com.norterel.modelo.erp.pos.Sessao;
import br.com.norterel.modelo.erp.pos.SessaoMovimento;
import br.com.norterel.modelo.erp.pos.SessaoValor;
import br.com.norterel.modelo.erp.pos.dto.SessaoDTO;
import br.com.norterel.modelo.erp.pos.dto.SessaoDispositivoDTO;
import br.com.norterel.modelo.erp.pos.dto.SessaoDispositivoMovimentoDTO;
import br.com.norterel.modelo.erp.pos.dto.SessaoDispositivoValorDTO;
import br.com.norterel.modelo.erp.pos.filtro.SessaoFiltro;
import br.com.norterel.modelo.erp.seguranca.Perfil;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.sistema.dto.EntidadeSequenciaAtualDTO;
import br.com.norterel.modelo.erp.sistema.reduzido.EntidadeSequenciaR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;
import br.com.norterel.modelo.pos.pos.dto.NFSaidaItemDTO;
import br.com.norterel.modelo.pos.pos.dto.SessaoAtivaDTO;
import br.com.norterel.modelo.pos.pos.dto.SessaoMovimentoDTO;
import br.com.norterel.modelo.pos.pos.enumerador.CaixaFluxoEnum;
import br.com.norterel.repositorio.erp.adm.EstabelecimentoRepositorio;
import br.com.norterel.repositorio.erp.pos.SessaoMovimentoRepositorio;
import br.com.norterel.repositorio.erp.pos.SessaoRepositorio;
import br.com.norterel.repositorio.erp.venda.NFSaidaRepositorio;
import br.com.norterel.servico.comum.Servico;
import br.com.norterel.servico.erp.financeiro.FormaPagamentoServico;
import br.com.norterel.servico.erp.financeiro.TransferenciaFinanceiraServico;
import br.com.norterel.servico.erp.pos.ImpressoraServico;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.DoubleSummaryStatistics;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.print.PrintException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring creates one shared instance. The inherited repositorio, a SessaoRepositorio, does the
 * session reads and writes. The injected collaborators below handle printers, payment methods,
 * establishment people, financial transfers, invoice items and single-movement updates.
 */
@Service
public class SessaoPOSServico extends Servico<Sessao, SessaoRepositorio> {

	/**
	 * Set from the printer configuration at the start of each print method; 42 holds only until
	 * the first print. A default-scoped Spring service is one shared instance, so all callers
	 * share these fields; the print methods are synchronized so one print keeps its own values.
	 */
	private String linhaPontilhada;
	private int colunas = 42;

	@Autowired
	private ImpressoraServico impressoraServico;
	@Autowired
	private FormaPagamentoServico formaPagamentoServico;
	@Autowired
	private EstabelecimentoRepositorio estabelecimentoRepositorio;
	@Autowired
	private TransferenciaFinanceiraServico transferenciaFinanceiraServico;
	@Autowired
	private NFSaidaRepositorio nfSaidaRepositorio;
	@Autowired
	private SessaoMovimentoRepositorio sessaoMovimentoRepositorio;

	@Override
	public String exportarCsv(Object filtro) {
		// The filter must be a SessaoFiltro or the cast throws ClassCastException. The repository
		// result passes through a raw List cast to SessaoDTO elements before the inherited CSV
		// helper encodes it.
		List<SessaoDTO> lista = (List) repositorio.listarSemPaginacao((SessaoFiltro) filtro);
		return listarParaCsvEhBase64(lista, SessaoDTO.class);
	}

	/**
	 * Read-only lookup of the open session for a device and profile, shaped for the screen of the
	 * requested fluxo. With no open session it returns a DTO holding only the cash payment method,
	 * ready for an opening. Otherwise the values come from valoresDeConferencia with informaValor
	 * false, so every amount is zero and only the list of payment methods matters.
	 */
	@Transactional(readOnly = true)
	public SessaoDispositivoDTO sessaoAtiva(SessaoAtivaDTO sessaAtivaFiltro) {

		if (Objects.isNull(sessaAtivaFiltro)) {
			throw new AplicacaoException("Para recuperar a sessão de caixa deve ser informado o dispositivo, perfil e a ação Abrir/Fechar/Sangria/Suprimento/Lançamento.");
		}
		// Looks up by dispositivoId and perfilId; a null result means that pair has no open
		// session.
		Sessao sessaoAtiva = repositorio.sessaoAtiva(sessaAtivaFiltro.getDispositivoId(), sessaAtivaFiltro.getPerfilId());
		if (Objects.isNull(sessaoAtiva)) {
			// Throws AplicacaoException when no cash-species payment method is registered, so even
			// the empty-session path needs one.
			FormaPagamentoDTO formaPagamento = retornaFormaPagamentoEspecie();
			return new SessaoDispositivoDTO(Collections.singletonList(new SessaoDispositivoValorDTO(new ModeloDTO(formaPagamento.getId(), formaPagamento.getNome()))));
		}
		// For SANGRIA, SUPRIMENTO and LANCAMENTO this list keeps only the cash method. For ABRIR,
		// FECHAR and other fluxos it holds one entry per payment method seen in the movements.
		List<SessaoDispositivoValorDTO> valores = valoresDeConferencia(sessaoAtiva, Boolean.FALSE, CaixaFluxoEnum.fromValue(sessaAtivaFiltro.getFluxo()));
		// True when the session began on an earlier day than today.
		Calendar hoje = Calendar.getInstance();
		// Example: a session started on 31 Dec and checked on 1 Jan of the next year sets fechar
		// through the year test alone. A session started earlier on the same day fails both tests,
		// so fechar is false.
		boolean fechar = sessaoAtiva.getInicio().get(Calendar.YEAR) < hoje.get(Calendar.YEAR)
				|| (sessaoAtiva.getInicio().get(Calendar.YEAR) == hoje.get(Calendar.YEAR) && sessaoAtiva.getInicio().get(Calendar.DAY_OF_YEAR) < hoje.get(Calendar.DAY_OF_YEAR));
		SessaoDispositivoDTO sessao = new SessaoDispositivoDTO(sessaoAtiva.getId(),
				sessaoAtiva.getInicio(),
				fechar,
				new ModeloDTO(sessaoAtiva.getPerfil().getId(), sessaoAtiva.getPerfil().getNome()),
				new ModeloDTO(sessaoAtiva.getEstabelecimento().getId(), sessaoAtiva.getEstabelecimento().getNome()),
				new ModeloDTO(sessaoAtiva.getInicioTurno().getId(), sessaoAtiva.getInicioTurno().getNome()),
				valores, null);
		sessao.setCodigo(sessaoAtiva.getCodigo());
		// Unsigned sum of every movement, the opening amount included; see totalizadorMovimento.
		sessao.setTotalMovimento(totalizadorMovimento(sessaoAtiva));
		if (sessaAtivaFiltro.getFluxo() == CaixaFluxoEnum.ABRIR.getValue() || sessaAtivaFiltro.getFluxo() == CaixaFluxoEnum.FECHAR.getValue()) {
			// The opening amount is filled only for the ABRIR and FECHAR screens. It is found
			// through the ABRIR marker movement.
			sessao.setSaldoInicial(valorAberturaDoCaixa(sessaoAtiva));
		}
		List<SessaoDispositivoMovimentoDTO> movimentacoes = movimentacaoDaSessao(sessaoAtiva);
		if (!movimentacoes.isEmpty()) {
			// Relabels the first grouped movement with the payment method of the first conference
			// value.
			movimentacoes.get(0).setFormaPagamento(sessao.getValores().get(0).getFormaPagamento());
		}
		sessao.setMovimentacoes(movimentacoes);
		// Accounts and currency are cleared last, after every read of them in this method.
		removerPropriedadesNaoMapeada(sessao);
		return sessao;
	}

	/**
	 * Creates and saves a new session from the operator's opening amounts, with one SessaoValor
	 * and one ENTRADA movement per entry. It may then post an opening transfer and print an
	 * ABERTURA receipt. PrintException is checked, and under Spring's default rollback rules only
	 * unchecked exceptions roll back, so a print failure does not undo the insert by itself.
	 */
	@Transactional
	public SessaoDispositivoDTO abrir(SessaoDispositivoDTO sessao) throws PrintException {

		final Sessao novaSessao = new Sessao();
		// codigo takes a UUID-based value from the new entity; a numbered sequence is drawn only
		// for the transfer later.
		novaSessao.setCodigo(novaSessao.codigoUuid());
		novaSessao.setInicio(DataHoraUtilitario.dataUTC());
		// Starts at zero and grows by each entry's valor in the loop, e.g. entries of 100 and 50
		// give 150.
		novaSessao.setTotalMovimento(BigDecimal.ZERO);
		novaSessao.setPerfil(new Perfil(sessao.getPerfil().getId(), sessao.getPerfil().getNome()));
		novaSessao.setEstabelecimento(new EstabelecimentoR(sessao.getEstabelecimento().getId(), sessao.getEstabelecimento().getNome()));
		novaSessao.setInicioTurno(new TurnoR(sessao.getTurno().getId(), sessao.getTurno().getNome()));
		novaSessao.setUsuarioId(new UsuarioR(repositorio.retornaUsuarioLogado().getId()));
		// Each entry needs a non-null valor, since add(null) throws. An empty valores list inserts
		// a session with no values or movements, and the account check below never runs.
		sessao.getValores().forEach(f -> {
			SessaoValor valor = new SessaoValor();
			valor.setSessao(novaSessao);
			valor.setFormaPagamento(new FormaPagamentoR(f.getFormaPagamento().getId(), f.getFormaPagamento().getNome()));
			valor.setValorInicial(f.getValor());
			novaSessao.setTotalMovimento(novaSessao.getTotalMovimento().add(f.getValor()));
			// para a transferencia financeira saber que há um valor
			f.setValorInformado(f.getValor());
			// The same whole-DTO check runs on every iteration. With valorInformado just copied
			// from valor, a positive first amount requires an origin and a destination account
			// that differ.
			validate(sessao);
			SessaoMovimento sessaoMovimento = new SessaoMovimento();
			sessaoMovimento.setNatureza(NaturezaEnum.ENTRADA.getValue());
			sessaoMovimento.setMovimento(DataHoraUtilitario.dataUTC());
			sessaoMovimento.setObservacao(CaixaFluxoEnum.ABRIR.getDescricao());
			sessaoMovimento.setSituacao(SituacaoEnum.FECHADO.getValue());
			sessaoMovimento.setValor(f.getValor());
			sessaoMovimento.setFormaPagamento(valor.getFormaPagamento());
			sessaoMovimento.setConta(Objects.nonNull(sessao.getContaOrigem()) ? new ContaR(sessao.getContaOrigem().getId()) : null);
			// The check comes after building the movement but before any insert, so a null
			// contaOrigem aborts on the first entry with nothing saved.
			if (Objects.isNull(sessaoMovimento.getConta())) {
				throw new AplicacaoException("Não foi possível iniciar a sessão: informe a Conta Origem");
			}
			sessaoMovimento.setSessao(novaSessao);
			// Tipo ABRIR with origin id 0 is the marker that valorAberturaDoCaixa searches for.
			// The same tipo is in ignoreLancamento, so opening amounts are never counted as sales.
			sessaoMovimento.setDocumentoOrigemTipo(CaixaFluxoEnum.ABRIR.getValue());
			sessaoMovimento.setDocumentoOrigemId(0L);
			novaSessao.getSessaoMovimentos().add(sessaoMovimento);
			novaSessao.getSessaoValores().add(valor);
		});
		// The insert comes before the transfer so that the session id and uuid exist when the
		// transfer records the session as its origin document.
		repositorio.inserir(novaSessao);
		sessao.setId(novaSessao.getId());
		sessao.setCodigo(novaSessao.getCodigo());
		sessao.setUuid(novaSessao.getUuid());
		sessao.setData(novaSessao.getInicio());
		sessao.setTotalMovimento(totalizadorMovimento(novaSessao));
		// Must run before removerPropriedadesNaoMapeada, which nulls the accounts and currency
		// this call reads. When a transfer is posted, this call also overwrites saldoInicial with
		// the transfer's valorTotal.
		transferenciaFinanceira(sessao, CaixaFluxoEnum.ABRIR);
		List<SessaoDispositivoMovimentoDTO> movimentacoes = movimentacaoDaSessao(novaSessao);
		if (!movimentacoes.isEmpty()) {
			movimentacoes.get(0).setFormaPagamento(sessao.getValores().get(0).getFormaPagamento());
		}
		sessao.setMovimentacoes(movimentacoes);
		removerPropriedadesNaoMapeada(sessao);

		try {
			// imprimirVenda is false, so the opening receipt skips the per-product section. With
			// no printer id the call does nothing.
			impressaoDoCaixa("ABERTURA", novaSessao, sessao.getImpressora(), false);
		} catch (Exception e) {
			// Any exception, unchecked ones included, becomes a PrintException with a fixed
			// message and no cause.
			throw new PrintException("Erro na impressão.");
		}

		// Only the first print return is copied. The DTO's own impressao list must already exist
		// for add to succeed; otherwise the else branch gives it an empty list.
		if (Objects.nonNull(novaSessao.getImpressao()) && !novaSessao.getImpressao().isEmpty()) {
			sessao.getImpressao().add(novaSessao.getImpressao().get(0));
		} else {
			sessao.setImpressao(new ArrayList<>());
		}
		return sessao;
	}

	/**
	 * Read-only snapshot of a session, open or concluded, printed as a POSICAO receipt with the
	 * per-product section. A concluded session reports the values stored at closing. An open
	 * session reports system sums per payment method, with nothing counted yet.
	 */
	@Transactional(readOnly = true)
	public SessaoDispositivoDTO posicao(Long sessaoId, ModeloDTO impressora) throws PrintException {

		Sessao sessao = repositorio.buscarPorId(sessaoId);
		List<SessaoDispositivoValorDTO> valores;
		// A non-null conclusao means fechar has already stored, per method, valorInicial as the
		// system sum and valorFinal as the counted amount.
		if (Objects.nonNull(sessao.getConclusao())) {
			// The difference is valorFinal minus valorInicial, e.g. a system sum of 200 and a
			// count of 185 give -15. With valorFinal null it is the negated valorInicial, e.g.
			// -200.
			valores = sessao.getSessaoValores().stream()
					.map(m -> new SessaoDispositivoValorDTO(
							m.getValorInicial(),
							m.getValorFinal(),
							Objects.nonNull(m.getValorFinal()) ? m.getValorFinal().subtract(Objects.nonNull(m.getValorInicial()) ? m.getValorInicial() : BigDecimal.ZERO) : BigDecimal.valueOf(m.getValorInicial().doubleValue() * -1),
							new ModeloDTO(m.getFormaPagamento().getId(), m.getFormaPagamento().getNome())))
					.collect(Collectors.toList());
		} else {
			// OUTROS takes the default branch: signed per-method sums of the movements, with
			// informado and diferença then taken from any SessaoValor of the same method.
			valores = valoresDeConferencia(sessao, Boolean.TRUE, CaixaFluxoEnum.OUTROS);
		}
		List<SessaoDispositivoMovimentoDTO> movimentacoes = movimentacaoDaSessao(sessao);
		SessaoDispositivoDTO sessaoDispositivo = new SessaoDispositivoDTO(
				sessao.getId(),
				sessao.getInicio(),
				null,
				new ModeloDTO(sessao.getPerfil().getId(), sessao.getPerfil().getNome()),
				new ModeloDTO(sessao.getEstabelecimento().getId(), sessao.getEstabelecimento().getNome()),
				new ModeloDTO(sessao.getInicioTurno().getId(), sessao.getInicioTurno().getNome()),
				valores,
				movimentacoes);
		sessaoDispositivo.setCodigo(sessao.getCodigo());
		sessaoDispositivo.setTotalMovimento(totalizadorMovimento(sessao));
		// The opening amount comes from the ABRIR marker movement, independent of what fechar
		// later writes into the SessaoValor rows.
		sessaoDispositivo.setSaldoInicial(valorAberturaDoCaixa(sessao));
		// para o fechamento o valor informado será zero
		if (Objects.isNull(sessao.getConclusao())) {
			// Overrides what valoresDeConferencia filled in from SessaoValor. For an open session
			// a system sum of 150 shows informado 0 and diferença -150.
			sessaoDispositivo.getValores().forEach(f ->
					valores.stream().filter(v -> v.getFormaPagamento().getId().equals(f.getFormaPagamento().getId()))
							.findFirst()
							.ifPresent(p -> {
								p.setValorInformado(BigDecimal.ZERO);
								p.setValorDiferenca(p.getValor().multiply(BigDecimal.valueOf(-1)));
							}));
		}
		try {
			// Printing runs inside the read-only transaction. The print return is attached to the
			// loaded entity's impressao list and then copied below.
			impressaoDoCaixa("POSICAO", sessao, impressora, true);
		} catch (Exception e) {
			throw new PrintException("Erro na impressão.");
		}

		if (Objects.nonNull(sessao.getImpressao()) && !sessao.getImpressao().isEmpty()) {
			sessaoDispositivo.getImpressao().add(sessao.getImpressao().get(0));
		} else {
			sessaoDispositivo.setImpressao(new ArrayList<>());
		}
		return sessaoDispositivo;
	}

	/**
	 * Closes an open session. It stamps conclusao, compares each method's signed movement sum with
	 * the amount typed by the operator, and stores both on the matching SessaoValor. It then
	 * updates the session, may post a closing transfer, and prints a FECHAMENTO receipt. Throws
	 * AplicacaoException when the session is already concluded.
	 */
	@Transactional
	public SessaoDispositivoDTO fechar(SessaoDispositivoDTO sessao) throws PrintException {

		Sessao novaSessao = repositorio.buscarPorId(sessao.getId());
		if (Objects.nonNull(novaSessao.getConclusao())) {
			throw new AplicacaoException("Sessão está fechada.");
		}
		// Set before the conference and the update, so both the stored session and the reply carry
		// the closing time.
		novaSessao.setConclusao(DataHoraUtilitario.dataUTC());
		// With informaValor true, informado and diferença start from any earlier valorFinal and
		// are then replaced by the screen values below.
		List<SessaoDispositivoValorDTO> sessaoValores = valoresDeConferencia(novaSessao, Boolean.TRUE, CaixaFluxoEnum.FECHAR);
		// Acerta valor informado da tela
		sessao.getValores().forEach(f ->
				sessaoValores.stream().filter(v -> v.getFormaPagamento().getId().equals(f.getFormaPagamento().getId()))
						.findFirst()
						.ifPresent(p -> {
							// A method missing from the screen input keeps its earlier informado;
							// a screen entry with a null valor counts as zero.
							BigDecimal valorInformado = Objects.nonNull(f.getValor()) ? f.getValor() : BigDecimal.ZERO;
							p.setValorInformado(valorInformado);
						}));

		List<SessaoDispositivoMovimentoDTO> movimentacoes = movimentacaoDaSessao(novaSessao);
		sessao.setData(novaSessao.getConclusao());
		sessao.setMovimentacoes(movimentacoes);
		// From here the DTO's values are the conference list: valor is the system sum and
		// valorInformado is the counted amount.
		sessao.setValores(sessaoValores);
		// Only payment methods that already have a SessaoValor row are stored; a method seen only
		// in movements is shown but not saved. Afterwards valorInicial holds the system sum, not
		// the opening amount, e.g. a system sum of 250 and a count of 240 are stored as 250 and
		// 240.
		sessao.getValores().forEach(f ->
				novaSessao.getSessaoValores().stream().filter(v -> v.getFormaPagamento().getId().equals(f.getFormaPagamento().getId()))
						.findFirst()
						.ifPresent(p -> {
							p.setValorInicial(Objects.nonNull(f.getValor()) ? f.getValor() : BigDecimal.ZERO);
							p.setValorFinal(Objects.nonNull(f.getValorInformado()) ? f.getValorInformado() : BigDecimal.ZERO);
						}));
		// Recomputed as the unsigned sum of all movements before the update.
		novaSessao.setTotalMovimento(totalizadorMovimento(novaSessao));
		repositorio.atualizar(novaSessao);
		// The gate looks at the first entry's valorInformado, but the transferred amount is its
		// valor, the system sum. Which entry comes first follows the grouping map's order. This
		// call runs before the accounts are cleared at the end.
		transferenciaFinanceira(sessao, CaixaFluxoEnum.FECHAR);
		sessao.setSaldoInicial(valorAberturaDoCaixa(novaSessao));
		sessao.setTotalMovimento(novaSessao.getTotalMovimento());
		// Rebuilt from the stored rows: diferença is -(inicial - final), which equals final -
		// inicial, e.g. stored 250 and 240 give -10.
		List<SessaoDispositivoValorDTO> valores = novaSessao.getSessaoValores().stream()
				.map(m -> new SessaoDispositivoValorDTO(m.getValorInicial(), m.getValorFinal(),
						Objects.nonNull(m.getValorInicial()) ? m.getValorInicial().subtract(Objects.nonNull(m.getValorFinal()) ? m.getValorFinal() : BigDecimal.ZERO).multiply(BigDecimal.valueOf(-1)) : BigDecimal.valueOf(m.getValorFinal().doubleValue() * -1),
						new ModeloDTO(m.getFormaPagamento().getId(), m.getFormaPagamento().getNome())))
				.collect(Collectors.toList());
		sessao.setValores(valores);
		removerPropriedadesNaoMapeada(sessao);

		try {
			// imprimirVenda is true, so the closing receipt lists products sold in the session.
			impressaoDoCaixa("FECHAMENTO", novaSessao, sessao.getImpressora(), true);
		} catch (Exception e) {
			throw new PrintException("Erro na impressão.");
		}

		if (Objects.nonNull(novaSessao.getImpressao()) && !novaSessao.getImpressao().isEmpty()) {
			sessao.getImpressao().add(novaSessao.getImpressao().get(0));
		} else {
			sessao.setImpressao(new ArrayList<>());
		}
		return sessao;
	}

	/**
	 * Posts a SAIDA movement checked against the cash balance, plus a transfer when the accounts
	 * allow.
	 */
	@Transactional
	public SessaoDispositivoDTO sangria(SessaoDispositivoDTO sessao) throws PrintException {
		return lancamentoNoCaixa(sessao, CaixaFluxoEnum.SANGRIA);
	}

	/**
	 * Posts an ENTRADA movement, plus a transfer when the accounts allow.
	 */
	@Transactional
	public SessaoDispositivoDTO suprimento(SessaoDispositivoDTO sessao) throws PrintException {
		return lancamentoNoCaixa(sessao, CaixaFluxoEnum.SUPRIMENTO);
	}

	/**
	 * Posts a movement whose natureza comes from the DTO; no transfer is ever created for it.
	 */
	@Transactional
	public SessaoDispositivoDTO lancamento(SessaoDispositivoDTO sessao) throws PrintException {
		return lancamentoNoCaixa(sessao, CaixaFluxoEnum.LANCAMENTO);
	}

	/**
	 * Shared path for the three entry kinds. It checks that the session is open and the first
	 * amount is positive, appends one movement per DTO value, and updates the session. It may link
	 * a transfer to the last movement, then reshapes the DTO to describe only this entry and
	 * prints a slip.
	 */
	private SessaoDispositivoDTO lancamentoNoCaixa(SessaoDispositivoDTO sessao, CaixaFluxoEnum fluxo) throws PrintException {

		Sessao novaSessao = repositorio.buscarPorId(sessao.getId());
		if (Objects.nonNull(novaSessao.getConclusao())) {
			throw new AplicacaoException("Sessão está fechada.");
		}
		// Copies the screen values so that valorInformado can be set on the copies while the
		// originals stay as sent.
		List<SessaoDispositivoValorDTO> sessaoValores = retornaSessaoDispositivoValor(sessao);
		if (sessaoValores.isEmpty()) {
			throw new AplicacaoException("Deve informar uma forma de pagamento do tipo dinheiro.");
		}
		// valor nao pode ser <= 0
		double valorDeLancamento = sessaoValores.get(0).getValor().doubleValue();
		// Only the first entry is checked, e.g. 0 or -5 are rejected and 0.01 passes.
		if (valorDeLancamento <= 0) {
			throw new AplicacaoException("O valor deve ser informado.");
		}

		// Se for retiradas verificar saldo no caixa
		if (fluxo == CaixaFluxoEnum.SANGRIA) {
			// The balance sums valor times natureza code over cash-species movements, the opening
			// amount included. If entries weigh +1 and exits -1, an opening of 100 and an earlier
			// exit of 30 leave 70, so a request of 80 is refused.
			BigDecimal saldoDoCaixa = BigDecimal.valueOf(novaSessao.getSessaoMovimentos().stream()
					.filter(f -> f.getFormaPagamento().getEspecie() == EspecieEnum.DINHEIRO.getValue())
					.mapToDouble(m -> m.getValor().doubleValue() * m.getNatureza()).sum());
			if (valorDeLancamento > saldoDoCaixa.doubleValue()) {
				throw new AplicacaoException("Não há saldo no caixa para uma retirada.");
			}
		}

		sessao.getValores().forEach(f -> {
			sessaoValores.stream().filter(v -> v.getFormaPagamento().getId().equals(f.getFormaPagamento().getId()))
					.findFirst()
					.ifPresent(p -> p.setValorInformado(f.getValor()));
			// Adds the raw valor whatever the natureza. This running total is replaced by
			// totalizadorMovimento after the loop.
			novaSessao.setTotalMovimento(novaSessao.getTotalMovimento().add(f.getValor()));
			validate(sessao);
			SessaoMovimento sessaoMovimento = new SessaoMovimento();
			// LANCAMENTO takes natureza from the DTO, which must therefore carry one. SANGRIA is
			// always SAIDA and SUPRIMENTO always ENTRADA.
			int natureza = fluxo == CaixaFluxoEnum.LANCAMENTO ? sessao.getNatureza() : fluxo == CaixaFluxoEnum.SANGRIA ? NaturezaEnum.SAIDA.getValue() : NaturezaEnum.ENTRADA.getValue();
			sessaoMovimento.setNatureza(natureza);
			sessaoMovimento.setMovimento(DataHoraUtilitario.dataUTC());
			// concat with a null observacao throws NullPointerException, so the DTO must carry a
			// memo. A description D and the memo "troco" give "D: troco".
			sessaoMovimento.setObservacao(fluxo.getDescricao().concat(": ".concat(sessao.getObservacao())));
			sessaoMovimento.setSituacao(SituacaoEnum.FECHADO.getValue());
			sessaoMovimento.setValor(f.getValor());
			sessaoMovimento.setFormaPagamento(new FormaPagamentoR(f.getFormaPagamento().getId(), f.getFormaPagamento().getNome()));
			// contaOrigem is required on this path, because its id is read directly.
			sessaoMovimento.setConta(new ContaR(sessao.getContaOrigem().getId()));
			sessaoMovimento.setSessao(novaSessao);
			novaSessao.getSessaoMovimentos().add(sessaoMovimento);
		});
		List<SessaoDispositivoMovimentoDTO> movimentacoes = movimentacaoDaSessao(novaSessao);
		sessao.setMovimentacoes(movimentacoes);
		sessao.setValores(sessaoValores);
		novaSessao.setTotalMovimento(totalizadorMovimento(novaSessao));
		// Saved before the transfer so the new movement has the id and uuid that the transfer
		// records as its origin document.
		repositorio.atualizar(novaSessao);
		// quando lancamento nao fazer transferencia financeira
		SessaoMovimento sessaoMovimento = novaSessao.getSessaoMovimentos().get(novaSessao.getSessaoMovimentos().size() - 1);
		if (fluxo != CaixaFluxoEnum.LANCAMENTO) {
			// Only this last movement is linked to transfer items; with several DTO values, the
			// earlier movements of this call keep no link.
			transferenciaFinanceira(sessao, fluxo, sessaoMovimento);
		}
		// Reshapes the reply around this entry alone: the first value's diferença becomes its
		// negation (40 gives -40), and the first grouped movement and the total are set to the
		// entry's amount.
		BigDecimal valor = sessao.getValores().get(0).getValor();
		sessao.getValores().get(0).setValorDiferenca(valor.multiply(BigDecimal.valueOf(-1)));
		sessao.getMovimentacoes().get(0).setValor(valor);
		sessao.setTotalMovimento(valor);
		// This print is not wrapped like the others, so its PrintException propagates as thrown.
		// It reads contaOrigem, which this path never clears.
		impressaoDeLancamento(sessao, fluxo);
		return sessao;
	}

	private BigDecimal retornaTotalMovimentacao(Sessao novaSessao) {

		// Sums the raw values of movements whose tipo is none of the three in ignoreLancamento; a
		// null tipo is counted, since contains(null) is false here. An ABRIR movement of 100, one
		// of another tipo of 60, and one linked to a transfer item of 30 give 60.
		AtomicReference<Double> valorDaMovimentacao = new AtomicReference<>((double) 0);
		novaSessao.getSessaoMovimentos().stream().filter(f -> !ignoreLancamento().contains(f.getDocumentoOrigemTipo()))
				.forEach(f -> valorDaMovimentacao.updateAndGet(v -> v + f.getValor().doubleValue()));
		return BigDecimal.valueOf(valorDaMovimentacao.get());
	}

	/**
	 * Copies the values field by field into new DTOs; the payment method's ModeloDTO object is
	 * shared, not copied.
	 */
	private List<SessaoDispositivoValorDTO> retornaSessaoDispositivoValor(SessaoDispositivoDTO sessao) {
		return sessao.getValores().stream()
				.map(m -> new SessaoDispositivoValorDTO(m.getValor(), m.getValorInformado(), m.getValorDiferenca(), m.getFormaPagamento()))
				.collect(Collectors.toList());
	}

	/**
	 * Overload for abrir and fechar, which have no single movement to link, so the transfer's
	 * origin document is the session.
	 */
	private SessaoDispositivoDTO transferenciaFinanceira(SessaoDispositivoDTO sessao, CaixaFluxoEnum fluxo) {
		return transferenciaFinanceira(sessao, fluxo, null);
	}

	/**
	 * Builds a transfer from contaOrigem to contaDestino for the first value's amount, saves it
	 * with salvarEFechar, and for SANGRIA and SUPRIMENTO links the given movement to the created
	 * items. Returns the DTO unchanged when the accounts are missing or equal, or when the first
	 * valorInformado is not positive. Returns null for LANCAMENTO.
	 */
	private SessaoDispositivoDTO transferenciaFinanceira(SessaoDispositivoDTO sessao, CaixaFluxoEnum fluxo, SessaoMovimento sessaoMovimento) {

		// Se for lançamento não fazer transferência
		if (fluxo == CaixaFluxoEnum.LANCAMENTO) {
			return null;
		}
		// validate throws for inconsistent accounts only when valorInformado is positive; the gate
		// below then turns the remaining cases into a silent skip.
		validate(sessao);
		// Para fechar ou abrir o caixa deve ter uma conta origem e destino diferente,
		// valor informado pelo usuário deve ser maior que zero
		// sessaoMoviemto como parametro ele sempre será nulo no abrir
		// para fechar o valor informado deve ser maior que zero, e entrar no if logico
		boolean transferir = Objects.nonNull(sessao.getContaOrigem()) && Objects.nonNull(sessao.getContaDestino()) && !sessao.getContaOrigem().getId().equals(sessao.getContaDestino().getId()) &&
				Objects.nonNull(sessao.getValores()) && !sessao.getValores().isEmpty() && sessao.getValores().get(0).getValorInformado().doubleValue() > 0;
		// A failed gate returns before any sequence is drawn or anything is saved.
		if (!transferir) {
			return sessao;
		}
		TransferenciaFinanceira transferenciaFinanceira = new TransferenciaFinanceira();

		// The transferred amount is valor; valorInformado only decides whether a transfer happens.
		BigDecimal valor = sessao.getValores().get(0).getValor();
		long estabelecimentId = Objects.nonNull(transferenciaFinanceira.getEstabelecimento()) &&
				Objects.nonNull(transferenciaFinanceira.getEstabelecimento().getId()) ? transferenciaFinanceira.getEstabelecimento().getId() : -1;
		// Draws the next number of the sequence registered for Sessao with prefix SES; its current
		// number becomes the transfer's codigo.
		EntidadeSequenciaAtualDTO entidadeSequencia = gerarSequencia(EntidadeBase.UUID(), Sessao.class, "SES", estabelecimentId);
		transferenciaFinanceira.setCodigo(entidadeSequencia.getNumeroAtual());
		// The sequence reference is attached only when the repository's mozaikoPos check is false
		// and the sequence has an id.
		if (!repositorio.mozaikoPos() && Objects.nonNull(entidadeSequencia.getId())) {
			transferenciaFinanceira.setEntidadeSequencia(new EntidadeSequenciaR(entidadeSequencia.getId()));
		}
		// The establishment must have a linked person, which becomes the transfer's pessoa;
		// otherwise AplicacaoException is thrown before anything is saved.
		Long pessoaId = estabelecimentoRepositorio.buscarPessoaIdPorEstabelecimentoPorId(sessao.getEstabelecimento().getId());
		if (Objects.isNull(pessoaId)) {
			throw new AplicacaoException("É necessário informar uma pessoa para o estabelecimento na transferencia financeira.");
		}
		transferenciaFinanceira.setEmissao(DataHoraUtilitario.dataUTC());
		transferenciaFinanceira.setValorBruto(valor);
		transferenciaFinanceira.setDesconto(BigDecimal.ZERO);
		transferenciaFinanceira.setAcrescimo(BigDecimal.ZERO);
		transferenciaFinanceira.setValorLiquido(valor);
		transferenciaFinanceira.setSituacao(SituacaoEnum.RASCUNHO.getValue());
		transferenciaFinanceira.setPessoa(new PessoaR(pessoaId));
		// sessao.getMoeda() must be set here, which is why abrir and fechar call this before the
		// currency is cleared.
		transferenciaFinanceira.setMoeda(new MoedaR(sessao.getMoeda().getId()));
		transferenciaFinanceira.setContaOrigem(new ContaR(sessao.getContaOrigem().getId()));
		transferenciaFinanceira.setContaDestino(new ContaR(sessao.getContaDestino().getId()));
		transferenciaFinanceira.setEstabelecimento(new EstabelecimentoR(sessao.getEstabelecimento().getId()));
		// With a linked movement for SANGRIA or SUPRIMENTO, the origin document is that movement;
		// otherwise it is the session, by id and uuid.
		if (Objects.nonNull(sessaoMovimento) && (fluxo == CaixaFluxoEnum.SANGRIA || fluxo == CaixaFluxoEnum.SUPRIMENTO)) {
			transferenciaFinanceira.setDocumentoOrigemId(sessaoMovimento.getId());
			transferenciaFinanceira.setDocumentoOrigemUuid(sessaoMovimento.getUuid());
			transferenciaFinanceira.setDocumentoOrigemTipo(EntidadeEnum.SESSAO_MOVIMENTO.getValue());
		} else {
			transferenciaFinanceira.setDocumentoOrigemId(sessao.getId());
			transferenciaFinanceira.setDocumentoOrigemUuid(sessao.getUuid());
			transferenciaFinanceira.setDocumentoOrigemTipo(EntidadeEnum.SESSAO.getValue());
		}
		// A description D and codigo C give "Transferência referênte D do caixa n° C".
		transferenciaFinanceira.setObservacao(String.format("Transferência referênte %s do caixa n° %s", fluxo.getDescricao(), sessao.getCodigo()));
		// Criar o item
		TransferenciaFinanceiraItemDTO transferenciaFinanceiraItem = new TransferenciaFinanceiraItemDTO();
		// One item carries the full amount, with no discount or surcharge.
		transferenciaFinanceiraItem.setValorBruto(valor);
		transferenciaFinanceiraItem.setDesconto(BigDecimal.ZERO);
		transferenciaFinanceiraItem.setAcrescimo(BigDecimal.ZERO);
		transferenciaFinanceiraItem.setValorLiquido(valor);
		transferenciaFinanceira.getTransferenciaFinanceiraItens().add(transferenciaFinanceiraItem);
		// The call that follows reads the entrada and saida item lists from this same entity
		// object, so it must come after the save.
		TransferenciaFinanceiraDTO transferencia = transferenciaFinanceiraServico.salvarEFechar(transferenciaFinanceira);

		//Atualizar documento de origem no sessao movimento
		atualizarDocumentoDeOrigemNaSessaoMovimento(fluxo, sessaoMovimento, transferenciaFinanceira);
		// Only the opening replaces saldoInicial, using the saved transfer's valorTotal.
		if (fluxo == CaixaFluxoEnum.ABRIR) {
			sessao.setSaldoInicial(transferencia.getValorTotal());
		}
		return sessao;
	}

	/**
	 * For SANGRIA and SUPRIMENTO with a movement, points the movement's origin document at the
	 * first transfer item on the matching side and saves it; other flows do nothing. Once tagged
	 * with these item types, the movement drops out of retornaTotalMovimentacao and feeds the
	 * entries query used by the receipt.
	 */
	private void atualizarDocumentoDeOrigemNaSessaoMovimento(CaixaFluxoEnum fluxo, SessaoMovimento sessaoMovimento, TransferenciaFinanceira transferenciaFinanceira) {

		if (Objects.nonNull(sessaoMovimento) && (fluxo == CaixaFluxoEnum.SANGRIA || fluxo == CaixaFluxoEnum.SUPRIMENTO)) {

			TransferenciaFinanceiraItemEntrada entrada = transferenciaFinanceira.getTransferenciaFinanceiraItemEntradas().get(0);
			if (Objects.isNull(entrada)) {
				throw new AplicacaoException("Deve informar pelo menos um item na tranferência de entrada.");
			}
			TransferenciaFinanceiraItemSaida saida = transferenciaFinanceira.getTransferenciaFinanceiraItemSaidas().get(0);
			if (Objects.isNull(saida)) {
				throw new AplicacaoException("Deve informar pelo menos um item na tranferência de saida.");
			}
			// SANGRIA links to the entrada item and SUPRIMENTO to the saida item.
			if (fluxo == CaixaFluxoEnum.SANGRIA) {
				sessaoMovimento.setDocumentoOrigemId(entrada.getId());
				sessaoMovimento.setDocumentoOrigemUuid(entrada.getUuid());
				sessaoMovimento.setDocumentoOrigemTipo(EntidadeEnum.TRANSFERENCIA_FINANCEIRA_ITEM_ENTRADA.getValue());
			} else {
				sessaoMovimento.setDocumentoOrigemId(saida.getId());
				sessaoMovimento.setDocumentoOrigemUuid(saida.getUuid());
				sessaoMovimento.setDocumentoOrigemTipo(EntidadeEnum.TRANSFERENCIA_FINANCEIRA_ITEM_SAIDA.getValue());
			}
			sessaoMovimentoRepositorio.atualizarFlush(sessaoMovimento);
		}
	}

	/**
	 * Builds per-payment-method conference lines. valor is the method's sum when informaValor is
	 * true and zero when it is false. With informaValor true, informado and diferença come from
	 * any stored SessaoValor of the same method.
	 */
	private List<SessaoDispositivoValorDTO> valoresDeConferencia(Sessao sessao, boolean informaValor, CaixaFluxoEnum fluxo) {
		boolean somenteEspecie = false;
		Set<Map.Entry<FormaPagamentoR, DoubleSummaryStatistics>> lista = null;
		switch (fluxo) {
			case SANGRIA:
			case SUPRIMENTO:
			case LANCAMENTO:
				// These flows sum the stored valorInicial of the session values instead of
				// movements, and keep only the cash method below.
				lista = sessao.getSessaoValores().stream().collect(
						Collectors.groupingBy(SessaoValor::getFormaPagamento, Collectors.summarizingDouble(f -> f.getValorInicial().doubleValue()))).entrySet();
				somenteEspecie = true;
				break;
			default:
				// Per-method sum of valor times natureza code, so the natureza sets the weight of
				// each movement.
				lista = sessao.getSessaoMovimentos().stream().collect(
						Collectors.groupingBy(SessaoMovimento::getFormaPagamento, Collectors.summarizingDouble(f -> f.getValor().multiply(BigDecimal.valueOf(f.getNatureza())).doubleValue()))).entrySet();
		}
		// groupingBy makes no promise about map order, so callers reading get(0) receive whichever
		// entry comes first. Keys are FormaPagamentoR objects, merged only as far as their
		// equality allows.
		List<SessaoDispositivoValorDTO> sessaoDispositivoValores = lista.stream()
				.map(m -> new SessaoDispositivoValorDTO(
						new ModeloDTO(m.getKey().getId(), m.getKey().getNome()),
						Objects.nonNull(m.getValue()) && informaValor ? BigDecimal.valueOf(m.getValue().getSum()) : BigDecimal.ZERO))
				.collect(Collectors.toList());
		if (somenteEspecie) {
			FormaPagamentoDTO especie = retornaFormaPagamentoEspecie();
			// Throws AplicacaoException if no cash method is registered, even when the list is
			// already empty.
			sessaoDispositivoValores.removeIf(f -> !f.getFormaPagamento().getId().equals(especie.getId()));
		}
		//Informa valor, entra somente no final e na posição
		if (informaValor) {

			// Defaults, so a method without a SessaoValor shows zero counted and zero difference.
			sessaoDispositivoValores.forEach(f -> {
				f.setValorInformado(BigDecimal.valueOf(0.0));
				f.setValorDiferenca(BigDecimal.valueOf(0.0));
			});
			sessao.getSessaoValores()
					.forEach(f -> sessaoDispositivoValores.stream().filter(v -> v.getFormaPagamento().getId()
							.equals(f.getFormaPagamento().getId()))
							.findFirst()
							.ifPresent(p -> {
										p.setValorInformado(Objects.nonNull(f.getValorFinal()) ? f.getValorFinal() : BigDecimal.ZERO);
										// diferença equals valorFinal minus valorInicial, with a
										// missing valorFinal taken as 0, e.g. 100 and 95 give -5.
										p.setValorDiferenca(f.getValorInicial().subtract(Objects.nonNull(f.getValorFinal()) ? f.getValorFinal() : BigDecimal.ZERO).multiply(BigDecimal.valueOf(-1)));
									}
							));
		}
		return sessaoDispositivoValores;
	}

	/**
	 * Groups movements by payment method using raw, unsigned sums, and gives each group its
	 * percentage of the overall sum.
	 */
	private List<SessaoDispositivoMovimentoDTO> movimentacaoDaSessao(Sessao sessao) {

		List<SessaoDispositivoMovimentoDTO> list = sessao.getSessaoMovimentos().stream().collect(
				Collectors.groupingBy(SessaoMovimento::getFormaPagamento, Collectors.summarizingDouble(f -> f.getValor().doubleValue()))).
				entrySet().stream()
				.map(m -> new SessaoDispositivoMovimentoDTO(
						BigDecimal.valueOf(m.getValue().getSum()),
						null,
						new ModeloDTO(m.getKey().getId(), m.getKey().getNome())))
				.collect(Collectors.toList());
		// Calcula Percentual da movimentação da sessao
		BigDecimal total = BigDecimal.valueOf(list.stream().mapToDouble(m -> m.getValor().doubleValue()).sum());
		// A positive group gets valor*100/total at 2 decimals, half-down; a group summing to zero
		// or less gets 100. Sums of 1, 1 and 1 give 33.33 each.
		list.forEach(f -> f.setPercentual(
						f.getValor().doubleValue() > 0 ? f.getValor().multiply(BigDecimal.valueOf(100))
								.divide(total, 2, BigDecimal.ROUND_HALF_DOWN) : BigDecimal.valueOf(100))
		);

		BigDecimal percentual = BigDecimal.valueOf(list.stream().mapToDouble(m -> m.getPercentual().doubleValue()).sum());
		BigDecimal diferenca = BigDecimal.valueOf(100).subtract(percentual);
		// The rounding shortfall goes to the first group, so 100 - 99.99 = 0.01 turns 33.33 into
		// 33.34. Only a shortfall is corrected, never an excess.
		if (diferenca.doubleValue() > 0 && !list.isEmpty()) {
			list.get(0).setPercentual(list.get(0).getPercentual().add(diferenca));
		}
		return list;
	}

	/**
	 * Three account checks, each applied only when the first value has a positive valorInformado:
	 * an origin id above zero, a destination id above zero, and the two ids differing. With no
	 * values, or a first valorInformado that is null or not positive, it never throws.
	 */
	private void validate(SessaoDispositivoDTO sessao) {

		// Não pode ter uma conta vazia
		if ((Objects.isNull(sessao.getContaOrigem()) || sessao.getContaOrigem().getId() <= 0) && (Objects.nonNull(sessao.getValores()) && !sessao.getValores().isEmpty()
				&& Objects.nonNull(sessao.getValores().get(0).getValorInformado()) && sessao.getValores().get(0).getValorInformado().doubleValue() > 0)) {
			throw new AplicacaoException("A conta de origem deve ser informada.");
		}
		if ((Objects.isNull(sessao.getContaDestino()) || sessao.getContaDestino().getId() <= 0) && (Objects.nonNull(sessao.getValores()) && !sessao.getValores().isEmpty()
				&& Objects.nonNull(sessao.getValores().get(0).getValorInformado()) && sessao.getValores().get(0).getValorInformado().doubleValue() > 0)) {
			throw new AplicacaoException("A conta de destino deve ser informada.");
		}
		if (Objects.nonNull(sessao.getContaOrigem()) && Objects.nonNull(sessao.getContaDestino()) && sessao.getContaOrigem().getId().equals(sessao.getContaDestino().getId())
				&& Objects.nonNull(sessao.getValores()) && !sessao.getValores().isEmpty() && Objects.nonNull(sessao.getValores().get(0).getValorInformado()) && sessao.getValores().get(0).getValorInformado().doubleValue() > 0) {
			throw new AplicacaoException("Desculpe! A conta de destino não pode ser a mesma da origem.");
		}

	}

	/**
	 * Unsigned sum of every movement's valor with natureza ignored, e.g. an opening of 100 plus an
	 * exit of 30 gives 130.
	 */
	private BigDecimal totalizadorMovimento(Sessao sessao) {
		double total = sessao.getSessaoMovimentos().stream().mapToDouble(f -> f.getValor().doubleValue()).sum();
		return BigDecimal.valueOf(total);
	}

	/**
	 * Nulls the accounts and currency on the DTO. Callers that still need them, such as
	 * transferenciaFinanceira, must run before this.
	 */
	private void removerPropriedadesNaoMapeada(SessaoDispositivoDTO sessao) {

		sessao.setContaOrigem(null);
		sessao.setContaDestino(null);
		sessao.setMoeda(null);
	}

	/**
	 * Builds and prints the session receipt: header, session data, opening balance, an extract of
	 * sales and account entries, closing values per payment method, totals, and optionally the
	 * per-product section. It is synchronized on the service, so colunas and linhaPontilhada stay
	 * fixed for the whole layout. Returns without printing when there is no printer id above zero.
	 */
	private synchronized void impressaoDoCaixa(String titulo, Sessao sessao, ModeloDTO impressoraDoCaixa, Boolean imprimirVenda) throws PrintException {

		if (Objects.isNull(impressoraDoCaixa) || Objects.isNull(impressoraDoCaixa.getId()) || impressoraDoCaixa.getId() <= 0) {
			return;
		}

		Impressora impressoraPOS = impressoraServico.buscarPorId(impressoraDoCaixa.getId());
		// Both shared fields are derived from this printer's configuration before any column math
		// below.
		linhaPontilhada = ImpressoraUtilitario.getTotalLinhaPontilhada(impressoraPOS.getConfiguracao());
		colunas = ImpressoraUtilitario.getTotalColunas(impressoraPOS.getConfiguracao());

		br.com.norterel.builder.Impressora impressora = new ImpressoraBuilder().configuracao(impressoraPOS.getConfiguracao()).build();
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL).adicionarTextoEsquerda("EMPRESA EXEMPLO LTDA");
		ImpressoraUtilitario.enter(impressora, 1);
		// The title is centered across the full width.
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.EXPANDIDA).coluna(titulo, BigDecimal.valueOf(colunas).abs().intValue(), AlinhamentoEnum.CENTRO).build();
		ImpressoraUtilitario.enter(impressora, 1);

		// Integer division happens before widening to double: 42 gives 21, and so does 43. The
		// same value sizes both columns of each line below.
		double coluna = colunas / 2;
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
				.coluna(DataHoraUtilitario.formataDataParaRelatorio(sessao.getInicio()), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.ESQUERDA)
				.coluna(DataHoraUtilitario.formataHora(sessao.getInicio()), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.DIREITA).build();
		ImpressoraUtilitario.enter(impressora, 1);
		ImpressoraUtilitario.linhaPontilhada(impressora, linhaPontilhada);

		// Start date and time are joined with a single space.
		String inicio = DataHoraUtilitario.formataDataParaRelatorio(sessao.getInicio()).concat(" ").concat(DataHoraUtilitario.formataHora(sessao.getInicio()));

		ImpressoraUtilitario.enter(impressora, 1);
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
				.coluna("Sessão.........: ".concat(sessao.getId().toString()), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.ESQUERDA).build();
		ImpressoraUtilitario.enter(impressora, 1);
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
				.coluna("Estabelecimento: ".concat(sessao.getEstabelecimento().getNome()), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.ESQUERDA).build();
		ImpressoraUtilitario.enter(impressora, 1);
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
				.coluna("Perfil.........: ".concat(sessao.getPerfil().getNome()), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.ESQUERDA).build();
		ImpressoraUtilitario.enter(impressora, 1);
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
				.coluna("Turno..........: ".concat(sessao.getInicioTurno().getNome()), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.ESQUERDA).build();
		ImpressoraUtilitario.enter(impressora, 1);
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
				.coluna("Início.........: ".concat(inicio), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.ESQUERDA).build();
		ImpressoraUtilitario.enter(impressora, 1);
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
				.coluna("Conclusão......: ".concat(Objects.nonNull(sessao.getConclusao()) ?
						DataHoraUtilitario.formataDataParaRelatorio(sessao.getConclusao()) : "(Não concluído)"), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.ESQUERDA).build();
		ImpressoraUtilitario.divisor("SALDOS", impressora, linhaPontilhada, colunas);

		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
				.coluna("S A L D O  I N I C I A L", BigDecimal.valueOf(colunas).abs().intValue(), AlinhamentoEnum.ESQUERDA).build();
		ImpressoraUtilitario.enter(impressora, 1);
		// The opening amount from the ABRIR marker is printed under the DINHEIRO label whichever
		// payment method the opening used.
		BigDecimal saldoInicial = valorAberturaDoCaixa(sessao);

		coluna = colunas / 2;
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
				.coluna("DINHEIRO", BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.ESQUERDA)
				.coluna(DoubleUtilitario.doubleParaString(saldoInicial.doubleValue()), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.DIREITA)
				.build();
		ImpressoraUtilitario.divisor("EXTRATO", impressora, linhaPontilhada, colunas);

		ImpressoraUtilitario.enter(impressora, 1);
		// Three equal columns; 42 gives 14 each.
		coluna = colunas / 3;
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
				.coluna("SALDO INICIAL", BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.ESQUERDA)
				.coluna(DataHoraUtilitario.formataDataParaRelatorio(sessao.getInicio()), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.DIREITA)
				.coluna(DoubleUtilitario.doubleParaString(saldoInicial.doubleValue()), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.DIREITA)
				.build();
		ImpressoraUtilitario.enter(impressora, 1);
		//Aqui eh as vendas do caixa seja pdv ou nota
		BigDecimal totalVenda = retornaTotalMovimentacao(sessao);
		// Uses the same movement filter as the totals section further down.
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
				.coluna("VENDAS", BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.ESQUERDA)
				.coluna(DataHoraUtilitario.formataDataParaRelatorio(sessao.getInicio()), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.DIREITA)
				.coluna(DoubleUtilitario.doubleParaString(totalVenda.doubleValue()), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.DIREITA)
				.build();
		ImpressoraUtilitario.enter(impressora, 1);
		// Extrato referente aos lancamentos no caixa pode ser lançamento direto ou suprimento ou sangria
		List<SessaoMovimentoDTO> lancamentoNoCaixa = sessaoMovimentoRepositorio.lancamentoNoCaixa(sessao.getId(), Arrays.asList(EntidadeEnum.TRANSFERENCIA_FINANCEIRA_ITEM_ENTRADA.getValue(), EntidadeEnum.TRANSFERENCIA_FINANCEIRA_ITEM_SAIDA.getValue()));
		// Copied to an effectively final local because coluna is reassigned, while the lambda
		// needs a fixed value.
		double colunaLancamento = coluna;
		lancamentoNoCaixa.forEach(f -> impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
				.coluna(f.getObservacao(), BigDecimal.valueOf(colunaLancamento).abs().intValue(), AlinhamentoEnum.ESQUERDA)
				.coluna(DataHoraUtilitario.formataDataParaRelatorio(sessao.getInicio()), BigDecimal.valueOf(colunaLancamento).abs().intValue(), AlinhamentoEnum.DIREITA)
				.coluna(DoubleUtilitario.doubleParaString(f.getValor().multiply(BigDecimal.valueOf(f.getNatureza())).doubleValue()), BigDecimal.valueOf(colunaLancamento).abs().intValue(), AlinhamentoEnum.DIREITA)
				.build());

		ImpressoraUtilitario.divisor("VALORES DO FECHAMENTO", impressora, linhaPontilhada, colunas);
		ImpressoraUtilitario.enter(impressora, 1);

		// Four columns, the first widened by 4 and the second narrowed by 4. With 42 columns that
		// is 14, 6, 10 and 10, or 40 characters.
		coluna = colunas / 4;
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
				.coluna("Nome", BigDecimal.valueOf(coluna).abs().intValue() + 4, AlinhamentoEnum.ESQUERDA)
				.coluna("Sistema", BigDecimal.valueOf(coluna).abs().intValue() - 4, AlinhamentoEnum.DIREITA)
				.coluna("Informado", BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.DIREITA)
				.coluna("Diferença", BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.DIREITA)
				.build();
		ImpressoraUtilitario.linhaPontilhada(impressora, linhaPontilhada);

		ImpressoraUtilitario.enter(impressora, 1);
		double finalColuna = coluna;
		// totalInformado sums the Sistema column (valor) and totalSaldo sums the Informado column,
		// in header order. Doubles accumulate through AtomicReference because lambdas cannot
		// reassign locals.
		AtomicReference<Double> totalInformado = new AtomicReference<>((double) 0);
		AtomicReference<Double> totalSaldo = new AtomicReference<>((double) 0);
		AtomicReference<Double> totalDiferenca = new AtomicReference<>((double) 0);
		// The same OUTROS conference as posicao for an open session but without its zeroing, so
		// informado comes from any stored valorFinal.
		List<SessaoDispositivoValorDTO> valores = valoresDeConferencia(sessao, Boolean.TRUE, CaixaFluxoEnum.OUTROS);
		valores.forEach(f -> {
			impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
					.coluna(f.getFormaPagamento().getNome(), BigDecimal.valueOf(finalColuna).abs().intValue() + 4, AlinhamentoEnum.ESQUERDA)
					.coluna(DoubleUtilitario.doubleParaString(f.getValor().doubleValue()), BigDecimal.valueOf(finalColuna).abs().intValue() - 4, AlinhamentoEnum.DIREITA)
					.coluna(DoubleUtilitario.doubleParaString(f.getValorInformado().doubleValue()), BigDecimal.valueOf(finalColuna).abs().intValue(), AlinhamentoEnum.DIREITA)
					.coluna(DoubleUtilitario.doubleParaString(f.getValorDiferenca().doubleValue()), BigDecimal.valueOf(finalColuna).abs().intValue(), AlinhamentoEnum.DIREITA)
					.build();
			totalInformado.updateAndGet(v -> v + f.getValor().doubleValue());
			totalSaldo.updateAndGet(v -> v + f.getValorInformado().doubleValue());
			totalDiferenca.updateAndGet(v -> v + f.getValorDiferenca().doubleValue());
		});
		ImpressoraUtilitario.linhaPontilhada(impressora, linhaPontilhada);
		ImpressoraUtilitario.enter(impressora, 1);
		// The count printed is the number of SessaoValor rows, which can differ from the number of
		// lines above.
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
				.coluna(String.format("TOTAL: %d", sessao.getSessaoValores().size()), BigDecimal.valueOf(coluna).abs().intValue() + 4, AlinhamentoEnum.ESQUERDA)
				.coluna(DoubleUtilitario.doubleParaString(totalInformado.get()), BigDecimal.valueOf(coluna).abs().intValue() - 4, AlinhamentoEnum.DIREITA)
				.coluna(DoubleUtilitario.doubleParaString(totalSaldo.get()), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.DIREITA)
				.coluna(DoubleUtilitario.doubleParaString(totalDiferenca.get()), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.DIREITA)
				.build();
		ImpressoraUtilitario.enter(impressora, 1);

		ImpressoraUtilitario.divisor("TOTALIZADORES", impressora, linhaPontilhada, colunas);

		ImpressoraUtilitario.enter(impressora, 1);
		coluna = colunas / 2;
		// Somatório e Venda e Lancamento
		BigDecimal total = retornaTotalMovimentacao(sessao);
		// Both totals below print this same figure.
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
				.coluna("Total dos Produtos: ", BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.ESQUERDA)
				.coluna(DoubleUtilitario.doubleParaString(total.doubleValue()), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.DIREITA)
				.build();
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
				.coluna("Total Líquido:", BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.ESQUERDA)
				.coluna(DoubleUtilitario.doubleParaString(total.doubleValue()), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.DIREITA)
				.build();
		// Imprime detalhes de venda com PDV
		if (imprimirVenda) {
			// This branch and the empty-sales path inside detalhesDaVenda both end with two blank
			// lines.
			detalhesDaVenda(sessao, impressora);
		} else {
			ImpressoraUtilitario.enter(impressora, 2);
		}
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL).adicionarTextoEsquerda("www.empresa-exemplo.example");
		ImpressoraUtilitario.enter(impressora, 1);
		impressora.imprimir();

		// The print return is attached to the entity so that callers can copy it into the DTO;
		// without one, the list is replaced by an empty list.
		if (Objects.nonNull(impressora.getImpressoraRetorno())) {
			sessao.getImpressao().add(impressora.getImpressoraRetorno());
		} else {
			sessao.setImpressao(new ArrayList<>());
		}
	}

	/**
	 * Adds the per-product section from invoice items linked to the session; with no invoice ids
	 * it adds only two blank lines.
	 */
	private void detalhesDaVenda(Sessao sessao, br.com.norterel.builder.Impressora impressora) {

		List<Long> nfsaidaIds = repositorio.listarIdPorSessaoEhDocumentoOrigemTipo(sessao.getId());
		if (nfsaidaIds.isEmpty()) {
			ImpressoraUtilitario.enter(impressora, 2);
			return;
		}
		List<NFSaidaItemDTO> itens = nfSaidaRepositorio.listarNFSaidaItemPorId(nfsaidaIds);
		ImpressoraUtilitario.divisor("ENCERRAMENTOS POR PRODUTO", impressora, linhaPontilhada, colunas);
		// Relies on the shared colunas set by the calling print, so it must run inside that
		// synchronized call.
		double coluna = colunas / 4;
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
				.coluna("Nome", BigDecimal.valueOf(coluna).abs().intValue() + 4, AlinhamentoEnum.ESQUERDA)
				.coluna("Qde", BigDecimal.valueOf(coluna).abs().intValue() - 4, AlinhamentoEnum.DIREITA)
				.coluna("Vlr Itens", BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.DIREITA)
				.coluna("% ac", BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.DIREITA)
				.build();
		ImpressoraUtilitario.linhaPontilhada(impressora, linhaPontilhada);
		AtomicReference<Double> totalQuantidade = new AtomicReference<>((double) 0);
		AtomicReference<Double> totalGeral = new AtomicReference<>((double) 0);
		AtomicReference<Double> totalPercentual = new AtomicReference<>((double) 0);
		// Percentages are fixed before the rows, so each row and the total use the adjusted
		// values.
		calculaPercentual(itens);
		itens.forEach(f -> {
			impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
					.coluna(f.getNome(), BigDecimal.valueOf(coluna).abs().intValue() + 4, AlinhamentoEnum.ESQUERDA)
					.coluna(DoubleUtilitario.doubleParaString(f.getQuantidade().doubleValue()), BigDecimal.valueOf(coluna).abs().intValue() - 4, AlinhamentoEnum.DIREITA)
					.coluna(DoubleUtilitario.doubleParaString(f.getValorBruto().doubleValue()), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.DIREITA)
					.coluna(DoubleUtilitario.doublePercentualParaString(f.getPercentual().doubleValue()).concat("%"), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.DIREITA)
					.build();
			totalQuantidade.updateAndGet(v -> v + f.getQuantidade().doubleValue());
			totalGeral.updateAndGet(v -> v + f.getValorBruto().doubleValue());
			totalPercentual.updateAndGet(v -> v + f.getPercentual().doubleValue());
		});
		ImpressoraUtilitario.linhaPontilhada(impressora, linhaPontilhada);
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
				.coluna(String.format("TOTAL: %d", itens.size()), BigDecimal.valueOf(coluna).abs().intValue() + 4, AlinhamentoEnum.ESQUERDA)
				.coluna(DoubleUtilitario.doubleParaString(totalQuantidade.get()), BigDecimal.valueOf(coluna).abs().intValue() - 4, AlinhamentoEnum.DIREITA)
				.coluna(DoubleUtilitario.doubleParaString(totalGeral.get()), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.DIREITA)
				.coluna(DoubleUtilitario.doublePercentualParaString(totalPercentual.get()).concat("%"), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.DIREITA)
				.build();
		ImpressoraUtilitario.enter(impressora, 2);
	}

	/**
	 * Prints the slip for one SANGRIA, SUPRIMENTO or LANCAMENTO: title, current UTC date and time,
	 * account, natureza (LANCAMENTO only), memo and amount. It is synchronized for the same reason
	 * as impressaoDoCaixa, and returns without printing when there is no printer id above zero.
	 */
	private synchronized void impressaoDeLancamento(SessaoDispositivoDTO sessao, CaixaFluxoEnum fluxo) throws PrintException {

		ModeloDTO impressoraDoCaixa = sessao.getImpressora();
		if (Objects.isNull(impressoraDoCaixa) || Objects.isNull(impressoraDoCaixa.getId()) || impressoraDoCaixa.getId() <= 0) {
			return;
		}
		Impressora impressoraPOS = impressoraServico.buscarPorId(impressoraDoCaixa.getId());
		linhaPontilhada = ImpressoraUtilitario.getTotalLinhaPontilhada(impressoraPOS.getConfiguracao());
		colunas = ImpressoraUtilitario.getTotalColunas(impressoraPOS.getConfiguracao());

		br.com.norterel.builder.Impressora impressora = new ImpressoraBuilder().configuracao(impressoraPOS.getConfiguracao()).build();
		ImpressoraUtilitario.enter(impressora, 1);
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
				.coluna(fluxo.getDescricao().toUpperCase(), BigDecimal.valueOf(colunas).abs().intValue(), AlinhamentoEnum.CENTRO).build();
		double coluna = colunas / 2;

		Calendar dataEhHora = DataHoraUtilitario.dataUTC();
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
				.coluna(DataHoraUtilitario.formataDataParaRelatorio(dataEhHora), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.ESQUERDA)
				.coluna(DataHoraUtilitario.formataHora(dataEhHora), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.DIREITA)
				.build();
		ImpressoraUtilitario.linhaPontilhada(impressora, linhaPontilhada);
		ImpressoraUtilitario.enter(impressora, 1);

		// Only the label depends on the flow; the name printed always comes from contaOrigem, so
		// the DTO must still carry it.
		String tituloConta = fluxo == CaixaFluxoEnum.SUPRIMENTO ? "C/C origem..: " : "C/C destino.: ";
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
				.coluna(tituloConta.concat(sessao.getContaOrigem().getNome()), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.ESQUERDA)
				.build();

		if (fluxo == CaixaFluxoEnum.LANCAMENTO) {
			// Any natureza other than ENTRADA prints as Despesa.
			String natureza = sessao.getNatureza() == NaturezaEnum.ENTRADA.getValue() ? "Receita" : "Despesa";
			impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
					.coluna("Natureza....: ".concat(natureza), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.ESQUERDA)
					.build();
		}
		ImpressoraUtilitario.enter(impressora, 1);
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
				.coluna("Memorando...: ".concat(sessao.getObservacao()), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.ESQUERDA)
				.build();
		ImpressoraUtilitario.enter(impressora, 1);
		// The first value is the one checked positive in lancamentoNoCaixa.
		Double valor = sessao.getValores().get(0).getValor().doubleValue();
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
				.coluna("Valor.......: ".concat(DoubleUtilitario.doubleParaString(valor)), BigDecimal.valueOf(coluna).abs().intValue(), AlinhamentoEnum.ESQUERDA)
				.build();
		ImpressoraUtilitario.enter(impressora, 1);
		impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL).adicionarTextoEsquerda("www.empresa-exemplo.example");
		ImpressoraUtilitario.enter(impressora, 1);
		impressora.imprimir();

		// Attached directly to the DTO, unlike impressaoDoCaixa, which goes through the entity.
		if (Objects.nonNull(impressora.getImpressoraRetorno())) {
			sessao.getImpressao().add(impressora.getImpressoraRetorno());
		} else {
			sessao.setImpressao(new ArrayList<>());
		}
	}

	/**
	 * Sets each item's share of the total gross value at 2 decimals, half-even, then gives any
	 * shortfall below 100 to the item with the last item's id. Three items of 10 give 33.33 each,
	 * 99.99 in all, so the last becomes 33.34. An empty list is left alone, and a total above 100
	 * is not reduced.
	 */
	private void calculaPercentual(List<NFSaidaItemDTO> itens) {

		if (itens.isEmpty()) {
			return;
		}
		BigDecimal total = BigDecimal.valueOf(itens.stream().mapToDouble(m -> m.getValorBruto().doubleValue()).sum());
		itens.forEach(f ->
				f.setPercentual(f.getValorBruto().multiply(BigDecimal.valueOf(100)).divide(total, 2, BigDecimal.ROUND_HALF_EVEN))
		);
		BigDecimal totalPercentual = BigDecimal.valueOf(itens.stream().mapToDouble(m -> m.getPercentual().doubleValue()).sum());
		if (totalPercentual.doubleValue() < BigDecimal.valueOf(100).doubleValue()) {
			BigDecimal diferenca = BigDecimal.valueOf(100).subtract(totalPercentual);
			// Looks up the last item's id and adjusts the first item carrying that id.
			Long produtoId = itens.get(itens.size() - 1).getId();
			itens.stream().filter(f -> f.getId().equals(produtoId))
					.findFirst()
					.ifPresent(p -> p.setPercentual(p.getPercentual().add(diferenca)));
		}
	}

	/**
	 * Takes the first payment method of cash species; throws AplicacaoException when none exists.
	 */
	private FormaPagamentoDTO retornaFormaPagamentoEspecie() {
		FormaPagamentoDTO formaPagamento = formaPagamentoServico.listarPorEspecie(Collections.singletonList(EspecieEnum.DINHEIRO.getValue()))
				.stream()
				.findFirst().orElse(null);
		if (Objects.isNull(formaPagamento)) {
			throw new AplicacaoException("Deve cadastrar uma forma de pagamento com a especie dinheiro.");
		}
		return formaPagamento;
	}

	/**
	 * Tipo values from two enums share one list: ABRIR marks opening movements, and the two
	 * transfer item types mark linked entries. retornaTotalMovimentacao leaves all three out.
	 */
	private List<Integer> ignoreLancamento() {
		return Arrays.asList(
				CaixaFluxoEnum.ABRIR.getValue(),
				EntidadeEnum.TRANSFERENCIA_FINANCEIRA_ITEM_ENTRADA.getValue(),
				EntidadeEnum.TRANSFERENCIA_FINANCEIRA_ITEM_SAIDA.getValue());
	}

	/**
	 * Zero when no movement has tipo ABRIR with origin id 0. Otherwise it returns the amount of
	 * the first of those opening movements.
	 */
	private BigDecimal valorAberturaDoCaixa(Sessao sessao) {

		// The null check comes first because comparing the boxed documentoOrigemTipo with ==
		// against an int unboxes it. The amount passes through double before becoming a
		// BigDecimal.
		return BigDecimal.valueOf(sessao.getSessaoMovimentos().stream()
				.filter(f -> Objects.nonNull(f.getDocumentoOrigemTipo())
						&& f.getDocumentoOrigemTipo() == CaixaFluxoEnum.ABRIR.getValue() && f.getDocumentoOrigemId() == 0)
				.findFirst().map(f -> f.getValor().doubleValue()).orElse(0d));
	}
}
