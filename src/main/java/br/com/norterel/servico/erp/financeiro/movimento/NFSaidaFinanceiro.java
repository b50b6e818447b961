package br.com.norterel.servico.erp.financeiro.movimento;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.RateioPlanoPagamentoUtilitario;
import br.com.norterel.modelo.erp.financeiro.CartaoReceber;
import br.com.norterel.modelo.erp.financeiro.OperadoraCartao;
import br.com.norterel.modelo.erp.financeiro.PlanoPagamento;
import br.com.norterel.modelo.erp.financeiro.Recebimento;
import br.com.norterel.modelo.erp.financeiro.TituloReceber;
import br.com.norterel.modelo.erp.financeiro.TituloReceberRecebimento;
import br.com.norterel.modelo.erp.financeiro.dto.FormaPagamentoRateioDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.EspecieEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.TituloReceberR;
import br.com.norterel.modelo.erp.fiscal.enumerador.StatusRecebimentoCartaoEnum;
import br.com.norterel.modelo.erp.venda.NFSaida;
import br.com.norterel.modelo.erp.venda.NFSaidaPagamento;
import br.com.norterel.modelo.erp.venda.NFSaidaPagamentoNFSaidaTituloReceber;
import br.com.norterel.modelo.erp.venda.NFSaidaTituloReceber;
import br.com.norterel.servico.erp.financeiro.CartaoReceberServico;
import br.com.norterel.servico.erp.financeiro.ContaServico;
import br.com.norterel.servico.erp.financeiro.OperadoraCartaoServico;
import br.com.norterel.servico.erp.financeiro.PlanoPagamentoServico;
import br.com.norterel.servico.erp.financeiro.TituloReceberServico;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Turns an outgoing invoice's payments into receivables (títulos and card receivables) and undoes
 * them. Each constructor sets only some of the services and flags. Call only the methods whose
 * services were passed in, since any other field stays null.
 */
public class NFSaidaFinanceiro {

	private NFSaida nfSaida;
	private PlanoPagamentoServico planoPagamentoServico;
	private TituloReceberServico tituloReceberServico;
	private ContaServico contaServico;
	private CartaoReceberServico cartaoReceberServico;
	private OperadoraCartaoServico operadoraCartaoServico;
	private boolean isConciliacaoAutomatica;

	public NFSaidaFinanceiro(NFSaida nfSaida, PlanoPagamentoServico planoPagamentoServico,
			TituloReceberServico tituloReceberServico, ContaServico contaServico) {
		super();
		this.nfSaida = nfSaida;
		this.planoPagamentoServico = planoPagamentoServico;
		this.tituloReceberServico = tituloReceberServico;
		this.contaServico = contaServico;
	}

	public NFSaidaFinanceiro(NFSaida nfSaida, PlanoPagamentoServico planoPagamentoServico,
			TituloReceberServico tituloReceberServico, ContaServico contaServico,
			CartaoReceberServico cartaoReceberServico) {
		super();
		this.nfSaida = nfSaida;
		this.planoPagamentoServico = planoPagamentoServico;
		this.tituloReceberServico = tituloReceberServico;
		this.contaServico = contaServico;
		this.cartaoReceberServico = cartaoReceberServico;
	}

	public NFSaidaFinanceiro(NFSaida nfSaida, TituloReceberServico tituloReceberServico,
							 CartaoReceberServico cartaoReceberServico, OperadoraCartaoServico operadoraCartaoServico,
							 boolean isConciliacaoAutomatica) {
		this.nfSaida = nfSaida;
		this.tituloReceberServico = tituloReceberServico;
		this.cartaoReceberServico = cartaoReceberServico;
		this.operadoraCartaoServico = operadoraCartaoServico;
		this.isConciliacaoAutomatica = isConciliacaoAutomatica;
	}

	public NFSaidaFinanceiro(CartaoReceberServico cartaoReceberServico, OperadoraCartaoServico operadoraCartaoServico,
							 boolean isConciliacaoAutomatica) {
		this.cartaoReceberServico = cartaoReceberServico;
		this.operadoraCartaoServico = operadoraCartaoServico;
		this.isConciliacaoAutomatica = isConciliacaoAutomatica;
	}

	public NFSaidaFinanceiro(NFSaida nfSaida, TituloReceberServico tituloReceberServico,
			CartaoReceberServico cartaoReceberServico, OperadoraCartaoServico operadoraCartaoServico) {
		this.nfSaida = nfSaida;
		this.tituloReceberServico = tituloReceberServico;
		this.cartaoReceberServico = cartaoReceberServico;
		this.operadoraCartaoServico = operadoraCartaoServico;
	}

	public NFSaidaFinanceiro(NFSaida nfSaida, PlanoPagamentoServico planoPagamentoServico) {
		this.nfSaida = nfSaida;
		this.planoPagamentoServico = planoPagamentoServico;
	}

	/**
	 * Gerar as parcelas a receber da nota fiscal de saída a partir das formas de pagamento.
	 * @return parcelas geradas
	 */
	public List<NFSaidaTituloReceber> gerarNfSaidaTituloReceber() {

		// Definir lista de NFSaidaTituloReceber a ser retornada.
		List<NFSaidaTituloReceber> nfSaidaTituloReceber = new ArrayList<>();

		// Valor a ser considerado como total (Apenas duas casas decimais).
		BigDecimal valorTotal = nfSaida.getValorLiquido().setScale(2, RoundingMode.HALF_EVEN);


		// Filtrar pagamentos inativos.
		Predicate<NFSaidaPagamento> nfSaidaPagamentoFilter = p -> (p.getStatus() & 1L) == 0L;

		// Iniciar loop de pagamentos (Gerar financeiro).
		nfSaida.getNfSaidaPagamentos().stream().filter(nfSaidaPagamentoFilter).forEach(p -> {

			// Carregar plano de pagamento.
			PlanoPagamento planoPagamento = planoPagamentoServico.buscarPorId(p.getPlanoPagamento().getId());

			// Valor a ser considerado como total do recebimento (Apenas duas casas decimais.).
			BigDecimal valorFormaPagamento = p.getValor().setScale(2, RoundingMode.HALF_EVEN);

			// Each active payment is split into its plan's installments against both the invoice
			// total and that payment's own value. Every resulting item becomes one parcel with
			// exactly one payment link.
			RateioPlanoPagamentoUtilitario
					.getInstancia(planoPagamento)
					.valorTotal(valorTotal)								// Valor Total
					.valorTotalFormaPagamento(valorFormaPagamento, null) // Valor Total do Recebimento
					.emissao(nfSaida.getEmissao()) 						// Emissao
					.ratear()											// Ratear.
					.forEach(item -> {

						// Instaciar o NFSaidaTituloReceber.
						NFSaidaTituloReceber nfTituloReceber = new NFSaidaTituloReceber();

						// Código e Moeda
						nfTituloReceber.setCodigo(nfTituloReceber.getUuid().substring(1, 8).toUpperCase());
						nfTituloReceber.setMoeda(nfSaida.getMoeda());

						// Emissão
						nfTituloReceber.setEmissao(nfSaida.getEmissao());

						// Vencimento
						nfTituloReceber.setVencimento(item.getVencimento());

						// Valor, Parcela
						nfTituloReceber.setMoeda(nfSaida.getMoeda());
						nfTituloReceber.setPercentual(item.getPercentual());
						nfTituloReceber.setValorLiquido(item.getValor());
						nfTituloReceber.setValorBruto(item.getValor());
						nfTituloReceber.setParcela(item.getParcela());
						nfTituloReceber.setTotalParcela(planoPagamento.getTotalParcela());
						nfTituloReceber.setSituacao(nfSaida.getSituacao());

						// NFSaidaPagamentoNFSaidaTituloRecebido (Titulo)
						NFSaidaPagamentoNFSaidaTituloReceber nfSaidaPagamentoTitulo = new NFSaidaPagamentoNFSaidaTituloReceber();
						nfSaidaPagamentoTitulo.setValor(item.getValor());
						nfSaidaPagamentoTitulo.setNfSaidaTituloReceber(nfTituloReceber);
						nfSaidaPagamentoTitulo.setFormaPagamento(p.getFormaPagamento());

						// Verificar se a conta foi informada.
						if (Objects.isNull(p.getConta())) {
							// This check runs per installment, inside the split. A payment without
							// an account fails on its first parcel and aborts the whole
							// generation.
							throw new ValidacaoException("A Conta da forma de pagamento não foi informada.");
						}

						nfSaidaPagamentoTitulo.setConta(p.getConta());
						nfSaidaPagamentoTitulo.setSituacao(nfSaida.getSituacao());

						nfTituloReceber.getNfSaidaPagamentoNFSaidaTituloRecebidos().add(nfSaidaPagamentoTitulo);

						// Adicionar NFSaidaTituloReceber a lista de retorno.
						nfSaidaTituloReceber.add(nfTituloReceber);
					});
		});

		// Valor total das parcelas do financeiro gerado pelas formas de pagamento.
		BigDecimal valorTotalTitulos = nfSaidaTituloReceber.stream()
				.filter(p -> (p.getStatus() & 1L) == 0L)
				.map(nfs -> nfs.getValorLiquido().setScale(2, RoundingMode.HALF_EVEN))
				.reduce(BigDecimal.ZERO, BigDecimal::add);

		// Verificar se o valor dos titulos não ultrapassa o valor total da nota fiscal de saida.
		if (valorTotalTitulos.doubleValue() > valorTotal.doubleValue()) {
			throw new ValidacaoException("O(s) valor(es) do(s) pagamento(s) não pode ser maior que o valor total do(s) produto(s).");
		}

		// Retorna as parcelas do financeiro gerado pelas formas de pagamento.
		return nfSaidaTituloReceber;
	}

	/**
	 * Gerar o financeiro
	 * @param baixarTitulo indica se os títulos gerados devem ser baixados
	 * @return nota fiscal de saída atualizada
	 */
	public NFSaida gerarFinanceiro(Boolean baixarTitulo) {

		List<TituloReceber> titulosReceber = new ArrayList<>();

		// && binds tighter than ||, so this reads (active && no card species) || (no payment
		// carries a card NSU). The second branch can let inactive or card-linked parcels through,
		// which is why the loop checks status again below.
		Predicate<NFSaidaTituloReceber> nfSaidaTituloReceberFilter = p -> (p.getStatus() & 1L) == 0L && !p.getNfSaidaPagamentoNFSaidaTituloRecebidos().stream()
				.anyMatch(tr ->
						tr.getFormaPagamento().getEspecie().equals(EspecieEnum.CARTAO_DE_CREDITO.getValue())
				|| tr.getFormaPagamento().getEspecie().equals(EspecieEnum.CARTAO_DE_DEBITO.getValue())
				|| tr.getFormaPagamento().getEspecie().equals(EspecieEnum.CARTAO_MANUAL.getValue())
				|| tr.getFormaPagamento().getEspecie().equals(EspecieEnum.CARTAO_MAQUINA.getValue())
				) || p.getNfSaida().getNfSaidaPagamentos().stream()
						.allMatch(f -> f.getNfSaidaPagamentoCartoes().isEmpty() || f.getNfSaidaPagamentoCartoes().stream().allMatch(m ->Objects.isNull(m.getNsu()) || m.getNsu().isEmpty()));

		// Gerar titulos a receber
		nfSaida.getNfSaidaTituloRecebidos().stream().filter(nfSaidaTituloReceberFilter).forEach(p -> {

			// This runs before the inactive check, so every parcel the filter admits must already
			// have an id, even one that is then skipped.
			if (Objects.isNull(p.getId())) {
				throw new AplicacaoException(
						"Não foi possível gerar o titulo motivo: " + "Documento de origem do título não foi persistido na base de dados.");
			}

			// Ignorar registros inativos.
			if ((p.getStatus() & 1L) == 0L) {
				TituloReceber tituloReceber = new TituloReceber();

				// Nota Fiscal de Saída dados
				tituloReceber.setCodigo(tituloReceber.getUuid().substring(1, 8).toUpperCase());
				tituloReceber.setEstabelecimento(nfSaida.getEstabelecimento());
				tituloReceber.setPessoa(nfSaida.getPessoa());

				// Datas
				tituloReceber.setEmissao(p.getEmissao());
				// Real due date, competence and forecast all take the parcel's issue date. Only
				// the due date comes from the parcel's own due date, falling back to the current
				// UTC date when it is null.
				tituloReceber.setVencimentoReal(p.getEmissao());
				tituloReceber.setCompetencia(p.getEmissao());

				// Previsão, Vencimento e Valores
				tituloReceber.setPrevisao(p.getEmissao());
				tituloReceber.setVencimento(Objects.nonNull(p.getVencimento()) ? p.getVencimento() : DataHoraUtilitario.dataUTC());
				tituloReceber.setDesconto(BigDecimal.ZERO);
				tituloReceber.setJuros(BigDecimal.ZERO);
				tituloReceber.setMulta(BigDecimal.ZERO);
				tituloReceber.setMoeda(nfSaida.getMoeda());
				// The balance starts equal to the gross value, because nothing has been received
				// yet.
				tituloReceber.setSaldo(p.getValorBruto());
				tituloReceber.setValorBruto(p.getValorBruto());
				tituloReceber.setParcela(p.getParcela());
				tituloReceber.setTotalParcela(p.getTotalParcela());
				tituloReceber.setObservacao(String.format("Título referênte ao n° %s da Nota Fiscal de Saída", nfSaida.getCodigo()));

				// Verificar se o título deve ser baixado.
				if (baixarTitulo) {
					tituloReceber.setSituacao(TituloPagarStatusEnum.AUTORIZADO.getValue());

				} else {
					tituloReceber.setSituacao(TituloPagarStatusEnum.ABERTO.getValue());
				}

				// Origem do Documento (POJO e ENTIDADE)
				tituloReceber.setDocumentoOrigemId(p.getId());
				tituloReceber.setDocumentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_SAIDA_PAGAMENTO_TITULO_RECEBER.getValue());

				// Preencher os recebimentos do título a receber
				List<TituloReceberRecebimento> tituloReceberRecebimentos = preencherTituloReceber(
						p.getNfSaidaPagamentoNFSaidaTituloRecebidos(), tituloReceber, baixarTitulo);

				// preencherTituloReceber creates one receipt line per payment link. Each line
				// copies that link's form of payment, account and value, and takes the same status
				// as the título.
				tituloReceber.setTituloReceberRecebimentos(tituloReceberRecebimentos);

				// Copiar o rateio de centro de resultado e conta gerencial.
				FinanceiroRateioResultadoDimensao.copiarRateioCentroResultado(nfSaida.getMovimentoResultadoDimensoes(), tituloReceber.getValorBruto(), tituloReceber.getMovimentoResultadoDimensoes());
				FinanceiroRateioResultadoDimensao.copiarRateioContaGerencial(nfSaida.getMovimentoContaGerenciais(), tituloReceber.getValorBruto(), tituloReceber.getMovimentoContaGerenciais());

				// Calcular o valor líquido;
				tituloReceber.calcularValorLiquido();

				// Adicionando titulos gerados.
				titulosReceber.add(tituloReceber);
			}
		});

		// Salvar titulos.
		tituloReceberServico.salvarEmLote(titulosReceber);

		// Sincronizar o vinculo com o id do título a receber.
		nfSaida.getNfSaidaTituloRecebidos().forEach(p -> {
			titulosReceber.forEach(t -> {

				// A parcel is matched by both origin id and origin type. Parcels that got no
				// título, such as those skipped by the filter, keep whatever destination they
				// already had.
				if (t.getDocumentoOrigemId().equals(p.getId())
						&& t.getDocumentoOrigemTipo() == EntidadeEnum.NOTA_FISCAL_SAIDA_PAGAMENTO_TITULO_RECEBER
								.getValue()) {
					p.setDocumentoDestinoId(t.getId());
					p.setDocumentoDestinoTipo(EntidadeEnum.TITULO_RECEBER.getValue());
				}
			});
		});

		// Atualizar nota fiscal de saída
		nfSaida.setSituacao(SituacaoEnum.FECHADO.getValue());

		// Baixar Título
		if (baixarTitulo) {
			// This must run after the link step, because baixarTitulo builds each receipt from the
			// parcel's destination id.
			baixarTitulo(titulosReceber, nfSaida);
		}

		// Retornar nota fiscal de saída atualizado
		return nfSaida;
	}

	/**
	 * The returned list is in the same order as the links, and every item points back to the given
	 * título.
	 */
	public List<TituloReceberRecebimento> preencherTituloReceber(List<NFSaidaPagamentoNFSaidaTituloReceber> nfSaidaPagamentoNFSaidaTituloRecebidos,
																TituloReceber tituloReceber, boolean baixarTitulo) {

		return nfSaidaPagamentoNFSaidaTituloRecebidos.stream().map(pagamento -> {
			TituloReceberRecebimento tituloReceberRecebimento = new TituloReceberRecebimento();

			tituloReceberRecebimento.setTituloReceber(tituloReceber);

			if (baixarTitulo) {
				tituloReceberRecebimento.setSituacao(TituloPagarStatusEnum.AUTORIZADO.getValue());
			} else {
				tituloReceberRecebimento.setSituacao(TituloPagarStatusEnum.ABERTO.getValue());
			}

			tituloReceberRecebimento.setFormaPagamento(pagamento.getFormaPagamento());
			tituloReceberRecebimento.setConta(pagamento.getConta());
			tituloReceberRecebimento.setValor(pagamento.getValor());
			return tituloReceberRecebimento;
		}).collect(Collectors.toList());
	}

	/**
	 * Desfazer o financeiro
	 * @param estornarTitulo indica se os recebimentos pagos devem ser estornados
	 * @return nota fiscal de saída atualizada
	 */
	public NFSaida desfazerFinanceiro(Boolean estornarTitulo) {

		// Cancelar títulos
		nfSaida.getNfSaidaTituloRecebidos().forEach(p -> {
			// Títulos are cancelled before the links are cleared. The search relies on the parcel
			// id as the título's origin.
			cancelarTitulo(estornarTitulo, p.getId(), EntidadeEnum.NOTA_FISCAL_SAIDA_PAGAMENTO_TITULO_RECEBER);
		});

		// Remover vinculo com o titulo em NFSaidaTituloReceber.
		nfSaida.getNfSaidaTituloRecebidos().forEach(p -> {
			p.setDocumentoDestinoId(null);
			p.setDocumentoDestinoTipo(null);
		});

		// Cancelar cartão receber
		nfSaida.getNfSaidaPagamentos().forEach(nfSaidaPagamento -> {
			nfSaidaPagamento.getNfSaidaPagamentoCartoes().forEach(nfSaidaPagamentoCartao -> {
				// Card receivables are found by the card payment id with the card origin type.
				// Each one then has its own títulos cancelled, looked up with the CARTAO_RECEBER
				// origin type.
				List<CartaoReceber> cartaoRecebers = cartaoReceberServico.buscarPorDocumentoETipo(nfSaidaPagamentoCartao.getId(), EntidadeEnum.NOTA_FISCAL_SAIDA_PAGAMENTO_CARTAO.getValue());
				cartaoRecebers.forEach(cartaoReceber -> {
					cancelarTitulo(estornarTitulo, cartaoReceber.getId(), EntidadeEnum.CARTAO_RECEBER);

					// Remover vinculo com o titulo em CartaoReceber.
					cartaoReceber.setDocumentoDestinoId(null);
					cartaoReceber.setDocumentoDestinoTipo(null);
				});
			});
		});

		// Atualizar nota fiscal de saída
		nfSaida.setSituacao(SituacaoEnum.CANCELADO.getValue());

		// Retornar nota fiscal atualizada
		return nfSaida;
	}

	/**
	 * If any receipt of a matched título is PAGO and estornarTitulo is false, this throws. Títulos
	 * handled earlier in the loop may already have been cancelled by then. estornarTitulo is
	 * unboxed, so it must not be null.
	 */
	private void cancelarTitulo(Boolean estornarTitulo, Long id, EntidadeEnum entidadeEnum) {
		List<TituloReceber> titulosReceber = tituloReceberServico.buscarPorDocumentoETipo(id,
				entidadeEnum.getValue());
		titulosReceber.forEach(t -> {
			// Atualizar Título a receber
			// Verificar se o titulo possui alguma baixa financeira. Se houver cancelar a baixa.
			t.getTituloReceberRecebimentos().forEach(f -> {

				if (Objects.nonNull(f.getRecebimento()) && (f.getRecebimento().getSituacao() == TituloPagarStatusEnum.PAGO.getValue())) {

					if (!estornarTitulo) {
						throw new ValidacaoException("Operação não permitida para registros com vinculação financeira à pagamentos. Desfaça os pagamentos para realizar essa operação.");
					} else {

						estornarTitulo(f.getRecebimento().getId());
					}
				}
			});

			// The título is handed to cancelar with AUTORIZADO status, whatever status it had
			// before.
			t.setSituacao(TituloPagarStatusEnum.AUTORIZADO.getValue());

			tituloReceberServico.cancelar(t);
		});
	}

	/**
	 * This walks every parcel of the invoice, skipping inactive ones, which got no título. Any
	 * other parcel without a matching título in the list throws, and a parcel with no payment link
	 * fails at findFirst().get().
	 */
	public void baixarTitulo(List<TituloReceber> titulosReceber, NFSaida nfSaida) {
		if (!titulosReceber.isEmpty() && !nfSaida.getNfSaidaTituloRecebidos().isEmpty()) {

			// Confirmar pagamento
			nfSaida.getNfSaidaTituloRecebidos().forEach(m -> {
				if ((m.getStatus() & 1L) != 0L) {
					return;
				}

				FormaPagamentoR formaPagamentoR = m.getNfSaidaPagamentoNFSaidaTituloRecebidos().stream()
						.map(NFSaidaPagamentoNFSaidaTituloReceber::getFormaPagamento).findFirst().get();

				Recebimento recebimento = new Recebimento();
				// Every receipt takes the issue date of the first parcel and the code of the título
				// it settles. The receipt value is the parcel's net value, while the allocation
				// uses its gross value.
				recebimento.setDataMovimento(nfSaida.getNfSaidaTituloRecebidos().get(0).getEmissao());
				recebimento.setSituacao(TituloPagarStatusEnum.PAGO.getValue());
				recebimento.setValor(m.getValorLiquido());

				// The título is found through the parcel reached by the first payment link,
				// matched against the título's origin id.
				TituloReceber tituloReceber = titulosReceber.stream().filter(f -> f.getDocumentoOrigemId()
						.equals(m.getNfSaidaPagamentoNFSaidaTituloRecebidos().get(0).getNfSaidaTituloReceber().getId()))
						.findFirst().orElse(null);

				if (Objects.isNull(tituloReceber)) {
					throw new AplicacaoException(
							"Titulo não encontrado com o documento de origem da nota fiscal de saida.");
				}

				recebimento.setCodigo(tituloReceber.getCodigo());
				recebimento.setTitulos(Collections.singletonList(tituloReceber));

				FormaPagamentoRateioDTO formaPagamentoRateio = new FormaPagamentoRateioDTO(
						new TituloReceberR(m.getDocumentoDestinoId(), ""), formaPagamentoR,
						m.getNfSaidaPagamentoNFSaidaTituloRecebidos().get(0).getConta(), m.getValorBruto());

				recebimento.setFormaPagamentoRateios(Collections.singletonList(formaPagamentoRateio));

				// inserindo e baixando o recebimento
				tituloReceberServico.inserirRecebimentoRateioBaixar(recebimento);
			});
		}
	}

	public Recebimento estornarTitulo(Long recebimentoId) {
		// Only the receipt id is sent. The service loads everything else it needs.
		return tituloReceberServico.estornarIntegracao(new Recebimento(recebimentoId));
	}

	/**
	 * Processar Cartão receber
	 * @return cartões a receber gerados
	 */
	public List<CartaoReceber> processarCartaoReceber() {
		// Instanciar cartoes receber
		List<CartaoReceber> cartoesReceber = new ArrayList<>();

		List<NFSaidaPagamento> pagamentos = nfSaida.getNfSaidaPagamentos().stream()
				.filter(p -> (p.getStatus() & 1L) == 0L).collect(Collectors.toList());

		// When no active payment has card entries, nothing is inserted or updated. Card entries
		// are counted here whatever their own status, and the inactive ones are filtered out only
		// below.
		if (pagamentos.stream().allMatch(f -> f.getNfSaidaPagamentoCartoes().isEmpty())) {
			return new ArrayList<>();
		}

		pagamentos.forEach(nfSaidaPagamento -> {
			nfSaidaPagamento.getNfSaidaPagamentoCartoes().stream().filter(p -> (p.getStatus() & 1L) == 0L).forEach(nfSaidaPagamentoCartao -> {

				// Every installment gets the same rounded share, and the last one also takes the
				// remainder. For example, 100.00 / 3 gives 33.33, 33.33 and 33.34. A total of 0
				// installments throws ArithmeticException.
				BigDecimal valorParcela = nfSaidaPagamentoCartao.getValorLiquido().divide(BigDecimal.valueOf(nfSaidaPagamentoCartao.getTotalParcela()), 2, RoundingMode.HALF_DOWN);
				BigDecimal valorUltimaParcela = nfSaidaPagamentoCartao.getValorLiquido()
						.subtract(valorParcela.multiply(BigDecimal.valueOf(nfSaidaPagamentoCartao.getTotalParcela() - 1)));

				for (int i = 1; i <= nfSaidaPagamentoCartao.getTotalParcela(); i++) {
					CartaoReceber cartaoReceber = new CartaoReceber();
					cartaoReceber.setStatus(Long.valueOf(0L));
					cartaoReceber.setCodigo(cartaoReceber.getUuid().substring(1, 8).toUpperCase());
					cartaoReceber.setEstabelecimento(nfSaida.getEstabelecimento());
					cartaoReceber.setSituacao(StatusRecebimentoCartaoEnum.NAO_CONCILIADO.getValue());
					cartaoReceber.setOperadoraCartao(nfSaidaPagamentoCartao.getOperadoraCartao());
					cartaoReceber.setBandeiraCartao(nfSaidaPagamentoCartao.getBandeiraCartao());
					cartaoReceber.setOperacaoTipo(nfSaidaPagamentoCartao.getOperacaoTipo());
					cartaoReceber.setTaxaAdministrativaFixa(nfSaidaPagamentoCartao.getTaxaAdministrativaFixa());
					cartaoReceber.setTaxaAdministrativaPercentual(nfSaidaPagamentoCartao.getTaxaAdministrativaPercentual());
					BigDecimal valor = i == nfSaidaPagamentoCartao.getTotalParcela() ? valorUltimaParcela : valorParcela;
					cartaoReceber.setValorBruto(valor);
					cartaoReceber.setValorLiquido(valor);
					cartaoReceber.setMoeda(nfSaidaPagamento.getMoeda());
					cartaoReceber.setPrevisao(Objects.nonNull(nfSaidaPagamentoCartao.getPrevisao()) ?
							nfSaidaPagamentoCartao.getPrevisao() : DataHoraUtilitario.dataUTC());
					// The receipt and completion dates are both set to the current UTC date at
					// creation.
					cartaoReceber.setRecebimento(DataHoraUtilitario.dataUTC());
					cartaoReceber.setConclusao(DataHoraUtilitario.dataUTC());

					cartaoReceber.setParcela(i);
					cartaoReceber.setTotalParcela(nfSaidaPagamentoCartao.getTotalParcela());

					cartaoReceber.setTerminal(nfSaidaPagamentoCartao.getTerminal());
					cartaoReceber.setAutorizacao(nfSaidaPagamentoCartao.getAutorizacao());
					cartaoReceber.setNsu(nfSaidaPagamentoCartao.getNsu());
					cartaoReceber.setNumeroCartao(nfSaidaPagamentoCartao.getNumeroCartao());
					cartaoReceber.setBin(nfSaidaPagamentoCartao.getBin());
					cartaoReceber.setExpiracao(nfSaidaPagamentoCartao.getExpiracao());
					cartaoReceber.setObservacao(nfSaidaPagamentoCartao.getObservacao());

					// The origin id and type are what desfazerFinanceiro and the link step below
					// use to find these receivables again.
					cartaoReceber.setDocumentoOrigemId(nfSaidaPagamentoCartao.getId());
					cartaoReceber.setDocumentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_SAIDA_PAGAMENTO_CARTAO.getValue());

					cartoesReceber.add(cartaoReceber);
				}
			});
		});

		// Inserting assigns the ids. Both the link step and gerarFinanceiroDoCartaoReceber need
		// them, so the insert must come first.
		cartaoReceberServico.inserir(cartoesReceber);

		// Sincronizar o vinculo com o id do cartão a receber.
		nfSaida.getNfSaidaPagamentos().forEach(nfSaidaPagamento -> {
			nfSaidaPagamento.getNfSaidaPagamentoCartoes().forEach(nfSaidaPagamentoCartao -> {
				cartoesReceber.forEach(p -> {
					if (p.getDocumentoOrigemId().equals(nfSaidaPagamentoCartao.getId())
							&& p.getDocumentoOrigemTipo() == EntidadeEnum.NOTA_FISCAL_SAIDA_PAGAMENTO_CARTAO
							.getValue()) {

						nfSaidaPagamentoCartao.setDocumentoDestinoId(p.getId());
						nfSaidaPagamentoCartao.setDocumentoDestinoTipo(EntidadeEnum.CARTAO_RECEBER.getValue());
					}
				});
			});
		});

		// Títulos are generated before the update below, so the destination fields they set on the
		// card receivables are persisted in that same update.
		if (isConciliacaoAutomatica) {
			gerarFinanceiroDoCartaoReceber(cartoesReceber);
		}

		cartaoReceberServico.atualizar(cartoesReceber);

		return cartoesReceber;
	}

	/**
	 * Gerar financeiro de Cartão Receber
	 * @param cartaoReceberlista cartões a receber de origem dos títulos
	 * @return cartões a receber com o vínculo ao título gerado
	 */
	public List<CartaoReceber> gerarFinanceiroDoCartaoReceber(List<CartaoReceber> cartaoReceberlista) {
		List<TituloReceber> titulosReceber = new ArrayList<>();

		// Gerar Título a Receber de Cartão
		cartaoReceberlista.forEach(p -> {
			if (Objects.isNull(p.getId())) {
				throw new AplicacaoException(
						"Não foi possível gerar o titulo motivo: " + "Documento de origem do título não foi persistido na base de dados.");
			}

			// Ignorar registros inativos.
			if ((p.getStatus() & 1L) == 0L) {

				// Carregar operadora
				OperadoraCartao operadoraCartao = operadoraCartaoServico.buscarPorId(p.getOperadoraCartao().getId());

				TituloReceber tituloReceber = new TituloReceber();

				// Dados do cartão a receber
				tituloReceber.setCodigo(tituloReceber.getUuid().substring(1, 8).toUpperCase());
				tituloReceber.setEstabelecimento(p.getEstabelecimento());

				// Dados da pessoa da operadora.
				tituloReceber.setPessoa(operadoraCartao.getPessoa());

				// Datas
				tituloReceber.setEmissao(nfSaida.getEmissao());
				tituloReceber.setVencimentoReal(nfSaida.getEmissao());
				tituloReceber.setCompetencia(nfSaida.getEmissao());

				// Previsão, Vencimento e Valores
				tituloReceber.setPrevisao(p.getPrevisao());
				// The due date is the invoice delivery date, or the current UTC date when there is
				// none. The forecast is taken from the card receivable.
				tituloReceber.setVencimento(
						Objects.nonNull(nfSaida.getEntrega()) ? nfSaida.getEntrega() : DataHoraUtilitario.dataUTC());
				tituloReceber.setDesconto(BigDecimal.ZERO);
				tituloReceber.setJuros(BigDecimal.ZERO);
				tituloReceber.setMulta(BigDecimal.ZERO);
				tituloReceber.setMoeda(p.getMoeda());
				tituloReceber.setSaldo(p.getValorBruto());
				tituloReceber.setValorBruto(p.getValorBruto());
				tituloReceber.setParcela(p.getParcela());
				tituloReceber.setTotalParcela(p.getTotalParcela());
				tituloReceber.setObservacao(String.format("Título referênte ao n° %s do Cartão a Receber", p.getCodigo()));

				// Situação do título receber
				tituloReceber.setSituacao(TituloPagarStatusEnum.ABERTO.getValue());

				// Origem do Documento (POJO e ENTIDADE)
				tituloReceber.setDocumentoOrigemId(p.getId());
				tituloReceber.setDocumentoOrigemTipo(EntidadeEnum.CARTAO_RECEBER.getValue());

				// Calcular o valor líquido;
				tituloReceber.calcularValorLiquido();

				// Adicionando titulos gerados.
				titulosReceber.add(tituloReceber);
			}
		});

		// Salvar titulos.
		tituloReceberServico.salvarEmLote(titulosReceber);

		// Sincronizar o vinculo com o id do título a receber.
		cartaoReceberlista.forEach(p -> {
			titulosReceber.forEach(t -> {
				if (t.getDocumentoOrigemId().equals(p.getId())
						&& t.getDocumentoOrigemTipo() == EntidadeEnum.CARTAO_RECEBER.getValue()) {
					p.setDocumentoDestinoId(t.getId());
					p.setDocumentoDestinoTipo(EntidadeEnum.TITULO_RECEBER.getValue());
				}
			});
		});

		return cartaoReceberlista;
	}

}
