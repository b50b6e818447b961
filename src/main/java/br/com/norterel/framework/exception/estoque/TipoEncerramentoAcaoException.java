package br.com.norterel.framework.exception.estoque;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoEncerramentoAcaoEnum when a value matches no constant.
 */
public class TipoEncerramentoAcaoException extends AplicacaoException {
	private static final long serialVersionUID = -9022796373018519420L;

	public TipoEncerramentoAcaoException(String mensagem) {
		super(mensagem);
	}
}
