/*
 * Pairs an error text for an unrecognized token type with the success text shown after a token is
 * deactivated.
 */
package br.com.norterel.modelo.erp.sistema.mensagem;

import br.com.norterel.modelo.comum.Mensagem;

public class TokenMensagem extends Mensagem {

	private static final long serialVersionUID = -3753677351618330085L;

	public static final String MENSAGEM_TIPO_TOKEN_INFORMADO_NAO_E_VALIDO = "Tipo de token informado não é válido";

	public static final String MENSAGEM_TOKEN_INATIVADO_COM_SUCESSO = "Token inativado com sucesso.";
}
