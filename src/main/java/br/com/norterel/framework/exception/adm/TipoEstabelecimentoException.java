/*
 * Unchecked exception under AplicacaoException; the no-argument form leaves the message null.
 */
package br.com.norterel.framework.exception.adm;

public class TipoEstabelecimentoException extends AplicacaoException {
	private static final long serialVersionUID = 3131332037566207034L;

	public TipoEstabelecimentoException() {
	}

	public TipoEstabelecimentoException(String mensagem) {
		super(mensagem);
	}
}
