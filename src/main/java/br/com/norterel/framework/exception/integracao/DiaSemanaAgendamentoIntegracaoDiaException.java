package br.com.norterel.framework.exception.integracao;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by DiaSemanaAgendamentoIntegracaoDiaEnum when a value matches no constant.
 * WebApiExceptionAdvice answers it with 404.
 */
public class DiaSemanaAgendamentoIntegracaoDiaException extends AplicacaoException {
	private static final long serialVersionUID = -8076085452020576558L;

	public DiaSemanaAgendamentoIntegracaoDiaException(String mensagem) {
		super(mensagem);
	}
}
