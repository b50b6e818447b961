/*
 * Unchecked application exception carrying an optional message; several exceptions in this package
 * extend it.
 */
package br.com.norterel.framework.exception.adm;

public class AplicacaoException extends RuntimeException {
	private static final long serialVersionUID = 2482831853569631971L;

	public AplicacaoException() {
	}

	public AplicacaoException(String mensagem) {
		super(mensagem);
	}
}
