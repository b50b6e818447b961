package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by RegimeTributarioEnum and TipoImpressaoEnum when a value matches no constant.
 * WebApiExceptionAdvice answers it with 400.
 */
public class TipoImpressaoException extends AplicacaoException {
	private static final long serialVersionUID = 8125309641588490875L;

	public TipoImpressaoException(String mensagem) {
		super(mensagem);
	}
}
