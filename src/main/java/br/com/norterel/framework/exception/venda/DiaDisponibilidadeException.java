/*
 * Extends AplicacaoException to give this failure its own catchable type. It adds no data, and any
 * message goes directly to the parent.
 */
package br.com.norterel.framework.exception.venda;

import br.com.norterel.framework.exception.adm.AplicacaoException;

public class DiaDisponibilidadeException extends AplicacaoException {

	private static final long serialVersionUID = 800522098706360665L;

	public DiaDisponibilidadeException() {
	}

	public DiaDisponibilidadeException(String mensagem) {
		super(mensagem);
	}
}
