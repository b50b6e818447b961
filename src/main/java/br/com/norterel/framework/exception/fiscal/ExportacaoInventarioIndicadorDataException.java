package br.com.norterel.framework.exception.fiscal;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by ExportacaoInventarioIndicadorDataEnum when a value matches no constant.
 */
public class ExportacaoInventarioIndicadorDataException extends AplicacaoException {
	private static final long serialVersionUID = -936822361092009825L;

	public ExportacaoInventarioIndicadorDataException(String mensagem) {
		super(mensagem);
	}
}
