/*
 * Unchecked AplicacaoException subtype; the message constructor hands the text to RuntimeException
 * through AplicacaoException.
 */
package br.com.norterel.framework.exception.adm;

public class PessoaFuncaoException extends AplicacaoException {
	private static final long serialVersionUID = -3751573604763766602L;

	public PessoaFuncaoException() {
	}

	public PessoaFuncaoException(String mensagem) {
		super(mensagem);
	}
}
