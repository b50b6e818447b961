/*
 * Spring AMQP queue tagged with an integration type, which Consumer.getQueue uses to pick the
 * REQ-IN and IN queues; the name-only constructor leaves the type null.
 */
package br.com.norterel.servico.erp.integracao.core;

import br.com.norterel.modelo.erp.sistema.enumerador.TipoIntegracaoEnum;

import org.springframework.amqp.core.Queue;

public class CustomQueue extends Queue {

	private TipoIntegracaoEnum type;

	public CustomQueue(String name) {
		super(name);
	}

	public CustomQueue(String name, TipoIntegracaoEnum type) {
		super(name);
		this.type = type;
	}

	public TipoIntegracaoEnum getType() {
		return type;
	}

	public void setType(TipoIntegracaoEnum type) {
		this.type = type;
	}
}
