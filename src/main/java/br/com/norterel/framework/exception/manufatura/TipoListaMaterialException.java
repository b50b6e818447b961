package br.com.norterel.framework.exception.manufatura;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoListaMaterialEnum when a value matches no constant.
 */
public class TipoListaMaterialException extends AplicacaoException {
	private static final long serialVersionUID = -3952593341007119241L;

	public TipoListaMaterialException(String mensagem) {
		super(mensagem);
	}
}
