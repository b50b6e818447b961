/*
 * AplicacaoException subtype with an optional message; being unchecked, it can be thrown without a
 * throws clause.
 */
package br.com.norterel.framework.exception.adm;

public class EstabelecimentoConfigCnaeException extends AplicacaoException {
	private static final long serialVersionUID = 9160857106665894136L;

	public EstabelecimentoConfigCnaeException() {
	}

	public EstabelecimentoConfigCnaeException(String mensagem) {
		super(mensagem);
	}
}
