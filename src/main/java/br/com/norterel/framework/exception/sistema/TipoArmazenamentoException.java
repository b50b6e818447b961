package br.com.norterel.framework.exception.sistema;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoArmazenamentoEnum when a value matches no constant.
 */
public class TipoArmazenamentoException extends AplicacaoException {
	private static final long serialVersionUID = -3657097839305888132L;

	public TipoArmazenamentoException(String mensagem) {
		super(mensagem);
	}
}
