package br.com.norterel.framework.exception.financeiro;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by EspecieEnum and EspeciePagamentoEnum when a value matches no constant.
 * WebApiExceptionAdvice answers it with 400.
 */
public class EspecieException extends AplicacaoException {
	private static final long serialVersionUID = -3424337477830028396L;

	public EspecieException(String mensagem) {
		super(mensagem);
	}
}
