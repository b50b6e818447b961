package br.com.norterel.framework.exception.estoque;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by ContagemEnum when a value matches no constant. WebApiExceptionAdvice answers it with
 * 400.
 */
public class ContagemException extends AplicacaoException {
	private static final long serialVersionUID = 631200871636111610L;

	public ContagemException(String mensagem) {
		super(mensagem);
	}
}
