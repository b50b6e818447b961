/*
 * RuntimeException subclass with an optional message, independent of the AplicacaoException
 * hierarchy.
 */
package br.com.norterel.framework.exception.adm;

public class CustoTipoValorException extends RuntimeException {
	private static final long serialVersionUID = 2482831853569631971L;

	public CustoTipoValorException() {
	}

	public CustoTipoValorException(String mensagem) {
		super(mensagem);
	}
}
