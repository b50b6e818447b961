package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoServicoCTeEnum when a value matches no constant.
 */
public class TipoServicoCTeException extends AplicacaoException {
	private static final long serialVersionUID = -2350168036158538932L;

	public TipoServicoCTeException(String mensagem) {
		super(mensagem);
	}
}
