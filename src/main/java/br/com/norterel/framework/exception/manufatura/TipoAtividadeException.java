package br.com.norterel.framework.exception.manufatura;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoAtividadeEnum when a value matches no constant. WebApiExceptionAdvice answers it
 * with 400.
 */
public class TipoAtividadeException extends AplicacaoException {
	private static final long serialVersionUID = -8689718121979920663L;

	public TipoAtividadeException(String mensagem) {
		super(mensagem);
	}
}
