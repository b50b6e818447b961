/*
 * Subclass of AplicacaoException whose message, when given, is passed to the superclass.
 */
package br.com.norterel.framework.exception.adm;

public class NcmException extends AplicacaoException {
	private static final long serialVersionUID = -665363204557814186L;

	public NcmException() {
	}

	public NcmException(String mensagem) {
		super(mensagem);
	}
}
