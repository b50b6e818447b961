/*
 * Mutable holder for an error reply: the code of the message that failed, an ErroEnum category, a
 * text, the exchange the message came from and a return type. MensagemErroBuilder fills codigo and
 * exchange from the received MessageMQ, and the constructor and setters store every value as
 * given, without validation.
 */
package br.com.norterel.servico.erp.integracao.comum;

import br.com.norterel.modelo.erp.integracao.enumerador.ErroEnum;

public class MensagemErro {

	private Integer codigo;
	private ErroEnum erro;
	private String mensagem;
	private String exchange;
	private Integer retornoTipo;

	public MensagemErro(Integer codigo, ErroEnum erro, String mensagem, String exchange, Integer retornoTipo) {
		super();
		this.codigo = codigo;
		this.erro = erro;
		this.mensagem = mensagem;
		this.exchange = exchange;
		this.retornoTipo = retornoTipo;
	}

	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	public ErroEnum getErro() {
		return erro;
	}

	public void setErro(ErroEnum erro) {
		this.erro = erro;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public Integer getRetornoTipo() {
		return retornoTipo;
	}

	public void setRetornoTipo(Integer retornoTipo) {
		this.retornoTipo = retornoTipo;
	}

}
