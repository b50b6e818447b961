package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoViaTransporteEnum when a value matches no constant.
 */
public class TipoViaTransporteException extends AplicacaoException {
	private static final long serialVersionUID = 8618148015397420287L;

	public TipoViaTransporteException(String mensagem) {
		super(mensagem);
	}
}
