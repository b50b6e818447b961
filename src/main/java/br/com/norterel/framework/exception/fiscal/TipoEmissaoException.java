package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoEmissaoEnum when a value matches no constant.
 */
public class TipoEmissaoException extends AplicacaoException {
	private static final long serialVersionUID = -6046284066275714368L;

	public TipoEmissaoException(String mensagem) {
		super(mensagem);
	}
}
