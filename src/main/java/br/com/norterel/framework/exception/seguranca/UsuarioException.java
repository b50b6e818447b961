package br.com.norterel.framework.exception.seguranca;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by UsuarioEnum when a value matches no constant.
 */
public class UsuarioException extends AplicacaoException {
	private static final long serialVersionUID = -6988597818387486364L;

	public UsuarioException(String mensagem) {
		super(mensagem);
	}
}
