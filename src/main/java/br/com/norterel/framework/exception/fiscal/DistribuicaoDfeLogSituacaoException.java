package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by DistribuicaoDfeLogSituacaoEnum when a value matches no constant.
 */
public class DistribuicaoDfeLogSituacaoException extends AplicacaoException {
	private static final long serialVersionUID = 5997889662417905292L;

	public DistribuicaoDfeLogSituacaoException(String mensagem) {
		super(mensagem);
	}
}
