package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoValorAtributoEnum when a value matches no constant.
 */
public class TipoValorAtributoException extends AplicacaoException {
	private static final long serialVersionUID = -4393998340389449922L;

	public TipoValorAtributoException(String mensagem) {
		super(mensagem);
	}
}
