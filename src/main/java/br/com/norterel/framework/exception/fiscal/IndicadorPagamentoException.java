package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by IndicadorPagamentoEnum when a value matches no constant. WebApiExceptionAdvice answers
 * it with 400.
 */
public class IndicadorPagamentoException extends AplicacaoException {
	private static final long serialVersionUID = 4258821832215525631L;

	public IndicadorPagamentoException(String mensagem) {
		super(mensagem);
	}
}
