/*
 * Extends the message record with an untyped conteudo payload; both constructors delegate to
 * parent constructors that leave inclusao unset, so it must come from setInclusao.
 */
package br.com.norterel.modelo.erp.integracao.dto;

public class MensagemMQVisDTO extends MensagemMQDTO {

	/** SerialVersionUID */
	private static final long serialVersionUID = -4600639323739755212L;

	private Object conteudo;
	
	public MensagemMQVisDTO() {}
	
	public MensagemMQVisDTO(Long id, Integer origem, String instalacao, Integer tipoEntidade, String entidade, Integer tipo, String mensagem, String excecao, Object conteudo) {
		super(id, origem, instalacao, tipoEntidade, entidade, tipo, mensagem, excecao);
		this.conteudo = conteudo;
	}

	/**
	 * As in the parent's seven-argument form, tipo comes before tipoEntidade here, unlike the
	 * constructor above.
	 */
	public MensagemMQVisDTO(Long id, Integer origem, String instalacao, Integer tipo, Integer tipoEntidade, String mensagem, String excecao, Object conteudo) {
		super(id, origem, instalacao, tipo, tipoEntidade, mensagem, excecao);
		this.conteudo = conteudo;
	}

	public Object getConteudo() {
		return conteudo;
	}

	public void setConteudo(Object conteudo) {
		this.conteudo = conteudo;
	}
	
}
