package br.com.norterel.framework.exception.manufatura;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TempoPreparacaoTipoMedidaEnum when a value matches no constant.
 */
public class TempoPreparacaoTipoMedidaException extends AplicacaoException {
	private static final long serialVersionUID = 4270567154780215742L;

	public TempoPreparacaoTipoMedidaException(String mensagem) {
		super(mensagem);
	}
}
