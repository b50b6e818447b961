package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by CodigoCorDENATRANEnum when a value matches no constant.
 */
public class CodigoCorDENATRANException extends AplicacaoException {
	private static final long serialVersionUID = 6545169856862121314L;

	public CodigoCorDENATRANException(String mensagem) {
		super(mensagem);
	}
}
