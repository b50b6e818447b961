package br.com.norterel.framework.exception.sistema;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by WidgetTipo when a value matches no constant.
 */
public class WidgetTipoException extends AplicacaoException {
	private static final long serialVersionUID = -3245758653991008824L;

	public WidgetTipoException(String mensagem) {
		super(mensagem);
	}
}
