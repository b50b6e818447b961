package br.com.norterel.framework.exception.estoque;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by ProdutoEstoqueMovimentoOrdenarEnum when a value matches no constant.
 * WebApiExceptionAdvice answers it with 400.
 */
public class ProdutoEstoqueMovimentoOrdenarException extends AplicacaoException {
	private static final long serialVersionUID = 3052300788000325047L;

	public ProdutoEstoqueMovimentoOrdenarException(String mensagem) {
		super(mensagem);
	}
}
