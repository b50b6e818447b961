/*
 * Builds a RetornoMQ from six values set through chained setters that each return the same
 * builder; values never set reach the constructor as null.
 */
package br.com.norterel.servico.erp.integracao.builder;

import br.com.norterel.servico.erp.integracao.comum.RetornoMQ;

public class RetornoMQBuilder {

	private Integer codigo;
	private String message;
	private Object sucessos;
	private Object erros;
	private Integer status;
	private Integer tipo;

	public RetornoMQBuilder codigo(Integer codigo) {
		this.codigo = codigo;
		return this;
	}

	public RetornoMQBuilder message(String message) {
		this.message = message;
		return this;
	}

	public RetornoMQBuilder sucessos(Object sucessos) {
		this.sucessos = sucessos;
		return this;
	}

	public RetornoMQBuilder erros(Object erros) {
		this.erros = erros;
		return this;
	}

	public RetornoMQBuilder status(Integer status) {
		this.status = status;
		return this;
	}

	public RetornoMQBuilder tipo(Integer tipo) {
		this.tipo = tipo;
		return this;
	}

	/**
	 * The constructor takes its arguments in a different order from the fields above: codigo,
	 * sucessos, erros, message, status, tipo, so any change has to follow the constructor's order.
	 */
	public RetornoMQ build() {
		return new RetornoMQ(codigo, sucessos, erros, message, status, tipo);
	}

}
