package br.com.norterel.framework.exception.integracao;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by OrigemMensagemMQEnum when a value matches no constant. WebApiExceptionAdvice answers it
 * with 404.
 */
public class OrigemMensagemMQException extends AplicacaoException {
	private static final long serialVersionUID = 3557037710157557064L;

	public OrigemMensagemMQException(String mensagem) {
		super(mensagem);
	}
}
