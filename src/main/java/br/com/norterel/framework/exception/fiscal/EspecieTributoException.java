package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by EspecieTributoEnum when a value matches no constant. WebApiExceptionAdvice answers it
 * with 400.
 */
public class EspecieTributoException extends AplicacaoException {
	private static final long serialVersionUID = 6563220388720113258L;

	public EspecieTributoException(String mensagem) {
		super(mensagem);
	}
}
