package br.com.norterel.framework.exception.comum;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by EntidadeEnum when a value matches no constant.
 */
public class EntidadeException extends AplicacaoException {
	private static final long serialVersionUID = 4590918294016240934L;

	public EntidadeException(String mensagem) {
		super(mensagem);
	}
}
