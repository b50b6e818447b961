/*
 * Unchecked exception with an optional message; as a direct RuntimeException subclass it escapes
 * any catch limited to AplicacaoException.
 */
package br.com.norterel.framework.exception.adm;

public class CustoAvaliacaoRegraTipoException extends RuntimeException {
	private static final long serialVersionUID = 2482831853569631971L;

	public CustoAvaliacaoRegraTipoException() {
	}

	public CustoAvaliacaoRegraTipoException(String mensagem) {
		super(mensagem);
	}
}
