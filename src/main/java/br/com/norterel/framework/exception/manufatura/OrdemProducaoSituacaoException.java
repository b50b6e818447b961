package br.com.norterel.framework.exception.manufatura;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by OrdemProducaoSituacaoEnum when a value matches no constant. WebApiExceptionAdvice
 * answers it with 400.
 */
public class OrdemProducaoSituacaoException extends AplicacaoException {
	private static final long serialVersionUID = 3502349240860988472L;

	public OrdemProducaoSituacaoException(String mensagem) {
		super(mensagem);
	}
}
