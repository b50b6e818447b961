package br.com.norterel.framework.exception.financeiro;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException thrown by CentroResultadoServico. WebApiExceptionAdvice answers it
 * with 409.
 */
public class NivelDuplicadoMesmoPlanoException extends AplicacaoException {
	private static final long serialVersionUID = -7784265853106150709L;

	public NivelDuplicadoMesmoPlanoException(String mensagem) {
		super(mensagem);
	}
}
