/*
 * AplicacaoException subtype that accepts an optional message.
 */
package br.com.norterel.framework.exception.adm;

public class PrecoProdutoException extends AplicacaoException {
	public PrecoProdutoException() {
	}

	public PrecoProdutoException(String mensagem) {
		super(mensagem);
	}
}
