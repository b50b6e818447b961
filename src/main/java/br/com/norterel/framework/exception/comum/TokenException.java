package br.com.norterel.framework.exception.comum;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException for a missing, invalid or expired token or session.
 * WebApiExceptionAdvice answers it with 401.
 */
public class TokenException extends AplicacaoException {
	private static final long serialVersionUID = 3889521338961411446L;

	public TokenException(String mensagem) {
		super(mensagem);
	}
}
