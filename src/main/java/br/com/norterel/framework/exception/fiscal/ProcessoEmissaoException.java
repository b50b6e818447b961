package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by ProcessoEmissaoEnum when a value matches no constant.
 */
public class ProcessoEmissaoException extends AplicacaoException {
	private static final long serialVersionUID = -6187111809263140662L;

	public ProcessoEmissaoException(String mensagem) {
		super(mensagem);
	}
}
