package br.com.norterel.framework.exception.manufatura;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoPerdaEnum when a value matches no constant.
 */
public class TipoPerdaException extends AplicacaoException {
	private static final long serialVersionUID = 6757051493823118890L;

	public TipoPerdaException(String mensagem) {
		super(mensagem);
	}
}
