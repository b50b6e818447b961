package br.com.norterel.framework.exception.estoque;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by StatusMovimentoEnum when a value matches no constant. WebApiExceptionAdvice answers it
 * with 400.
 */
public class StatusMovimentoEstoqueException extends AplicacaoException {
	private static final long serialVersionUID = 4003377155545844410L;

	public StatusMovimentoEstoqueException(String mensagem) {
		super(mensagem);
	}
}
