/*
 * AplicacaoException subtype distinguished only by its type. Both constructors delegate upward,
 * and the second forwards the caller's message without change.
 */
package br.com.norterel.framework.exception.venda;

import br.com.norterel.framework.exception.adm.AplicacaoException;

public class LiberacaoComissaoTipoException extends AplicacaoException {

	private static final long serialVersionUID = 817835209903448317L;

	public LiberacaoComissaoTipoException() {
	}

	public LiberacaoComissaoTipoException(String mensagem) {
		super(mensagem);
	}
}
