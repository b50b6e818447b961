package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by DownloadFileEnum when a value matches no constant.
 */
public class DownloadFileException extends AplicacaoException {
	private static final long serialVersionUID = -6751098630149703119L;

	public DownloadFileException(String mensagem) {
		super(mensagem);
	}
}
