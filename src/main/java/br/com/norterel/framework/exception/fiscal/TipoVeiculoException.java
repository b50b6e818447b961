package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoVeiculoEnum when a value matches no constant.
 */
public class TipoVeiculoException extends AplicacaoException {
	private static final long serialVersionUID = -6892081157762068197L;

	public TipoVeiculoException(String mensagem) {
		super(mensagem);
	}
}
