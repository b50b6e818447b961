package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoPeriodoCTeEnum when a value matches no constant.
 */
public class TipoPeriodoCTeException extends AplicacaoException {
	private static final long serialVersionUID = -5955113008460062796L;

	public TipoPeriodoCTeException(String mensagem) {
		super(mensagem);
	}
}
