package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by ModalidadeBCEnum when a value matches no constant. WebApiExceptionAdvice answers it
 * with 400.
 */
public class ModalidadeBCException extends AplicacaoException {
	private static final long serialVersionUID = -2603680407210549786L;

	public ModalidadeBCException(String mensagem) {
		super(mensagem);
	}
}
