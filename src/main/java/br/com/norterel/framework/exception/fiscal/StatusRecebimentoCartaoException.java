package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by StatusRecebimentoCartaoEnum when a value matches no constant.
 */
public class StatusRecebimentoCartaoException extends AplicacaoException {
	private static final long serialVersionUID = 5519678702671072654L;

	public StatusRecebimentoCartaoException(String mensagem) {
		super(mensagem);
	}
}
