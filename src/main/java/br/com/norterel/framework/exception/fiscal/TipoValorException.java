package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoValorEnum when a value matches no constant.
 */
public class TipoValorException extends AplicacaoException {
	private static final long serialVersionUID = 4699831362324453348L;

	public TipoValorException(String mensagem) {
		super(mensagem);
	}
}
