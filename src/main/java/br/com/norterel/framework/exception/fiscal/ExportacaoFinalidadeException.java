package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by ExportacaoFinalidadeEnum when a value matches no constant.
 */
public class ExportacaoFinalidadeException extends AplicacaoException {
	private static final long serialVersionUID = -4072453048275048186L;

	public ExportacaoFinalidadeException(String mensagem) {
		super(mensagem);
	}
}
