package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoOperacaoFiscalEnum when a value matches no constant.
 */
public class TipoOperacaoFiscalException extends AplicacaoException {
	private static final long serialVersionUID = 6997395295200179035L;

	public TipoOperacaoFiscalException(String mensagem) {
		super(mensagem);
	}
}
