package br.com.norterel.framework.exception.estoque;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException that WebApiExceptionAdvice answers with 422; no code throws it.
 */
public class CustoAvaliacaoRelatorioException extends AplicacaoException {
	private static final long serialVersionUID = 6488255561890694923L;
}
