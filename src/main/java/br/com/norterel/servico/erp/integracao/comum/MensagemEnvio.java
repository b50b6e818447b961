/*
 * Mutable holder for an outgoing message: the code and exchange of a received message, an
 * establishment UUID, a return status and type, and payloads for successes and errors. It is
 * filled once by the all-argument constructor, which MensagemEnvioBuilder calls, and each field
 * can be changed afterwards through its setter. Fields may be null, since nothing here checks
 * them.
 */
package br.com.norterel.servico.erp.integracao.comum;

public class MensagemEnvio {

	private Integer codigo;
	private String exchange;
	private String estabelecimentoUUID;
	private Integer retornoStatus;
	private Integer retornoTipo;
	/**
	 * sucessos and erros are typed Object, so any payload, such as a list, a single entity or
	 * null, is accepted and left to the reader to interpret.
	 */
	private Object sucessos;
	private Object erros;

	public MensagemEnvio(Integer codigo, String exchange, String estabelecimentoUUID, Integer retornoStatus,
			Integer retornoTipo, Object sucessos, Object erros) {
		super();
		this.codigo = codigo;
		this.exchange = exchange;
		this.estabelecimentoUUID = estabelecimentoUUID;
		this.retornoStatus = retornoStatus;
		this.retornoTipo = retornoTipo;
		this.sucessos = sucessos;
		this.erros = erros;
	}

	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getEstabelecimentoUUID() {
		return estabelecimentoUUID;
	}

	public void setEstabelecimentoUUID(String estabelecimentoUUID) {
		this.estabelecimentoUUID = estabelecimentoUUID;
	}

	public Integer getRetornoStatus() {
		return retornoStatus;
	}

	public void setRetornoStatus(Integer retornoStatus) {
		this.retornoStatus = retornoStatus;
	}

	public Integer getRetornoTipo() {
		return retornoTipo;
	}

	public void setRetornoTipo(Integer retornoTipo) {
		this.retornoTipo = retornoTipo;
	}

	public Object getSucessos() {
		return sucessos;
	}

	public void setSucessos(Object sucessos) {
		this.sucessos = sucessos;
	}

	public Object getErros() {
		return erros;
	}

	public void setErros(Object erros) {
		this.erros = erros;
	}

}
