package br.com.norterel.framework.exception.comum;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by RegistroTipoEnum when a value matches no constant.
 */
public class RegistroTipoException extends AplicacaoException {
	private static final long serialVersionUID = 3017375220482498139L;

	public RegistroTipoException(String mensagem) {
		super(mensagem);
	}
}
