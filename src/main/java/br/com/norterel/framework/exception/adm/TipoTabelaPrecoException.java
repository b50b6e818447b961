/*
 * AplicacaoException subtype; without an argument its message is null, otherwise it is the given
 * text.
 */
package br.com.norterel.framework.exception.adm;

public class TipoTabelaPrecoException extends AplicacaoException {
	private static final long serialVersionUID = -2158942839093026836L;

	public TipoTabelaPrecoException() {
	}

	public TipoTabelaPrecoException(String mensagem) {
		super(mensagem);
	}
}
