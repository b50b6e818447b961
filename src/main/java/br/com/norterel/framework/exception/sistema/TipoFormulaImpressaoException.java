package br.com.norterel.framework.exception.sistema;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoFormatoImpressaoEnum and TipoFormulaImpressaoEnum when a value matches no constant.
 */
public class TipoFormulaImpressaoException extends AplicacaoException {
	private static final long serialVersionUID = 8262441192721373983L;

	public TipoFormulaImpressaoException(String mensagem) {
		super(mensagem);
	}
}
