package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by ExportacaoInventarioMotivoEnum when a value matches no constant.
 */
public class ExportacaoInventarioMotivoException extends AplicacaoException {
	private static final long serialVersionUID = -7393335495003580320L;

	public ExportacaoInventarioMotivoException(String mensagem) {
		super(mensagem);
	}
}
