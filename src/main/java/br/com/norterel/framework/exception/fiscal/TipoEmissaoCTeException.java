package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoEmissaoCTeEnum when a value matches no constant.
 */
public class TipoEmissaoCTeException extends AplicacaoException {
	private static final long serialVersionUID = 7090040603459631640L;

	public TipoEmissaoCTeException(String mensagem) {
		super(mensagem);
	}
}
