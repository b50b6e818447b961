package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by DistribuicaoDfeLogTipoEnum when a value matches no constant.
 */
public class DistribuicaoDfeLogTipoException extends AplicacaoException {
	private static final long serialVersionUID = -8742064525157646985L;

	public DistribuicaoDfeLogTipoException(String mensagem) {
		super(mensagem);
	}
}
