/*
 * Unchecked exception with an optional message, outside the AplicacaoException hierarchy, so
 * catching AplicacaoException will not intercept it.
 */
package br.com.norterel.framework.exception.adm;

public class ApropriacaoTipoException extends RuntimeException {
	private static final long serialVersionUID = 2482831853569631971L;

	public ApropriacaoTipoException() {
	}

	public ApropriacaoTipoException(String mensagem) {
		super(mensagem);
	}
}
