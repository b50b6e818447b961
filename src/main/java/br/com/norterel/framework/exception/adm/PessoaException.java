/*
 * AplicacaoException specialisation; the one-argument constructor forwards its message upward.
 */
package br.com.norterel.framework.exception.adm;

public class PessoaException extends AplicacaoException {
	private static final long serialVersionUID = -5960116557100295203L;

	public PessoaException() {
	}

	public PessoaException(String mensagem) {
		super(mensagem);
	}
}
