package br.com.norterel.framework.exception.sistema;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by RelatorioPersonalizadoSumarizacaoTipoEnum when a value matches no constant.
 * WebApiExceptionAdvice answers it with 400.
 */
public class RelatorioPersonalizadoSumarizacaoTipoException extends AplicacaoException {
	private static final long serialVersionUID = 137126996361985012L;

	public RelatorioPersonalizadoSumarizacaoTipoException(String mensagem) {
		super(mensagem);
	}
}
