/*
 * Maps the integer codes 10 and 20 to two grouping choices for a stock balance report, each
 * carrying a display label, and resolves a stored code back to its constant.
 */
package br.com.norterel.modelo.erp.estoque.enumerador.relatorio.balanceteestoque;

import br.com.norterel.framework.exception.adm.AplicacaoException;

import java.util.Arrays;

public enum BalanceteEstoqueAgrupadoPorEnum {

	GRUPO_PRODUTO(10, "Grupo de Produto"), SEM_AGRUPAR(20, "Padrão");

	private Integer value;
	private String name;

	BalanceteEstoqueAgrupadoPorEnum(Integer value, String name) {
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
	 * Scans the constants in declaration order and returns the first whose code equals the
	 * argument. An unknown code such as 30, or null, ends in an AplicacaoException rather than a
	 * null result.
	 */
	public static BalanceteEstoqueAgrupadoPorEnum fromValue(Integer value) {
		return Arrays.stream(BalanceteEstoqueAgrupadoPorEnum.values()).filter(f -> f.value.equals(value)).findFirst()
				.orElseThrow(() -> new AplicacaoException("Tipo de agrupamento não encontrado."));
	}
}
