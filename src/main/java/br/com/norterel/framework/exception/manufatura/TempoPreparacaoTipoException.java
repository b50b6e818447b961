package br.com.norterel.framework.exception.manufatura;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TempoPreparacaoTipoEnum when a value matches no constant.
 */
public class TempoPreparacaoTipoException extends AplicacaoException {
	private static final long serialVersionUID = -7297991589579115050L;

	public TempoPreparacaoTipoException(String mensagem) {
		super(mensagem);
	}
}
