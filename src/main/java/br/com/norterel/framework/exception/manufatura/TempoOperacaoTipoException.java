package br.com.norterel.framework.exception.manufatura;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TempoOperacaoTipoEnum when a value matches no constant.
 */
public class TempoOperacaoTipoException extends AplicacaoException {
	private static final long serialVersionUID = -3278221871693278260L;

	public TempoOperacaoTipoException(String mensagem) {
		super(mensagem);
	}
}
