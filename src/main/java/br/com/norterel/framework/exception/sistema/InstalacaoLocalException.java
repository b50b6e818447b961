package br.com.norterel.framework.exception.sistema;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException thrown by InstalacaoLocalServico. WebApiExceptionAdvice answers it
 * with 422.
 */
public class InstalacaoLocalException extends AplicacaoException {
	private static final long serialVersionUID = -7164923441082672479L;

	public InstalacaoLocalException(String mensagem) {
		super(mensagem);
	}
}
