/*
 * AplicacaoException subtype with two constructors, one without a message and one that forwards
 * its text to the parent, adding no fields.
 */
package br.com.norterel.framework.exception.venda;

import br.com.norterel.framework.exception.adm.AplicacaoException;

public class BaseCalculoTipoException extends AplicacaoException {

	private static final long serialVersionUID = 800522098706360665L;

	public BaseCalculoTipoException() {
	}

	public BaseCalculoTipoException(String mensagem) {
		super(mensagem);
	}
}
