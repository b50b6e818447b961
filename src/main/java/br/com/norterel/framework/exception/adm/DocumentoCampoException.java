/*
 * Specialises AplicacaoException with an optional message, so any AplicacaoException handler also
 * catches it.
 */
package br.com.norterel.framework.exception.adm;

public class DocumentoCampoException extends AplicacaoException {
	private static final long serialVersionUID = 8843986848302783063L;

	public DocumentoCampoException() {
	}

	public DocumentoCampoException(String mensagem) {
		super(mensagem);
	}
}
