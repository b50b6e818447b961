package br.com.norterel.framework.exception.sistema;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by LayoutEnum when a value matches no constant.
 */
public class LayoutEnumException extends AplicacaoException {
	private static final long serialVersionUID = -8532515797539384269L;

	public LayoutEnumException(String mensagem) {
		super(mensagem);
	}
}
