package br.com.norterel.framework.exception.compra;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException that WebApiExceptionAdvice answers with 400; no code throws it.
 */
public class PedidoCompraStatusException extends AplicacaoException {
	private static final long serialVersionUID = 3283504794315334565L;
}
