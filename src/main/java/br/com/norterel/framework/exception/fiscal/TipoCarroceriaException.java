package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoCarroceriaEnum when a value matches no constant.
 */
public class TipoCarroceriaException extends AplicacaoException {
	private static final long serialVersionUID = 4075015961442828888L;

	public TipoCarroceriaException(String mensagem) {
		super(mensagem);
	}
}
