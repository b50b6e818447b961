/*
 * Bare AplicacaoException subtype that lets callers tell this failure apart by type. The optional
 * message is forwarded to the parent unchanged.
 */
package br.com.norterel.framework.exception.uniao;

import br.com.norterel.framework.exception.adm.AplicacaoException;

public class TipoWebEnumException extends AplicacaoException {

	private static final long serialVersionUID = -7057282605891021790L;

	public TipoWebEnumException() {
	}

	public TipoWebEnumException(String mensagem) {
		super(mensagem);
	}
}
