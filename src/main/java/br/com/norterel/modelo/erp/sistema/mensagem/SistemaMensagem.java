/*
 * Collects texts for integrator setup checks: a missing public user or token, more than one API
 * user, and a token that is already inactive for the installation.
 */
package br.com.norterel.modelo.erp.sistema.mensagem;

import br.com.norterel.modelo.comum.Mensagem;

public class SistemaMensagem extends Mensagem {

	private static final long serialVersionUID = -6355299434665823697L;

	public static final String MENSAGEM_USUARIO_PUBLICO_NAO_DEFINIDO_NA_INTEGRACAO = "Usuário publico não definido no integrador.";

	public static final String MENSAGEM_TOKEN_NAO_DEFINIDO_NA_INTEGRACAO = "Token não definido no integrador.";

	public static final String MENSAGEM_USUARIO_API_DUPLICADO = "Não é permitido informar mais de um usuario no integrador.";

	public static final String MENSAGEM_TOKEN_INATIVAO_NA_INSTALACAO = "O token já está inativado para esse integrador.";
}
