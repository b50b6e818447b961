package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by PerfilEFDEnum when a value matches no constant. WebApiExceptionAdvice answers it with
 * 400.
 */
public class PerfilEFDException extends AplicacaoException {
	private static final long serialVersionUID = 3379636073975905774L;

	public PerfilEFDException(String mensagem) {
		super(mensagem);
	}
}
