package br.com.norterel.framework.exception.manufatura;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by OrdemProducaoTipoEnum when a value matches no constant. WebApiExceptionAdvice answers
 * it with 400.
 */
public class OrdemProducaoTipoException extends AplicacaoException {
	private static final long serialVersionUID = 7788981783505856783L;

	public OrdemProducaoTipoException(String mensagem) {
		super(mensagem);
	}
}
