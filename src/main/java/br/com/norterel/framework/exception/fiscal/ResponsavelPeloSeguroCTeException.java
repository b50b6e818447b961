package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by ResponsavelPeloSeguroCTeEnum when a value matches no constant.
 */
public class ResponsavelPeloSeguroCTeException extends AplicacaoException {
	private static final long serialVersionUID = 1776155330324549665L;

	public ResponsavelPeloSeguroCTeException(String mensagem) {
		super(mensagem);
	}
}
