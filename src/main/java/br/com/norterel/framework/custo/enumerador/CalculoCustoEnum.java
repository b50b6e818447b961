/*
 * Lists the cost valuation methods, each with a numeric code and a display label, and looks up a
 * method by its code.
 */
package br.com.norterel.framework.custo.enumerador;

import br.com.norterel.framework.exception.financeiro.RegraAvaliacaoCustoException;

import java.util.stream.Stream;

public enum CalculoCustoEnum {

	PEPS_FIXO(10, "PEPS/FIXO"), 
	UEPS_LIFO(20, "UEPS/LIFO"), 
	PVPS_FEFO(30, "PVPS/FEFO"), 
	MEDIO_PONDERADO_FIXO(40, "Médio Ponderado Fixo"), 
	MEDIO_PONDERADO_MOVEL(50, "Médio Ponderado Movel"),;

	private Integer value;
	private String name;

	CalculoCustoEnum (Integer value, String name) {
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
	 * Linear search over the constants by code. For example, 40 returns MEDIO_PONDERADO_FIXO,
	 * while a code with no match, such as 15, throws RegraAvaliacaoCustoException.
	 */
	public static CalculoCustoEnum fromValue(int value) {
		return Stream.of(CalculoCustoEnum.values())
				.filter(f -> f.getValue() == value)
				.findFirst()
				.orElseThrow(() -> new RegraAvaliacaoCustoException("CalculoCusto informado não é válido."));
	}
}
