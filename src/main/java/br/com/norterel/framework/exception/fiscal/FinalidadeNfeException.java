package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by FinalidadeNFeEnum when a value matches no constant.
 */
public class FinalidadeNfeException extends AplicacaoException {
	private static final long serialVersionUID = -5204051784643573940L;

	public FinalidadeNfeException(String mensagem) {
		super(mensagem);
	}
}
