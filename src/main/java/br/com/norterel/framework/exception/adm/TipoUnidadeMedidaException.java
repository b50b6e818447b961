/*
 * Unchecked AplicacaoException subclass; getMessage returns the text given to the constructor, or
 * null.
 */
package br.com.norterel.framework.exception.adm;

public class TipoUnidadeMedidaException extends AplicacaoException {
	private static final long serialVersionUID = 8882933639892539865L;

	public TipoUnidadeMedidaException() {
	}

	public TipoUnidadeMedidaException(String mensagem) {
		super(mensagem);
	}
}
