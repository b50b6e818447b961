package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by ExportacaoTipoEnum when a value matches no constant.
 */
public class ExportacaoTipoException extends AplicacaoException {
	private static final long serialVersionUID = 5159709377131406089L;

	public ExportacaoTipoException(String mensagem) {
		super(mensagem);
	}
}
