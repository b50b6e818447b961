/*
 * Collects the seven values of a MensagemEnvio through chained setters, each of which stores its
 * argument and returns the same builder, then passes them to the constructor in build. Any value
 * never set reaches the constructor as null, and build can be called again to make more instances
 * from the same state.
 */
package br.com.norterel.servico.erp.integracao.builder;

import br.com.norterel.servico.erp.integracao.comum.MensagemEnvio;

public class MensagemEnvioBuilder {

	private Integer codigo;
	private String exchange;
	private String estabelecimentoUUID;
	private Integer retornoStatus;
	private Integer retornoTipo;
	private Object sucessos;
	private Object erros;

	public MensagemEnvioBuilder codigo(Integer codigo) {
		this.codigo = codigo;
		return this;
	}

	public MensagemEnvioBuilder exchange(String exchange) {
		this.exchange = exchange;
		return this;
	}

	public MensagemEnvioBuilder estabelecimentoUUID(String estabelecimentoUUID) {
		this.estabelecimentoUUID = estabelecimentoUUID;
		return this;
	}

	public MensagemEnvioBuilder retornoStatus(Integer retornoStatus) {
		this.retornoStatus = retornoStatus;
		return this;
	}

	public MensagemEnvioBuilder retornoTipo(Integer retornoTipo) {
		this.retornoTipo = retornoTipo;
		return this;
	}

	public MensagemEnvioBuilder sucessos(Object sucessos) {
		this.sucessos = sucessos;
		return this;
	}

	public MensagemEnvioBuilder erros(Object erros) {
		this.erros = erros;
		return this;
	}

	/**
	 * The argument order must match the MensagemEnvio constructor: codigo, exchange,
	 * estabelecimentoUUID, retornoStatus, retornoTipo, sucessos, erros.
	 */
	public MensagemEnvio build() {
		return new MensagemEnvio(codigo, exchange, estabelecimentoUUID, retornoStatus, retornoTipo, sucessos, erros);
	}

}
