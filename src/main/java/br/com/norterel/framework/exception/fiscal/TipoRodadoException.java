package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoRodadoEnum when a value matches no constant.
 */
public class TipoRodadoException extends AplicacaoException {
	private static final long serialVersionUID = -2920680764762745981L;

	public TipoRodadoException(String mensagem) {
		super(mensagem);
	}
}
