package br.com.norterel.framework.exception.compra;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException that WebApiExceptionAdvice answers with 400; no code throws it.
 */
public class DocumentoCompraException extends AplicacaoException {
	private static final long serialVersionUID = 6733131366023003391L;
}
