package br.com.norterel.framework.exception.financeiro;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TituloPagarStatusEnum when a value matches no constant. WebApiExceptionAdvice answers
 * it with 400.
 */
public class TituloPagarStatusException extends AplicacaoException {
	private static final long serialVersionUID = -7908305574789156559L;

	public TituloPagarStatusException(String mensagem) {
		super(mensagem);
	}
}
