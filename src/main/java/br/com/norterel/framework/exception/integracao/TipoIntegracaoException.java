package br.com.norterel.framework.exception.integracao;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoIntegracaoEnum when a value matches no constant.
 */
public class TipoIntegracaoException extends AplicacaoException {
	private static final long serialVersionUID = -9202705184679896456L;

	public TipoIntegracaoException(String mensagem) {
		super(mensagem);
	}
}
