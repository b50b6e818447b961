package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by StatusDFEnum when a value matches no constant.
 */
public class StatusDFException extends AplicacaoException {
	private static final long serialVersionUID = -7853136046270812563L;

	public StatusDFException(String mensagem) {
		super(mensagem);
	}
}
