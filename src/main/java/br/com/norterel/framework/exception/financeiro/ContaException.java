package br.com.norterel.framework.exception.financeiro;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by ContaEnum when a value matches no constant.
 */
public class ContaException extends AplicacaoException {
	private static final long serialVersionUID = 2188789885928574666L;

	public ContaException(String mensagem) {
		super(mensagem);
	}
}
