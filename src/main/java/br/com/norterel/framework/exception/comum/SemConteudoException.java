package br.com.norterel.framework.exception.comum;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException that WebApiExceptionAdvice answers with 204; no code throws it.
 */
public class SemConteudoException extends AplicacaoException {
	private static final long serialVersionUID = 9077926645179537627L;
}
