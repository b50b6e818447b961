package br.com.norterel.framework.exception.sistema;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoIntegradorEnum when a value matches no constant.
 */
public class TipoIntegradorException extends AplicacaoException {
	private static final long serialVersionUID = -8339679469518395308L;

	public TipoIntegradorException(String mensagem) {
		super(mensagem);
	}
}
