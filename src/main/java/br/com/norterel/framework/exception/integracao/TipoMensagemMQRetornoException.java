package br.com.norterel.framework.exception.integracao;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoMensagemMQRetornoEnum when a value matches no constant. WebApiExceptionAdvice
 * answers it with 404.
 */
public class TipoMensagemMQRetornoException extends AplicacaoException {
	private static final long serialVersionUID = 7794675295911678149L;

	public TipoMensagemMQRetornoException(String mensagem) {
		super(mensagem);
	}
}
