/*
 * AplicacaoException subtype that holds nothing of its own. One constructor takes no arguments,
 * and the other passes its message straight to the parent.
 */
package br.com.norterel.framework.exception.venda;

import br.com.norterel.framework.exception.adm.AplicacaoException;

public class SituacaoComissaoMovimentoException extends AplicacaoException {

	private static final long serialVersionUID = -2785654522768381969L;

	public SituacaoComissaoMovimentoException() {
	}

	public SituacaoComissaoMovimentoException(String mensagem) {
		super(mensagem);
	}
}
