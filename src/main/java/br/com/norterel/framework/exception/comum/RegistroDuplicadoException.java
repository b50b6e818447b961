package br.com.norterel.framework.exception.comum;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException for a record that would repeat an existing one.
 * WebApiExceptionAdvice answers it with 409.
 */
public class RegistroDuplicadoException extends AplicacaoException {
	private static final long serialVersionUID = -3692030070762553288L;

	public RegistroDuplicadoException(String mensagem) {
		super(mensagem);
	}
}
