package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoModalidadeCTeEnum when a value matches no constant.
 */
public class TipoModalidadeCTeException extends AplicacaoException {
	private static final long serialVersionUID = 3062910452063075288L;

	public TipoModalidadeCTeException(String mensagem) {
		super(mensagem);
	}
}
