package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoRegraComissaoEnum when a value matches no constant.
 */
public class TipoRegraComissaoException extends AplicacaoException {
	private static final long serialVersionUID = 473861944697667996L;

	public TipoRegraComissaoException(String mensagem) {
		super(mensagem);
	}
}
