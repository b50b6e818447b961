/*
 * Unchecked exception with an optional message, sitting beside AplicacaoException rather than
 * under it.
 */
package br.com.norterel.framework.exception.adm;

public class CustoTipoException extends RuntimeException {
	private static final long serialVersionUID = 2482831853569631971L;

	public CustoTipoException() {
	}

	public CustoTipoException(String mensagem) {
		super(mensagem);
	}
}
