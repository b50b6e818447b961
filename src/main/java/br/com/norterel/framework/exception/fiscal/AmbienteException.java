package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by AmbienteEnum when a value matches no constant.
 */
public class AmbienteException extends AplicacaoException {
	private static final long serialVersionUID = -9174287366948936308L;

	public AmbienteException(String mensagem) {
		super(mensagem);
	}
}
