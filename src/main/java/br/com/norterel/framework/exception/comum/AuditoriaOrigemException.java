package br.com.norterel.framework.exception.comum;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by AuditoriaOrigemEnum when a value matches no constant.
 */
public class AuditoriaOrigemException extends AplicacaoException {
	private static final long serialVersionUID = 1739443552384596695L;

	public AuditoriaOrigemException(String mensagem) {
		super(mensagem);
	}
}
