/*
 * Subtype of AplicacaoException that callers can catch by type; each constructor either forwards a
 * message or passes none.
 */
package br.com.norterel.comum.copy;

public class RegistroNaoEncontradoException extends AplicacaoException {

	private static final long serialVersionUID = 1205207546486488045L;

	public RegistroNaoEncontradoException() {

	}

	public RegistroNaoEncontradoException(String mensagem) {
		super(mensagem);
	}
}
