/*
 * Turns a PedidoCompra's active payment lines into unsaved purchase-order payables, one per plan
 * installment, each linked back to its line's method and account. Only lines with status bit 1
 * clear and a payment plan take part, and the result is rejected when its entries add up to more
 * than the order's net value.
 */
package br.com.norterel.servico.erp.financeiro.movimento;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.utilitario.RateioPlanoPagamentoUtilitario;
import br.com.norterel.modelo.erp.compra.PedidoCompra;
import br.com.norterel.modelo.erp.compra.PedidoCompraPagamentoPedidoCompraTituloPagar;
import br.com.norterel.modelo.erp.compra.PedidoCompraTituloPagar;
import br.com.norterel.modelo.erp.financeiro.PlanoPagamento;
import br.com.norterel.servico.erp.financeiro.PlanoPagamentoServico;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PedidoCompraFinanceiro {

    /**
     * Only read here: entries are built as new objects and the order itself is not changed.
     */
    private PedidoCompra pedidoCompra;
    private PlanoPagamentoServico planoPagamentoServico;

    public PedidoCompraFinanceiro(PedidoCompra pedidoCompra, PlanoPagamentoServico planoPagamentoServico) {
        this.pedidoCompra = pedidoCompra;
        this.planoPagamentoServico = planoPagamentoServico;
    }

    /**
     * Returns a new list, empty when no line qualifies; two lines with three installments each
     * give six entries. Nothing is saved.
     */
    public List<PedidoCompraTituloPagar> gerarPedidoCompraTituloPagar() {
        List<PedidoCompraTituloPagar> pedidoCompraTituloPagar = new ArrayList<>();

        // Not rescaled and possibly null; a null total is still passed to each rateio but turns
        // off the cap check at the end.
        BigDecimal valorTotal = pedidoCompra.getValorLiquido();

        // considera apenas registros sem o bit 1 marcado no status e com plano de pagamento
        pedidoCompra.getPedidoCompraPagamentos().stream().filter(p -> (p.getStatus().longValue() & 1L) == 0L && Objects.nonNull(p.getPlanoPagamento())).forEach(p -> {

            // The installment count copied into each entry comes from the plan reloaded by id.
            PlanoPagamento planoPagamento = planoPagamentoServico.buscarPorId(p.getPlanoPagamento().getId());

            BigDecimal valorTroco = Objects.isNull(p.getValorTroco()) ? BigDecimal.ZERO : p.getValorTroco();

            BigDecimal valorFormaPagamento = p.getValor();

            RateioPlanoPagamentoUtilitario.getInstancia(planoPagamento)
                    .valorTotal(valorTotal)
                    .valorTotalFormaPagamento(valorFormaPagamento, null)
                    .emissao(pedidoCompra.getEmissao())
                    .ratear().forEach(item -> {

                // Unlike the invoice entries, no code is generated here; net and gross both take
                // the installment value.
                PedidoCompraTituloPagar pcTituloPagar = new PedidoCompraTituloPagar();
                pcTituloPagar.setMoeda(pedidoCompra.getMoeda());
                pcTituloPagar.setEmissao(pedidoCompra.getEmissao());
                pcTituloPagar.setVencimento(item.getVencimento());
                pcTituloPagar.setMoeda(pedidoCompra.getMoeda());
                pcTituloPagar.setPercentual(item.getPercentual());
                pcTituloPagar.setValorLiquido(item.getValor());
                pcTituloPagar.setValorBruto(item.getValor());
                pcTituloPagar.setParcela(item.getParcela());
                pcTituloPagar.setTotalParcela(planoPagamento.getTotalParcela());
                pcTituloPagar.setSituacao(pedidoCompra.getSituacao());

                PedidoCompraPagamentoPedidoCompraTituloPagar pedidoCompraPagamentoTitulo = new PedidoCompraPagamentoPedidoCompraTituloPagar();
                pedidoCompraPagamentoTitulo.setValor(item.getValor());
                pedidoCompraPagamentoTitulo.setPedidoCompraTituloPagar(pcTituloPagar);
                pedidoCompraPagamentoTitulo.setFormaPagamento(p.getFormaPagamento());
                // Checked per installment, so a line whose plan yields no items passes without an
                // account.
                if (Objects.isNull(p.getConta())) {
                    throw new ValidacaoException("A Conta da forma de pagamento não foi informada.");
                }
                pedidoCompraPagamentoTitulo.setConta(p.getConta());

                pedidoCompraPagamentoTitulo.setSituacao(pedidoCompra.getSituacao());
                pcTituloPagar.getPedidoCompraPagamentoPedidoCompraTituloPagos().add(pedidoCompraPagamentoTitulo);

                pedidoCompraTituloPagar.add(pcTituloPagar);
            });
        });

        BigDecimal valorTotalTitulos = pedidoCompraTituloPagar.stream()
                .filter(p -> (p.getStatus().longValue() & 1L) == 0L)
                .map(PedidoCompraTituloPagar::getValorLiquido)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        // Compared as doubles: entries of 70.00 and 50.00 against 100.00 sum to 120.00 and throw,
        // while 90.00 is accepted.
        if (Objects.nonNull(valorTotal) && valorTotalTitulos.doubleValue() > valorTotal.doubleValue()) {
            throw new ValidacaoException("O(s) valor(es) do(s) pagamento(s) não pode ser maior que o valor total do(s) produto(s).");
        }

        return pedidoCompraTituloPagar;
    }

}
