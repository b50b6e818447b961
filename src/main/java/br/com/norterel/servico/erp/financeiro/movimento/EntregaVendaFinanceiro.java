/*
 * Builds the receivable installments for a sale delivery from its payment entries. Each entry
 * whose status has bit 1 clear has its payment plan looked up by id.
 * RateioPlanoPagamentoUtilitario then splits the entry into installments, using the delivery's net
 * total, the entry's own value and the delivery's issue date. Each installment becomes a
 * receivable title linked to the entry's payment form and account. The titles' summed net value
 * may not exceed the delivery's net total.
 */
package br.com.norterel.servico.erp.financeiro.movimento;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.dto.RateioPlanoPagamentoDTO;
import br.com.norterel.modelo.comum.utilitario.RateioPlanoPagamentoUtilitario;
import br.com.norterel.modelo.erp.financeiro.PlanoPagamento;
import br.com.norterel.modelo.erp.venda.EntregaVenda;
import br.com.norterel.modelo.erp.venda.EntregaVendaPagamentoEntregaVendaTituloReceber;
import br.com.norterel.modelo.erp.venda.EntregaVendaTituloReceber;
import br.com.norterel.servico.erp.financeiro.PlanoPagamentoServico;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EntregaVendaFinanceiro {

	private EntregaVenda entregaVenda;
	private PlanoPagamentoServico planoPagamentoServico;
	
	public EntregaVendaFinanceiro(EntregaVenda entregaVenda, PlanoPagamentoServico planoPagamentoServico) {
		super();
		this.entregaVenda = entregaVenda;
		this.planoPagamentoServico = planoPagamentoServico;
	}

	public List<EntregaVendaTituloReceber> gerarEntregaVendaTituloReceber() {
		List<EntregaVendaTituloReceber> entregaVendaTituloReceber = new ArrayList<>();
		
		BigDecimal valorTotal = this.entregaVenda.getValorLiquido();

		this.entregaVenda
		 	 	.getEntregaVendaPagamentos()
		 	 	.stream()
		 	 	.filter(p -> { return (p.getStatus() & 1) == 0; }) //Considerando somente os não excluidos
		 	 	.forEach(p -> {
		 	 		
					PlanoPagamento planoPagamento = this.planoPagamentoServico.buscarPorId(p.getPlanoPagamento().getId());
					
					BigDecimal valorFormaPagamento = p.getValor();
					
					// The delivery total and the entry value are passed together, so the utility
					// can size installments for this entry within the whole delivery.
					List<RateioPlanoPagamentoDTO> parcelas = RateioPlanoPagamentoUtilitario.getInstancia(planoPagamento)
							 																.valorTotal(valorTotal)
							 																.valorTotalFormaPagamento(valorFormaPagamento, null)
							 																.emissao(this.entregaVenda.getEmissao())
							 																.ratear();
					
					parcelas.forEach(item -> {

							EntregaVendaTituloReceber evTituloReceber = new EntregaVendaTituloReceber();
							evTituloReceber.setMoeda(this.entregaVenda.getMoeda());
							evTituloReceber.setEmissao(this.entregaVenda.getEmissao());
							evTituloReceber.setVencimento(item.getVencimento());
							evTituloReceber.setMoeda(this.entregaVenda.getMoeda());
							evTituloReceber.setPercentual(item.getPercentual());
							evTituloReceber.setValorLiquido(item.getValor());
							evTituloReceber.setValorBruto(item.getValor());
							evTituloReceber.setParcela(item.getParcela());
							// The total installment count comes from the plan, not from the number
							// of apportioned items.
							evTituloReceber.setTotalParcela(planoPagamento.getTotalParcela());
							evTituloReceber.setSituacao(this.entregaVenda.getSituacao());
							
							EntregaVendaPagamentoEntregaVendaTituloReceber entregaVendaPagamentoTitulo = new EntregaVendaPagamentoEntregaVendaTituloReceber();
							entregaVendaPagamentoTitulo.setValor(item.getValor());
							entregaVendaPagamentoTitulo.setEntregaVendaTituloReceber(evTituloReceber);
							entregaVendaPagamentoTitulo.setFormaPagamento(p.getFormaPagamento());
							
							// The account check runs per installment, so an entry without an
							// account fails only when its plan yields at least one installment.
							// The exception aborts the whole build, and no list is returned.
							if (Objects.isNull(p.getConta())) { 
								throw new ValidacaoException("A Conta da forma de pagamento não foi informada.");
							}
							
							entregaVendaPagamentoTitulo.setConta(p.getConta());
							entregaVendaPagamentoTitulo.setSituacao(this.entregaVenda.getSituacao());
							// Each installment title gets exactly one link record to the entry
							// that produced it.
							evTituloReceber.getEntregaVendaPagamentoEntregaVendaTituloRecebidos().add(entregaVendaPagamentoTitulo);
							
							entregaVendaTituloReceber.add(evTituloReceber);
					});

		 	 	});

		// Only titles with status bit 1 clear count toward the total.
		BigDecimal valorTotalTitulos = entregaVendaTituloReceber.stream()
		  														.filter(p-> { return (p.getStatus() & 1) == 0; })
		  														.map(EntregaVendaTituloReceber::getValorLiquido)
		  														.reduce(BigDecimal.ZERO, BigDecimal::add);
		
		// A sum equal to the total passes; e.g. a total of 100.00 with entries of 60.00 and 50.00
		// is rejected.
		if(valorTotalTitulos.doubleValue() > valorTotal.doubleValue()) {
			throw new ValidacaoException("O(s) valor(es) do(s) pagamento(s) não pode ser maior que o valor total do(s) produto(s).");
		}
		
		return entregaVendaTituloReceber;
	}
	
}
