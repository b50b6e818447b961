package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by IndicadorIEEnum when a value matches no constant. WebApiExceptionAdvice answers it with
 * 400.
 */
public class IndicadorIEException extends AplicacaoException {
	private static final long serialVersionUID = 8074728572412741511L;

	public IndicadorIEException(String mensagem) {
		super(mensagem);
	}
}
