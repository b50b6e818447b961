package br.com.norterel.framework.exception.comum;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException for a repository method that a subclass has not implemented.
 * WebApiExceptionAdvice answers it with 501.
 */
public class MetodoNaoImplementadoException extends AplicacaoException {
	private static final long serialVersionUID = -3196725921109904760L;

	public MetodoNaoImplementadoException() {
	}
}
