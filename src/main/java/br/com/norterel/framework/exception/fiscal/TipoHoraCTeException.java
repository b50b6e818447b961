package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoHoraCTeEnum when a value matches no constant.
 */
public class TipoHoraCTeException extends AplicacaoException {
	private static final long serialVersionUID = 1739191647362636248L;

	public TipoHoraCTeException(String mensagem) {
		super(mensagem);
	}
}
