package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by DFSequenciaEnum when a value matches no constant. WebApiExceptionAdvice answers it with
 * 400.
 */
public class DFSequenciaException extends AplicacaoException {
	private static final long serialVersionUID = 7033771630694632063L;

	public DFSequenciaException(String mensagem) {
		super(mensagem);
	}
}
