/*
 * Holds one share of a payment split: the amount, payment form and account, plus the receivable or
 * payable title it belongs to. Each of the two filled constructors sets one title and leaves the
 * other null. The class implements Serializable directly and has no id.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.TituloPagarR;
import br.com.norterel.modelo.erp.financeiro.reduzido.TituloReceberR;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Jackson ignores JSON properties that have no matching field here instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FormaPagamentoRateioDTO implements Serializable {
	private static final long serialVersionUID = -5373793504114877104L;

	@MozaikoDecimalPrecision
	private BigDecimal valor;

	private FormaPagamentoR formaPagamento;

	private ContaR conta;
	
	private TituloReceberR tituloReceber;
	
	private TituloPagarR tituloPagar;
	
	public FormaPagamentoRateioDTO() {

	}

	/**
	 * The two constructors differ only in the type of the first parameter, so a bare null there
	 * matches both and does not compile; cast it to TituloReceberR or TituloPagarR.
	 */
	public FormaPagamentoRateioDTO(TituloReceberR tituloReceber, FormaPagamentoR formaPagamento, ContaR conta, BigDecimal valor) {
		this.tituloReceber = tituloReceber;
		this.formaPagamento = formaPagamento;
		this.conta = conta;
		this.valor = valor;
	}
	
	/**
	 * Sets the same three shared fields as the receivable form, only in a different order.
	 */
	public FormaPagamentoRateioDTO(TituloPagarR tituloPagar, FormaPagamentoR formaPagamento, ContaR conta, BigDecimal valor) {
		this.valor = valor;
		this.formaPagamento = formaPagamento;
		this.conta = conta;
		this.tituloPagar = tituloPagar;
	}

	public TituloReceberR getTituloReceber() {
		return tituloReceber;
	}

	public void setTituloReceber(TituloReceberR tituloReceber) {
		this.tituloReceber = tituloReceber;
	}

	public TituloPagarR getTituloPagar() {
		return tituloPagar;
	}

	public void setTituloPagar(TituloPagarR tituloPagar) {
		this.tituloPagar = tituloPagar;
	}

	public FormaPagamentoR getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(FormaPagamentoR formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	public ContaR getConta() {
		return conta;
	}

	public void setConta(ContaR conta) {
		this.conta = conta;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

}
