package br.com.norterel.framework.exception.comum;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by DistribuicaoTipoEnum when a value matches no constant. WebApiExceptionAdvice answers it
 * with 400.
 */
public class DistribuicaoTipoException extends AplicacaoException {
	private static final long serialVersionUID = -8302193421795284035L;

	public DistribuicaoTipoException(String mensagem) {
		super(mensagem);
	}
}
