package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException that WebApiExceptionAdvice answers with 422; no code throws it.
 */
public class DFeValidacaoException extends AplicacaoException {
	private static final long serialVersionUID = -2155966678985366433L;
}
