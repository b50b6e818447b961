package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoTributoEnum when a value matches no constant. WebApiExceptionAdvice answers it with
 * 400.
 */
public class TipoTributoException extends AplicacaoException {
	private static final long serialVersionUID = 4648198030292495096L;

	public TipoTributoException(String mensagem) {
		super(mensagem);
	}
}
