package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by BandeiraOperadoraEnum when a value matches no constant.
 */
public class BandeiraOperacaoException extends AplicacaoException {
	private static final long serialVersionUID = -5659905464375259376L;

	public BandeiraOperacaoException(String mensagem) {
		super(mensagem);
	}
}
