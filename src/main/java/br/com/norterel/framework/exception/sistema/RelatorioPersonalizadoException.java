package br.com.norterel.framework.exception.sistema;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException thrown by JoinEnum and RelatorioPersonalizadoServico.
 * WebApiExceptionAdvice answers it with 422.
 */
public class RelatorioPersonalizadoException extends AplicacaoException {
	private static final long serialVersionUID = -4139522330445805703L;

	public RelatorioPersonalizadoException(String mensagem) {
		super(mensagem);
	}
}
