package br.com.norterel.framework.exception.sistema;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoOrientacaoImpressaoEnum when a value matches no constant.
 */
public class TipoOrientacaoImpressaoException extends AplicacaoException {
	private static final long serialVersionUID = -4348109336566379301L;

	public TipoOrientacaoImpressaoException(String mensagem) {
		super(mensagem);
	}
}
