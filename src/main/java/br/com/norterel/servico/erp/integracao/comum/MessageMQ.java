/*
 * Wraps a received Spring AMQP Message and reads typed values from its headers and properties:
 * codigo and parametro as integers, compression-enabled as a boolean, inicio as a Calendar,
 * estabelecimento as text, and the name of the exchange it was received from. Each reader first
 * checks that the header key exists and otherwise returns a default of 0, false, null or "".
 * Header values pass through toString before parsing, so string and numeric header values are read
 * the same way.
 */
package br.com.norterel.servico.erp.integracao.comum;

import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.StringUtilitario;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Objects;

import org.springframework.amqp.core.Message;

public class MessageMQ implements Serializable {

	private static final long serialVersionUID = 3136659983616195374L;

	private Message message;
	public final static String CODIGO_HEADER = "codigo";
	public final static String COMPRESSION_ENABLED_HEADER = "compression-enabled";
	public final static String INICIO_HEADER = "inicio";
	public final static String ESTABELECIMENTO_HEADER = "estabelecimento";
	public final static String PARAMETRO_HEADER = "parametro";

	public MessageMQ(Message message) {
		super();
		this.message = message;
	}

	public Integer getCodigo() {
		return getCodigo(message);
	}
	
	public Integer getParametro() {
		return getParametro(message);
	}

	public String getExchange() {
		return getExchange(message);
	}

	public String getEstabelecimento() {
		return getEstabelecimento(message);
	}

	public Message getMessage() {
		return message;
	}

	public String getBody() throws UnsupportedEncodingException {
		return StringUtilitario.byteToString(message.getBody());
	}

	private Integer getCodigo(Message message) {
		if (isHeader(CODIGO_HEADER)) {
			// A present but non-numeric value throws NumberFormatException; a header holding the
			// Integer 42 becomes "42" and then 42.
			return Integer.parseInt(getHeaderValue(message, CODIGO_HEADER));
		}
		return 0;
	}

	public boolean isPayloadZip() {
		if (isHeader(COMPRESSION_ENABLED_HEADER)) {
			// Boolean.valueOf gives true only for "true" in any letter case; other text such as
			// "1" or "yes" gives false.
			return Boolean.valueOf(getHeaderValue(message, COMPRESSION_ENABLED_HEADER));
		}
		return Boolean.FALSE;
	}

	public Calendar getData() {
		if (isHeader(INICIO_HEADER)) {
			return DataHoraUtilitario.stringToCalendar(getHeaderValue(message, INICIO_HEADER));
		}
		return null;
	}

	private String getEstabelecimento(Message message) {
		if (isHeader(ESTABELECIMENTO_HEADER)) {
			return getHeaderValue(message, ESTABELECIMENTO_HEADER);
		}
		return "";
	}
	
	private Integer getParametro(Message message) {
		if (isHeader(PARAMETRO_HEADER)) {
			return Integer.parseInt(getHeaderValue(message, PARAMETRO_HEADER));
		}
		return 0;
	}

	private String getExchange(Message message) {
		String exchange = "";
		if (Objects.nonNull(message.getMessageProperties().getReceivedExchange())) {
			exchange = message.getMessageProperties().getReceivedExchange();
		}
		return exchange;
	}

	/**
	 * Reads the field message rather than a parameter; the private readers are always handed that
	 * same field by the public getters.
	 */
	private boolean isHeader(String param) {
		return message.getMessageProperties().getHeaders().containsKey(param);
	}

	/**
	 * Expects the key to be present; every caller checks isHeader first.
	 */
	private String getHeaderValue(Message message, String param) {
		return message.getMessageProperties().getHeaders().get(param).toString();
	}

}
