package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoTomadorCTeEnum when a value matches no constant.
 */
public class TipoTomadorCTeException extends AplicacaoException {
	private static final long serialVersionUID = 169493358838745311L;

	public TipoTomadorCTeException(String mensagem) {
		super(mensagem);
	}
}
