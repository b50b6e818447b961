package br.com.norterel.framework.exception.seguranca;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException for credentials that are invalid, expired or revoked.
 * WebApiExceptionAdvice answers it with 401.
 */
public class AutenticacaoException extends AplicacaoException {
	private static final long serialVersionUID = -2901480119805039435L;

	public AutenticacaoException(String mensagem) {
		super(mensagem);
	}
}
