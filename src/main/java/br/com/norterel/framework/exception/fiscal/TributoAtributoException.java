package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TributoAtributoEnum when a value matches no constant.
 */
public class TributoAtributoException extends AplicacaoException {
	private static final long serialVersionUID = -3074456997351772352L;

	public TributoAtributoException(String mensagem) {
		super(mensagem);
	}
}
