/*
 * Builds and copies the cost-allocation breakdown of a financial movement: per-dimension entries,
 * one distribution-rule entry under each, and the result-centre split of a dimension. Each
 * constructor fills only the fields that one public generator reads, so an instance should call
 * only the method matching its constructor; otherwise the needed field is null. Values come from
 * percentages against a total and are rounded to two places with HALF_DOWN. The last entry of each
 * list absorbs the rounding remainder through calcularSaldo so the list sums exactly to its total.
 * The static copy methods reuse that scheme to re-base existing allocations on a new total,
 * clearing id and uuid so the copies form new records.
 */
package br.com.norterel.servico.erp.financeiro.movimento;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoCentroResultadoDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.erp.financeiro.ResultadoDimensao;
import br.com.norterel.modelo.erp.financeiro.ResultadoDistribuicaoRegra;
import br.com.norterel.modelo.erp.financeiro.ResultadoDistribuicaoRegraItem;
import br.com.norterel.modelo.erp.financeiro.dto.ItemRateioResultadoDimensaoDTO;
import br.com.norterel.servico.erp.financeiro.ResultadoDimensaoServico;
import br.com.norterel.servico.erp.financeiro.ResultadoDistribuicaoRegraServico;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FinanceiroRateioResultadoDimensao {

	/**
	 * Source of value and situation for gerarMovimentoResultadoDimensao(); set only by the first
	 * constructor.
	 */
	private ItemRateioResultadoDimensaoDTO itemRateio;
	/**
	 * Dimension whose first distribution-rule entry drives
	 * gerarMovimentoResultadoDimensaoCentroResultado; set only by the third constructor, together
	 * with the rule service.
	 */
	private MovimentoResultadoDimensaoDTO movimentoResultadoDimensao;
	private ResultadoDimensaoServico resultadoDimensaoServico;
	private ResultadoDistribuicaoRegraServico resultadoDistribuicaoRegraServico;
	/**
	 * Account movements that gerarMovimentoContaGerencialResultadoDimensao fills in place; set
	 * only by the second constructor.
	 */
	private List<MovimentoContaGerencialDTO> movimentoContaGerencialLista;

	public FinanceiroRateioResultadoDimensao(ItemRateioResultadoDimensaoDTO itemRateio, ResultadoDimensaoServico resultadoDimensaoServico){
		this.itemRateio = itemRateio;
		this.resultadoDimensaoServico = resultadoDimensaoServico;
	}

	public FinanceiroRateioResultadoDimensao(List<MovimentoContaGerencialDTO> movimentoContaGerencialLista, ResultadoDimensaoServico resultadoDimensaoServico) {
		this.movimentoContaGerencialLista = movimentoContaGerencialLista;
		this.resultadoDimensaoServico = resultadoDimensaoServico;
	}

	public FinanceiroRateioResultadoDimensao(MovimentoResultadoDimensaoDTO movimentoResultadoDimensao,
	                                         ResultadoDistribuicaoRegraServico resultadoDistribuicaoRegraServico) {
		this.movimentoResultadoDimensao = movimentoResultadoDimensao;
		this.resultadoDistribuicaoRegraServico = resultadoDistribuicaoRegraServico;
	}

	public List<MovimentoResultadoDimensaoDTO> gerarMovimentoResultadoDimensao() {
		var valorTotal = itemRateio.getValorLiquido();
		return gerarMovimentoResultadoDimensao(valorTotal, itemRateio.getSituacao());
	}

	/**
	 * Loads the dimensions eligible for allocation, drops logically excluded ones, and emits one
	 * entry per remaining dimension. Every entry receives the whole value and 100 percent rather
	 * than a share. For example, two eligible dimensions and a value of 50.456 give two entries of
	 * 50.46 each, while 50.455 rounds down to 50.45 under HALF_DOWN. A null value becomes zero.
	 */
	private List<MovimentoResultadoDimensaoDTO> gerarMovimentoResultadoDimensao(BigDecimal valorTotal, Integer situacao) {
		var movimentoResultadoDimensaoLista = new ArrayList<MovimentoResultadoDimensaoDTO>();
		List<ResultadoDimensao> resultadoDimensaoLista = this.resultadoDimensaoServico.listaParaRateio();
		// Ignora os registros com o bit de exclusão ligado no status
		resultadoDimensaoLista = resultadoDimensaoLista.stream().filter(p -> (p.getStatus().longValue() & 1L) == 0L).collect(Collectors.toList());

		resultadoDimensaoLista
				             .stream()
				             .filter(p -> !p.getResultadoDistribuicaoRegra_resultadoDimensoes().isEmpty())
				             .forEach(resultadoDimensao -> {
					var movimentoResultadoDimensao = new MovimentoResultadoDimensaoDTO();
					movimentoResultadoDimensao.setStatus(0L);
					movimentoResultadoDimensao.setResultadoDimensao(resultadoDimensao);

					resultadoDimensao.getResultadoDistribuicoes();

					// One distribution-rule entry is attached per dimension, carrying the caller's
					// situation.
					var movimentoResultadoDimensaoResultadoDistribuicao = new MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO();
					movimentoResultadoDimensaoResultadoDistribuicao.setStatus(0L);
					movimentoResultadoDimensaoResultadoDistribuicao.setSituacao(situacao);
					movimentoResultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().add(movimentoResultadoDimensaoResultadoDistribuicao);

					// Valor Total
					movimentoResultadoDimensao.setValor(Objects.nonNull(valorTotal) ? valorTotal.setScale(2, RoundingMode.HALF_DOWN) : new BigDecimal("0.0"));
					movimentoResultadoDimensao.setPercentual(new BigDecimal(100));

					//Resultado Distrbuição Regra
					movimentoResultadoDimensaoResultadoDistribuicao.setValor(movimentoResultadoDimensao.getValor().doubleValue());
					movimentoResultadoDimensaoResultadoDistribuicao.setPercentual(movimentoResultadoDimensao.getPercentual().doubleValue());

					movimentoResultadoDimensaoLista.add(movimentoResultadoDimensao);
				});

		return movimentoResultadoDimensaoLista;
	}

	/**
	 * Splits the dimension's value across the items of its distribution rule. Only the first rule
	 * entry is read, and it must hold a rule with an id, because the rule is reloaded through the
	 * service to get its items. Items with status bit 1 set are excluded, as in the dimension
	 * filter. With no remaining items the result is empty.
	 */
	public List<MovimentoResultadoDimensaoCentroResultadoDTO> gerarMovimentoResultadoDimensaoCentroResultado(){
		var movimentoResultadoDimensaoCentroResultadoLista = new ArrayList<MovimentoResultadoDimensaoCentroResultadoDTO>();

		MovimentoResultadoDimensaoResultadoDistribuicaoRegraDTO movimentoResultadoDimensaoResultadoDistribuicao = movimentoResultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().stream().findFirst().orElse(null);
		ResultadoDistribuicaoRegra resultadoDistribuicaoRegra = this.resultadoDistribuicaoRegraServico.buscarPorId(movimentoResultadoDimensaoResultadoDistribuicao.getResultadoDistribuicaoRegra().getId());

		List<ResultadoDistribuicaoRegraItem> resultadoDistribuicaoRegraItemLista = resultadoDistribuicaoRegra.getResultadoDistribuicaoRegraItens().stream().filter(p -> (p.getStatus().longValue() & 1L) == 0L).collect(Collectors.toList());

		// The total is rounded to cents first so the remainder step balances against the same
		// figure the items are rounded to.
		var valorTotal = this.movimentoResultadoDimensao.getValor().setScale(2, RoundingMode.HALF_DOWN);

		var i = 0;
		for (var distribuicaoItem : resultadoDistribuicaoRegraItemLista) {
			i++;
			var movimentoResultadoDimensaoCentroResultado = new MovimentoResultadoDimensaoCentroResultadoDTO();
			movimentoResultadoDimensaoCentroResultado.setStatus(0L);
			// The entry joins the list before its value is set; the last-item step streams the
			// list and needs this entry's value included.
			movimentoResultadoDimensaoCentroResultadoLista.add(movimentoResultadoDimensaoCentroResultado);

			movimentoResultadoDimensaoCentroResultado.setSituacao(SituacaoEnum.RASCUNHO.getValue());
			movimentoResultadoDimensaoCentroResultado.setCentroResultado(distribuicaoItem.getCentroResultado());
			movimentoResultadoDimensaoCentroResultado.setPercentual(BigDecimal.valueOf(distribuicaoItem.getPercentual().doubleValue()));
			// Each value is total times percentage over 100, rounded to cents; e.g. total 10.00
			// and 33.333333 percent give 3.333333, stored as 3.33.
			var valor = getValorPeloPercentual(movimentoResultadoDimensaoCentroResultado.getPercentual(), valorTotal).setScale(2, RoundingMode.HALF_DOWN);
			movimentoResultadoDimensaoCentroResultado.setValor(valor);

			// O último item recebe a diferença de arredondamento
			if (resultadoDistribuicaoRegraItemLista.size() == i) {
				// With three such items the list sums to 9.99, so the last gets 3.33 + (10.00 -
				// 9.99) = 3.34, and its percentage is recomputed as 33.400000 to match.
				movimentoResultadoDimensaoCentroResultado.setValor(calcularSaldo(
						movimentoResultadoDimensaoCentroResultadoLista.stream().map(MovimentoResultadoDimensaoCentroResultadoDTO::getValor),
						movimentoResultadoDimensaoCentroResultado.getValor(),
						valorTotal));
				movimentoResultadoDimensaoCentroResultado.setPercentual(getPercentualPeloValor(movimentoResultadoDimensaoCentroResultado.getValor(), valorTotal));
			}
		}

		return movimentoResultadoDimensaoCentroResultadoLista;
	}

	/**
	 * For each account movement, generates dimension entries from that movement's own value and
	 * situation and appends them to its existing list. The input list instance is returned, so
	 * callers see the changes in their own list. Requires the second constructor.
	 */
	public List<MovimentoContaGerencialDTO> gerarMovimentoContaGerencialResultadoDimensao() {
		this.movimentoContaGerencialLista.forEach(movimentoContaGerencial -> {
			var movimentoResultadoDimensao = gerarMovimentoResultadoDimensao(movimentoContaGerencial.getValor(), movimentoContaGerencial.getSituacao());
			movimentoContaGerencial.getMovimentoResultadoDimensoes().addAll(movimentoResultadoDimensao);
		});
		return this.movimentoContaGerencialLista;
	}

	/**
	 * Returns what the current item must be for the stream to sum to valorTotal. The stream must
	 * already include valorAtual, which is why callers add or count the current item first. If the
	 * items exceed the total, the result shrinks and can reach zero or below.
	 */
	private static BigDecimal calcularSaldo(Stream<BigDecimal> itens, BigDecimal valorAtual, BigDecimal valorTotal) {
		var valorTotalItens = itens.reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_DOWN);
		var valorRestante = valorTotal.subtract(valorTotalItens);
		var saldo = valorAtual.add(valorRestante).setScale(2, RoundingMode.HALF_DOWN);
		return saldo;
	}

	/**
	 * The quotient is rounded to six places before multiplying by 100, so 38.25 over 1255 gives
	 * 0.030478 and then 3.047800.
	 */
	private static BigDecimal getPercentualPeloValor(BigDecimal valorItem, BigDecimal total) {
		// 38.25 / 1255 => 0,0304780876494 = 3,047809
		BigDecimal resultado = new BigDecimal("0.00");
		try{
			resultado = valorItem.divide(total, 6, RoundingMode.HALF_DOWN).multiply(BigDecimal.valueOf(100));
			return resultado;
		} catch(java.lang.ArithmeticException excecao){
			throw new ArithmeticException("O campo valor deve ser maior do que 0.");
		}
	}

	/**
	 * Multiplies before dividing by 100 at six places, so no precision is lost before the product;
	 * callers round the result to cents.
	 */
	private static BigDecimal getValorPeloPercentual(BigDecimal percentualItem, BigDecimal total) {
		return total.multiply(percentualItem).divide(BigDecimal.valueOf(100), 6, RoundingMode.HALF_DOWN);
	}

	/**
	 * Divides the percentage by 100 at six places before multiplying, so the fraction is cut to
	 * six decimals first, unlike getValorPeloPercentual.
	 */
	private BigDecimal getPercentual(BigDecimal percentualItem, BigDecimal total) {
		return total.multiply(percentualItem.divide(BigDecimal.valueOf(100), 6, RoundingMode.HALF_DOWN));
	}

	/**
	 * Splits total evenly by qtd at six places; a zero qtd throws ArithmeticException.
	 */
	private BigDecimal getValor(BigDecimal qtd, BigDecimal total) {
		return total.divide(qtd, 6, RoundingMode.HALF_DOWN);
	}

	/**
	 * Copies each source dimension entry into the destination, re-basing its value on valorTotal
	 * by its stored percentage and clearing id and uuid. On the last pass i equals the source
	 * size, so the sublist covers the i-1 copies this call already appended. The current copy is
	 * added through Stream.of because it is appended only afterwards. Entries present in the
	 * destination before the call stay out of the sum.
	 */
	static void copiarRateioCentroResultado(List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensaoOrigem, BigDecimal valorTotal, List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensaoDestino) {
		var i = new AtomicInteger(0);

		movimentoResultadoDimensaoOrigem.forEach(movimentoResultadoDimensao -> {
			i.set(i.get() + 1);

			var movimentoResultadoDimensaoTitulo = new MovimentoResultadoDimensaoDTO();
			EntidadeBase.merge(movimentoResultadoDimensao, movimentoResultadoDimensaoTitulo);
			movimentoResultadoDimensaoTitulo.setId(null);
			movimentoResultadoDimensaoTitulo.setUuid(null);
			movimentoResultadoDimensaoTitulo.setValor(getValorPeloPercentual(movimentoResultadoDimensaoTitulo.getPercentual(), valorTotal).setScale(2, RoundingMode.HALF_DOWN));
			if (movimentoResultadoDimensaoOrigem.size() == i.get()) {
				movimentoResultadoDimensaoTitulo.setValor(calcularSaldo(Stream.concat(movimentoResultadoDimensaoDestino.subList(movimentoResultadoDimensaoDestino.size() - i.get() + 1, movimentoResultadoDimensaoDestino.size()).stream().map(MovimentoResultadoDimensaoDTO::getValor), Stream.of(movimentoResultadoDimensaoTitulo.getValor())), movimentoResultadoDimensaoTitulo.getValor(), valorTotal));
				movimentoResultadoDimensaoTitulo.setPercentual(getPercentualPeloValor(movimentoResultadoDimensaoTitulo.getValor(), valorTotal));
			}

			// Children are recalculated after the dimension value is final because both helpers
			// split resultadoDimensao.getValor().
			calcularValorSaldoCentroResultado(movimentoResultadoDimensaoTitulo);
			calcularValorSaldoDistribuicao(movimentoResultadoDimensaoTitulo);
			movimentoResultadoDimensaoDestino.add(movimentoResultadoDimensaoTitulo);
		});
	}

	/**
	 * Copies each account movement, re-basing its value on valorTotal by its percentage. Account
	 * values are rounded one by one, with no remainder step at this level. The copy's dimension
	 * entries are cleared of ids and re-based on the account's new value, then their children are
	 * recalculated.
	 */
	static void copiarRateioContaGerencial(List<MovimentoContaGerencialDTO> movimentoContaGerencialOrigem, BigDecimal valorTotal, List<MovimentoContaGerencialDTO> movimentoContaGerencialDestino) {
		movimentoContaGerencialOrigem.forEach(movimentoContaGerencial -> {
			var movimentoContaGerencialTitulo = new MovimentoContaGerencialDTO();
			EntidadeBase.merge(movimentoContaGerencial, movimentoContaGerencialTitulo);
			movimentoContaGerencialTitulo.setId(null);
			movimentoContaGerencialTitulo.setUuid(null);
			movimentoContaGerencialTitulo.setValor(getValorPeloPercentual(movimentoContaGerencialTitulo.getPercentual(), valorTotal).setScale(2, RoundingMode.HALF_DOWN));

			var i = new AtomicInteger(0);
			movimentoContaGerencialTitulo.getMovimentoResultadoDimensoes().forEach(resultadoDimensao -> {
				i.set(i.get() + 1);
				resultadoDimensao.setId(null);
				resultadoDimensao.setUuid(null);
				resultadoDimensao.setValor(getValorPeloPercentual(resultadoDimensao.getPercentual(), movimentoContaGerencialTitulo.getValor()).setScale(2, RoundingMode.HALF_DOWN));

				if (movimentoContaGerencialTitulo.getMovimentoResultadoDimensoes().size() == i.get()) {
					var saldo = calcularSaldo(movimentoContaGerencialTitulo.getMovimentoResultadoDimensoes().stream().map(MovimentoResultadoDimensaoDTO::getValor), resultadoDimensao.getValor(), movimentoContaGerencialTitulo.getValor());
					// The remainder applies only when positive. Entries from
					// gerarMovimentoResultadoDimensao each carry 100 percent, so two of them under
					// an account of 10.00 both get 10.00; the saldo is then 0.00 and the last
					// entry keeps 10.00.
					if (saldo.doubleValue() > 0.0) {
						resultadoDimensao.setValor(saldo);
						resultadoDimensao.setPercentual(getPercentualPeloValor(resultadoDimensao.getValor(), movimentoContaGerencialTitulo.getValor()));
					}
				}

				calcularValorSaldoCentroResultado(resultadoDimensao);
				calcularValorSaldoDistribuicao(resultadoDimensao);
			});

			movimentoContaGerencialDestino.add(movimentoContaGerencialTitulo);
		});
	}

	/**
	 * Re-bases every distribution-rule entry on the dimension's value by its percentage, clearing
	 * id and uuid, with the last entry absorbing the remainder. Rule values and percentages are
	 * read through doubleValue and stored back as doubles, so each step converts between double
	 * and BigDecimal.
	 */
	public static void calcularValorSaldoDistribuicao(MovimentoResultadoDimensaoDTO resultadoDimensao) {
		var contador = new AtomicInteger(0);
		resultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().forEach(distribuicaoRegra -> {
			contador.set(contador.get() + 1);
			distribuicaoRegra.setId(null);
			distribuicaoRegra.setUuid(null);
			distribuicaoRegra.setValor(getValorPeloPercentual(BigDecimal.valueOf(distribuicaoRegra.getPercentual().doubleValue()), resultadoDimensao.getValor()).setScale(2, RoundingMode.HALF_DOWN).doubleValue());

			if (resultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().size() == contador.get()) {
				var lista = resultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().stream().map(p -> BigDecimal.valueOf(p.getValor().doubleValue()));
				distribuicaoRegra.setValor(calcularSaldo(lista, BigDecimal.valueOf(distribuicaoRegra.getValor().doubleValue()), resultadoDimensao.getValor()).doubleValue());
				distribuicaoRegra.setPercentual(getPercentualPeloValor(BigDecimal.valueOf(distribuicaoRegra.getValor().doubleValue()), resultadoDimensao.getValor()).doubleValue());
			}
		});
	}

	/**
	 * Applies the same scheme to the dimension's result-centre entries, kept in BigDecimal
	 * throughout; an empty list is left unchanged.
	 */
	private static void calcularValorSaldoCentroResultado(MovimentoResultadoDimensaoDTO resultadoDimensao) {
		var contador = new AtomicInteger(0);
		resultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().forEach(centroResultado -> {
			contador.set(contador.get() + 1);
			centroResultado.setId(null);
			centroResultado.setUuid(null);
			centroResultado.setValor(getValorPeloPercentual(centroResultado.getPercentual(), resultadoDimensao.getValor()).setScale(2, RoundingMode.HALF_DOWN));

			if (resultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().size() == contador.get()) {
				centroResultado.setValor(calcularSaldo(resultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().stream().map(MovimentoResultadoDimensaoCentroResultadoDTO::getValor), centroResultado.getValor(), resultadoDimensao.getValor()));
				centroResultado.setPercentual(getPercentualPeloValor(centroResultado.getValor(), resultadoDimensao.getValor()));
			}
		});

	}
}
