package br.com.norterel.framework.exception.financeiro;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by CalculoCustoEnum when a value matches no constant.
 */
public class RegraAvaliacaoCustoException extends AplicacaoException {
	private static final long serialVersionUID = -6307956687872664034L;

	public RegraAvaliacaoCustoException(String mensagem) {
		super(mensagem);
	}
}
