package br.com.norterel.framework.exception.sistema;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by ResolucaoTipoEnum when a value matches no constant.
 */
public class ResolucaoTipoException extends AplicacaoException {
	private static final long serialVersionUID = 7377397376852176244L;

	public ResolucaoTipoException(String mensagem) {
		super(mensagem);
	}
}
