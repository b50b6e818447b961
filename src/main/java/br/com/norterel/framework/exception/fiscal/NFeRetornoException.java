package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException that WebApiExceptionAdvice answers with 422; no code throws it.
 */
public class NFeRetornoException extends AplicacaoException {
	private static final long serialVersionUID = 6215452641708908046L;
}
