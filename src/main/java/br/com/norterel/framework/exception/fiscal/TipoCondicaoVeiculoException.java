package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoCondicaoVeiculoEnum when a value matches no constant.
 */
public class TipoCondicaoVeiculoException extends AplicacaoException {
	private static final long serialVersionUID = -1017064657356696239L;

	public TipoCondicaoVeiculoException(String mensagem) {
		super(mensagem);
	}
}
