package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoEntregaCTeEnum when a value matches no constant.
 */
public class TipoEntregaCTeException extends AplicacaoException {
	private static final long serialVersionUID = 6601701208938386012L;

	public TipoEntregaCTeException(String mensagem) {
		super(mensagem);
	}
}
