package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoOperadoraEnum when a value matches no constant.
 */
public class TipoOperadoraException extends AplicacaoException {
	private static final long serialVersionUID = 4080119190457845213L;

	public TipoOperadoraException(String mensagem) {
		super(mensagem);
	}
}
