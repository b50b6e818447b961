package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by CrtFederalEnum when a value matches no constant. WebApiExceptionAdvice answers it with
 * 400.
 */
public class CrtFederalException extends AplicacaoException {
	private static final long serialVersionUID = -8462651307762782537L;

	public CrtFederalException(String mensagem) {
		super(mensagem);
	}
}
