package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoRestricaoEnum when a value matches no constant.
 */
public class TipoRestricaoException extends AplicacaoException {
	private static final long serialVersionUID = 779333258220438218L;

	public TipoRestricaoException(String mensagem) {
		super(mensagem);
	}
}
