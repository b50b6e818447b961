package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoCombustivelEnum when a value matches no constant.
 */
public class TipoCombustivelException extends AplicacaoException {
	private static final long serialVersionUID = -6157880826466229102L;

	public TipoCombustivelException(String mensagem) {
		super(mensagem);
	}
}
