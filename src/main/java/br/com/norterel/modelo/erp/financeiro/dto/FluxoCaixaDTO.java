/*
 * Holds one cash-flow line: a management-account name, a date, and the planned and realized
 * amounts. Unlike most DTOs in this package, it implements Serializable directly instead of
 * extending ModeloDTO, so it has no id or name.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

public class FluxoCaixaDTO implements Serializable {

	private static final long serialVersionUID = 987187674746837091L;

	private String contaGerencial;

	/**
	 * Only date field in this package that sets formatarParaRelatorio to true and usarTimeZone to
	 * false on MozaikoData; the others use its defaults.
	 */
	@MozaikoData(formatarParaRelatorio = true, usarTimeZone = false)
	private Calendar data;

	/**
	 * Both amounts carry the precision marker with no argument.
	 */
	@MozaikoDecimalPrecision
	private BigDecimal valorPrevisto;

	@MozaikoDecimalPrecision
	private BigDecimal valorEfetivado;

	public FluxoCaixaDTO() {
	}

	public FluxoCaixaDTO(String contaGerencial, Calendar data, BigDecimal valorPrevisto, BigDecimal valorEfetivado) {
		this.contaGerencial = contaGerencial;
		this.data = data;
		this.valorPrevisto = valorPrevisto;
		this.valorEfetivado = valorEfetivado;
	}

	public String getContaGerencial() {
		return contaGerencial;
	}

	public void setContaGerencial(String contaGerencial) {
		this.contaGerencial = contaGerencial;
	}

	public Calendar getData() {
		return data;
	}

	public void setData(Calendar data) {
		this.data = data;
	}

	public BigDecimal getValorPrevisto() {
		return valorPrevisto;
	}

	public void setValorPrevisto(BigDecimal valorPrevisto) {
		this.valorPrevisto = valorPrevisto;
	}

	public BigDecimal getValorEfetivado() {
		return valorEfetivado;
	}

	public void setValorEfetivado(BigDecimal valorEfetivado) {
		this.valorEfetivado = valorEfetivado;
	}

}
