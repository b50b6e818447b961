/*
 * Adds no fields or behaviour to AplicacaoException, so a handler can catch it by type alone. A
 * given message is passed straight up.
 */
package br.com.norterel.framework.exception.uniao;

import br.com.norterel.framework.exception.adm.AplicacaoException;

public class EmissaoModalidadeEnumException extends AplicacaoException {

	private static final long serialVersionUID = -6514688924891946067L;

	public EmissaoModalidadeEnumException() {
	}

	public EmissaoModalidadeEnumException(String mensagem) {
		super(mensagem);
	}
}
