package br.com.norterel.framework.exception.financeiro;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by FormaPagamentoEnum when a value matches no constant.
 */
public class FormaPagamentoException extends AplicacaoException {
	private static final long serialVersionUID = -602874923842806510L;

	public FormaPagamentoException(String mensagem) {
		super(mensagem);
	}
}
