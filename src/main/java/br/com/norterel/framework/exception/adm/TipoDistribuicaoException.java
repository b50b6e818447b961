/*
 * Unchecked exception with an optional message, deriving straight from RuntimeException and
 * outside AplicacaoException.
 */
package br.com.norterel.framework.exception.adm;

public class TipoDistribuicaoException extends RuntimeException {
	private static final long serialVersionUID = 2482831853569631971L;

	public TipoDistribuicaoException() {
	}

	public TipoDistribuicaoException(String mensagem) {
		super(mensagem);
	}
}
