package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by EncerramentoMotivoTipoEnum when a value matches no constant.
 */
public class EncerramentoMotivoException extends AplicacaoException {
	private static final long serialVersionUID = 8073074565942381556L;

	public EncerramentoMotivoException(String mensagem) {
		super(mensagem);
	}
}
