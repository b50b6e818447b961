package br.com.norterel.framework.exception.financeiro;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by CalculoEnum when a value matches no constant. WebApiExceptionAdvice answers it with
 * 400.
 */
public class CalculoException extends AplicacaoException {
	private static final long serialVersionUID = 5259434907509393874L;

	public CalculoException(String mensagem) {
		super(mensagem);
	}
}
