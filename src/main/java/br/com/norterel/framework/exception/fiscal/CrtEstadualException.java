package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by CrtEstadualEnum when a value matches no constant. WebApiExceptionAdvice answers it with
 * 400.
 */
public class CrtEstadualException extends AplicacaoException {
	private static final long serialVersionUID = 1762161633485968193L;

	public CrtEstadualException(String mensagem) {
		super(mensagem);
	}
}
