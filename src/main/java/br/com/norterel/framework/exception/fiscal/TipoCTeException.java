package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoCTeEnum when a value matches no constant.
 */
public class TipoCTeException extends AplicacaoException {
	private static final long serialVersionUID = -9096044660855929266L;

	public TipoCTeException(String mensagem) {
		super(mensagem);
	}
}
