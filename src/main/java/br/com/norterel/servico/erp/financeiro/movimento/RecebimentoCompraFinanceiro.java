/*
 * Builds payable titles for a purchase receipt from its payment entries, mirroring the sales-side
 * flow. Each payment whose status has its lowest bit clear has its plan reloaded through the plan
 * service and is split by the rateio utility into installments. Each installment produces one
 * title, plus a link record that ties the title to the payment's form and account. The receipt and
 * plan service are fixed at construction, and the one public method requires a non-null account on
 * every qualifying payment. The titles' summed net value must not exceed the receipt's net value.
 */
package br.com.norterel.servico.erp.financeiro.movimento;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.utilitario.RateioPlanoPagamentoUtilitario;
import br.com.norterel.modelo.erp.compra.RecebimentoCompra;
import br.com.norterel.modelo.erp.compra.RecebimentoCompraPagamentoRecebimentoCompraTituloPagar;
import br.com.norterel.modelo.erp.compra.RecebimentoCompraTituloPagar;
import br.com.norterel.modelo.erp.financeiro.PlanoPagamento;
import br.com.norterel.servico.erp.financeiro.PlanoPagamentoServico;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RecebimentoCompraFinanceiro {
    private RecebimentoCompra recebimentoCompra;
    private PlanoPagamentoServico planoPagamentoServico;
    
    public RecebimentoCompraFinanceiro(RecebimentoCompra recebimentoCompra, PlanoPagamentoServico planoPagamentoServico) {
        this.recebimentoCompra = recebimentoCompra;
        this.planoPagamentoServico = planoPagamentoServico;
    }
    
    /**
     * Collects titles into a local list filled inside nested stream lambdas, so iteration order is
     * payment order and then installment order. Any exception thrown inside those lambdas leaves
     * the method without returning a partial list.
     */
    public List<RecebimentoCompraTituloPagar> gerarRecebimentoCompraTituloPagar() {
        List<RecebimentoCompraTituloPagar> recebimentoCompraTituloPagar = new ArrayList<>();
        // The receipt's net value is both passed to each rateio as its total and used afterwards
        // as the upper limit.
        BigDecimal valorTotal = recebimentoCompra.getValorLiquido();
        recebimentoCompra.getRecebimentoCompraPagamentos().stream().filter(p -> (p.getStatus().longValue() & 1L) == 0L)
        .forEach(p -> {
            // Each payment's plan is fetched by id, and its total installment count is stamped on
            // every title generated for that payment.
            PlanoPagamento planoPagamento = this.planoPagamentoServico.buscarPorId(p.getPlanoPagamento().getId());
            BigDecimal valorTroco = p.getValorTroco() == null ? BigDecimal.ZERO : p.getValorTroco();
            BigDecimal valorFormaPagamento = p.getValor();
            // Formata os valores do rateio, valor da parcela de acordo com a quantidade de parcela
            RateioPlanoPagamentoUtilitario.getInstancia(planoPagamento).valorTotal(valorTotal)
            .valorTotalFormaPagamento(valorFormaPagamento, null)
            .emissao(recebimentoCompra.getEmissao()).ratear().forEach(item -> {
                // Net and gross values are both set from the installment value, and the emission
                // date comes from the receipt, not from the installment.
                RecebimentoCompraTituloPagar rcTituloPagar = new RecebimentoCompraTituloPagar();
                rcTituloPagar.setMoeda(recebimentoCompra.getMoeda());
                rcTituloPagar.setEmissao(recebimentoCompra.getEmissao());
                rcTituloPagar.setVencimento(item.getVencimento());
                rcTituloPagar.setMoeda(recebimentoCompra.getMoeda());
                rcTituloPagar.setPercentual(item.getPercentual());
                rcTituloPagar.setValorLiquido(item.getValor());
                rcTituloPagar.setValorBruto(item.getValor());
                rcTituloPagar.setParcela(item.getParcela());
                rcTituloPagar.setTotalParcela(planoPagamento.getTotalParcela());
                rcTituloPagar.setSituacao(recebimentoCompra.getSituacao());
                
                // The link carries the installment value and the payment's form and account, and
                // is attached to the title's collection so the title reaches its payment.
                RecebimentoCompraPagamentoRecebimentoCompraTituloPagar recebimentoCompraPagamentoTitulo = new RecebimentoCompraPagamentoRecebimentoCompraTituloPagar();
                recebimentoCompraPagamentoTitulo.setValor(item.getValor());
                recebimentoCompraPagamentoTitulo.setRecebimentoCompraTituloPagar(rcTituloPagar);
                recebimentoCompraPagamentoTitulo.setFormaPagamento(p.getFormaPagamento());
                
                // The check runs per installment, so the first installment of a payment without an
                // account ends the whole generation.
                if (Objects.isNull(p.getConta())) {
                    throw new ValidacaoException("A Conta da forma de pagamento não foi informada.");
                }
                recebimentoCompraPagamentoTitulo.setConta(p.getConta());
                recebimentoCompraPagamentoTitulo.setSituacao(recebimentoCompra.getSituacao());
                rcTituloPagar.getRecebimentoCompraPagamentoRecebimentoCompraTituloPagos().add(recebimentoCompraPagamentoTitulo);
                recebimentoCompraTituloPagar.add(rcTituloPagar);
            });
        });
        // Sums the net value of generated titles whose status has the lowest bit clear.
        BigDecimal valorTotalTitulos = recebimentoCompraTituloPagar.stream()
            .filter(p -> (p.getStatus().longValue() & 1L) == 0L)
            .map(RecebimentoCompraTituloPagar::getValorLiquido)
            .reduce(BigDecimal.ZERO, BigDecimal::add);
        
        // With a net value of 200, titles totalling 200 pass and titles totalling 200.01 throw,
        // since only a strictly greater sum is rejected.
        if (valorTotalTitulos.doubleValue() > valorTotal.doubleValue()) {
            throw new ValidacaoException("O(s) valor(es) do(s) pagamento(s) não pode ser maior que o valor total do(s) produto(s).");
        }
        return recebimentoCompraTituloPagar;
    }
}
