/*
 * Holds the broker URI, one exchange name and a list of typed queues, and wraps Spring AMQP calls
 * that declare them and publish JSON messages. A single CachingConnectionFactory is created lazily
 * from the URI and shared by every admin and template built here. Subclasses set the URI, exchange
 * and queues, then call criarEMapearExchangeRoutingKeyQueue, which validates them and declares
 * each queue, the direct exchange and a binding keyed by the queue name. The send overloads
 * serialize any object to JSON before publishing it.
 */
package br.com.norterel.servico.erp.integracao.core;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.utilitario.JSONUtilitario;
import br.com.norterel.servico.erp.integracao.utilitario.IntegracaoUtilitario;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;

public class Connector {

	/**
	 * Shared by connectionFactory(), admin(), template() and subclass listener containers; when
	 * injected through setConnectionFactory, the URI field is not applied to it.
	 */
	private CachingConnectionFactory connectionFactory;

	private RabbitAdmin admin;

	private RabbitTemplate template;

	// URI de conexão com o broker
	private String url;

	// exchange
	private String exchange;

	// filas a serem utilizadas no broker
	private List<CustomQueue> queues;
	
	/**
	 * Field injection only happens when Spring creates the instance, as with the Consumer
	 * component; every send overload depends on it.
	 */
	@Autowired
	private IntegracaoUtilitario integracaoUtilitario;

	/**
	 * Package-private, so instances come only from subclasses or code in this package.
	 */
	Connector() {
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getExchangeTenant() {
		return exchange;
	}

	public void setExchangeTenant(String exchangeTenant) {
		this.exchange = exchangeTenant;
	}

	public List<CustomQueue> getQueues() {
		return queues;
	}

	public void setQueues(List<CustomQueue> queues) {
		this.queues = queues;
	}

	public CachingConnectionFactory getConnectionFactory() {
		return connectionFactory;
	}

	public void setConnectionFactory(CachingConnectionFactory connectionFactory) {
		this.connectionFactory = connectionFactory;
	}

	/**
	 * Validation runs first, so nothing is declared unless a URI, an exchange and a non-empty
	 * queue list are set. The exchange is declared again for each queue, and a repeat declaration
	 * with the same arguments succeeds on the broker. Example: queues a and b on exchange t give a
	 * binding from t to a with key a and from t to b with key b.
	 */
	protected void criarEMapearExchangeRoutingKeyQueue() {
		validator();
		this.queues.forEach(f -> {
			addQueue(f.getName());
			addExchange(this.exchange);
			addBinding(f.getName(), this.exchange, f.getName());
		});
	}

	/**
	 * Built once on first use from the URI; changing the URI later does not affect a factory that
	 * already exists.
	 */
	public ConnectionFactory connectionFactory() {
		if (connectionFactory == null) {
			connectionFactory = new CachingConnectionFactory();
			connectionFactory.setUri(url);
		}
		return connectionFactory;
	}

	/**
	 * Without a held admin, a new RabbitAdmin is built over the shared factory, so every
	 * declaration goes through the same connection.
	 */
	public RabbitAdmin admin() {
		return admin != null ? admin : new RabbitAdmin(connectionFactory());
	}

	public RabbitTemplate template() {
		return template != null ? template : new RabbitTemplate(connectionFactory());
	}

	public void addQueue(String queue) {
		admin().declareQueue(new Queue(queue));
	}


	public void addExchange(String exchange) {
		// Durable and not auto-deleted; these flags must match any existing exchange with this
		// name, or the broker rejects the declaration.
		admin().declareExchange(new DirectExchange(exchange, true, false));
	}

	/**
	 * Binds a plain named queue to a durable direct exchange, so only messages whose routing key
	 * equals routingKey reach that queue.
	 */
	public void addBinding(String queue, String exchange, String routingKey) {
		admin().declareBinding(BindingBuilder.bind(new Queue(queue)).to(new DirectExchange(exchange, true, false)).with(routingKey));
	}

	/**
	 * Variant on a topic exchange that carries the given arguments; the routing key acts as a
	 * topic pattern here.
	 */
	public void addBinding(String queue, String exchange, String routingKey, Map<String, Object> map) {
		admin().declareBinding(BindingBuilder.bind(new Queue(queue)).to(new TopicExchange(exchange, true, false, map)).with(routingKey));
	}

	/**
	 * Checks the URI, then the queues, then the exchange, and throws ValidacaoException at the
	 * first missing value; an empty queue list counts as missing.
	 */
	private void validator() {
		if (Objects.isNull(url)) {
			throw new ValidacaoException("Deve informar o endereço do servidor de integração.");
		}

		if (Objects.isNull(queues) || queues.isEmpty()) {
			throw new ValidacaoException("Deve informar as filas dessa integração.");
		}

		if (Objects.isNull(exchange)) {
			throw new ValidacaoException("Deve informar exchange dessa integração.");
		}
	}

	/**
	 * Converts the object to JSON, wraps it with buildMessage and publishes it; returns true
	 * whenever no exception is thrown, so a failure only shows up as an exception.
	 */
	public Boolean send(String exchange, String routingKey, Object message) throws JsonProcessingException {
		template().send(exchange, routingKey, integracaoUtilitario.buildMessage(JSONUtilitario.converterObjetoEmJSON(message)));
		return true;
	}
	
	public Boolean send(String exchange, String routingKey, Object message, Map<String, Object> header) throws JsonProcessingException {
		template().send(exchange, routingKey, integracaoUtilitario.buildMessage(JSONUtilitario.converterObjetoEmJSON(message), header));
		return true;
	}
	
	/**
	 * These overloads differ only in passing headers, a priority or both to buildMessage.
	 */
	public Boolean send(String exchange, String routingKey, Object message, Integer priority) throws JsonProcessingException {
		template().send(exchange, routingKey, integracaoUtilitario.buildMessage(JSONUtilitario.converterObjetoEmJSON(message), priority));
		return true;
	}
	
	public Boolean send(String exchange, String routingKey, Object message, Map<String, Object> header, Integer priority) throws JsonProcessingException {
		template().send(exchange, routingKey, 
				integracaoUtilitario.buildMessage(JSONUtilitario.converterObjetoEmJSON(message), header, priority));
		return true;
	}
}
