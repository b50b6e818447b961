/*
 * Subtype of AplicacaoException that can be caught on its own. It adds no state, and any message
 * goes unchanged to the parent.
 */
package br.com.norterel.framework.exception.uniao;

import br.com.norterel.framework.exception.adm.AplicacaoException;

public class AmbienteWebEnumException extends AplicacaoException {

	private static final long serialVersionUID = -6060382581688278201L;

	public AmbienteWebEnumException() {
	}

	public AmbienteWebEnumException(String mensagem) {
		super(mensagem);
	}
}
