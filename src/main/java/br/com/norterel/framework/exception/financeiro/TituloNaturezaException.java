package br.com.norterel.framework.exception.financeiro;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TituloNaturezaEnum when a value matches no constant. WebApiExceptionAdvice answers it
 * with 400.
 */
public class TituloNaturezaException extends AplicacaoException {
	private static final long serialVersionUID = 8363584407979485942L;

	public TituloNaturezaException(String mensagem) {
		super(mensagem);
	}
}
