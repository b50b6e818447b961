package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoUnidadeTransporteCTeEnum when a value matches no constant.
 */
public class TipoUnidadeTransporteCTeException extends AplicacaoException {
	private static final long serialVersionUID = -3138198029080956070L;

	public TipoUnidadeTransporteCTeException(String mensagem) {
		super(mensagem);
	}
}
