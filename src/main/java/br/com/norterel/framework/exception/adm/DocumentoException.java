/*
 * AplicacaoException subtype with an optional message; it is unchecked, so callers need not
 * declare it.
 */
package br.com.norterel.framework.exception.adm;

public class DocumentoException extends AplicacaoException {
	private static final long serialVersionUID = 6411582873299278371L;

	public DocumentoException() {
	}

	public DocumentoException(String mensagem) {
		super(mensagem);
	}
}
