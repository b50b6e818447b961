package br.com.norterel.framework.exception.sistema;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoUploadEnum when a value matches no constant.
 */
public class TipoUploadException extends AplicacaoException {
	private static final long serialVersionUID = -3551643247821983044L;

	public TipoUploadException(String mensagem) {
		super(mensagem);
	}
}
