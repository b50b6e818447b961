/*
 * Extends RuntimeException directly, not AplicacaoException, so it needs its own handler; the
 * message is optional.
 */
package br.com.norterel.framework.exception.adm;

public class TipoDespesaAdicionalException extends RuntimeException {
	private static final long serialVersionUID = 2482831853569631971L;

	public TipoDespesaAdicionalException() {
	}

	public TipoDespesaAdicionalException(String mensagem) {
		super(mensagem);
	}
}
