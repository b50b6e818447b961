package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoIntegracaoEnum when a value matches no constant.
 */
public class TipoIntegracaoException extends AplicacaoException {
	private static final long serialVersionUID = 8742874866871109142L;

	public TipoIntegracaoException(String mensagem) {
		super(mensagem);
	}
}
