/*
 * Extends AplicacaoException without any state of its own. Both constructors defer to the parent,
 * and the second hands it the given message.
 */
package br.com.norterel.framework.exception.uniao;

import br.com.norterel.framework.exception.adm.AplicacaoException;

public class TributacaoLei12741EnumException extends AplicacaoException {

	private static final long serialVersionUID = 2251285370541620224L;

	public TributacaoLei12741EnumException() {
	}

	public TributacaoLei12741EnumException(String mensagem) {
		super(mensagem);
	}
}
