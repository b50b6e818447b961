/*
 * Assembles a MensagemErro from an error enum, a text, a return type and a received MessageMQ,
 * using chained setters that each return the same builder.
 */
package br.com.norterel.servico.erp.integracao.builder;

import br.com.norterel.modelo.erp.integracao.enumerador.ErroEnum;
import br.com.norterel.servico.erp.integracao.comum.MensagemErro;
import br.com.norterel.servico.erp.integracao.comum.MessageMQ;

public class MensagemErroBuilder {

	private ErroEnum erro;
	private String mensagem;
	private MessageMQ messageMQ;
	private Integer retornoTipo;

	public MensagemErroBuilder erro(ErroEnum erro) {
		this.erro = erro;
		return this;
	}

	public MensagemErroBuilder mensagem(String mensagem) {
		this.mensagem = mensagem;
		return this;
	}

	public MensagemErroBuilder messageMQ(MessageMQ messageMQ) {
		this.messageMQ = messageMQ;
		return this;
	}

	public MensagemErroBuilder retornoTipo(Integer retornoTipo) {
		this.retornoTipo = retornoTipo;
		return this;
	}

	/**
	 * codigo and exchange are read from messageMQ here, so messageMQ must be set before build or
	 * this throws NullPointerException; a message with no codigo header gives 0 and one with no
	 * received exchange gives "".
	 */
	public MensagemErro build() {
		return new MensagemErro(messageMQ.getCodigo(), erro, mensagem, messageMQ.getExchange(), retornoTipo);
	}

}
