package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException thrown by DFServico and IndicadorEscalaRelevanteEnum.
 * WebApiExceptionAdvice answers it with 422.
 */
public class IndicadorEscalaRelevanteException extends AplicacaoException {
	private static final long serialVersionUID = -9025480981076982636L;

	public IndicadorEscalaRelevanteException(String mensagem) {
		super(mensagem);
	}
}
