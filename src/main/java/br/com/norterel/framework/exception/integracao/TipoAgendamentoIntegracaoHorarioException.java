package br.com.norterel.framework.exception.integracao;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoAgendamentoIntegracaoHorarioEnum when a value matches no constant.
 * WebApiExceptionAdvice answers it with 404.
 */
public class TipoAgendamentoIntegracaoHorarioException extends AplicacaoException {
	private static final long serialVersionUID = -8621263738026157662L;

	public TipoAgendamentoIntegracaoHorarioException(String mensagem) {
		super(mensagem);
	}
}
