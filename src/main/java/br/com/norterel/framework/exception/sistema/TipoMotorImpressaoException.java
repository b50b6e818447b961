package br.com.norterel.framework.exception.sistema;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoMotorImpressaoEnum when a value matches no constant.
 */
public class TipoMotorImpressaoException extends AplicacaoException {
	private static final long serialVersionUID = 2196491833274472662L;

	public TipoMotorImpressaoException(String mensagem) {
		super(mensagem);
	}
}
