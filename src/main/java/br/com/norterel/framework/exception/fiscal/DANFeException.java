package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException that WebApiExceptionAdvice answers with 422; no code throws it.
 */
public class DANFeException extends AplicacaoException {
	private static final long serialVersionUID = 5260410799360159389L;
}
