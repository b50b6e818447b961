package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by ModalidadeBCSTEnum when a value matches no constant. WebApiExceptionAdvice answers it
 * with 400.
 */
public class ModalidadeBCSTException extends AplicacaoException {
	private static final long serialVersionUID = 2037247302401272865L;

	public ModalidadeBCSTException(String mensagem) {
		super(mensagem);
	}
}
