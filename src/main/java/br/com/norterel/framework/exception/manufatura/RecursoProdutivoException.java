package br.com.norterel.framework.exception.manufatura;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by RecursoProdutivoEnum when a value matches no constant. WebApiExceptionAdvice answers it
 * with 400.
 */
public class RecursoProdutivoException extends AplicacaoException {
	private static final long serialVersionUID = 7056824243778906313L;

	public RecursoProdutivoException(String mensagem) {
		super(mensagem);
	}
}
