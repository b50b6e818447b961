/*
 * AplicacaoException subclass that can be thrown with no message or with one.
 */
package br.com.norterel.framework.exception.adm;

public class ProdutoException extends AplicacaoException {
	private static final long serialVersionUID = -1151341081049711507L;

	public ProdutoException() {
	}

	public ProdutoException(String mensagem) {
		super(mensagem);
	}
}
