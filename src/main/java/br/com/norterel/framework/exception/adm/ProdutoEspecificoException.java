/*
 * Unchecked exception under AplicacaoException, so generic AplicacaoException handling covers it;
 * the message is optional.
 */
package br.com.norterel.framework.exception.adm;

public class ProdutoEspecificoException extends AplicacaoException {
	private static final long serialVersionUID = 6411582873299278371L;

	public ProdutoEspecificoException() {
	}

	public ProdutoEspecificoException(String mensagem) {
		super(mensagem);
	}
}
