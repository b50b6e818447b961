/*
 * Typed AplicacaoException that callers can single out in a catch block. It carries only what the
 * parent stores, including any message.
 */
package br.com.norterel.framework.exception.venda;

import br.com.norterel.framework.exception.adm.AplicacaoException;

public class DescontoTipoException extends AplicacaoException {

	private static final long serialVersionUID = 800522098706360665L;

	public DescontoTipoException() {
	}

	public DescontoTipoException(String mensagem) {
		super(mensagem);
	}
}
