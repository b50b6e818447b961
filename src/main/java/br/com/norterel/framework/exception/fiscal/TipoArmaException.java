package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoArmaEnum when a value matches no constant.
 */
public class TipoArmaException extends AplicacaoException {
	private static final long serialVersionUID = 6585340110026883731L;

	public TipoArmaException(String mensagem) {
		super(mensagem);
	}
}
