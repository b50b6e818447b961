package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by AbrangenciaTributoEnum when a value matches no constant. WebApiExceptionAdvice answers
 * it with 400.
 */
public class AbrangenciaTributoException extends AplicacaoException {
	private static final long serialVersionUID = 7192220345621241919L;

	public AbrangenciaTributoException(String mensagem) {
		super(mensagem);
	}
}
