package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException that WebApiExceptionAdvice answers with 400; no code throws it.
 */
public class CertificadoInvalidoException extends AplicacaoException {
	private static final long serialVersionUID = -3267754329254884489L;
}
