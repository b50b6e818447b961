/*
 * Holds one computed installment: its number, amount, percentage, due date and the plan
 * installment it came from. Lombok generates the getters and setters.
 */
package br.com.norterel.modelo.comum.dto;

import br.com.norterel.modelo.erp.financeiro.PlanoPagamentoParcela;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

import lombok.Getter;
import lombok.Setter;

/**
 * Uma parcela calculada por RateioPlanoPagamentoUtilitario: número, valor, percentual e vencimento.
 */
@Getter
@Setter
public class RateioPlanoPagamentoDTO implements Serializable {

	private static final long serialVersionUID = -4529104466322591378L;

	private Integer parcela;

	private BigDecimal valor;

	private BigDecimal percentual;

	private Calendar vencimento;

	private PlanoPagamentoParcela planoPagamentoParcela;

	/**
	 * The only constructor takes the installment number. Every other field starts null until it is
	 * set.
	 */
	public RateioPlanoPagamentoDTO(Integer parcela) {
		this.parcela = parcela;
	}

}
