package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by ExportacaoSituacaoEnum when a value matches no constant.
 */
public class ExportacaoSituacaoException extends AplicacaoException {
	private static final long serialVersionUID = -6477154724990369625L;

	public ExportacaoSituacaoException(String mensagem) {
		super(mensagem);
	}
}
