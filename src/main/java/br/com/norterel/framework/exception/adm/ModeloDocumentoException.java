/*
 * AplicacaoException subtype, constructed bare or with a message.
 */
package br.com.norterel.framework.exception.adm;

public class ModeloDocumentoException extends AplicacaoException {
	public ModeloDocumentoException() {
	}

	public ModeloDocumentoException(String mensagem) {
		super(mensagem);
	}
}
