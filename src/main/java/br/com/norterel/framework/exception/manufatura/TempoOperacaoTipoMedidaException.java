package br.com.norterel.framework.exception.manufatura;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TempoOperacaoTipoMedidaEnum when a value matches no constant.
 */
public class TempoOperacaoTipoMedidaException extends AplicacaoException {
	private static final long serialVersionUID = 2126807011532683687L;

	public TempoOperacaoTipoMedidaException(String mensagem) {
		super(mensagem);
	}
}
