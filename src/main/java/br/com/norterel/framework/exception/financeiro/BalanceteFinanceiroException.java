package br.com.norterel.framework.exception.financeiro;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException thrown by BalanceteFinanceiroServico. WebApiExceptionAdvice answers
 * it with 422.
 */
public class BalanceteFinanceiroException extends AplicacaoException {
	private static final long serialVersionUID = -2593840482869305339L;

	public BalanceteFinanceiroException(String mensagem) {
		super(mensagem);
	}
}
