/*
 * Turns a commission release into accounts-payable titles, one per commission movement. Each title
 * carries that movement's net value plus its share of the release's surcharge and discount.
 * gerarFinanceiro builds the titles in list order and inserts them through TituloPagarServico,
 * using pegaValorCalculo for each share. The last title also takes any rounding gap, so the titles
 * add up to the release's net value.
 */
package br.com.norterel.servico.erp.financeiro.movimento;

import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.PercentualUtilitario;
import br.com.norterel.modelo.erp.financeiro.Pagamento;
import br.com.norterel.modelo.erp.financeiro.TituloPagar;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;
import br.com.norterel.modelo.erp.venda.ComissaoLiberacao;
import br.com.norterel.modelo.erp.venda.ComissaoMovimento;
import br.com.norterel.servico.erp.financeiro.ContaServico;
import br.com.norterel.servico.erp.financeiro.TituloPagarServico;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class ComissaoLiberacaoFinanceiro {
	
	private ComissaoLiberacao comissaoLiberacao;
	private List<ComissaoMovimento> comissaoMovimento;
	private TituloPagarServico tituloPagarServico;
	private ContaServico contaServico;
	
	public ComissaoLiberacaoFinanceiro(ComissaoLiberacao comissaoLiberacao, List<ComissaoMovimento> comissaoMovimento,
			TituloPagarServico tituloPagarServico, ContaServico contaServico) {
		super();
		this.comissaoLiberacao = comissaoLiberacao;
		this.comissaoMovimento = comissaoMovimento;
		this.tituloPagarServico = tituloPagarServico;
		this.contaServico = contaServico;
	}

	/**
	 * baixarTitulo is unboxed, so it must not be null; the release itself is returned unchanged.
	 */
	public ComissaoLiberacao gerarFinanceiro(Boolean baixarTitulo) {
		List<BigDecimal> somaTitulo = new ArrayList<BigDecimal>();
		
		this.comissaoMovimento
	 		  .forEach(cm -> {
	 			  
	 			 TituloPagar tituloPagar = new TituloPagar();
	 			 tituloPagar.setCodigo(Objects.nonNull(cm.getCodigo()) ? cm.getCodigo() : null);
	 			 tituloPagar.setEstabelecimento(this.comissaoLiberacao.getEstabelecimento());
	 			 tituloPagar.setPessoa(cm.getPessoa());
	 			 // Issue, competence and real due date share one Calendar taken at call time; the
	 			 // nominal due date falls back to the current UTC date when the release has no
	 			 // movement date.
	 			 tituloPagar.setEmissao(Calendar.getInstance());
	 			 tituloPagar.setCompetencia(tituloPagar.getEmissao());
	 			 tituloPagar.setVencimentoReal(tituloPagar.getEmissao());
	 			 tituloPagar.setPrevisao(this.comissaoLiberacao.getMovimento());
	 			 tituloPagar.setVencimento(this.comissaoLiberacao.getMovimento() != null ? this.comissaoLiberacao.getMovimento() : DataHoraUtilitario.dataUTC());
	 			 // The release's discount, taken as a percentage of its gross value, is applied to
	 			 // this movement's net value, so each title bears the discount in proportion to
	 			 // its amount.
	 			 tituloPagar.setDesconto(PercentualUtilitario.caculaValorDoPercentual(cm.getValorLiquido(),
	 					 PercentualUtilitario.caculaPercentualDeValor(this.comissaoLiberacao.getValorBruto(), this.comissaoLiberacao.getDesconto())));
	 			 tituloPagar.setJuros(BigDecimal.ZERO);
	 			 tituloPagar.setMulta(BigDecimal.ZERO);
	 			 tituloPagar.setMoeda(cm.getMoeda());
	 			 // Balance and gross value come from the movement, so each title carries only its
	 			 // own share of the release.
	 			 tituloPagar.setSaldo(cm.getValorLiquido());
	 			 tituloPagar.setValorBruto(cm.getValorLiquido());
	 			 tituloPagar.setParcela(1);
	 			 tituloPagar.setTotalParcela(1);
	 			 tituloPagar.setObservacao(String.format("Gerado a partir da Liberação de Comissão n° %s", this.comissaoLiberacao.getCodigo()));
	 			 
	 			 if (baixarTitulo) {
	 				 tituloPagar.setSituacao(TituloPagarStatusEnum.AUTORIZADO.getValue());
	 			 } else {
	 				 tituloPagar.setSituacao(TituloPagarStatusEnum.ABERTO.getValue());
	 			 }
	 			 
	 			 tituloPagar.setDocumentoOrigemId(this.comissaoLiberacao.getId());
	 			 tituloPagar.setDocumentoOrigemTipo(EntidadeEnum.COMISSAO_LIBERACAO.getValue());	 			 
	 			 // The added share is negative when the release's discount exceeds its surcharge.
	 			 tituloPagar.setValorLiquido(cm.getValorLiquido().add(pegaValorCalculo(cm)));
	 			 somaTitulo.add(tituloPagar.getValorLiquido());
	 			 
	 			// True only for the last movement, once every net value has been collected, so
	 			// only that title is corrected.
	 			if(this.comissaoMovimento.size() == somaTitulo.size()) {
	 				//Faz a redução da lista e soma todos os valores, com acumulador BigDecimal
		 			 BigDecimal valorSoma = somaTitulo.stream()
				 	 								  .map(st -> st)
				 	 								  .reduce(BigDecimal.ZERO, BigDecimal::add);
		 			 
		 			 // equals also compares scale, and multiplying by 1.000 raises the scale, so
		 			 // unequal scales still enter here, where the difference is zero and changes
		 			 // nothing. Example: release net 300.00 and titles summing 299.99 add 0.01 to
		 			 // the last title.
		 			 if (!this.comissaoLiberacao.getValorLiquido().multiply(new BigDecimal("1.000")).equals(valorSoma)) {
		 				tituloPagar.setValorLiquido(tituloPagar.getValorLiquido().add((this.comissaoLiberacao.getValorLiquido().subtract(valorSoma))));  
		 			 }
	 			 }
	 			
		 		// Each title is inserted inside the loop, so the earlier titles are already
		 		// inserted before the last one is corrected.
		 		this.tituloPagarServico.inserir(tituloPagar);
		 		
	 		  }
		);
		return this.comissaoLiberacao;
	}
	
	/**
	 * Expresses surcharge minus discount as a percentage of the release's gross value, then
	 * applies that percentage to the movement's net value.
	 */
	public BigDecimal pegaValorCalculo(ComissaoMovimento cm) {
		BigDecimal per = PercentualUtilitario.caculaPercentualDeValor(this.comissaoLiberacao.getValorBruto(),this.comissaoLiberacao.getAcrescimo()
															.subtract(this.comissaoLiberacao.getDesconto()));
		
		return PercentualUtilitario.caculaValorDoPercentual(cm.getValorLiquido(), per);
		
	}

	/**
	 * Wraps the id in a new Pagamento and lets the title service reverse it.
	 */
	public Pagamento estornarTitulo(Long pagamentoId) {
		return this.tituloPagarServico.estornarIntegracao(new Pagamento(pagamentoId));
	}
	
}
