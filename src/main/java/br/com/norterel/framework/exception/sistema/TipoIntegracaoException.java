package br.com.norterel.framework.exception.sistema;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoIntegracaoIntegradorEnum when a value matches no constant.
 */
public class TipoIntegracaoException extends AplicacaoException {
	private static final long serialVersionUID = -8543999185741020372L;

	public TipoIntegracaoException(String mensagem) {
		super(mensagem);
	}
}
