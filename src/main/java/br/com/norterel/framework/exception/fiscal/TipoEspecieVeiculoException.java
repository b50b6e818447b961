package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoEspecieVeiculoEnum when a value matches no constant.
 */
public class TipoEspecieVeiculoException extends AplicacaoException {
	private static final long serialVersionUID = -5425584152090935266L;

	public TipoEspecieVeiculoException(String mensagem) {
		super(mensagem);
	}
}
