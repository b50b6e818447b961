package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by MotivoDesoneracaoEnum when a value matches no constant. WebApiExceptionAdvice answers
 * it with 400.
 */
public class MotivoDesoneracaoException extends AplicacaoException {
	private static final long serialVersionUID = 8024935917131374290L;

	public MotivoDesoneracaoException(String mensagem) {
		super(mensagem);
	}
}
