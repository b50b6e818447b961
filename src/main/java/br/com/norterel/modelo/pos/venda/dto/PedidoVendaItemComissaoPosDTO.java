/*
 * Immutable commission pair for one order item. The constructor sets percentual and valor and
 * there are no setters.
 */
package br.com.norterel.modelo.pos.venda.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Commission of an order item, reduced to percentual and valor.
 */
public class PedidoVendaItemComissaoPosDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both values use the default MozaikoDecimalPrecision, so the percentage and the amount share
	 * the same precision setting.
	 */
	@MozaikoDecimalPrecision
	private BigDecimal percentual;

	@MozaikoDecimalPrecision
	private BigDecimal valor;

	public PedidoVendaItemComissaoPosDTO(BigDecimal percentual, BigDecimal valor) {
		this.percentual = percentual;
		this.valor = valor;
	}

	public BigDecimal getPercentual() {
		return percentual;
	}

	public BigDecimal getValor() {
		return valor;
	}

}
