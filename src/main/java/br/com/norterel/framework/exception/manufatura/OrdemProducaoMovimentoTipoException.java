package br.com.norterel.framework.exception.manufatura;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by OrdemProducaoMovimentoTipoEnum when a value matches no constant. WebApiExceptionAdvice
 * answers it with 400.
 */
public class OrdemProducaoMovimentoTipoException extends AplicacaoException {
	private static final long serialVersionUID = -6803839611806440413L;

	public OrdemProducaoMovimentoTipoException(String mensagem) {
		super(mensagem);
	}
}
