package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoFormaPagamentoCTeEnum when a value matches no constant.
 */
public class TipoFormaPagamentoCTeException extends AplicacaoException {
	private static final long serialVersionUID = 422443112216960656L;

	public TipoFormaPagamentoCTeException(String mensagem) {
		super(mensagem);
	}
}
