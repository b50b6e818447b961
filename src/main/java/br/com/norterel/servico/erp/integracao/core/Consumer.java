/*
 * Prototype-scoped consumer that configures its inherited connection settings, declares the queues
 * and starts two listener containers, one on the REQ-IN queue and one on the IN queue, each served
 * by its injected listener. config must be called before anything else, and destroy stops the
 * containers and closes the shared connection factory. The user passed to config is only stored
 * for callers to read back.
 */
package br.com.norterel.servico.erp.integracao.core;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.sistema.enumerador.TipoIntegracaoEnum;
import br.com.norterel.servico.erp.integracao.core.listener.ListenerIn;
import br.com.norterel.servico.erp.integracao.core.listener.ListenerReqIn;

import java.util.List;
import java.util.Objects;

import org.springframework.amqp.rabbit.listener.SimpleMessageListenerContainer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(value = "prototype")
public class Consumer extends Connector {

	// REQ-IN
	private SimpleMessageListenerContainer containerReqIn;

	// IN
	private SimpleMessageListenerContainer containerIn;

	private UsuarioR usuario;

	@Autowired
	private ListenerReqIn listenerReqIn;

	@Autowired
	private ListenerIn listenerIn;

	public UsuarioR getUsuario() {
		return usuario;
	}

	/**
	 * Validation and declaration run before the user is stored or any listener starts, so bad
	 * input leaves nothing consuming. The queue list must hold both a QUEUE_REQ_IN and a QUEUE_IN
	 * entry; if only the second is missing, the REQ-IN container is already running when getQueue
	 * throws.
	 */
	public void config(String url, List<CustomQueue> queues, String exchangeTenant, UsuarioR usuario) {
		super.setUrl(url);
		super.setQueues(queues);
		super.setExchangeTenant(exchangeTenant);

		super.criarEMapearExchangeRoutingKeyQueue();
		this.usuario = usuario;

		listenerQueueREQIN();
		listenerQueueIN();
	}

	private void listenerQueueREQIN() {
		containerReqIn = new SimpleMessageListenerContainer();
		containerReqIn.setConnectionFactory(connectionFactory());
		containerReqIn.setQueueNames(getQueue(TipoIntegracaoEnum.QUEUE_REQ_IN).getName());
		containerReqIn.setMessageListener(listenerReqIn);
		// Starts with 3 consumers and may grow to 10 under load.
		containerReqIn.setConcurrentConsumers(3);
		containerReqIn.setMaxConcurrentConsumers(10);
		containerReqIn.start();
	}

	private void listenerQueueIN() {
		containerIn = new SimpleMessageListenerContainer();
		containerIn.setConnectionFactory(connectionFactory());
		containerIn.setQueueNames(getQueue(TipoIntegracaoEnum.QUEUE_IN).getName());
		containerIn.setMessageListener(listenerIn);
		containerIn.setConcurrentConsumers(3);
		containerIn.setMaxConcurrentConsumers(10);
		containerIn.start();
	}

	/**
	 * Does nothing until a connection factory exists; containers that are not active are left
	 * alone before the factory is destroyed.
	 */
	public void destroy() {
		if (Objects.nonNull(getConnectionFactory())) {
			if (Objects.nonNull(containerReqIn) && containerReqIn.isActive()) {
				containerReqIn.stop();
				containerReqIn.destroy();
			}

			if (Objects.nonNull(containerIn) && containerIn.isActive()) {
				containerIn.stop();
				containerIn.destroy();
			}

			getConnectionFactory().destroy();
		}
	}

	/**
	 * Returns the first queue of the requested type, so a later queue with the same type is never
	 * used.
	 */
	public CustomQueue getQueue(TipoIntegracaoEnum type) {
		CustomQueue queue = getQueues().stream().filter(f -> f.getType().equals(type)).findFirst().orElse(null);
		if (queue == null) {
			throw new ValidacaoException("Tipo de integração informado não é válido.");
		}
		return queue;
	}
}
