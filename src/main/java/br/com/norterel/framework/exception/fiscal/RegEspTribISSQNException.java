package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by RegEspTribISSQNEnum when a value matches no constant.
 */
public class RegEspTribISSQNException extends AplicacaoException {
	private static final long serialVersionUID = -2718107016386446191L;

	public RegEspTribISSQNException(String mensagem) {
		super(mensagem);
	}
}
