package br.com.norterel.servico.erp.integracao.comum;

import java.io.Serializable;

/**
 * Reply sent to the integration queue: the code of the request, the records that succeeded and
 * failed, a text, the RetornoEnum status and the RetornoTipoEnum type. Built by RetornoMQBuilder.
 */
public class RetornoMQ implements Serializable {

	private static final long serialVersionUID = -1786113408431645183L;

	private Integer codigo;
	private Object sucessos;
	private Object erros;
	private String message;
	private Integer status;
	private Integer tipo;

	public RetornoMQ(Integer codigo, Object sucessos, Object erros, String message, Integer status, Integer tipo) {
		this.codigo = codigo;
		this.sucessos = sucessos;
		this.erros = erros;
		this.message = message;
		this.status = status;
		this.tipo = tipo;
	}

	public Integer getCodigo() {
		return codigo;
	}

	public Object getSucessos() {
		return sucessos;
	}

	public Object getErros() {
		return erros;
	}

	public String getMessage() {
		return message;
	}

	public Integer getStatus() {
		return status;
	}

	public Integer getTipo() {
		return tipo;
	}
}
