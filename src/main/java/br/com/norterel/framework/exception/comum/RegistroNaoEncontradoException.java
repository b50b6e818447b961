package br.com.norterel.framework.exception.comum;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException for a record that a lookup did not find. WebApiExceptionAdvice
 * answers it with 404.
 */
public class RegistroNaoEncontradoException extends AplicacaoException {
	private static final long serialVersionUID = -1566622676683807415L;

	public RegistroNaoEncontradoException(String mensagem) {
		super(mensagem);
	}
}
