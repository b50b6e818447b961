package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by ModalidadeDoFreteEnum when a value matches no constant.
 */
public class ModalidadeFreteException extends AplicacaoException {
	private static final long serialVersionUID = -7011555467158515287L;

	public ModalidadeFreteException(String mensagem) {
		super(mensagem);
	}
}
