package br.com.norterel.framework.exception.estoque;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoEncerramentoEnum when a value matches no constant. WebApiExceptionAdvice answers it
 * with 400.
 */
public class TipoEncerramentoException extends AplicacaoException {
	private static final long serialVersionUID = 774678826663027296L;

	public TipoEncerramentoException(String mensagem) {
		super(mensagem);
	}
}
