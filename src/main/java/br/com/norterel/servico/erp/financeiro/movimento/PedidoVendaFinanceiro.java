/*
 * Turns a sales order's payment entries into receivable titles. Each payment whose status has its
 * lowest bit clear has its payment plan loaded through the service and split into installments by
 * the rateio utility. Each installment becomes one title, linked back to the payment's form and
 * account. The order and the plan service are set once by the constructor and only read by the
 * single generating method, which sums the titles' net values and checks them against the order's
 * net value before returning.
 */
package br.com.norterel.servico.erp.financeiro.movimento;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.utilitario.RateioPlanoPagamentoUtilitario;
import br.com.norterel.modelo.erp.financeiro.PlanoPagamento;
import br.com.norterel.modelo.erp.venda.PedidoVenda;
import br.com.norterel.modelo.erp.venda.PedidoVendaPagamentoPedidoVendaTituloReceber;
import br.com.norterel.modelo.erp.venda.PedidoVendaTituloReceber;
import br.com.norterel.servico.erp.financeiro.PlanoPagamentoServico;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PedidoVendaFinanceiro {
	private PedidoVenda pedidoVenda;
	private PlanoPagamentoServico planoPagamentoServico;

	public PedidoVendaFinanceiro(PedidoVenda pedidoVenda, PlanoPagamentoServico planoPagamentoServico) {
		this.pedidoVenda = pedidoVenda;
		this.planoPagamentoServico = planoPagamentoServico;
	}

	/**
	 * Returns one title per installment, in payment order and then installment order. An order
	 * with no qualifying payments yields an empty list, whose zero sum passes the final check
	 * unless the net value is negative.
	 */
	public List<PedidoVendaTituloReceber> gerarPedidoVendaTituloReceber() {
		List<PedidoVendaTituloReceber> pedidoVendaTituloReceber = new ArrayList<>();
		// The order's net value is both the total handed to every rateio call and the ceiling for
		// the final check.
		BigDecimal valorTotal = pedidoVenda.getValorLiquido();
		pedidoVenda.getPedidoVendaPagamentos().stream()
			.filter(p -> (p.getStatus().longValue() & 1L) == 0L)
			.forEach(
				p -> {
					// The plan is looked up by the id held on the payment, and its total
					// installment count is copied into every title built from this payment.
					PlanoPagamento planoPagamento = 
							this.planoPagamentoServico.buscarPorId(p.getPlanoPagamento().getId());
					BigDecimal valorTroco = Objects.isNull(p.getValorTroco()) ? BigDecimal.ZERO : p.getValorTroco();
					BigDecimal valorFormaPagamento = p.getValor();
					// Formata os valores do rateio, valor da parcela de acordo com a quantidade de parcela
					RateioPlanoPagamentoUtilitario.getInstancia(planoPagamento)
						.valorTotal(valorTotal)
						.valorTotalFormaPagamento(valorFormaPagamento, null)
						.emissao(pedidoVenda.getEmissao()).ratear()
						.forEach(item -> {
							// Each installment item supplies the due date, percentage, value and
							// installment number, and the same value fills both the net and the
							// gross amount.
							PedidoVendaTituloReceber pedidoVendaTitulo = new PedidoVendaTituloReceber();
							pedidoVendaTitulo.setMoeda(pedidoVenda.getMoeda());
							pedidoVendaTitulo.setEmissao(pedidoVenda.getEmissao());
							pedidoVendaTitulo.setVencimento(item.getVencimento());
							pedidoVendaTitulo.setMoeda(pedidoVenda.getMoeda());
							pedidoVendaTitulo.setPercentual(item.getPercentual());
							pedidoVendaTitulo.setValorLiquido(item.getValor());
							pedidoVendaTitulo.setValorBruto(item.getValor());
							pedidoVendaTitulo.setParcela(item.getParcela());
							pedidoVendaTitulo.setTotalParcela(planoPagamento.getTotalParcela());
							pedidoVendaTitulo.setSituacao(pedidoVenda.getSituacao());

							// The link record carries the installment value, the payment's form
							// and account, and the title itself, and is added to the title's own
							// collection so each side reaches the other.
							PedidoVendaPagamentoPedidoVendaTituloReceber pedidoVendaPagamentoPedidoVendaTituloReceber =
									new PedidoVendaPagamentoPedidoVendaTituloReceber();
							pedidoVendaPagamentoPedidoVendaTituloReceber.setValor(item.getValor());
							pedidoVendaPagamentoPedidoVendaTituloReceber.setPedidoVendaTituloReceber(pedidoVendaTitulo);
							pedidoVendaPagamentoPedidoVendaTituloReceber.setFormaPagamento(p.getFormaPagamento());

							// A missing account stops generation at the first installment of that
							// payment, and the titles already built are discarded with the
							// exception.
							if (Objects.isNull(p.getConta())) {
								throw new ValidacaoException("A Conta da forma de pagamento não foi informada.");
							}
							pedidoVendaPagamentoPedidoVendaTituloReceber.setConta(p.getConta());
							pedidoVendaPagamentoPedidoVendaTituloReceber.setSituacao(pedidoVenda.getSituacao());
							pedidoVendaTitulo.getPedidoVendaPagamentoPedidoVendaTituloRecebidos()
									.add(pedidoVendaPagamentoPedidoVendaTituloReceber);
							pedidoVendaTituloReceber.add(pedidoVendaTitulo);
						});
				});

		// Only titles whose status has the lowest bit clear count toward the total.
		BigDecimal valorTotalTitulos = pedidoVendaTituloReceber.stream()
			.filter(p -> (p.getStatus().longValue() & 1L) == 0L)
			.map(PedidoVendaTituloReceber::getValorLiquido)
			.reduce(BigDecimal.ZERO, BigDecimal::add);

		// For example, titles summing to 110 against a net value of 100 throw, while a sum of
		// exactly 100 passes, because the test is strictly greater.
		if (valorTotalTitulos.doubleValue() > valorTotal.doubleValue()) {
			throw new ValidacaoException("O(s) valor(es) do(s) pagamento(s) não pode ser maior que o valor total do(s) produto(s).");
		}

		return pedidoVendaTituloReceber;
	}
}
