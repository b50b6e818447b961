package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by LivroFiscalEnum when a value matches no constant.
 */
public class LivroFiscalException extends AplicacaoException {
	private static final long serialVersionUID = -305280293245875187L;

	public LivroFiscalException(String mensagem) {
		super(mensagem);
	}
}
