/*
 * Passes its message straight to AplicacaoException and keeps no other state of its own.
 */
package br.com.norterel.framework.exception.comum;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException thrown by EntidadeSequenciaServico.
 */
public class EntidadeSequenciaAlteradaException extends AplicacaoException {
	private static final long serialVersionUID = 1876632572181650306L;

	public EntidadeSequenciaAlteradaException(String mensagem) {
		super(mensagem);
	}
}
