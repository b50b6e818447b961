package br.com.norterel.framework.exception.sistema;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by RelatorioPersonalizadoParamOpcaoEnum when a value matches no constant.
 */
public class RelatorioPersonalizadoParamOpcaoException extends AplicacaoException {
	private static final long serialVersionUID = -5708457116332752088L;

	public RelatorioPersonalizadoParamOpcaoException(String mensagem) {
		super(mensagem);
	}
}
