package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by ClassificacaoTributoEnum when a value matches no constant. WebApiExceptionAdvice
 * answers it with 400.
 */
public class ClassificacaoTributoException extends AplicacaoException {
	private static final long serialVersionUID = 7153336351177687082L;

	public ClassificacaoTributoException(String mensagem) {
		super(mensagem);
	}
}
