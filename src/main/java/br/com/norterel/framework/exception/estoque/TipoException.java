package br.com.norterel.framework.exception.estoque;

import br.com.norterel.framework.exception.adm.AplicacaoException;

/**
 * Unchecked AplicacaoException thrown by EnumPermissoes, NaturezaEnum, OperacaoEnum, TipoEnum and
 * TipoOperacaoMenuEnum. WebApiExceptionAdvice answers it with 400.
 */
public class TipoException extends AplicacaoException {
	private static final long serialVersionUID = -4843450691681147260L;

	public TipoException(String mensagem) {
		super(mensagem);
	}
}
