/*
 * Catch-by-type subtype of AplicacaoException. It stores nothing itself, and its message
 * constructor simply delegates to the parent constructor.
 */
package br.com.norterel.framework.exception.venda;

import br.com.norterel.framework.exception.adm.AplicacaoException;

public class HorarioTipoException extends AplicacaoException {

	private static final long serialVersionUID = 800522098706360665L;

	public HorarioTipoException() {
	}

	public HorarioTipoException(String mensagem) {
		super(mensagem);
	}
}
