/*
 * Direct RuntimeException subclass taking an optional message; handlers written for
 * AplicacaoException do not catch it.
 */
package br.com.norterel.framework.exception.adm;

public class ClassificacaoTipoException extends RuntimeException {
	private static final long serialVersionUID = 2482831853569631971L;

	public ClassificacaoTipoException() {
	}

	public ClassificacaoTipoException(String mensagem) {
		super(mensagem);
	}
}
