package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by PoderTerceiroEnum when a value matches no constant.
 */
public class PoderTerceiroException extends AplicacaoException {
	private static final long serialVersionUID = 7852325828558154492L;

	public PoderTerceiroException(String mensagem) {
		super(mensagem);
	}
}
