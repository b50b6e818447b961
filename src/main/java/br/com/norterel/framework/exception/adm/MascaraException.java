/*
 * Unchecked exception derived from AplicacaoException, created with or without a message.
 */
package br.com.norterel.framework.exception.adm;

public class MascaraException extends AplicacaoException {
	private static final long serialVersionUID = 9160857106665894136L;

	public MascaraException() {
	}

	public MascaraException(String mensagem) {
		super(mensagem);
	}
}
