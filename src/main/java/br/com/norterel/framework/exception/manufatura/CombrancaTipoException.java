package br.com.norterel.framework.exception.manufatura;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by CombrancaTipoEnum when a value matches no constant.
 */
public class CombrancaTipoException extends AplicacaoException {
	private static final long serialVersionUID = 1272095513715263008L;

	public CombrancaTipoException(String mensagem) {
		super(mensagem);
	}
}
