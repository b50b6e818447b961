package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by PresencaCompradorEnum when a value matches no constant.
 */
public class PresencaCompradorException extends AplicacaoException {
	private static final long serialVersionUID = 3792151249569887014L;

	public PresencaCompradorException(String mensagem) {
		super(mensagem);
	}
}
