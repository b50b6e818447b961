package br.com.norterel.servico.erp.fiscal.Util.BaseCalculo;

import br.com.norterel.modelo.erp.fiscal.DfItem;

import java.math.BigDecimal;

/**
 * Base de Cálculo genérica utilizada para os tributos que não possuem uma Base de Cálculo específica.
 */
public class BaseCalculo {

	protected DfItem dfItem;

	public BaseCalculo(DfItem dfItem) {
		this.dfItem = dfItem;
	}

	/**
	 * The base is the item's total value, converted through double.
	 */
	public BigDecimal calcular() {
		return BigDecimal.valueOf(dfItem.getValorTotal().doubleValue());
	}
}
