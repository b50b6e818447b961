/*
 * Maps the integer codes 10 and 20 to two ordering choices for a stock balance report, each with a
 * display label, and turns a stored code back into its constant.
 */
package br.com.norterel.modelo.erp.estoque.enumerador.relatorio.balanceteestoque;

import br.com.norterel.framework.exception.adm.AplicacaoException;

import java.util.Arrays;

public enum BalanceteEstoqueOrdenarPorEnum {

	NOME(10, "Nome"), CODIGO(20, "Código");

	private Integer value;
	private String name;

	BalanceteEstoqueOrdenarPorEnum(Integer value, String name) {
		this.value = value;
		this.name = name;
	}

	public Integer getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the first constant whose code equals the argument. Any other code, or null, throws
	 * AplicacaoException, so callers never receive null.
	 */
	public static BalanceteEstoqueOrdenarPorEnum fromValue(Integer value) {
		return Arrays.stream(BalanceteEstoqueOrdenarPorEnum.values()).filter(f -> f.value.equals(value)).findFirst()
				.orElseThrow(() -> new AplicacaoException("Tipo de ordenação não encontrada."));
	}
}
