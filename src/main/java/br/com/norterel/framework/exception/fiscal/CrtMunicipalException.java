package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by CrtMunicipalEnum when a value matches no constant. WebApiExceptionAdvice answers it
 * with 400.
 */
public class CrtMunicipalException extends AplicacaoException {
	private static final long serialVersionUID = 4055953335087779674L;

	public CrtMunicipalException(String mensagem) {
		super(mensagem);
	}
}
