package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by IntegradorFluxoEnum when a value matches no constant.
 */
public class FluxoIntegradorException extends AplicacaoException {
	private static final long serialVersionUID = 2110371553529951751L;

	public FluxoIntegradorException(String mensagem) {
		super(mensagem);
	}
}
