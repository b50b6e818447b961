package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoIntermediacaoEnum when a value matches no constant.
 */
public class TipoIntermediacaoException extends AplicacaoException {
	private static final long serialVersionUID = -4524130712554993773L;

	public TipoIntermediacaoException(String mensagem) {
		super(mensagem);
	}
}
