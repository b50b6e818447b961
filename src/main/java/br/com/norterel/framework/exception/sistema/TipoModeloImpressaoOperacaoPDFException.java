package br.com.norterel.framework.exception.sistema;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Thrown by TipoModeloImpressaoOperacaoPDFEnum when a value matches no constant.
 */
public class TipoModeloImpressaoOperacaoPDFException extends AplicacaoException {
	private static final long serialVersionUID = 4834585827819907812L;

	public TipoModeloImpressaoOperacaoPDFException(String mensagem) {
		super(mensagem);
	}
}
