package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoSegurancaEnum when a value matches no constant.
 */
public class TipoSegurancaException extends AplicacaoException {
	private static final long serialVersionUID = 5550752340209771000L;

	public TipoSegurancaException(String mensagem) {
		super(mensagem);
	}
}
