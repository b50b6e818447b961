package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoProprietarioVeiculoEnum when a value matches no constant.
 */
public class TipoProprietarioVeiculoException extends AplicacaoException {
	private static final long serialVersionUID = -4480344580931750483L;

	public TipoProprietarioVeiculoException(String mensagem) {
		super(mensagem);
	}
}
