package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by InterfaceRedeTipoEnum when a value matches no constant.
 */
public class InterrfaceRedeTipoException extends AplicacaoException {
	private static final long serialVersionUID = -3878900216924329212L;

	public InterrfaceRedeTipoException(String mensagem) {
		super(mensagem);
	}
}
