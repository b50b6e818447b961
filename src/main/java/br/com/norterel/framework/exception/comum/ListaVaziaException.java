package br.com.norterel.framework.exception.comum;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException for an empty list or an empty page of one. WebApiExceptionAdvice
 * answers it with 204.
 */
public class ListaVaziaException extends AplicacaoException {
	private static final long serialVersionUID = -6921692654056874783L;

	public ListaVaziaException() {
	}
}
