package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by IndicadorLocalDestinoOperacaoEnum when a value matches no constant.
 * WebApiExceptionAdvice answers it with 400.
 */
public class IndicadorLocalDestinoOperacaoException extends AplicacaoException {
	private static final long serialVersionUID = 7321790227641383056L;

	public IndicadorLocalDestinoOperacaoException(String mensagem) {
		super(mensagem);
	}
}
