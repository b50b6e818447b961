/*
 * Subtype of AplicacaoException thrown by RegistroTipoEnum.fromValue when a code matches no
 * constant.
 */
package br.com.norterel.comum.copy;

public class RegistroTipoException extends AplicacaoException {

	private static final long serialVersionUID = -2297910471611990323L;

	public RegistroTipoException() {

	}

	public RegistroTipoException(String mensagem) {
		super(mensagem);
	}

}
