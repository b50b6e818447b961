package br.com.norterel.framework.exception.estoque;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by ProdutoEstoqueMovimentoAgruparEnum when a value matches no constant.
 * WebApiExceptionAdvice answers it with 400.
 */
public class ProdutoEstoqueMovimentoAgruparException extends AplicacaoException {
	private static final long serialVersionUID = -1730142987879398416L;

	public ProdutoEstoqueMovimentoAgruparException(String mensagem) {
		super(mensagem);
	}
}
