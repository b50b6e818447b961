package br.com.norterel.framework.exception.comum;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException for a rule the given data breaks. WebApiExceptionAdvice
 * answers it with 422.
 */
public class ValidacaoException extends AplicacaoException {
	private static final long serialVersionUID = -2391255910322615627L;

	public ValidacaoException(String mensagem) {
		super(mensagem);
	}
}
