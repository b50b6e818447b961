package br.com.norterel.framework.exception.compra;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException that WebApiExceptionAdvice answers with 404; no code throws it.
 */
public class PedidoCompraPagamentoStatusParcelaException extends AplicacaoException {
	private static final long serialVersionUID = -8907186339906318643L;
}
