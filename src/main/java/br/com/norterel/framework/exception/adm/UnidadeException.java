/*
 * Derives from AplicacaoException and carries an optional message for callers.
 */
package br.com.norterel.framework.exception.adm;

public class UnidadeException extends AplicacaoException {
	private static final long serialVersionUID = -1865875503425048694L;

	public UnidadeException() {
	}

	public UnidadeException(String mensagem) {
		super(mensagem);
	}
}
