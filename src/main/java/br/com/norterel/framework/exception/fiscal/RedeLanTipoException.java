package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by RedeLanEnum when a value matches no constant.
 */
public class RedeLanTipoException extends AplicacaoException {
	private static final long serialVersionUID = -8331013972674726387L;

	public RedeLanTipoException(String mensagem) {
		super(mensagem);
	}
}
