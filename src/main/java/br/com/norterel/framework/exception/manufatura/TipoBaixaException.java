package br.com.norterel.framework.exception.manufatura;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoBaixaEnum when a value matches no constant.
 */
public class TipoBaixaException extends AplicacaoException {
	private static final long serialVersionUID = -1431205525491849010L;

	public TipoBaixaException(String mensagem) {
		super(mensagem);
	}
}
