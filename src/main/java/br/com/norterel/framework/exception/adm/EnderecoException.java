/*
 * Unchecked AplicacaoException subtype that carries an optional message to its caller.
 */
package br.com.norterel.framework.exception.adm;

public class EnderecoException extends AplicacaoException {
	private static final long serialVersionUID = -665363204557814186L;

	public EnderecoException() {
	}

	public EnderecoException(String mensagem) {
		super(mensagem);
	}
}
