package br.com.norterel.framework.exception.financeiro;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoPeriodoEnum, VencimentoDataBaseEnum and VencimentoInicioPeriodoMesEnum when a value
 * matches no constant. WebApiExceptionAdvice answers it with 404.
 */
public class TipoPeriodoException extends AplicacaoException {
	private static final long serialVersionUID = -1628680024061062390L;

	public TipoPeriodoException(String mensagem) {
		super(mensagem);
	}
}
