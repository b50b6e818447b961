/*
 * Exception type that carries only a message and passes it unchanged to AplicacaoException, adding
 * no fields or behaviour of its own.
 */
package br.com.norterel.framework.exception.pos;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException thrown by ModalidadeEnum and ModalidadeServico.
 */
public class ModalidadeException extends AplicacaoException {
	private static final long serialVersionUID = 4351367266181009103L;

	public ModalidadeException(String mensagem) {
		super(mensagem);
	}
}
